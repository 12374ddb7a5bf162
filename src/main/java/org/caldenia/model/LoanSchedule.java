/*
 * Holds one schedule instalment as a number plus four strings, approval date, principal, amount
 * due and payment date, all assigned by the constructor and left public.
 */
package org.caldenia.model;

/**
 * One instalment of a loan's schedule.
 */
public final class LoanSchedule {
    public int number;
    public String approvalDate, principal, amountDue, paymentDate;
    public LoanSchedule(int number, String approvalDate, String principal, String amountDue, String paymentDate) {
        this.number = number;
        this.approvalDate = approvalDate;
        this.principal = principal;
        this.amountDue = amountDue;
        this.paymentDate = paymentDate;
    }
}
