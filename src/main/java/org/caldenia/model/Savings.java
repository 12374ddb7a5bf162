/*
 * Holds one savings row as a number plus four strings for date, amount, maturity date and maturity
 * status, all set by the constructor.
 */
package org.caldenia.model;

/**
 * One row of the savings history.
 */
public final class Savings {
    public int number;
    public String date, amount, maturityDate, maturityStatus;
    public Savings(int number, String date, String amount, String maturityDate, String maturityStatus) {
        this.number = number;
        this.date = date;
        this.amount = amount;
        this.maturityDate = maturityDate;
        this.maturityStatus = maturityStatus;
    }
}
