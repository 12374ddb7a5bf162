/*
 * Handles the reply to the profile submission. A JSON body whose error field reads false moves
 * registration on to ReferralRegistrationFragment. error true with error_msg UNABLE TO SAVE
 * PROFILE produces a retry message. Any other error_msg is ignored without feedback, and
 * unparseable bodies are logged and reported.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;

final class RegistrationResponseListener implements com.a.a.m.b {

    final AddressDetailsFragment fragment;

    RegistrationResponseListener(AddressDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        // Every branch below uses fragment.e(), so nothing is done when it is null.
        if (fragment.e() == null) {
            return;
        }

        String response = (String) o;

        try {

            JSONObject jsonResponse = new JSONObject(response);

            // getString coerces a JSON boolean to its text, so both {"error":false} and
            // {"error":"false"} match. The comparison is case-sensitive, so False does not match.
            if (jsonResponse.getString("error").contentEquals("false")) {


                ReferralRegistrationFragment referralRegistrationFragment =
                        new ReferralRegistrationFragment();

                fragment.e().d()
                        .a()
                        .a
                                (android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right)
                        .a
                                (R.id.registrationFrame, referralRegistrationFragment)
                        .a().c();


            } else if (jsonResponse.getString("error").contentEquals("true") &&
                    jsonResponse.getString("error_msg")
                            .contentEquals("UNABLE TO SAVE PROFILE")) {

                Snackbar.a(fragment.residentialAddress,
                        "We couldn't save your details. Please try again.",
                        Timeout._4_MILLISECONDS.durationMillis)
                        .b();
            }

        } catch (JSONException e) {


            // Reached for a malformed body or a missing error key, and also when error is true but
            // error_msg is absent.
            Log.d("Error", response);

            Snackbar.a(fragment.residentialAddress,
                    "Sorry, we encountered an error on the server. " +
                            "Please check details entered and try again",
                    Timeout._4_MILLISECONDS.durationMillis)
                    .b();

        }

    }
}
