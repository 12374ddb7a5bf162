/*
 * Builds the dashboard screen. It inflates the layout, requests portrait orientation through e(),
 * looks up six amount views and six summary cards, and sends a DashboardRequest whose two
 * listeners fill those views or report the failure. The three buttons and six cards all send their
 * clicks to onClick. Each matching click passes a label string through a chain of calls on e() and
 * hands a new fragment to replaceFragment.
 */
package org.caldenia.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.caldenia.R;

public final class DashboardFragment extends android.support.v4.app.e implements View.OnClickListener {
    /**
     * The six text views below are filled by DashboardResponseListener, and totalInvestmentView
     * also anchors the error snackbar from DashboardErrorListener.
     */
    TextView totalInvestmentView;
    TextView totalSharesView;
    TextView accountWalletView;
    TextView totalSavingsView;
    TextView commissionWalletView;
    TextView affiliateAccountView;
    Button cashoutButton;
    Button transferButton;
    Button depositButton;
    /**
     * Made visible when the view is built and hidden by whichever listener handles the request's
     * outcome.
     */
    ProgressBar progressBar;
    /**
     * Captured when the view is built so DashboardRequest can read the customer_id extra from it
     * when it assembles its parameters.
     */
    Intent intent = null;
    /**
     * Hold the total strings written by the response listener, with a server value of "null"
     * already turned into "0".
     */
    String totalInvestment, totalShares;
    CardView commWalletSummary;
    CardView accWalletSummary;
    CardView sharesSummary;
    CardView investmentSummary;
    CardView downlinesSummary;
    CardView savingsSummary;

    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup container) {
        View inflated = layoutInflater.inflate(R.layout.fragment_dashboard, container, false);
        // The intent must be stored before the request below can build its parameters, since
        // DashboardRequest reads customer_id from this field and not from e() directly.
        this.intent = this.e().getIntent();
        this.e().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.totalInvestmentView = (TextView) inflated.findViewById(R.id.total_inv_amt);
        this.totalSharesView = (TextView) inflated.findViewById(R.id.total_shares_amt);
        this.accountWalletView = (TextView) inflated.findViewById(R.id.account_wallet_amt);
        this.totalSavingsView = (TextView) inflated.findViewById(R.id.total_savings_amt);
        this.commissionWalletView = (TextView) inflated.findViewById(R.id.commission_wallet);
        this.affiliateAccountView = (TextView) inflated.findViewById(R.id.affiliate_account);

        this.commWalletSummary = (CardView) inflated.findViewById(R.id.comm_wallet_summary);
        this.accWalletSummary = (CardView) inflated.findViewById(R.id.acc_wallet_summary);
        this.sharesSummary = (CardView) inflated.findViewById(R.id.shares_summary);
        this.savingsSummary = (CardView) inflated.findViewById(R.id.savings_summary);
        this.investmentSummary = (CardView) inflated.findViewById(R.id.investment_summary);
        this.downlinesSummary = (CardView) inflated.findViewById(R.id.downlines_summary);

        // The response listener gets the application context so it can open preferences and show
        // toasts without depending on this fragment's view.
        com.a.a.a.j.a(this.e().getApplicationContext()).a(new DashboardRequest(this, org.caldenia.util.ServerConfig.baseUrl + "/api/dashboard", new DashboardResponseListener(this, this.e().getApplicationContext()), new DashboardErrorListener(this)));
        this.cashoutButton = (Button) inflated.findViewById(R.id.cashout);
        this.transferButton = (Button) inflated.findViewById(R.id.transfer);
        this.depositButton = (Button) inflated.findViewById(R.id.deposit);
        this.progressBar = (ProgressBar) inflated.findViewById(R.id.progress_dashboard);
        // Stays visible until one of the two listeners sets it back to GONE.
        this.progressBar.setVisibility(View.VISIBLE);
        this.cashoutButton.setOnClickListener(this);
        this.transferButton.setOnClickListener(this);
        this.depositButton.setOnClickListener(this);

        this.commWalletSummary.setOnClickListener(this);
        this.accWalletSummary.setOnClickListener(this);
        this.sharesSummary.setOnClickListener(this);
        this.savingsSummary.setOnClickListener(this);
        this.investmentSummary.setOnClickListener(this);
        this.downlinesSummary.setOnClickListener(this);
        return inflated;
    }

    /**
     * Passes R.id.frame and the given fragment to the transaction object from this.e().d().a() and
     * then calls c() on it. Every navigation from onClick ends here.
     */
    private void replaceFragment(android.support.v4.app.e fragment) {
        android.support.v4.app.o fragmentTransaction = this.e().d().a();
        fragmentTransaction.a(R.id.frame, fragment);
        fragmentTransaction.c();
    }

    /**
     * Compares the clicked view's id with the three button ids and six card ids. Each match passes
     * a label string through e() and picks a fragment, and any other id returns with nothing
     * changed.
     */
    @Override
    public void onClick(View view) {
        android.support.v4.app.e fragment;
        if (view.getId() == R.id.cashout) {
            ((android.support.v7.app.e) this.e()).e().a().a("Cashout");
            fragment = new CashoutFragment();

        } else if (view.getId() == R.id.transfer) {
            ((android.support.v7.app.e) this.e()).e().a().a("Transfer");
            fragment = new TransferFragment();

        } else if (view.getId() == R.id.deposit) {
            ((android.support.v7.app.e) this.e()).e().a().a("Deposit");
            fragment = new DepositFragment();

        } else if (view.getId() == R.id.comm_wallet_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Commission Wallet");
            fragment = new CommissionWalletFragment();

        } else if (view.getId() == R.id.acc_wallet_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Account Wallet");
            fragment = new WalletFragment();

        } else if (view.getId() == R.id.shares_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Shares");
            fragment = new SharesFragment();

        } else if (view.getId() == R.id.downlines_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Downlines");
            fragment = new DownlineTreesFragment();

        } else if (view.getId() == R.id.investment_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Investment");
            fragment = new InvestmentFragment();

        } else if (view.getId() == R.id.savings_summary) {
            ((android.support.v7.app.e) this.e()).e().a().a("Savings Summary");
            // The savings branch calls replaceFragment and returns on its own, which has the same
            // effect as falling through to the shared call below.
            replaceFragment(new SavingsFragment());
            return;

        } else {
            // Unmatched ids leave here, before fragment would be used without a value.
            return;
        }
        replaceFragment(fragment);
    }
}
