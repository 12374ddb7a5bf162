/*
 * Collects a phone number and requires it to be non-empty and exactly 10 characters long. It then
 * builds an i object for the /api/auth/forgot URL under ServerConfig.baseUrl, with the number in
 * its parameter map, and hands it to j. The JSON string delivered to the m.b callback decides the
 * next step: an error value of "false" opens EnterPinRecoveryCode with the number, while "true"
 * shows either a not-registered message or the server's error_msg in lower case. Unparseable
 * replies and the m.a callback each show a fixed message on the input field.
 */
package org.caldenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.e;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RecoverPinActivityA extends e implements  View.OnClickListener {
    Button sendResetButton;
    EditText accountNumberField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pin_activity);
        sendResetButton = (Button) findViewById(R.id.btn_send_reset_code);
        accountNumberField = (EditText) findViewById(R.id.rec_account_number);

        sendResetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order, emptiness then length, and nothing is built unless both pass.
        if (StringUtil.isEmpty(accountNumberField.getText().toString())){
            accountNumberField.setError("Phone number cannot be empty");
        } else {
            String phoneNumberTemp = accountNumberField.getText().toString();
            // True only for a length of exactly 10. "1234567890" passes, while 9 or 11 characters
            // fail. Only the length is checked, not the characters.
            boolean validLength = phoneNumberTemp.length() > 9 && phoneNumberTemp.length() < 11;

            if (!validLength){
                accountNumberField.setError("Phone number must be 10 digits");
            } else {
                // Stored as a final so the callbacks and c() below can use it. It holds the text
                // as it was when the click was handled.
                final String phoneNumber = accountNumberField.getText().toString();
                String url = ServerConfig.baseUrl + "/api/auth/forgot";

                j.a(getApplicationContext()).
                        a(new i(url,
                        new m.b() {
                            @Override
                            public void a(Object result) {
                                String response = (String) result;
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    // getString throws JSONException when "error" is missing, so
                                    // such replies end in the catch block. org.json turns a
                                    // boolean value into the text "true" or "false" here. Any
                                    // other text matches neither branch and leaves the screen
                                    // unchanged.
                                    String errorResponse = jObj.getString("error");

                                    // Compared as text. When error is "true" and error_msg is
                                    // anything other than NOT REGISTERED, that message is shown.
                                    if (errorResponse.contentEquals("false")) {
                                        Intent intent = new Intent(RecoverPinActivityA.this, EnterPinRecoveryCode.class);
                                        // The number the code was requested for, captured at
                                        // click time.
                                        intent.putExtra("phone", phoneNumber);
                                        startActivity(intent);
                                    } else if (errorResponse.contentEquals("true")) {
                                        String errorMessage = jObj.getString("error_msg");
                                        if (errorMessage.contentEquals("NOT REGISTERED")){
                                            // The number in this message is read from the field
                                            // when the reply arrives, not from phoneNumber, so it
                                            // shows whatever the field holds at that moment.
                                            Snackbar.a(accountNumberField,
                                                    accountNumberField.getText().toString() + " is not a registered number on ACMEFUND.",
                                                    Timeout._4_MILLISECONDS.durationMillis).b();
                                        } else {
                                            Snackbar.a(accountNumberField, errorMessage.toLowerCase(),
                                                    Timeout._4_MILLISECONDS.durationMillis).b();
                                        }
                                    }
                                } catch (JSONException jo){
                                    // Reached for non-JSON replies, for a missing "error" key, and
                                    // for a missing "error_msg" when error is "true". The raw
                                    // reply is logged under tag "Error".
                                    Log.d("Error", response);
                                    Snackbar.a(accountNumberField,
                                            "Sorry, we encountered an error on the server. Please check details entered and try again",
                                            Timeout._4_MILLISECONDS.durationMillis).b();
                                }
                            }
                        }, new m.a() {
                    @Override
                    public void a() {
                        // Shows a fixed connection message and nothing more; the entered number
                        // stays in the field.
                        Snackbar.a(accountNumberField,
                                "Sorry, we're unable to establish connection with Server. Please try again",
                                Timeout._4_MILLISECONDS.durationMillis).b();
                    }
                }){
                    @Override
                    public Map<String, String> c() {
                        // Creates a new map on each call, holding tag "forgot" and the captured
                        // phoneNumber.
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("tag", "forgot");
                        params.put("phone", phoneNumber);

                        return params;
                    }
                });
            }
        }
    }
}
