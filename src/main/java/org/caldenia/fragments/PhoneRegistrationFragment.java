/*
 * Takes and checks a phone number for registration, then builds a request object for
 * /api/auth/register with tag register and that number. When the reply's error field reads false,
 * the number is saved under phone in registrationSP, which PinConfirmationFragment later reads,
 * and a VerificationFragment is created with registrationFrame. A reply marked true whose
 * error_msg is NUMBER ALREADY REGISTERED produces a Snackbar naming the number. Malformed replies
 * and connection failures produce their own messages.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public final class PhoneRegistrationFragment extends android.support.v4.app.e implements View.OnClickListener {

    Button registerButton;
    EditText phoneInput;

    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_phone_registration, viewGroup, false);
        registerButton = (Button) inflate.findViewById(R.id.btn_reg_step_1);
        phoneInput = (EditText) inflate.findViewById(R.id.phoneNumberRegistration);
        // The fragment is its own click listener, so taps on this button run onClick below.
        registerButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(final View view) {
        // The checks run in order, and only the first one that fails sets an error. Only the
        // length is tested, so exactly 10 characters passes. A 9-character entry gets "Phone
        // number must be 10 digits", and so does an 11-character one.
        if (StringUtil.isEmpty(phoneInput.getText().toString())) {
            phoneInput.setError("Phone number cannot be empty");
        } else if (phoneInput.getText().toString().length() > 10 || phoneInput.getText().toString().length() < 10) {
            phoneInput.setError("Phone number must be 10 digits");
        } else {
            // Captured at tap time, so the parameter map built later uses this value.
            final String phone = phoneInput.getText().toString();
            final String url = ServerConfig.baseUrl + "/api/auth/register";

            final com.a.a.a.i jsonRequest = new com.a.a.a.i(url, new com.a.a.m.b() {
                @Override
                public void a(final Object response) {
                    // A null from e() ends the callback before preferences or transactions are
                    // touched.
                    if (e() == null) {
                        return;
                    }
                    try {
                        final JSONObject jsonFeedbackObject = new JSONObject((String) response);
                        // getString turns the value into text, so a boolean false and the string
                        // "false" both count as success.
                        if (jsonFeedbackObject.getString("error").contentEquals("false")) {
                            final Context context = e().getApplicationContext();
                            final SharedPreferences sp = context.getSharedPreferences("registrationSP", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = sp.edit();
                            editor.putString("phone", phoneInput.getText().toString());
                            // commit writes before returning, so the phone is in registrationSP
                            // before the following steps read it.
                            editor.commit();
                            final android.support.v4.app.e verificationFragment = new VerificationFragment();
                            PhoneRegistrationFragment.this.e().d().a().a(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                                    .a(R.id.registrationFrame, verificationFragment).a().c();
                        } else if (jsonFeedbackObject.getString("error").contentEquals("true") && jsonFeedbackObject.getString("error_msg").contentEquals("NUMBER ALREADY REGISTERED")) {
                            final Snackbar snackbar = Snackbar.a(phoneInput, phoneInput.getText().toString() + " is already a registered number on FUNDLY. Please double-check the number entered.", Timeout._4_MILLISECONDS.durationMillis);
                            snackbar.b();
                        }
                    } catch (JSONException e2) {
                        Log.d("Error", (String) response);
                        final Snackbar snackbar2 = Snackbar.a(phoneInput, "Sorry, we encountered an error on the server. Please check details entered and try again", Timeout._4_MILLISECONDS.durationMillis);
                        snackbar2.b();
                    }
                }
            }, new com.a.a.m.a() {
                @Override
                public void a() {
                    final Snackbar snackbar = Snackbar.a(phoneInput, "Sorry, we're unable to establish connection with Server. Please try again", Timeout._4_MILLISECONDS.durationMillis);
                    snackbar.b();
                }
            }) {
                @Override
                public Map<String, String> c() {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("tag", "register");
                    params.put("phone", phone);
                    return params;
                }
            };
            com.a.a.a.j.a(e().getApplicationContext()).a(jsonRequest);
        }
    }
}
