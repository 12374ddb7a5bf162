/*
 * Handles the verification reply. error false moves registration to PinConfirmationFragment in
 * R.id.registrationFrame. error true with error_msg WRONG CODE asks for the correct code, and any
 * other combination does nothing. Malformed replies are logged under the Error tag and reported.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;

final class VerificationResponseListener implements com.a.a.m.b {

    final VerificationFragment fragment;

    VerificationResponseListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        // Every branch below uses fragment.e(), so nothing runs when it is null.
        if (fragment.e() == null) {
            return;
        }

        String response = (String) o;

        try {

            JSONObject jsonResponse = new JSONObject(response);

            // Case-sensitive text match. getString coerces a JSON boolean false to the text false,
            // so that matches too.
            if (jsonResponse.getString("error").contentEquals
                    ("false")) {

                PinConfirmationFragment pinConfirmationFragment =
                        new PinConfirmationFragment();

                fragment.e().d().a()
                        .a
                                (android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right)
                        .a
                                (R.id.registrationFrame, pinConfirmationFragment)
                        .a().c();

            } else if (jsonResponse.getString("error")
                    .contentEquals("true") && jsonResponse
                    .getString("error_msg")
                    .contentEquals("WRONG CODE")) {

                Snackbar.a(fragment.verificationCode,
                        "The code provided is invalid. " +
                                "Enter the correct code received",
                        Timeout._4_MILLISECONDS.durationMillis).b();
            }

        } catch (JSONException e) {

            // Also reached when error is true but error_msg is missing, since getString throws for
            // an absent key.
            Log.d("Error", response);

            Snackbar.a(fragment.verificationCode,
                    "Sorry, we encountered an error on the " +
                            "server. Please check details entered and try again",
                    Timeout._4_MILLISECONDS.durationMillis).b();

        }

    }
}
