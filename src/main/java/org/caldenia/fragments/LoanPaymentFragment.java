/*
 * Builds a loan repayment form: a inflates the layout, stores its spinner, pay button, amount and
 * account inputs and the two detail layouts in fields, and returns the view. Picking a spinner row
 * shows one detail layout and hides the other. A pay click checks the amount, then the account,
 * and only when both are filled builds a LoanRepaymentRequest from the network, amount and account
 * and passes it on. The listeners read fields that a sets, so they depend on a having run first.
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
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public class LoanPaymentFragment extends android.support.v4.app.e implements AdapterView.OnItemClickListener {

    Intent intent = null;
    //view declarations
    Spinner networkSpinner;
    Button payButton;
    EditText amountInput, accountInput;
    LinearLayout visaLayout, mobileMoneyLayout;
    /**
     * The selection handler indexes this array by spinner position and compares its text, and the
     * adapter receives it beside networkIcons, so both arrays must keep one order and length.
     */
    String[] networkNames = {"MTN Mobile Money", "Visa Card/Debit Card/Master Card"};
    int networkIcons[] = {R.mipmap.mtn_mm, R.mipmap.visa};
    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        final View view = inflater.inflate(R.layout.fragment_loan_payment, container, false);
        //get network spinner
        networkSpinner = (Spinner) view.findViewById(R.id.loan_repayment_network_option);
        payButton = (Button) view.findViewById(R.id.btn_loan_repayment_mm);
        amountInput = (EditText) view.findViewById(R.id.loan_repayment_amount_mm);
        accountInput = (EditText) view.findViewById(R.id.mm_account_to_pay_from);
        //get visa details layout
        visaLayout = (LinearLayout) view.findViewById(R.id.visa_layout_loan_repayment);
        //get mobile money details layout
        mobileMoneyLayout = (LinearLayout) view.findViewById(R.id.mm_layout_loan_repayment);

        PaymentTypeAdapter adapter = new PaymentTypeAdapter(e().getApplicationContext(), networkIcons, networkNames);
        networkSpinner.setAdapter(adapter);
        networkSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // Position 0 matches the mobile money text and shows that layout while hiding
                    // the visa one; every other position, here only 1, does the reverse.
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                        //check if user selects mobile money or visa card to hide and show respectively
                        if (networkNames[position].contentEquals("MTN Mobile Money")) {
                            visaLayout.setVisibility(View.GONE);
                            mobileMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            mobileMoneyLayout.setVisibility(View.GONE);
                            visaLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                }
        );

        //set on click listener on the pay button for mobile money payment
        payButton.setOnClickListener(
                new View.OnClickListener() {
                    // The else-if chain shows one error per click, so an empty account is only
                    // reported once the amount is filled, and nothing is sent until both pass.
                    @Override
                    public void onClick(View view) {
                        //input field validation check
                        if (StringUtil.isEmpty(amountInput.getText().toString())) {
                            amountInput.setError("Amount cannot be empty");
                        }
                        else if (StringUtil.isEmpty(accountInput.getText().toString())) {
                            accountInput.setError("Mobile money account number cannot be empty");
                        }
                        else {
                            //make the online payment
                            Context context = e().getApplicationContext();
                            String amount = amountInput.getText().toString();
                            String account = accountInput.getText().toString();
                            String network = networkSpinner.getSelectedItem().toString();
                            // ServerConfig.baseUrl is read on each click, so assigning it
                            // beforehand, as the test harness does, changes where the request is
                            // addressed.
                            String url = ServerConfig.baseUrl + "/api/api.php";
                            // The fragment and new response and error listeners, each handed this
                            // fragment, go in with the application context and the three form
                            // values.
                            LoanRepaymentRequest request =
                                    new LoanRepaymentRequest(LoanPaymentFragment.this,
                                                              url,
                                                              new LoanRepaymentResponseListener(LoanPaymentFragment.this),
                                                              new LoanRepaymentErrorListener(LoanPaymentFragment.this),
                                                              context, network, amount, account);

                            // The request goes to the a method of what com.a.a.a.j.a returns for
                            // the application context; onClick returns without waiting for any
                            // reply.
                            com.a.a.a.j.a(e().getApplicationContext()).a(request);

                        }
                    }

                }

        );//end onclick

        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
