/*
 * Sets a four-character PIN as a registration step. After local checks, it builds a request object
 * for /api/auth/pincode with tag pincode, the PIN, and the phone saved in registrationSP by
 * PhoneRegistrationFragment. When the reply's error field reads false, a PersonalDetailsFragment
 * is created with registrationFrame. A reply marked true with error_msg UNABLE TO SAVE PINCODE
 * gives a Snackbar on the PIN field.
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

public final class PinConfirmationFragment extends android.support.v4.app.e implements View.OnClickListener {

    Button confirmButton;
    EditText pinInput;
    EditText confirmPinInput;


    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_pin_confirmation, viewGroup, false);
        confirmButton = (Button) inflate.findViewById(R.id.btn_reg_step_3);
        pinInput = (EditText) inflate.findViewById(R.id.PINCodeRegistration);
        confirmPinInput = (EditText) inflate.findViewById(R.id.verPINCodeRegistration);
        confirmButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(final View view) {
        // The checks run top to bottom and stop at the first failure, so one tap flags at most one
        // field. PIN 123 gets only the length error on pinInput. PIN 1234 with confirmation 1243
        // passes both length tests and gets the mismatch error on confirmPinInput.
        if (StringUtil.isEmpty(pinInput.getText().toString())) {
            pinInput.setError("Please specify PIN code");
        } else if (pinInput.getText().toString().length() < 4 || pinInput.getText().toString().length() > 4) {
            pinInput.setError("PIN code must be 4 digits");
        } else if (StringUtil.isEmpty(confirmPinInput.getText().toString())) {
            confirmPinInput.setError("Please Confirm PIN code");
        } else if (confirmPinInput.getText().toString().length() < 4 || confirmPinInput.getText().toString().length() > 4) {
            confirmPinInput.setError("PIN code must be 4 digits");
        } else if (!pinInput.getText().toString().contentEquals(confirmPinInput.getText().toString())) {
            confirmPinInput.setError("PIN Codes doesn't match");
        } else {
            // Captured at tap time, and c() sends this value.
            final String pin = pinInput.getText().toString();
            final String url = ServerConfig.baseUrl + "/api/auth/pincode";
            final com.a.a.a.i jsonRequest = new com.a.a.a.i(url, new com.a.a.m.b() {
                @Override
                public void a(final Object response) {
                    // A null from e() ends the callback early.
                    if (e() == null) {
                        return;
                    }
                    try {
                        final JSONObject jsonFeedbackObject = new JSONObject((String) response);
                        // Text coercion by getString lets both a boolean false and the string
                        // "false" count as success.
                        if (jsonFeedbackObject.getString("error").contentEquals("false")) {
                            final android.support.v4.app.e personalDetailsFragment = new PersonalDetailsFragment();
                            PinConfirmationFragment.this.e().d().a().a(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                                    .a(R.id.registrationFrame, personalDetailsFragment).a().c();
                        } else if (jsonFeedbackObject.getString("error").contentEquals("true") && jsonFeedbackObject.getString("error_msg").contentEquals("UNABLE TO SAVE PINCODE")) {
                            final Snackbar snackbar = Snackbar.a(pinInput, "We encountered an error saving the PIN Code. Please try again.", Timeout._4_MILLISECONDS.durationMillis);
                            snackbar.b();
                        }
                    } catch (JSONException e) {
                        Log.d("Error", (String)response);
                        final Snackbar snackbar2 = Snackbar.a(pinInput, "Sorry, we encountered an error on the server. Please check details entered and try again", Timeout._4_MILLISECONDS.durationMillis);
                        snackbar2.b();
                    }
                }
            }, new com.a.a.m.a() {
                @Override
                public void a() {
                    final Snackbar snackbar = Snackbar.a(pinInput, "Sorry, we're unable to establish connection with Server. Please try again", Timeout._4_MILLISECONDS.durationMillis);
                    snackbar.b();
                }
            }) {
                @Override
                public Map<String, String> c() {
                    final Map<String, String> params = new HashMap<String, String>();
                    // The phone is read when the map is built. If the earlier step never stored
                    // one, an empty phone is sent.
                    final SharedPreferences sp = PinConfirmationFragment.this.e().getApplicationContext().getSharedPreferences("registrationSP", Context.MODE_PRIVATE);
                    params.put("tag", "pincode");
                    params.put("phone", sp.getString("phone", ""));
                    params.put("pincode", pin);
                    return params;
                }
            };
            com.a.a.a.j.a(e().getApplicationContext()).a(jsonRequest);
        }
    }
}
