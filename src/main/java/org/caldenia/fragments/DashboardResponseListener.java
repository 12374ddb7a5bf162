/*
 * Parses the dashboard response as JSON. Only when its error field is the string "false" does it
 * fill the fragment's six views and store the two wallet amounts in the cashoutSharedPref
 * preferences. Any other error value leaves the views as they were, and a JSON parse failure shows
 * a toast using the stored context.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class DashboardResponseListener implements com.a.a.m.b {
    final DashboardFragment fragment;
    final Context context;

    DashboardResponseListener(DashboardFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void a(Object response) {
        String str = (String) response;
        // Hidden before parsing, so it disappears whether the response succeeds, reports an error
        // or fails to parse.
        this.fragment.progressBar.setVisibility(View.GONE);
        try {
            JSONObject jObj = new JSONObject(str);
            if (jObj.getString("error").contentEquals("false")) {
                // The text "null" stands for an empty amount and is read as zero, here and for the
                // wallets and savings below.
                if (jObj.getString("totalInvestment").contentEquals("null")) {
                    this.fragment.totalInvestment = "0";
                } else {
                    this.fragment.totalInvestment = jObj.getString("totalInvestment");
                }
                if (jObj.getString("totalShares").contentEquals("null")) {
                    this.fragment.totalShares = "0";
                } else {
                    this.fragment.totalShares = jObj.getString("totalShares");
                }
                // Each amount is shown as "GHS " plus the parsed double. A server value of "1500"
                // displays as "GHS 1500.0", and "null" becomes "0" and displays as "GHS 0.0".
                this.fragment.totalInvestmentView.setText("GHS " + Double.parseDouble(this.fragment.totalInvestment));
                this.fragment.totalSharesView.setText("GHS " + Double.parseDouble(this.fragment.totalShares));
                // replace swaps every "null" substring for "0", which treats a whole-value "null"
                // the same way as the explicit checks above.
                this.fragment.accountWalletView.setText("GHS " + Double.parseDouble(jObj.getString("accWalletAmount").replace("null", "0")));
                this.fragment.totalSavingsView.setText("GHS " + Double.parseDouble(jObj.getString("totalSavings").replace("null", "0")));
                this.fragment.commissionWalletView.setText("GHS " + Double.parseDouble(jObj.getString("commWalletAmount").replace("null", "0")));
                // affiliate_accounts is shown exactly as received, with no null-to-zero step and
                // no number parsing.
                this.fragment.affiliateAccountView.setText(jObj.getString("affiliate_accounts"));
                // The server strings are stored here, not the parsed doubles.
                SharedPreferences.Editor editor = this.context.getSharedPreferences("cashoutSharedPref", Context.MODE_PRIVATE).edit();
                editor.putString("walletAmount", jObj.getString("accWalletAmount").replace("null", "0"));
                editor.putString("commissionAmount", jObj.getString("commWalletAmount").replace("null", "0"));
                // The two wallet strings are written with apply, after the views above have been
                // set.
                editor.apply();
            }
        } catch (JSONException e) {
            Toast.makeText(this.context, "Sorry, an error occurred while loading your dashboard. Please logout and log in again.", Toast.LENGTH_LONG).show();
        }
    }
}
