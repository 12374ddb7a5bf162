/*
 * Interprets the transfer response by reading its error and error_msg strings and picking one of
 * several outcomes. An error of "false" with "SUCCESSFUL" shows a toast naming the accountnumber
 * stored in confirmTransferSharedPref and places a new DashboardFragment. Three known messages
 * paired with an error of "true" each get their own snackbar, and any other pair returns without a
 * message. Parse failures are logged and shown as a generic snackbar.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ToastHelper;

final class TransferResponseListener implements com.a.a.m.b {
    final ConfirmTransferFragment fragment;

    TransferResponseListener(ConfirmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object response) {
        // Returns at once when fragment.e() is null, because the preference lookup and the
        // transaction below both go through it.
        if (fragment.e() == null) {
            return;
        }
        String str = (String) response;
        try {
            JSONObject jObj = new JSONObject(str);
            SharedPreferences sharedPref = fragment.e().getApplicationContext().getSharedPreferences("confirmTransferSharedPref", Context.MODE_PRIVATE);

            // The nested tests act as a chain: each level moves inward only when its pair does not
            // match. So "true" with "INVALID CODE" passes the first two tests and shows the
            // invalid-code snackbar.
            if (!jObj.getString("error").contentEquals("false") || !jObj.getString("error_msg").contentEquals("SUCCESSFUL")) {
                if (!jObj.getString("error").contentEquals("true") || !jObj.getString("error_msg").contentEquals("NOT A SIKAPA ACCOUNT")) {
                    if (!jObj.getString("error").contentEquals("true") || !jObj.getString("error_msg").contentEquals("INVALID CODE")) {
                        if (!jObj.getString("error").contentEquals("true") || !jObj.getString("error_msg").contentEquals("CANT TRANSFER MONEY TO YOURSELF")) {
                            // An error and error_msg pair that matches none of the four cases ends
                            // here with nothing shown.
                            return;
                        }
                        Snackbar.a(fragment.codeField, "Sorry, but you can't transfer funds to your own self.", Timeout._4_MILLISECONDS.durationMillis).b();
                        return;
                    }
                    Snackbar.a(fragment.codeField, "You entered an INVALID Code", Timeout._4_MILLISECONDS.durationMillis).b();
                    return;
                }
                Snackbar.a(fragment.codeField, "The number you entered is either NOT registered on NORTHWIND or is registered but has not completed payment.", Timeout._4_MILLISECONDS.durationMillis).b();
            } else {
                // The account number comes from preferences, not from this response, so a missing
                // key leaves an empty string in the message.
                ToastHelper.showRepeatingToast("Transfer of funds from your NORTHWIND account wallet to " + sharedPref.getString("accountnumber", "") + " has been completed successfully.");
                DashboardFragment f = new DashboardFragment();
                android.support.v4.app.o ft = fragment.e().d().a();
                ft.a(R.id.frame, f);
                ft.c();
            }
        } catch (JSONException ex) {
            Log.d("TRANSFER", str);
            Snackbar.a(fragment.codeField, "Error processing your request. Please try again later.", Timeout._4_MILLISECONDS.durationMillis).b();
        }
    }
}
