/*
 * Checks MainActivity's dashboard and navigation against the wallet service replacement. Members
 * are made paid through Harness and signed in, then the dashboard figures are read, cards and
 * drawer rows are tapped, or back, logout and the referral link are exercised. A screen counts as
 * shown when the action bar title and the class of what main.d().a(R.id.frame) returns both match.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.Toolbar;

import org.caldenia.activities.LoginActivity;
import org.caldenia.activities.MainActivity;
import org.caldenia.fragments.CashoutFragment;
import org.caldenia.fragments.CommissionWalletFragment;
import org.caldenia.fragments.DashboardFragment;
import org.caldenia.fragments.DepositFragment;
import org.caldenia.fragments.DownlineTreesFragment;
import org.caldenia.fragments.GuarantorFragment;
import org.caldenia.fragments.InvestmentFragment;
import org.caldenia.fragments.LoanFragment;
import org.caldenia.fragments.LoanRepaymentFragment;
import org.caldenia.fragments.ReferralLinkFragment;
import org.caldenia.fragments.SavingsFragment;
import org.caldenia.fragments.SharesFragment;
import org.caldenia.fragments.TransferFragment;
import org.caldenia.fragments.WalletFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends Harness {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Both must match, so a screen opened with the wrong title fails even when the right class is
     * shown.
     */
    private static void assertShows(MainActivity main, String title, Class<?> screen) {
        assertEquals(title, main.getActionBar().getTitle());
        assertEquals(screen, main.d().a(R.id.frame).getClass());
    }

    @Test
    public void dashboardShowsTheTotalsAndCachesTheWalletAmounts() throws Exception {
        paidPair("0241111111", "0242222222");
        fund("0241111111");
        MainActivity main = signedIn("0241111111");
        // Each total sums fund's moves: investments 60 + 20 = 80, shares 50 + 25 = 75, savings 100
        // + 40 = 140, and the account wallet keeps 500 − 80 − 75 − 140 = 205.
        assertEquals("GHS 80.0", text(main, R.id.total_inv_amt));
        assertEquals("GHS 75.0", text(main, R.id.total_shares_amt));
        assertEquals("GHS 205.0", text(main, R.id.account_wallet_amt));
        assertEquals("GHS 140.0", text(main, R.id.total_savings_amt));
        // fund adds no referral, so this 50 in the commission wallet comes from paidPair alone.
        assertEquals("GHS 50.0", text(main, R.id.commission_wallet));
        assertEquals("1", text(main, R.id.affiliate_account));
        // The cached copies use two decimals, 205.00 and 50.00, while the screen shows one, GHS
        // 205.0.
        assertEquals("205.00", prefs("cashoutSharedPref").getString("walletAmount", null));
        assertEquals("50.00", prefs("cashoutSharedPref").getString("commissionAmount", null));

        // The other member sees zero totals, so the figures follow the signed-in member rather
        // than the earlier sign-in.
        MainActivity other = signedIn("0242222222");
        assertEquals("GHS 0.0", text(other, R.id.total_inv_amt));
        assertEquals("GHS 0.0", text(other, R.id.total_shares_amt));
    }

    @Test
    public void eachCardAndButtonOpensItsScreenWithItsTitle() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        Object[][] targets = {{R.id.cashout, "Cashout", CashoutFragment.class},
            {R.id.transfer, "Transfer", TransferFragment.class}, {R.id.deposit, "Deposit", DepositFragment.class},
            {R.id.comm_wallet_summary, "Commission Wallet", CommissionWalletFragment.class},
            {R.id.acc_wallet_summary, "Account Wallet", WalletFragment.class},
            {R.id.shares_summary, "Shares", SharesFragment.class},
            {R.id.downlines_summary, "Downlines", DownlineTreesFragment.class},
            {R.id.investment_summary, "Investment", InvestmentFragment.class},
            {R.id.savings_summary, "Savings Summary", SavingsFragment.class}};
        // A card tap leaves the dashboard, whose cards are then no longer found, so each round
        // navigates back to it first.
        for (Object[] target : targets) {
            navigate(main, "Dashboard");
            click(main, (int) target[0]);
            assertShows(main, (String) target[1], (Class<?>) target[2]);
        }
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithItsTitleAndClosesTheDrawer() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        Object[][] items = {{"Account Wallet", WalletFragment.class}, {"Savings Summary", SavingsFragment.class},
            {"Shares", SharesFragment.class}, {"Commission Wallet", CommissionWalletFragment.class},
            {"Investment", InvestmentFragment.class}, {"Loan List", LoanFragment.class},
            {"Guarantor", GuarantorFragment.class}, {"Loan Repayment", LoanRepaymentFragment.class},
            {"Deposit to Wallet", DepositFragment.class}, {"Cashout", CashoutFragment.class},
            {"Transfer Funds", TransferFragment.class}, {"Referral Link", ReferralLinkFragment.class},
            {"Downlines", DownlineTreesFragment.class}, {"Dashboard", DashboardFragment.class}};
        for (Object[] item : items) {
            navigate(main, (String) item[0]);
            assertShows(main, (String) item[0], (Class<?>) item[1]);
            // After every row the drawer view must not be shown, whichever screen opened.
            assertFalse(main.findViewById(R.id.nav_view).isShown());
        }
    }

    @Test
    public void leavingAScreenBeforeItsReplyArrives() throws Exception {
        paidPair("0241111111", "0242222222");
        // The loan gives Loan List something to fetch for the member.
        service.addLoan("0241111111", 1000, 12, 12, "0242222222");
        MainActivity main = signedIn("0241111111");
        // Each screen is opened without idling and left for the dashboard at once, so its reply
        // arrives after it is gone; the test passes only if no late reply crashes or moves the app
        // off the dashboard.
        for (String screen : new String[] {"Account Wallet", "Commission Wallet", "Investment", "Loan List"}) {
            tapDrawer(main, screen);
            leaveBeforeTheReply(main, () -> { });
        }
        assertShows(main, "Dashboard", DashboardFragment.class);
    }

    @Test
    public void backReturnsToTheDashboardAndTwiceThereOpensLogin() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        navigate(main, "Account Wallet");
        main.onBackPressed();
        assertShows(main, "Dashboard", DashboardFragment.class);
        // Back from another screen just returns to the dashboard, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        // The first back on the dashboard only warns and starts nothing; the second starts
        // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("Press back once again to close App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutOpensLoginAndFinishes() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        // The logout menu action both starts LoginActivity and finishes MainActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void referralLinkCarriesTheMembersPhone() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        navigate(main, "Referral Link");
        TextView link = main.findViewById(R.id.tv_referral);
        // The text and its first URLSpan must carry the same link, ending in the signed-in
        // member's phone as ref.
        assertEquals("https://www.acmesave.example/signup?ref=0241111111", link.getText().toString());
        assertEquals("https://www.acmesave.example/signup?ref=0241111111",
                ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }
}
