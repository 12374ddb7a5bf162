/*
 * Cashout screen. It reads the account and commission wallet balances saved in
 * "cashoutSharedPref", shows them with their 1% and 3% charges, and checks the chosen wallet, the
 * amount and the number before it sends a CashoutRequest. Two spinner listeners keep
 * selectedNetwork and selectedWallet current. The button handler reads those fields along with the
 * withdrawal limits that a(...) computes once. The request carries a CashoutResponseListener and a
 * CashoutErrorListener that read amountField, numberField and rootLayout from this fragment, so
 * a(...) must bind those views before any request is sent. onBackPressed puts a new
 * DashboardFragment into R.id.frame.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.caldenia.R;
import org.caldenia.adapter.PaymentTypeAdapter;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;
import org.caldenia.util.ToastHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public final class CashoutFragment extends android.support.v4.app.e
        implements AdapterView.OnItemClickListener ,  BackNavigable{

    Spinner accountTypeSpinner, walletTypeSpinner;
    Button cashoutButton;


    ToastHelper toastHelper;

    /**
     * selectedNetwork stays empty until the account-type spinner reports a selection.
     * selectedWallet starts at the placeholder text, which the cashout button treats as no wallet
     * chosen.
     */
    String selectedNetwork = "", selectedWallet = "-- Select Wallet --";

    TextView accountAmountText, commissionAmountText;
    /**
     * These are the raw balance strings from shared preferences. Each validation check parses them
     * again rather than keeping them as numbers.
     */
    String accountWalletAmount, commissionWalletAmount;
    EditText amountField, numberField;
    CoordinatorLayout rootLayout;

    /**
     * The largest amount allowed from each wallet once its charge is taken off. Both are set once
     * for each call to a(...).
     */
    double accountMaxWithdrawal, commissionMaxWithdrawal;

    /**
     * networkNames and networkIcons are parallel arrays: index i of one matches index i of the
     * other, and spinner positions index into networkNames.
     */
    String[] networkNames = {"MTN Mobile Money", "Airtel Money", "Tigo Cash"};
    int[] networkIcons = {R.mipmap.mtn_mm, R.mipmap.ic_airtel_money, R.mipmap.ic_tigo_cash};

    @Override
    public boolean onBackPressed() {

        //change the title of toolbar
        ((android.support.v7.app.e) e()).e().a().a("Dashboard");

        //call dashboardFragment
        DashboardFragment dashboardFragment = new DashboardFragment();

        //Call Dashboard Fragment
        android.support.v4.app.o transaction = e().d().a();
        // R.id.frame is the same container id that CashoutResponseListener and
        // ConfirmCashoutResponseListener use for their fragment transactions.
        transaction.a(R.id.frame, dashboardFragment);
        transaction.c();

        return true;
    }

    /**
     * Inflates fragment_cashout, binds the views, loads the balances and computes the limits, then
     * wires both spinners and the cashout button before returning the inflated view.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container)
    {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cashout, container, false);

        // This inflater context is used for the preferences, the adapter, the request and both its
        // listeners, and CashoutResponseListener later casts this same object.
        Context context = inflater.getContext();

        accountTypeSpinner = (Spinner) view.findViewById(R.id.mm_account_type);
        walletTypeSpinner = (Spinner) view.findViewById(R.id.wallet_type);
        cashoutButton = (Button) view.findViewById(R.id.btn_cashout_mm);

        accountAmountText = (TextView) view.findViewById(R.id.amt_in_acc_wallet_text);
        commissionAmountText = (TextView) view.findViewById(R.id.amt_in_comm_wallet_text);

        amountField = (EditText) view.findViewById(R.id.cashout_amt);
        numberField = (EditText) view.findViewById(R.id.cashout_number);

        rootLayout = (CoordinatorLayout) view.findViewById(R.id.cl_cashout) ;

        toastHelper = new ToastHelper(inflater.getContext());

        // Both balances are read from the "cashoutSharedPref" file and default to an empty string
        // when the key is missing.
        accountWalletAmount = context.getSharedPreferences("cashoutSharedPref", Context.MODE_PRIVATE)
                .getString("walletAmount", "");

        commissionWalletAmount = context.getSharedPreferences("cashoutSharedPref", Context.MODE_PRIVATE)
                .getString("commissionAmount", "");

        accountAmountText.setText("Amount in Account Wallet: GHS "+accountWalletAmount+" ( 1% Charge)");
        commissionAmountText.setText("Amount in Commission Wallet: GHS "+commissionWalletAmount+" ( 3% Charge)");

        //Compute maximum amount that can be withdrawn
        accountMaxWithdrawal = Double.parseDouble(accountWalletAmount) - (Double.parseDouble(accountWalletAmount) * 0.01);
        // Each limit is the balance minus its charge. A balance of 200 gives 200 - 2 = 198 for the
        // account wallet and 200 - 6 = 194 for the commission wallet. Both stored values are
        // parsed here, so they must hold numeric text.
        commissionMaxWithdrawal = Double.parseDouble(commissionWalletAmount) - (Double.parseDouble(commissionWalletAmount) * 0.03);


        //Attach adapter to spinner
        PaymentTypeAdapter adapter = new PaymentTypeAdapter(context, networkIcons, networkNames);
        // The adapter is built from the parallel networkNames and networkIcons arrays, so list
        // positions match networkNames indices.
        accountTypeSpinner.setAdapter(adapter);


        //Add item click event for spinner of accounts
        accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Verify selected account

                if(networkNames[position].contentEquals("MTN Mobile Money"))
                {
                    selectedNetwork = "MTN Mobile Money";
                } else if(networkNames[position].contentEquals("Airtel Money")) {
                    selectedNetwork = "Airtel Money";
                } else {
                    // Any name other than MTN Mobile Money and Airtel Money lands here, so the
                    // third entry (position 2) maps to Tigo Cash.
                    selectedNetwork = "Tigo Cash";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //Add item click event of spinner of wallet type
        walletTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Verify selected wallet type
                if(position == 1) {
                    // Position 0 is treated as the placeholder, and positions 1 and 2 as the two
                    // wallets. The strings set here must match the ones the cashout button and
                    // CashoutRequest compare against.
                    selectedWallet = "Account Wallet";
                } else if(position == 2) {
                    selectedWallet = "Commission Wallet";
                } else {
                    // Any other position, including 0, resets the value to the placeholder, and
                    // the placeholder blocks the cashout button.
                    selectedWallet = "-- Select Wallet --";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // The checks run in order and stop at the first failure. They cover the wallet choice,
        // then an amount of at least 1, then the chosen wallet's balance and limit, then a number
        // of exactly 10 characters. Only when all pass is the request sent.
        cashoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public  void onClick (View v)
            {

                //Verify values entered

                if(selectedWallet.contentEquals("-- Select Wallet --"))
                {
                    Snackbar.make(accountAmountText, "You need to select a Wallet Option from which the money will be deducted from", Timeout._4_MILLISECONDS.durationMillis).show();
                    return;
                }

                if(StringUtil.isEmpty(amountField.getText().toString()))
                {
                    amountField.setError("Amount cannot be empty");
                    return;
                }

                // Amounts below 1 are rejected, so 0.5 fails even though it is above 0. A lone
                // decimal point, which the amount field lets through, is rejected the same way.
                if(amountField.getText().toString().contentEquals(".") || Double.parseDouble(amountField.getText().toString()) < 1)
                {
                    amountField.setError("Please enter a valid amount i.e an amount greater than 0");
                    return;
                }
                else if(selectedWallet.contentEquals("Account Wallet") && (Double.parseDouble(accountWalletAmount) < 1))
                {
                    // Account wallet checks: a balance below 1 is refused outright, and otherwise
                    // the amount is compared with accountMaxWithdrawal. With a balance of 50 the
                    // limit is 49.5, so 49.5 passes and 50 fails.
                    amountField.setError("You have GHS 0 in your account wallet. Withdrawal is not allowed");
                    return;
                }
                else if(selectedWallet.contentEquals("Account Wallet") && (Double.parseDouble(amountField.getText().toString()) > accountMaxWithdrawal))
                {
                    amountField.setError("Withdrawals from account wallet attracts 1 % charge. Please enter an amount which is 1 % less than the amount in your account wallet");
                    return;
                }
                else if(selectedWallet.contentEquals("Commission Wallet") && (Double.parseDouble(commissionWalletAmount) < 1))
                {
                    amountField.setError("You have GHS 0 in your commission wallet. Withdrawal is not allowed");
                    return;
                } else if(selectedWallet.contentEquals("Commission Wallet") && (Double.parseDouble(commissionWalletAmount) < 103)) {
                    // The commission wallet also needs a balance of at least 103, so 102 is
                    // refused whatever the amount. With a balance of 103 the limit is 103 - 3.09 =
                    // 99.91, so 99 passes and 100 is refused by the next check.
                    amountField.setError("You need to have a minimum of 103 in your commission wallet");
                    return;
                }
                else if(selectedWallet.contentEquals("Commission Wallet") && (Double.parseDouble(amountField.getText().toString()) > commissionMaxWithdrawal))
                {
                    amountField.setError("Withdrawals from commission wallet attracts 3 % charge. Please enter an amount which is 3 % less than the amount in your commission wallet");
                    return;
                }


                if(StringUtil.isEmpty(numberField.getText().toString()))
                {
                    numberField.setError("Mobile money account number cannot be empty");
                    return;
                }

                // Both bounds are 10, so only input of exactly 10 characters passes. The check
                // looks at length only.
                if(numberField.getText().toString().length() >= 10 && numberField.getText().toString().length() <= 10)
                {

                   ProgressHelper.showProgress(e(), "Please wait while we process your cash-out request ...");

                    // The request takes the spinner selections and the field text at click time.
                    // The response listener reads amountField and numberField again when the reply
                    // arrives.
                    com.a.a.a.j.a(context)
                            .a(new CashoutRequest(CashoutFragment.this,
                                    ServerConfig.baseUrl + "/api/transfer/cashoutcode",
                                    new CashoutResponseListener(CashoutFragment.this, context),
                                    new CashoutErrorListener(CashoutFragment.this),
                                    context,
                                    selectedNetwork,
                                    selectedWallet,
                                    amountField.getText().toString(),
                                    numberField.getText().toString()
                                    ));


                }
                else
                {
                    numberField.setError("Invalid phone number entered. Please enter a valid 10 digit mobile money number");
                    return;
                }
            }
        });

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


   }
