/*
 * Lets the user move money out of the account wallet or the commission wallet into shares,
 * savings, an investment term or another member's account, or move commission money into the
 * account wallet. onCreateView binds the views, reads both wallet balances from the
 * "cashoutSharedPref" preferences, and wires two spinners: one sets walletType, the other sets
 * selectedAccount and shows one input panel. Each transfer button records its number in
 * selectedAction, checks the amount against minimums and the chosen wallet's balance, asks for
 * confirmation, and then calls submitTransfer. submitTransfer picks the endpoint from
 * selectedAction and the request fields from the transfer tag, then acts on the JSON reply by
 * showing a message and, on success, opening the dashboard or the confirm-code fragment.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;
import org.caldenia.util.ToastHelper;

/**
 * The item-click callback required by the interface has an empty body; the spinners use their own
 * anonymous selection listeners, and onBackPressed below handles the back key.
 */
public final class TransferFragment extends android.support.v4.app.e
        implements AdapterView.OnItemClickListener, BackNavigable {

    /**
     * Filled with the host activity's intent each time submitTransfer builds its request fields;
     * it stays null until the first transfer is confirmed.
     */
    Intent currentIntent = null;

    Spinner accountSpinner, walletSpinner;
    LinearLayout sharesLayout, savingsLayout, investmentLayout, anotherAccountLayout, accWalletLayout;
    Button sharesButton, savingsButton, investmentButton, anotherAccountButton, accWalletButton;
    EditText sharesAmountInput, savingsAmountInput;
    EditText investmentAmountInput, anotherAmountInput, anotherAccountInput, accWalletAmountInput;
    TextView walletBalanceText, minSharesText, minSavingsText, minInvestmentText;
    TextView commissionBalanceText;
    ToastHelper toastHelper;
    /**
     * Parsed once in onCreateView from "cashoutSharedPref", so it is not refreshed after a
     * transfer while this view instance lives; the wallet checks compare against this cached
     * value.
     */
    double walletBalance;
    Spinner termSpinner;

    /**
     * Sentinel that the spinner's fallback branch restores; the shares handler compares against
     * this exact text, so both strings must stay identical.
     */
    String  selectedAccount = "-- Select Account --";
    String investmentTerm = "";
    /**
     * Built once when the field is initialised; submitTransfer appends a suffix that begins with
     * "/" to it.
     */
    String apiBaseUrl = ServerConfig.baseUrl + "/api/transfer/";

    /**
     * Minimums in GHS, also printed into the three hint labels; the another-account and
     * account-wallet transfers have no minimum.
     */
    double minSharesAmount = 10.00;
    double minSavingsAmount = 1.00;
    double minInvestmentAmount = 100.00;

    /**
     * Set to 1 to 5 by the five transfer buttons just before validation and read by submitTransfer
     * to choose the URL; with 0 the URL stays an empty string.
     */
    int selectedAction = 0;
    /**
     * Read both by the buttons' checks and, at Confirm time, passed as the walletType argument of
     * submitTransfer.
     */
    int walletType = 0;
    /**
     * Kept as the stored string and parsed again at each comparison, so the stored value must be a
     * numeric string.
     */
    String commissionAmount;

    /**
     * Inflates the layout, binds every view, and installs all listeners; the closures share the
     * fields above, so a later spinner change affects checks made by any button afterwards.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View wView = inflater.inflate(R.layout.fragment_transfer, container, false);

        accountSpinner = (Spinner)wView.findViewById(R.id.account_transfer_type);
        walletSpinner = (Spinner)wView.findViewById(R.id.wallet_type);

        sharesLayout = (LinearLayout)wView.findViewById(R.id.shares_account_layout);
        sharesButton = (Button)wView.findViewById(R.id.btn_transfer_shares);
        sharesAmountInput = (EditText)wView.findViewById(R.id.shares_transfer_amount);

        walletBalanceText = (TextView)wView.findViewById(R.id.tvAmountInWallet);
        minSharesText = (TextView)wView.findViewById(R.id.min_shares);
        minSavingsText = (TextView)wView.findViewById(R.id.min_savings);
        minInvestmentText = (TextView)wView.findViewById(R.id.min_investment);

        savingsLayout = (LinearLayout)wView.findViewById(R.id.savings_account_layout);
        accWalletLayout = (LinearLayout)wView.findViewById(R.id.acc_wallet_layout);
        savingsButton = (Button)wView.findViewById(R.id.btn_transfer_savings);
        savingsAmountInput = (EditText)wView.findViewById(R.id.savings_transfer_amount);
        termSpinner = (Spinner)wView.findViewById(R.id.investment_terms);

        investmentLayout = (LinearLayout)wView.findViewById(R.id.investment_account_layout);
        investmentButton = (Button)wView.findViewById(R.id.btn_transfer_investment);
        investmentAmountInput = (EditText)wView.findViewById(R.id.investment_transfer_amount);

        anotherAccountLayout = (LinearLayout)wView.findViewById(R.id.transfer_to_another_account_layout);
        anotherAccountButton = (Button)wView.findViewById(R.id.btn_transfer_another_account);
        accWalletButton = (Button)wView.findViewById(R.id.btn_transfer_to_acc_wallet);
        anotherAmountInput = (EditText)wView.findViewById(R.id.another_account_transfer_amount);
        anotherAccountInput = (EditText)wView.findViewById(R.id.another_account_mm_number);
        accWalletAmountInput = (EditText)wView.findViewById(R.id.acc_wallet_transfer_amount);
        commissionBalanceText = (TextView)wView.findViewById(R.id.amt_in_comm_wallet_transfer);

        // The key must already hold a numeric string: the default "" is rejected by
        // Double.parseDouble, which throws NumberFormatException.
        commissionAmount = getActivity().getApplicationContext().getSharedPreferences("cashoutSharedPref", Context.MODE_PRIVATE).getString("commissionAmount", "");
        // The parsed double is printed, so a stored "50" shows as "GHS 50.0".
        commissionBalanceText.setText("Amount in Commission Wallet: GHS " + Double.parseDouble(commissionAmount));

        toastHelper = new ToastHelper(getActivity().getApplicationContext());
        // Same numeric-string precondition as the commission amount; the value is cached in
        // walletBalance for the account-wallet checks.
        walletBalance = Double.parseDouble(getActivity().getApplicationContext().getSharedPreferences("cashoutSharedPref", Context.MODE_PRIVATE).getString("walletAmount", ""));
        walletBalanceText.setText("Amount in Wallet: GHS " + walletBalance);

        // Concatenating a double drops trailing zeros past one decimal, so 10.00 appears as
        // "10.0".
        minSharesText.setText("(Minimum Shares = GHS " + minSharesAmount + ")");
        minSavingsText.setText("(Minimum Amount for SAVINGS = GHS " + minSavingsAmount + ")");
        minInvestmentText.setText("(Min. Amount for INVESTMENT = GHS " + minInvestmentAmount + ")");

        // Only the position is kept; the selected item's text is not read.
        walletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 0 = nothing selected, 1 = account wallet, 2 = commission wallet
                walletType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Positions 1 to 5 each pick one of the five panels; every branch hides the other four, so
        // at most one panel is visible after a selection.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 shows the shares panel, and the label stored in selectedAccount is
                // what the shares handler tests.
                if (position == 1){
                    selectedAccount = "Transfer to SHARES Account";
                    savingsLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.GONE);
                    sharesLayout.setVisibility(View.VISIBLE);

                } else if (position == 2){
                    selectedAccount = "Transfer to SAVINGS Account";
                    sharesLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.GONE);
                    savingsLayout.setVisibility(View.VISIBLE);

                }
                else if (position == 3){
                    selectedAccount = "Transfer to INVESTMENT Account";
                    sharesLayout.setVisibility(View.GONE);
                    savingsLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.VISIBLE);
                }
                else if (position == 4){
                    selectedAccount = "Transfer to ANOTHER Account";
                    sharesLayout.setVisibility(View.GONE);
                    savingsLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.VISIBLE);
                }
                else if (position == 5){
                    selectedAccount = "Transfer to Account Wallet";
                    sharesLayout.setVisibility(View.GONE);
                    savingsLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.VISIBLE);

                }
                else {
                    // Position 0, or any position past 5, restores the sentinel but leaves the
                    // shares panel visible, so its button stays reachable and is stopped by the
                    // sentinel check.
                    selectedAccount = "-- Select Account --";
                    savingsLayout.setVisibility(View.GONE);
                    investmentLayout.setVisibility(View.GONE);
                    anotherAccountLayout.setVisibility(View.GONE);
                    accWalletLayout.setVisibility(View.GONE);
                    sharesLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks run in a fixed order and stop at the first failure: wallet chosen, account
        // chosen, amount present, amount positive, amount within the chosen wallet, then the
        // shares minimum.
        sharesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before any check, so it changes even when validation fails; only the
                // value at Confirm time matters to submitTransfer.
                selectedAction = 1;

                // A wallet must be picked first; the snackbar is attached to the shares amount
                // field whichever panel is on screen.
                if (walletType == 0){
                    Snackbar.a(sharesAmountInput, "Please select a wallet option", Timeout._4_MILLISECONDS.durationMillis).b();

                } else {
                    // Only this handler checks the account selection, because the shares panel is
                    // the one left visible when no account is chosen.
                    if (selectedAccount.contentEquals("-- Select Account --")) {
                        Snackbar.a(sharesAmountInput, "Please select an account to transfer funds to", Timeout._4_MILLISECONDS.durationMillis).b();

                    } else {

                        // An empty field is reported before any parsing is attempted.
                        if (StringUtil.isEmpty(sharesAmountInput.getText().toString())) {
                            sharesAmountInput.setError("Provide amount to buy shares");

                        } else if (sharesAmountInput.getText().toString().contentEquals(".") || Double.parseDouble(sharesAmountInput.getText().toString()) <= 0.0) {
                            sharesAmountInput.setError("Please enter a valid amount");

                        } else if (walletType == 1 && Double.parseDouble(sharesAmountInput.getText().toString()) > walletBalance) {
                            sharesAmountInput.setError("The amount entered is more than what you have in your account wallet. Please enter an amount less than " + walletBalance);

                        } else if (walletType == 2 && Double.parseDouble(sharesAmountInput.getText().toString()) > Double.parseDouble(commissionAmount)) {
                            sharesAmountInput.setError("The amount entered is more than what you have in your commission wallet. Please enter an amount less than " + Double.parseDouble(commissionAmount));

                        } else if (Double.parseDouble(sharesAmountInput.getText().toString()) < minSharesAmount) {
                            sharesAmountInput.setError("Minimum amount for SHARES is GHS " + minSharesAmount);

                        } else {
                            // Nothing is sent until Confirm is pressed; Cancel only closes the
                            // dialog.
                            android.support.v7.app.d.a dialogBuilder = new android.support.v7.app.d.a(getActivity());
                            dialogBuilder.a("Confirm funds transfer to SHARES?")
                                    .a()
                                    .a("Confirm", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The progress indicator is shown before the request
                                            // starts; the amount text is read again here, so an
                                            // edit made while the dialog is open is what gets
                                            // sent.
                                            ProgressHelper.showProgress(getActivity(), "Please wait while we complete your funds transfer ...");
                                            // Period and target account are empty for shares;
                                            // walletType is the field's value at Confirm time.
                                            submitTransfer(getActivity().getApplicationContext(), sharesAmountInput.getText().toString(), "transfer_to_shares", "", "", walletType);

                                        }
                                    })
                                    .b("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            dialogBuilder.b().show();
                        }

                    }
                }


            }
        });

        savingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The savings checks test the minimum before the balance, the reverse of the
                // shares order, so an amount that is both too small and too large reports the
                // minimum.
                selectedAction = 2;

                // No account-selection check here, since this panel is only shown after position 2
                // is picked.
                if (walletType == 0){
                    Snackbar.a(sharesAmountInput, "Please select a wallet option", Timeout._4_MILLISECONDS.durationMillis).b();
                } else {

                    // Same empty, lone-dot and non-positive checks as shares, with the same
                    // short-circuit order.
                    if (StringUtil.isEmpty(savingsAmountInput.getText().toString())) {
                        savingsAmountInput.setError("Provide amount to transfer to savings");
                    } else if (savingsAmountInput.getText().toString().contentEquals(".") || Double.parseDouble(savingsAmountInput.getText().toString()) <= 0.0) {
                        savingsAmountInput.setError("Please enter a valid amount");
                    } else if (Double.parseDouble(savingsAmountInput.getText().toString()) < minSavingsAmount) {
                        savingsAmountInput.setError("Minimum amount for SAVINGS is GHS " + minSavingsAmount);
                    } else if (walletType == 1 && Double.parseDouble(savingsAmountInput.getText().toString()) > walletBalance) {
                        savingsAmountInput.setError("The amount in your wallet is NOT enough to complete this transaction");
                    }
                    else if (walletType == 2 && Double.parseDouble(savingsAmountInput.getText().toString()) > Double.parseDouble(commissionAmount)) {
                        savingsAmountInput.setError("The amount entered is more than what you have in your commission wallet. Please enter an amount less than " + Double.parseDouble(commissionAmount));

                    }
                    else {
                        android.support.v7.app.d.a dialogBuilder = new android.support.v7.app.d.a(getActivity());
                        dialogBuilder.a("Confirm funds transfer to SAVINGS?")
                                .a()
                                .a("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ProgressHelper.showProgress(getActivity(), "Please wait while we complete your funds transfer ...");
                                        // Sends the "transfer_to_savings" tag; submitTransfer adds
                                        // the wallet type but no term or account.
                                        submitTransfer(getActivity().getApplicationContext(), savingsAmountInput.getText().toString(), "transfer_to_savings", "", "", walletType);

                                    }
                                })
                                .b("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        dialogBuilder.b().show();
                    }
                }

            }
        });

        investmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The investment flow also needs a term; the term sentinel is compared by exact
                // text before any amount check.
                selectedAction = 3;

                if (walletType == 0){
                    Snackbar.a(sharesAmountInput, "Please select a wallet option", Timeout._4_MILLISECONDS.durationMillis).b();
                } else {

                    // The first spinner entry must read exactly "-- Investment Term --" for this
                    // guard to stop the transfer.
                    if (termSpinner.getSelectedItem().toString().contentEquals("-- Investment Term --")) {
                        Snackbar.a(investmentAmountInput, "Please select an investment term to proceed with transfer", Timeout._4_MILLISECONDS.durationMillis).b();
                    } else {

                        if (StringUtil.isEmpty(investmentAmountInput.getText().toString())) {
                            investmentAmountInput.setError("Provide amount to transfer");
                        } else if (investmentAmountInput.getText().toString().contentEquals(".") || Double.parseDouble(investmentAmountInput.getText().toString()) <= 0.0) {
                            investmentAmountInput.setError("Please enter a valid amount");
                        } else if (Double.parseDouble(investmentAmountInput.getText().toString()) < minInvestmentAmount) {
                            investmentAmountInput.setError("Minimum amount for INVESTMENT is GHS " + minInvestmentAmount);
                        } else if (walletType == 1 && Double.parseDouble(investmentAmountInput.getText().toString()) > walletBalance) {
                            investmentAmountInput.setError("The amount in your wallet is NOT enough to complete this transaction");
                        }
                        else if (walletType == 2 && Double.parseDouble(investmentAmountInput.getText().toString()) > Double.parseDouble(commissionAmount)) {
                            investmentAmountInput.setError("The amount entered is more than what you have in your commission wallet. Please enter an amount less than " + Double.parseDouble(commissionAmount));

                        }
                        else {

                            // Converts the shown term into the value sent as "term": "3 months to
                            // maturity" becomes "91-3 Months", "6 months to maturity" becomes
                            // "182-6 Months", "12 months to maturity" becomes "364-1 Year"; other
                            // text leaves investmentTerm at its previous value.
                            if (termSpinner.getSelectedItem().toString().contentEquals("3 months to maturity")) {
                                investmentTerm = "91-3 Months";
                            } else if (termSpinner.getSelectedItem().toString().contentEquals("6 months to maturity")) {
                                investmentTerm = "182-6 Months";
                            } else if (termSpinner.getSelectedItem().toString().contentEquals("12 months to maturity")) {
                                investmentTerm = "364-1 Year";
                            }

                            android.support.v7.app.d.a dialogBuilder = new android.support.v7.app.d.a(getActivity());
                            dialogBuilder.a("Confirm transfer to INVESTMENT?")
                                    .a()
                                    .a("Confirm", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            ProgressHelper.showProgress(getActivity(), "Please wait while we complete your funds transfer ...");
                                            // investmentTerm is a field, so the value sent is
                                            // whatever it holds when Confirm is pressed.
                                            submitTransfer(getActivity().getApplicationContext(), investmentAmountInput.getText().toString(), "transfer_to_investment", investmentTerm, "", walletType);

                                        }
                                    })
                                    .b("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            dialogBuilder.b().show();

                        }

                    }
                }

            }
        });

        anotherAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 4;

                // Transfers to another account skip the minimum check; the amount only has to be
                // positive and within the chosen wallet.
                if (walletType == 0){
                    Snackbar.a(sharesAmountInput, "Please select a wallet option", Timeout._4_MILLISECONDS.durationMillis).b();
                } else {

                    if (StringUtil.isEmpty(anotherAmountInput.getText().toString())) {
                        anotherAmountInput.setError("Provide amount to transfer");

                    } else if (anotherAmountInput.getText().toString().contentEquals(".") || Double.parseDouble(anotherAmountInput.getText().toString()) <= 0.0) {
                        anotherAmountInput.setError("Please enter a valid amount");

                    } else if (walletType == 1 && Double.parseDouble(anotherAmountInput.getText().toString()) > walletBalance) {
                        anotherAmountInput.setError("The amount in your wallet is NOT enough to complete this transaction");

                    }
                    else if (walletType == 2 && Double.parseDouble(anotherAmountInput.getText().toString()) > Double.parseDouble(commissionAmount)) {
                        anotherAmountInput.setError("The amount entered is more than what you have in your commission wallet. Please enter an amount less than " + Double.parseDouble(commissionAmount));

                    }
                    else if (StringUtil.isEmpty(anotherAccountInput.getText().toString())) {
                        anotherAccountInput.setError("Provide account number to transfer to");

                    }
                    else if (anotherAccountInput.getText().toString().length() < 10 || anotherAccountInput.getText().toString().length() > 10) {
                        anotherAccountInput.setError("Please provide a valid 10 digit mobile money account number to transfer funds to");

                    } else {

                        android.support.v7.app.d.a dialogBuilder = new android.support.v7.app.d.a(getActivity());
                        // The dialog title repeats the entered account number so the user can
                        // check it before confirming.
                        dialogBuilder.a("Confirm transfer to " + anotherAccountInput.getText().toString() + "?")
                                .a()
                                .a("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The progress text differs because a successful reply
                                        // here leads to the confirm-code fragment rather than the
                                        // dashboard.
                                        ProgressHelper.showProgress(getActivity(), "Redirecting to confirm code form ...");
                                        // The account number is passed through so submitTransfer
                                        // sends it as "account" and saves it for the confirm-code
                                        // screen.
                                        submitTransfer(getActivity().getApplicationContext(), anotherAmountInput.getText().toString(), "transfer_to_another_account", "", anotherAccountInput.getText().toString(), walletType);

                                    }
                                })
                                .b("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        dialogBuilder.b().show();

                    }
                }

            }
        });

        // This transfer always draws on the commission wallet, so the wallet spinner is not
        // consulted.
        accWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 5;

                if (StringUtil.isEmpty(accWalletAmountInput.getText().toString())) {
                    accWalletAmountInput.setError("Provide amount to transfer");

                } else if (accWalletAmountInput.getText().toString().contentEquals(".") || Double.parseDouble(accWalletAmountInput.getText().toString()) <= 0.0) {
                    accWalletAmountInput.setError("Please enter a valid amount");

                } else if (Double.parseDouble(accWalletAmountInput.getText().toString()) > Double.parseDouble(commissionAmount)) {
                    accWalletAmountInput.setError("The amount in your commission wallet is NOT enough to complete this transaction");

                } else if (Double.parseDouble(accWalletAmountInput.getText().toString()) + (Double.parseDouble(accWalletAmountInput.getText().toString())*0.02) > Double.parseDouble(commissionAmount)) {
                    // the amount plus the 2% charge must fit in the commission wallet
                    accWalletAmountInput.setError("Transfer to account wallet attracts 2% charge on the amount Please enter a new amount.");

                }
                else {

                    android.support.v7.app.d.a dialogBuilder = new android.support.v7.app.d.a(getActivity());
                    dialogBuilder.a("Confirm transfer to ACCOUNT?")
                            .a()
                            .a("Confirm", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ProgressHelper.showProgress(getActivity(), "Please wait while we complete your funds transfer ...");
                                    // Wallet type 0 is passed, and submitTransfer sends no wallet
                                    // type for this tag in any case.
                                    submitTransfer(getActivity().getApplicationContext(), accWalletAmountInput.getText().toString(), "transfer_to_account_wallet", "", "", 0);

                                }
                            })
                            .b("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    dialogBuilder.b().show();

                }


            }
        });

        // The returned view holds every reference bound above, so the listeners keep working while
        // the view exists.
        return wView;
    }

    /**
     * The URL comes from the selectedAction field while the request fields come from transferTag;
     * each button sets both in the same click, so they agree unless selectedAction changes before
     * Confirm.
     */
    public final void submitTransfer(final Context context, final String transferAmount, final String transferTag, final String period, final String anotherAccountNum, final int walletType){

        // endpoint depends on which transfer button was pressed last
        String thisTransferUrl = "";
        // Values 1 to 5 map to buying_shares, savings, investment, transfer_to_anoda_code and
        // comm_account_transfer, the same names used as the "tag" field below.
        if (selectedAction == 1){
            thisTransferUrl = apiBaseUrl + "/buying_shares";
        } else if (selectedAction == 2){
            thisTransferUrl = apiBaseUrl + "/savings";
        } else if (selectedAction == 3){
            thisTransferUrl = apiBaseUrl + "/investment";
        } else if (selectedAction == 4){
            thisTransferUrl = apiBaseUrl + "/transfer_to_anoda_code";
        }
        else if (selectedAction == 5){
            thisTransferUrl = apiBaseUrl + "/comm_account_transfer";
        }

        // The request is built from the URL, a result callback, an error callback, and an override
        // of c() that supplies the request fields.
        com.a.a.a.i request = new com.a.a.a.i(thisTransferUrl,
                new com.a.a.m.b() {
                    @Override
                    public final void a(Object result) {
                        // getActivity() returns null once the fragment is detached, so a late
                        // reply is dropped before any later getActivity() call would fail.
                        if (getActivity() == null) {
                            return;
                        }
                        // The result callback receives the response body and casts it to String.
                        String response = (String) result;
                        // The raw reply is logged at error level under the "TRASNFER:: " tag.
                        Log.e("TRASNFER:: ", response);

                        try{
                            // A body that is not a JSON object throws JSONException and ends in
                            // the generic message below.
                            JSONObject object = new JSONObject(response);

                            // Each branch needs both the "error" text and a matching "error_msg";
                            // getString on a missing key throws JSONException, and a boolean
                            // "error" is read as "true" or "false".
                            if (object.getString("error").contentEquals("false") && object.getString("error_msg").equalsIgnoreCase("SHARES SUCCESSFUL") ){
                                Snackbar.a(sharesAmountInput, "Your funds transfer to shares has been successful. Thank you!", Timeout._4_MILLISECONDS.durationMillis).b();
                                DashboardFragment dashboardFragment = new DashboardFragment();
                                // On success a new DashboardFragment is created and passed with
                                // the R.id.frame id to a fragment transaction.
                                android.support.v4.app.o fragmentTransaction = getActivity().d().a();
                                fragmentTransaction.a(R.id.frame, dashboardFragment);
                                fragmentTransaction.c();
                            }

                            else if (object.getString("error").contentEquals("true") && object.getString("error_msg").contentEquals("INVALID AMOUNT")){
                                Snackbar.a(sharesAmountInput, "Shares purchase failed. Please enter correct details and try again.", Timeout._4_MILLISECONDS.durationMillis).b();
                            }

                            else if (object.getString("error").contentEquals("false") && object.getString("error_msg").contains("SAVINGS SUCCESSFUL") ){
                                Snackbar.a(sharesAmountInput, "Transfer to savings has been successful. Thank you!", Timeout._4_MILLISECONDS.durationMillis).b();
                                DashboardFragment dashboardFragment = new DashboardFragment();
                                android.support.v4.app.o fragmentTransaction = getActivity().d().a();
                                fragmentTransaction.a(R.id.frame, dashboardFragment);
                                fragmentTransaction.c();
                            }

                            else if (object.getString("error").contentEquals("true") && object.getString("error_msg").contentEquals("SAVINGS FAILED")){
                                Snackbar.a(sharesAmountInput, "Transfer to savings failed. Please make sure you enter correct details and try again.", Timeout._4_MILLISECONDS.durationMillis).b();
                            }

                            else if (object.getString("error").contentEquals("false") && object.getString("error_msg").contains("INVESTMENT SUCCESSFUL") ){
                                Snackbar.a(sharesAmountInput, "Transfer to investment account has been successful. Thank you!", Timeout._4_MILLISECONDS.durationMillis).b();
                                DashboardFragment dashboardFragment = new DashboardFragment();
                                android.support.v4.app.o fragmentTransaction = getActivity().d().a();
                                fragmentTransaction.a(R.id.frame, dashboardFragment);
                                fragmentTransaction.c();
                            }

                            else if (object.getString("error").contentEquals("true") && object.getString("error_msg").contentEquals("INVESTMENT FAILED")){
                                Snackbar.a(sharesAmountInput, "Transfer to investment account failed. Please enter correct details and try again.", Timeout._4_MILLISECONDS.durationMillis).b();

                            }

                            else if (object.getString("error").contentEquals("false") && object.getString("error_msg").contentEquals("SUCCESSFUL") ){

                                // The message reads the amount and account fields at reply time,
                                // not the values that were sent.
                                String successMsg = "You have initiated a transfer of GHS " + anotherAmountInput.getText().toString() + " from your SIKAPA account wallet to SIKAPA account " + anotherAccountInput.getText().toString() + ". Use transfer code received on your phone to complete the transfer.";
                                ToastHelper.showRepeatingToast(successMsg);

                                // Opens the confirm-code fragment instead of the dashboard; the
                                // phone, amount and account it may need were saved to
                                // "confirmTransferSharedPref" when the request fields were built.
                                ConfirmTransferFragment confirmTransferFragment = new ConfirmTransferFragment();
                                android.support.v4.app.o fragmentTransaction = getActivity().d().a();
                                fragmentTransaction.a(R.id.frame, confirmTransferFragment);
                                fragmentTransaction.c();
                            }

                            else if (object.getString("error").contentEquals("true") && object.getString("error_msg").contentEquals("NOT A VALID SIKAPA ACCOUNT")){
                                String notSikapaAccount = "The number you entered is either NOT registered on SIKAPA or is registered but has not completed payment.";
                                Snackbar.a(sharesAmountInput, notSikapaAccount, Timeout._4_MILLISECONDS.durationMillis).b();
                            }else if (object.getString("error").contentEquals("false") && object.getString("error_msg").contentEquals("COMMISSION WALLET TRANSFER SUCCESSFUL")){
                                Snackbar.a(sharesAmountInput, "Transfer from commission wallet to account wallet has been completed successfully.", Timeout._4_MILLISECONDS.durationMillis).b();
                                DashboardFragment dashboardFragment = new DashboardFragment();
                                android.support.v4.app.o fragmentTransaction = getActivity().d().a();
                                fragmentTransaction.a(R.id.frame, dashboardFragment);
                                fragmentTransaction.c();

                            }
                            else {
                                // Any other combination, including error "false" with an unknown
                                // message, shows the server's own error_msg text.
                                Snackbar.a(sharesAmountInput, object.getString("error_msg"), Timeout._4_MILLISECONDS.durationMillis).b();

                            }

                        } catch (JSONException ex){
                            // Also reached when "error" or "error_msg" is missing, since getString
                            // throws in that case.
                            Snackbar.a(sharesAmountInput, "Error processing your request. Please try again later.", Timeout._4_MILLISECONDS.durationMillis).b();

                        }

                    }
                },
                new com.a.a.m.a() {
                    @Override
                    public final void a() {
                        // Shown for any failure reported to the error callback, with the same
                        // snackbar anchor as the replies.
                        String errMsg = "We're unable to establish connection with Server. Check your internet connection and try again";
                        Snackbar.a(sharesAmountInput, errMsg, Timeout._4_MILLISECONDS.durationMillis).b();

                    }
                }){
            // builds the POST parameters and stores the transfer details for the confirm-code screen
            @Override
            public final Map<String, String> c() {
                // A fresh map for each build; the keys depend on the transfer tag.
                Map<String, String> parameter = new HashMap<>();

                // The phone number is read from "depositSharedPref"; a missing entry sends an
                // empty phone.
                SharedPreferences sharedPreferences = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                currentIntent = getActivity().getIntent();
                String tag = "";
                // Only wallet type 1 maps to "ACC"; 2, and also 0, map to "COMM".
                String walletTypeString = "COMM";
                if (walletType == 1){
                    walletTypeString = "ACC";
                }

                // Each branch sets a "tag" equal to the URL suffix chosen by selectedAction for
                // the same button.
                if (transferTag.contentEquals("transfer_to_shares")){
                    tag = "buying_shares";
                    parameter.put("wallettype", walletTypeString);

                }
                else if (transferTag.contentEquals("transfer_to_savings")){
                    tag = "savings";
                    parameter.put("wallettype", walletTypeString);

                }
                else if (transferTag.contentEquals("transfer_to_investment")){
                    tag = "investment";
                    // period carries the converted term, e.g. "182-6 Months" for a six-month
                    // choice.
                    parameter.put("term", period);
                    parameter.put("wallettype", walletTypeString);

                }

                else if (transferTag.contentEquals("transfer_to_another_account")){
                    tag = "transfer_to_anoda_code";
                    // Only the another-account transfer sends the target account number.
                    parameter.put("account", anotherAccountNum);
                    parameter.put("wallettype", walletTypeString);

                }

                else if (transferTag.contentEquals("transfer_to_account_wallet")){
                    // The commission-to-account transfer sends neither a wallet type nor an
                    // account.
                    tag = "comm_account_transfer";
                }

                // The tag, phone and amount are sent for every transfer type; an unknown
                // transferTag sends an empty tag.
                parameter.put("tag", tag);
                parameter.put("phone", sharedPreferences.getString("phone", ""));
                parameter.put("amount", transferAmount);

                // These values are rewritten on every request of any type, so "accountnumber"
                // becomes empty after a non-account transfer.
                SharedPreferences transferSharedPreferences = context.getSharedPreferences("confirmTransferSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = transferSharedPreferences.edit();

                editor.putString("phone", sharedPreferences.getString("phone", ""));
                editor.putString("amount", transferAmount);
                editor.putString("accountnumber", anotherAccountNum);

                // commit writes synchronously, so the saved values are in place when this method
                // returns the map.
                editor.commit();

                return parameter;
            }
        };
        // The request is handed over with the application context, and the method returns at once;
        // the reply is handled only in the callbacks above.
        com.a.a.a.j.a(getActivity().getApplicationContext()).a(request);

    }


    /**
     * Required by the listener interface; list clicks are not used here.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


    /**
     * Passes the "Dashboard" label to the host activity, creates a new DashboardFragment for
     * R.id.frame, and returns true so the back press counts as handled.
     */
    @Override
    public final boolean onBackPressed() {

        ((android.support.v7.app.e) getActivity()).e().a().a("Dashboard");
        DashboardFragment dashboardFragment = new DashboardFragment();
        android.support.v4.app.o fragmentTransaction = getActivity().d().a();
        fragmentTransaction.a(R.id.frame, dashboardFragment);
        fragmentTransaction.c();

        return true;

    }

}
