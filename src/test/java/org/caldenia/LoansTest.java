/*
 * Covers the loan-related screens: the member's loan list and its monthly schedule, the
 * guarantor's list with approve and reject buttons, and the repayment list. loans() seeds three
 * loans, and each test signs in as the borrower or the guarantor to check which loans appear. It
 * checks that tapping a row swaps the main frame to the expected screen.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.caldenia.activities.MainActivity;
import org.caldenia.fragments.LoanPaymentFragment;
import org.caldenia.fragments.LoanScheduleFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoansTest extends Harness {

    /** Loan 1 belongs to no member here; the member's loans are 2 and 3, guaranteed by the other. */
    private void loans() throws Exception {
        paidPair("0241111111", "0242222222");
        // The arguments act as phone, principal, rate percent, months and guarantor phone, as the
        // figures below confirm: 600 at 10% for 2 months gives 600 × 0.10 × 2/12 = 10 interest.
        service.addLoan("0249999999", 100, 10, 1, "0249999999");
        service.addLoan("0241111111", 1200, 12, 3, "0242222222");
        service.addLoan("0241111111", 600, 10, 2, "0242222222");
    }

    @Test
    public void tappingALoanShowsItsMonthlySchedule() throws Exception {
        loans();
        MainActivity main = signedIn("0241111111");
        ListView list = open(main, "Loan List", R.id.loanListView, R.id.progress_loan);
        // Only the borrower's two loans appear; the first loan, seeded for another phone, is not
        // listed.
        assertEquals(List.of("2|1|Loan Amount: GHS 1200.00|Application Date: D|Interest Rate: 12.0%|Loan Term: 3 Months",
                "3|2|Loan Amount: GHS 600.00|Application Date: D|Interest Rate: 10.0%|Loan Term: 2 Months"), rows(list));
        // Tapping index 1 selects the 600 loan, so the schedule that opens belongs to it.
        shadowOf(list).performItemClick(1);
        assertEquals(LoanScheduleFragment.class, main.d().a(R.id.frame).getClass());
        // The schedule loads asynchronously, so its rows are read only after the progress view is
        // gone.
        waitFor(() -> main.findViewById(R.id.progress_loan_schedule).getVisibility() == View.GONE);
        // The 610 total for the 600 loan is split over its 2 months as two payments of 305.00.
        assertEquals(List.of("1|Application Date: D|Principal: GHS 600.00|Amount Due: GHS 305.00|Payment Date: D",
                "2|Application Date: D|Principal: GHS 600.00|Amount Due: GHS 305.00|Payment Date: D"),
                rows(main.findViewById(R.id.loanScheduleListView)));

        MainActivity other = signedIn("0242222222");
        open(other, "Loan List", R.id.loanListView, R.id.progress_loan);
        // The guarantor has no loans of their own, so the loan list shows its empty text.
        assertTrue(other.findViewById(R.id.tv_no_loan).isShown());
    }

    @Test
    public void guarantorSeesTheLoansAndApproveAndRejectToast() throws Exception {
        loans();
        MainActivity main = signedIn("0242222222");
        ListView list = open(main, "Guarantor", R.id.guarantorListView, R.id.progress_guarantor);
        assertEquals(List.of(
                "1|Applicant: Ama Mensah|Loan Term: 1 year|Principal: GHS 1200.00|Applied Date: D|Status: RUNNING|Approve|Reject",
                "2|Applicant: Ama Mensah|Loan Term: 1 year|Principal: GHS 600.00|Applied Date: D|Status: RUNNING|Approve|Reject"),
                rows(list));
        // getChildAt(1) is the second row, the 600 loan. Its buttons only show a toast naming the
        // applicant, which is all these assertions check.
        list.getChildAt(1).findViewById(R.id.btnApproveLoan).performClick();
        assertEquals("Approving loan for applicant Ama Mensah", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.btnRejectLoan).performClick();
        assertEquals("Rejecting loan for applicant Ama Mensah", ShadowToast.getTextOfLatestToast());

        MainActivity applicant = signedIn("0241111111");
        open(applicant, "Guarantor", R.id.guarantorListView, R.id.progress_guarantor);
        // The applicant guarantees none of these loans, so the guarantor screen shows its
        // empty-record text.
        assertTrue(applicant.findViewById(R.id.tv_no_guarantor_record).isShown());
    }

    @Test
    public void tappingARepaymentOpensThePaymentScreen() throws Exception {
        loans();
        MainActivity main = signedIn("0241111111");
        ListView list = open(main, "Loan Repayment", R.id.loanRepaymentListView, R.id.progress_loan_repayment);
        // Amount due is principal plus interest for the term: 1200 × 12% × 3/12 = 36 gives
        // 1236.00, and 600 × 10% × 2/12 = 10 gives 610.00.
        assertEquals(List.of("1|Payment Date: D|Principal: GHS 1200.00|Amount Due: GHS 1236.00|Amount Paid: GHS 0.00"
                + "|Remaining Balance: GHS 1236.00", "2|Payment Date: D|Principal: GHS 600.00|Amount Due: GHS 610.00"
                + "|Amount Paid: GHS 0.00|Remaining Balance: GHS 610.00"), rows(list));
        shadowOf(list).performItemClick(0);
        assertEquals(LoanPaymentFragment.class, main.d().a(R.id.frame).getClass());
    }
}
