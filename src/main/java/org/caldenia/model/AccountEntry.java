/*
 * Holds one account entry's name, count, date, type, status and description in public mutable
 * fields that the constructor sets.
 */
package org.caldenia.model;

public final class AccountEntry {
    public String name, date, type, status, description;
    public int count;
   public AccountEntry(String name, int count, String date, String type, String status, String description) {
      this.name = name;
      this.count = count;
      this.date = date;
      this.type = type;
      this.status = status;

      this.description = description;
   }


}
