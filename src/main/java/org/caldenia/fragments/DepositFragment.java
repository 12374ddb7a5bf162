/*
 * Builds the deposit screen: a spinner of three mobile money networks, an amount field, an account
 * number field and a deposit button. Choosing a spinner item records its network name and shows
 * mmLayout while hiding visaLayout. Pressing deposit runs the field checks in order. When all of
 * them pass, it shows a progress message and sends a DepositRequest with the network, amount and
 * account, whose listeners later read amountField. A back press returns to a new
 * DashboardFragment.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.caldenia.R;
import org.caldenia.adapter.PaymentTypeAdapter;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;
import org.caldenia.util.ToastHelper;

public class DepositFragment extends android.support.v4.app.e implements AdapterView.OnItemClickListener, BackNavigable {
    Button depositButton;
    EditText amountField;
    EditText accountField;
    ToastHelper toastHelper;
    Spinner paymentSpinner = null;
    LinearLayout mmLayout;
    LinearLayout visaLayout;

    /**
     * Empty until the spinner reports a selection. DepositRequest turns a name it does not
     * recognise into an empty type.
     */
    String selectedNetwork = "";
    Intent intent = null;

    /**
     * networkNames and networkIcons are paired by index when they are handed to the adapter, so
     * both arrays must keep the same length and order.
     */
    String[] networkNames = {"MTN Mobile Money", "Airtel Money", "Tigo Cash"};

    int[] networkIcons = {R.mipmap.mtn_mm, R.mipmap.ic_airtel_money, R.mipmap.ic_tigo_cash};

    /**
     * True only when the string has exactly 10 characters, since the length must be above 9 and
     * below 11. A length of 10 passes, while 9 or 11 fail, and the characters themselves are not
     * checked.
     */
    public static boolean isValidPhoneNumber(String num) {
        return num.length() > 9 && num.length() < 11;
    }

    /**
     * Passes a new DashboardFragment and R.id.frame through the same transaction calls
     * DashboardFragment uses, and always returns true.
     */
    @Override
    public final boolean onBackPressed() {
        ((android.support.v7.app.e) this.e()).e().a().a("Dashboard");
        DashboardFragment fragment = new DashboardFragment();
        android.support.v4.app.o fragmentTransaction = e().d().a();
        fragmentTransaction.a(R.id.frame, fragment);
        fragmentTransaction.c();
        return true;
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);

        paymentSpinner = (Spinner) view.findViewById(R.id.payment_type);
        mmLayout = (LinearLayout) view.findViewById(R.id.mm_layout);
        visaLayout = (LinearLayout) view.findViewById(R.id.visa_layout);
        depositButton = (Button) view.findViewById(R.id.btn_deposit_mm);
        amountField = (EditText) view.findViewById(R.id.deposit_amount_mm);
        accountField = (EditText) view.findViewById(R.id.mm_account_to_deposit);

        // The inflater's context is kept as a final local so the listeners below can use it for
        // toasts, the adapter and the request.
        final Context context = inflater.getContext();
        toastHelper = new ToastHelper(context);
        PaymentTypeAdapter paymentTypeAdapter = new PaymentTypeAdapter(context, networkIcons, networkNames);
        paymentSpinner.setAdapter(paymentTypeAdapter);
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position that does not match the first two names falls through to the last
                // name.
                if (networkNames[position].contentEquals("MTN Mobile Money")) {
                    selectedNetwork = "MTN Mobile Money";
                } else if (networkNames[position].contentEquals("Airtel Money")) {
                    selectedNetwork = "Airtel Money";
                } else {
                    selectedNetwork = "Tigo Cash";
                }
                // Every selection shows mmLayout and hides visaLayout, because all three choices
                // are mobile money networks.
                visaLayout.setVisibility(View.GONE);
                mmLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failure: empty amount, then "." or a value below 1,
                // then empty account, then a length other than 10. For example, an amount of "0.5"
                // fails the second check and shows the GHS 1.0 message.
                if (StringUtil.isEmpty(amountField.getText().toString())) {
                    amountField.setError("Amount cannot be empty");

                } else if (amountField.getText().toString().contentEquals(".") || Double.parseDouble(amountField.getText().toString()) < 1) {
                    amountField.setError("Amount should be at least GHS 1.0");

                } else if (StringUtil.isEmpty(accountField.getText().toString())) {
                    accountField.setError("Mobile money account number cannot be empty");

                } else if (!isValidPhoneNumber(accountField.getText().toString())) {
                    accountField.setError("Phone number must be 10 digits");

                } else {
                    ProgressHelper.showProgress(e(), "Please wait while we complete your deposit request ...");
                    // The amount and account are sent exactly as typed. selectedNetwork is sent as
                    // the display name and mapped to a type code inside DepositRequest.
                    com.a.a.a.j.a(context).a(new DepositRequest(DepositFragment.this, context, ServerConfig.baseUrl + "/api/accountdeposit", new DepositResponseListener(DepositFragment.this, context), new DepositErrorListener(DepositFragment.this), selectedNetwork, amountField.getText().toString(), accountField.getText().toString()));
                }
            }
        });

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
