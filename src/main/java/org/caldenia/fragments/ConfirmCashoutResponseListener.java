/*
 * Handles the confirm reply. It returns at once when fragment.e() is null, then reads the object
 * as JSON and checks "error" as text. "false" shows a success Snackbar and puts a new
 * DashboardFragment into R.id.frame. "true" is matched against known messages in a fixed order,
 * and anything else shows a generic error.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;

final class ConfirmCashoutResponseListener implements com.a.a.m.b {
    final ConfirmCashoutFragment fragment;

    ConfirmCashoutResponseListener(ConfirmCashoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        if (fragment.e() == null) {
            return;
        }
        String response = (String) o;
        try {
            Log.d("RESPONSE", response);
            JSONObject jsonResponse = new JSONObject(response);

            //Verify response from server
            if(jsonResponse.getString("error").contentEquals("false"))
            {

                Snackbar.make(fragment.codeField, "Cashout transaction has been completed successfully. Thank you!", Timeout._4_MILLISECONDS.durationMillis).show();

                //Proceed to the dashboard
                DashboardFragment dashboardFragment = new DashboardFragment();

                //Call Dashboard Fragment
                android.support.v4.app.o transaction = fragment.e().d().a();
                transaction.a(R.id.frame, dashboardFragment);
                transaction.c();
            } else if(jsonResponse.getString("error").contentEquals("true")
                    && jsonResponse.getString("error_msg").contentEquals("invalid code"))
            {
                // The messages are compared exactly and case-sensitively, so "Invalid Code" would
                // not match this branch.
                Snackbar.make(fragment.codeField, "You entered an invalid code. Please check and enter code again", Timeout._4_MILLISECONDS.durationMillis).show();
            }
            else if(jsonResponse.getString("error").contentEquals("true")
                        && jsonResponse.getString("error_msg").contentEquals("PENDING TRANSACTIONS"))
            {
                Snackbar.make(fragment.codeField, "Please wait for 5 - 10 minutes for pending transaction to be completed.", Timeout._4_MILLISECONDS.durationMillis).show();
            }
            else if(jsonResponse.getString("error").contentEquals("true")
                    && jsonResponse.getString("correct_msg").contains("You have exceeded the daily maximum cashout of"))
            {
                // This branch reads "correct_msg" rather than "error_msg". If that key is absent,
                // getString throws and the catch block's message is shown instead of the generic
                // one.
                Snackbar.make(fragment.codeField, "You have exceeded your daily cashout limit. Please try again in 24 hours time", Timeout._4_MILLISECONDS.durationMillis).show();
            } else {
                // Reached when "error" is neither "false" nor "true", or when no known message
                // matches.
                Snackbar.make(fragment.codeField, "An unexpected error occurred. Please try again later", Timeout._4_MILLISECONDS.durationMillis).show();
            }
            } catch (JSONException e) {
                Snackbar.make(fragment.codeField, "An error occurred while processing request. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();
        }
    }
}
