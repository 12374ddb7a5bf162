/*
 * Holds one wallet row: an integer id plus date, amount, type, status and description; the amount
 * is kept as unparsed text.
 */
package org.caldenia.model;

public final class WalletEntry {
   public int id;
   public String date, amount, type, status,description;
    public WalletEntry(int id, String date, String amount, String type, String status, String description) {
        this.id = id;
        this.date = date;
        this.amount = amount;
        this.type = type;
        this.status = status;
        this.description = description;
    }
}
