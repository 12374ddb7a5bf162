/*
 * Handles the server's reply to a loan repayment by parsing it as a JSON object and branching on
 * its boolean error field. On an error, the server's error_msg goes to Snackbar.a and the form
 * stays. On success, a confirmation quoting the amount in amountInput is passed to Snackbar.a, and
 * a new DashboardFragment is handed to a transaction with R.id.frame. Unparsable text or missing
 * fields give a generic server-error message instead.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;

final class LoanRepaymentResponseListener implements com.a.a.m.b {

    private final LoanPaymentFragment fragment;

    LoanRepaymentResponseListener(LoanPaymentFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        // Returns without showing anything or touching the transaction when fragment.e() is null.
        if (fragment.e() == null) {
            return;
        }

        String string = (String) o;
        try {
            JSONObject response = new JSONObject(string);
            // getBoolean throws JSONException when error is absent or not boolean-like, which
            // sends control to the catch below rather than the success path.
            if (response.getBoolean("error")) {
                // The server's own message is shown in lower case, and the form stays.
                Snackbar.a(fragment.amountInput, response.getString("error_msg").toLowerCase(),
                        Timeout._4_MILLISECONDS.durationMillis).b();
                return;
            }
            Snackbar.a(fragment.amountInput,
                    "Your Loan Repayment of GHS " + fragment.amountInput.getText().toString()
                            + " has been initiated. You'll be notified " +
                            "by sms when complete. ",
                    Timeout._4_MILLISECONDS.durationMillis).b();
            //now go to dashboard to view updated data
            DashboardFragment dashboardFragment = new DashboardFragment();
            android.support.v4.app.o transaction = fragment.e().d().a();
            transaction.a(R.id.frame, dashboardFragment);
            transaction.c();
        } catch (JSONException ex) {
            Snackbar.a(fragment.amountInput,
                    "Hmmm...Sorry, we encountered an error on the server. Please check details entered and try again",
                    Timeout._4_MILLISECONDS.durationMillis).b();
        }
    }
}
