/*
 * Covers paying a loan back by mobile money from the repayment screen. One loan is seeded for a
 * signed-in member. loanRow opens the repayment list, records the row text and taps the row to
 * open the payment form, which pay then fills in and submits. Comparing the row before and after
 * shows whether the balance changed.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.caldenia.activities.MainActivity;
import org.junit.Test;

public class LoanRepaymentTest extends Harness {

    /**
     * Shared start of the single repayment row. Each test appends the amount paid and the
     * remaining balance. 1120.00 is the 1000 principal plus 12% interest over the 12-month term.
     */
    static final String ROW = "1|Payment Date: D|Principal: GHS 1000.00|Amount Due: GHS 1120.00|Amount Paid: GHS ";
    private MainActivity main;

    /** Opens the repayment list from the drawer, taps the loan's row and returns what the row showed. */
    private String loanRow() {
        ListView list = open(main, "Loan Repayment", R.id.loanRepaymentListView, R.id.progress_loan_repayment);
        String row = rows(list).get(0);
        // Builds a fresh view for row 0 and passes it as the clicked view, so the list's click
        // listener runs as if the row were tapped. Tests must call loanRow before typing into the
        // payment form.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return row;
    }

    private void pay(String amount) {
        type(main, R.id.loan_repayment_amount_mm, amount);
        type(main, R.id.mm_account_to_pay_from, "0551234567");
        click(main, R.id.btn_loan_repayment_mm);
        // The expected toast must match character for character, including the trailing space.
        waitForToast("Your Loan Repayment of GHS " + amount + " has been initiated. You'll be notified by sms when complete. ");
        waitForDashboard(main);
    }

    private void signedInWithLoan() throws Exception {
        paidPair("0241111111", "0242222222");
        service.addLoan("0241111111", 1000, 12, 12, "0242222222");
        main = signedIn("0241111111");
    }

    @Test
    public void repaymentLowersTheLoanBalance() throws Exception {
        signedInWithLoan();
        // Billing must be set to pay before pay() runs; with the default setting the repayment
        // ends in "payment not completed".
        service.billing().setPaying(true);
        assertEquals(ROW + "0.00|Remaining Balance: GHS 1120.00", loanRow());
        pay("100");
        // A 100 payment moves 100.00 into the paid column and lowers the balance from 1120.00 to
        // 1020.00.
        assertEquals(ROW + "100.00|Remaining Balance: GHS 1020.00", loanRow());
    }

    @Test
    public void unpaidOrIncompleteRepaymentLeavesTheBalance() throws Exception {
        signedInWithLoan();
        loanRow();
        click(main, R.id.btn_loan_repayment_mm);
        // The amount is checked before the account number, so each click surfaces one field error
        // at a time.
        assertEquals("Amount cannot be empty", fieldError(main, R.id.loan_repayment_amount_mm));
        type(main, R.id.loan_repayment_amount_mm, "100");
        click(main, R.id.btn_loan_repayment_mm);
        assertEquals("Mobile money account number cannot be empty", fieldError(main, R.id.mm_account_to_pay_from));
        type(main, R.id.mm_account_to_pay_from, "0551234567");
        click(main, R.id.btn_loan_repayment_mm);
        waitForToast("payment not completed");
        // Billing was never set to pay here, so the row still shows nothing paid and the full
        // balance.
        assertEquals(ROW + "0.00|Remaining Balance: GHS 1120.00", loanRow());
    }
}
