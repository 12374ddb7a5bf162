/*
 * Handles the referral lookup reply by comparing its error field as text. On "false" the error_msg
 * text is put into referralNameView and createButton is revealed. On "true" the view is cleared,
 * the button hidden, and a not-registered message goes to Snackbar.a. Other values change nothing,
 * and unparsable replies are logged before a generic server message.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.ui.Timeout;

final class VerifyReferralResponseListener implements com.a.a.m.b {

    private final ReferralRegistrationFragment fragment;

    VerifyReferralResponseListener(ReferralRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        String string = (String) o;
        try {
            JSONObject response = new JSONObject(string);
            if (response.getString("error").contentEquals("false")) {
                // On success, the text under error_msg is what fills referralNameView.
                fragment.referralNameView.setText(response.getString("error_msg"));
                fragment.createButton.setVisibility(View.VISIBLE);
            }
            else if (response.getString("error").contentEquals("true")) {
                fragment.createButton.setVisibility(View.GONE);
                fragment.referralNameView.setText("");
                Snackbar.a(fragment.contactInput, "The referral you specified is NOT registered on ACMESAVE",
                        Timeout._4_MILLISECONDS.durationMillis).b();
            }
        } catch (JSONException ex) {
            Log.d("Error", string);
            Snackbar.a(fragment.contactInput,
                    "Sorry, we encountered an error on the server. Please check details entered and try again",
                    Timeout._4_MILLISECONDS.durationMillis).b();
        }
    }
}
