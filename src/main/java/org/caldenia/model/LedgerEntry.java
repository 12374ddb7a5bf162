/*
 * Holds one ledger row: an integer id plus date, amount, type, status and description strings, all
 * public and mutable.
 */
package org.caldenia.model;

public final class LedgerEntry {
   public int id;
   public String date, amount, type, status, description;
   public LedgerEntry(int id, String date, String amount, String type, String status, String description) {
      this.id = id;
      this.date = date;
      this.amount = amount;
      this.type = type;
      this.status = status;
      this.description = description;
   }
}
