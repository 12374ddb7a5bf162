/*
 * Holds one repayment row: an integer number and five strings for date, principal, amount due,
 * amount paid and balance, set by the constructor but public and writable afterwards.
 */
package org.caldenia.model;

/**
 * One row of the loan repayment list.
 */
public final class LoanRepayment {
    public int number;
    public String date, principal, amountDue, amountPaid, balance;
    public LoanRepayment(int number, String date, String principal, String amountDue, String amountPaid, String balance) {
        this.number = number;
        this.date = date;
        this.principal = principal;
        this.amountDue = amountDue;
        this.amountPaid = amountPaid;
        this.balance = balance;
    }
}
