/*
 * Handles the deposit response. It logs the raw text and parses it as JSON, then shows the
 * lowercased error_msg in a snackbar unless error is false and error_msg is exactly "SUCCESSFUL".
 * On success it shows a toast with the amount still in the fragment's field and places a new
 * DashboardFragment in R.id.frame. Text that does not parse gives a generic retry snackbar.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;

final class DepositResponseListener implements com.a.a.m.b {
    final DepositFragment fragment;
    final Context context;

    DepositResponseListener(DepositFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void a(Object response) {
        String str = (String) response;
        try {
            Log.e("DEPOSIT:: ", str);

            JSONObject jObj = new JSONObject(str);
            // Both parts must hold for success. For example, error false with error_msg "PENDING"
            // still reaches the snackbar, shown as "pending".
            if (jObj.getBoolean("error") || !jObj.getString("error_msg").contentEquals("SUCCESSFUL")) {
                Snackbar.a(fragment.amountField, jObj.getString("error_msg").toLowerCase(), 0).b();
            } else {
                Toast.makeText(this.context, "Your Deposit of GHS " + fragment.amountField.getText().toString() + " to Your Northwind Savings Account has been initiated. Please confirm the deposit to complete.", Toast.LENGTH_LONG).show();
                DashboardFragment dashboardFragment = new DashboardFragment();
                // The stored context is cast to android.support.v4.app.f to reach the transaction
                // calls, so it must be an instance of that type.
                android.support.v4.app.o fragmentTransaction = ((android.support.v4.app.f) this.context).d().a();
                fragmentTransaction.a(R.id.frame, dashboardFragment);
                fragmentTransaction.c();
            }
        } catch (JSONException e) {
            Log.d("ERRORS", str);
            Snackbar.a(fragment.amountField, "Sorry, an error occurred while processing request Please try again", Timeout._4_MILLISECONDS.durationMillis).b();
        }
    }
}
