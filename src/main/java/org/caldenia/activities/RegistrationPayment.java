/*
 * Lets the user pick a mobile-money provider in a spinner, type a 10-character account number and
 * tick the terms checkbox. After that, an i object for the /api/initial_registration URL under
 * ServerConfig.baseUrl is handed to j. onItemSelected keeps paymentType in step with the chosen
 * row, and onClick captures that value, the account and the phone passed in by the starting Intent
 * before building the object, whose c() map turns the provider's display name into a short code.
 * Only a JSON reply with error false and error_msg SUCCESSFUL shows a Toast and opens
 * LoginActivity; other replies, parse errors and the m.a callback show messages on the account
 * field.
 */
package org.caldenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.e;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.adapter.PaymentTypeAdapter;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistrationPayment extends e
        implements View.OnClickListener {
    Spinner paymentTypeSpinner = null;
    /**
     * Starts empty and changes only in onItemSelected. If no selection event has arrived before a
     * click, the map built in c() carries an empty type.
     */
    String paymentType = "";
    TextView termsTextView;
    Intent intent = null;
    String phone;
    /**
     * paymentNames and paymentIcons are parallel arrays given together to PaymentTypeAdapter.
     * onItemSelected indexes paymentNames by spinner position, so both arrays must keep the same
     * order and length.
     */
    String[] paymentNames = {
            "MTN Mobile Money",
            "Airtel Money",
            "Tigo Cash"
    };
    int[] paymentIcons = {
            R.mipmap.mtn_mm,
            R.mipmap.ic_airtel_money,
            R.mipmap.ic_tigo_cash
    };
    Button completePaymentButton;
    EditText mmAccountField;
    CheckBox agreementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_payment);
        paymentTypeSpinner = (Spinner) findViewById(R.id.payment_type);
        completePaymentButton = (Button) findViewById(R.id.btn_complete_payment);
        mmAccountField = (EditText) findViewById(R.id.mm_account_to_withdraw);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkBoxAgreement);
        termsTextView = (TextView) findViewById(R.id.tv_terms_and_condition);

        termsTextView.setClickable(true);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set above, makes the anchor in the Spanned text from Html.fromHtml
        // respond to taps; without it the link would show but not open.
        termsTextView.setText(Html.fromHtml("By clicking on 'Proceed', you agree to the <a href='http://www.acmefund.example/terms.php?id=2'> Terms & Conditions </a>"));

        PaymentTypeAdapter paymentTypeAdapter = new PaymentTypeAdapter(getApplicationContext(),paymentIcons,paymentNames);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);

        // Null when the starting Intent carries no "phone" extra. This value is what c() puts
        // under phone.
        phone = getIntent().getStringExtra("phone");

        completePaymentButton.setOnClickListener(this);

        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Names are matched as text, and any row matching neither of the first two names
                // is recorded as "Tigo Cash".
                if (paymentNames[position].contentEquals("MTN Mobile Money")){
                    paymentType = "MTN Mobile Money";
                } else if(paymentNames[position].contentEquals("Airtel Money")){
                    paymentType = "Airtel Money";
                }else{
                    paymentType = "Tigo Cash";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Validation runs in this order: empty field, then a length of exactly 10, then the
        // agreement checkbox. The first failure stops before anything is built.
        if (StringUtil.isEmpty(mmAccountField.getText().toString())){
            mmAccountField.setError("Mobile money account number cannot be empty");
        } else {
            String phoneNumberTemp = mmAccountField.getText().toString();
            // True only for a length of exactly 10: 10 characters pass, while 9 or 11 fail. Only
            // the length is checked.
            boolean validLength = phoneNumberTemp.length() > 9 && phoneNumberTemp.length() < 11;

            if (!validLength){
                mmAccountField.setError("Phone number must be 10 digits");
            }else {
                if(!agreementCheckBox.isChecked()) {
                    Snackbar.a(mmAccountField, "You need to agree to ACMEFUND Terms & Conditions before you can proceed",
                            Timeout._4_MILLISECONDS.durationMillis).b();
                } else {
                    // These finals freeze account, provider and phone at click time. c() reads
                    // them rather than the fields, so edits after the click do not change the map.
                    final String account = mmAccountField.getText().toString();
                    final String type = paymentType;
                    final String phoneNumber = phone;
                    String url = ServerConfig.baseUrl + "/api/initial_registration";

                    j.a(getApplicationContext()).
                            a(new i(url,
                                    new m.b() {
                                        @Override
                                        public void a(Object result) {
                                            String response = (String) result;
                                            try {
                                                JSONObject jObj = new JSONObject(response);
                                                // getBoolean throws JSONException when "error" is
                                                // missing or is neither a boolean nor the text
                                                // "true" or "false", which sends the reply to the
                                                // catch block.
                                                Boolean errorResponse = jObj.getBoolean("error");

                                                // error_msg is read only when error is false. A
                                                // false error without error_msg throws and reaches
                                                // the catch block, while any error_msg other than
                                                // SUCCESSFUL gets the not-successful message.
                                                if (!errorResponse && jObj.getString("error_msg").contentEquals("SUCCESSFUL")) {
                                                    Toast.makeText(getApplicationContext(),
                                                            "Your Payment to ACMEFUND has been completetd. You can log into your account after getting your SMS confirmation.",
                                                            Toast.LENGTH_LONG).show();
                                                    // This activity is not finished, so it stays in the
                                                    // back stack beneath LoginActivity.
                                                    startActivity(new Intent(RegistrationPayment.this, LoginActivity.class));
                                                } else {
                                                    Snackbar.a(mmAccountField,
                                                            "Your Payment to ACMEFUND was not successful. Please try again",
                                                            Timeout._4_MILLISECONDS.durationMillis).b();
                                                }
                                            } catch (JSONException jo){
                                                Log.d("Error", response);
                                                Snackbar.a(mmAccountField,
                                                        "Sorry, we encountered an error on the server. Please check details entered and try again",
                                                        Timeout._4_MILLISECONDS.durationMillis).b();
                                            }
                                        }
                                    }, new m.a() {
                                @Override
                                public void a() {
                                    // Shows a fixed connection message. The typed account, the
                                    // checkbox and the chosen provider stay as they are for
                                    // another attempt.
                                    Snackbar.a(mmAccountField,
                                            "Sorry, we're unable to establish connection with Server. Please try again",
                                            Timeout._4_MILLISECONDS.durationMillis).b();
                                }
                            }) {
                                @Override
                                public Map<String, String> c() {
                                    Map<String,String> params = new HashMap<String, String>();

                                    // Converts the display name to a short code: "MTN Mobile
                                    // Money" gives MTN, "Tigo Cash" gives TIGO and "Airtel Money"
                                    // gives AIRTEL. A name matching no branch, such as the initial
                                    // empty type, leaves the code empty.
                                    String paymentType = "";
                                    if (type.contentEquals("MTN Mobile Money")){
                                        paymentType = "MTN";
                                    } else if(type.contentEquals("Tigo Cash")) {
                                        paymentType = "TIGO";
                                    } else if(type.contentEquals("Airtel Money")){
                                        paymentType = "AIRTEL";
                                    } else if(type.contentEquals("Vodafone Cash")){
                                        paymentType = "VODAFONE";
                                    }
                                    // The map holds four keys: tag, type, phone from the starting
                                    // Intent, and account as typed on this screen.
                                    params.put("tag", "initial_registration");
                                    params.put("type", paymentType);
                                    params.put("phone", phoneNumber);
                                    params.put("account", account);

                                    return params;
                                }
                            });
                }
            }
        }
    }
}
