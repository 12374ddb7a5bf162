/*
 * Holds one share purchase as a number plus amount and date strings, set by the constructor.
 */
package org.caldenia.model;

/**
 * One share purchase.
 */
public final class ShareTransaction {
    public int number;
    public String amount, date;
    public ShareTransaction(int number, String amount, String date) {
        this.number = number;
        this.amount = amount;
        this.date = date;
    }
}
