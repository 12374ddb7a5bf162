package org.caldenia.model;

/**
 * One row of the account or commission wallet history.
 */
public final class Wallet {
    public int number;
    public String date, amount, entryType, status;
    public Wallet(int number, String date, String amount, String entryType, String status) {
        this.number = number;
        this.date = date;
        this.amount = amount;
        this.entryType = entryType;
        this.status = status;
    }
}
