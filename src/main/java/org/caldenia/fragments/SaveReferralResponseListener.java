/*
 * Handles the reply to the referral save by comparing its error field as text. On "false" a
 * completion message goes to ToastHelper.showRepeatingToast and LoginActivity is started through
 * fragment.t_2.a. On "true" a save-failure message goes to Snackbar.a. Any other value does
 * nothing. Unparsable replies are logged in full under the Error tag before a generic server
 * message is passed to Snackbar.a.
 */
package org.caldenia.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.activities.LoginActivity;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ToastHelper;

final class SaveReferralResponseListener implements com.a.a.m.b {

    private final ReferralRegistrationFragment fragment;

    SaveReferralResponseListener(ReferralRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        // Returns early when fragment.e() is null, so nothing is shown or started.
        if (fragment.e() == null) {
            return;
        }
        String string = (String) o;
        try {
            JSONObject response = new JSONObject(string);
            if (response.getString("error").contentEquals("false")) {
                ToastHelper.showRepeatingToast("Your registration has been completed. " +
                        "Please login with your credentials and complete your payment. Thank you.");
                //redirect to login activity for payment
                Intent i = new Intent(fragment.e(), LoginActivity.class);
                // A null t_2 raises IllegalStateException, which escapes this method because the
                // catch below handles only JSONException.
                if (fragment.t_2 == null) {
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
                fragment.t_2.a(i);
            }
            else if (response.getString("error").contentEquals("true")) {
                Snackbar.a(fragment.contactInput, "We're sorry, we're currently unable to save your referral contact.",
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
