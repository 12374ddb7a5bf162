/*
 * Lets a user set a new four-character PIN for the phone number passed in through the "phone"
 * intent extra, which EnterPinRecoveryCode supplies once a recovery code is accepted. onCreate
 * fills the phone field, disables it and registers the activity as the confirm button's listener.
 * onClick checks the PIN, then builds a request object whose c() override returns a map with tag
 * "changepin", the PIN and the phone. A reply whose "error" is "false" shows a toast and opens
 * LoginActivity; other outcomes show a Snackbar or nothing.
 */
package org.caldenia.activities;

import android.content.Context;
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
import org.caldenia.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class EnterNewPinActivity extends e implements View.OnClickListener {
    Button mConfirmButton;
    EditText mPhoneNumberEdittext, mNewPinEdittext;
    ToastHelper toastHelper;

    @Override
    public void onClick(View v) {

        // The emptiness check comes before the length check, so a blank field gets its own message
        // rather than the four-digit one.
        if (StringUtil.isEmpty(mNewPinEdittext.getText().toString())) {
            mNewPinEdittext.setError("PIN Code cannot be empty");
            return;
        }

        // Only exactly four characters pass: "123" and "12345" are rejected and "1234" is
        // accepted. Only the length is compared.
        if (mNewPinEdittext.getText().toString().length() < 4 || mNewPinEdittext.getText().toString().length() > 4) {
            mNewPinEdittext.setError("PIN must be 4 digits");
            return;
        }


        final Context context = getApplicationContext();
        // Both values are read once, at click time, and captured by the c() override below, so the
        // map holds this snapshot.
        String phoneNumber = mPhoneNumberEdittext.getText().toString();
        String newPin = mNewPinEdittext.getText().toString();

        final String url = ServerConfig.baseUrl + "/api/auth/changepin";

        j.a(context).a(new i(url, new m.b<String>() {
            @Override
            public final void a(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // getString throws JSONException when "error" or "error_msg" is missing, which
                    // sends such replies to the catch block. An "error" of "true" with any other
                    // error_msg matches neither branch and shows nothing.
                    if (jsonObject.getString("error").contentEquals("false")) {
                        ToastHelper.showRepeatingToast("Your new PIN has been saved successfully.");
                        Intent i = new Intent(EnterNewPinActivity.this, LoginActivity.class);
                        startActivity(i);
                    } else if (jsonObject.getString("error").contentEquals("true")
                            && jsonObject.getString("error_msg").contentEquals("UNABLE TO CHANGE PIN")) {
                        Snackbar.a(mPhoneNumberEdittext, "Your PIN Code reset wasn't successful. Please try again.", Timeout._4_MILLISECONDS.durationMillis).b();
                    }

                } catch (JSONException e) {
                    Log.d("Error", s);
                    Snackbar.a(mPhoneNumberEdittext, "Sorry, we encountered an error on the server. Please check details entered and try again", Timeout._4_MILLISECONDS.durationMillis).b();
                }
            }
        }, new m.a() {
            @Override
            public final void a() {
                Snackbar.a(mPhoneNumberEdittext, "Sorry, we're unable to establish connection with Server. Please try again", Timeout._4_MILLISECONDS.durationMillis).b();
            }
        }) {
            @Override
            public final Map<String, String> c() {

                Map<String, String> params = new HashMap<>();
                params.put("tag", "changepin");
                params.put("pincode", newPin);
                params.put("phone", phoneNumber);

                return params;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_new_pin);

        mConfirmButton = (Button) findViewById(R.id.btn_confirm_new_pin);
        mPhoneNumberEdittext = (EditText) findViewById(R.id.confirm_rec_acc_number);
        mNewPinEdittext = (EditText) findViewById(R.id.new_pin);

        // The number comes only from the "phone" extra, and the disabled field stops the user from
        // changing it.
        String phone = getIntent().getStringExtra("phone");
        mPhoneNumberEdittext.setText(phone);
        mPhoneNumberEdittext.setEnabled(false);

        toastHelper = new ToastHelper(getApplicationContext());
        mConfirmButton.setOnClickListener(this);
    }


}
