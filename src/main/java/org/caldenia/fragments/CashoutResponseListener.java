/*
 * Handles the reply to a CashoutRequest by reading it as a JSON string and checking its boolean
 * "error" field. On success it shows a toast built from the cashout fragment's current amount and
 * number fields and puts a ConfirmCashoutFragment into R.id.frame. On failure it maps two known
 * error_msg values to fixed Snackbar texts and shows any other message in lower case. Malformed
 * JSON or a missing field ends in a generic Snackbar.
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

final class CashoutResponseListener implements com.a.a.m.b {

    final CashoutFragment fragment;
    final Context context;

    CashoutResponseListener(CashoutFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void a(Object o) {
        // The cast requires the response object to be a String, or it throws ClassCastException.
        String response = (String) o;
        Log.e("CASHOUT:: ", response);
        try {

            JSONObject jsonObject = new JSONObject(response);

            if(!jsonObject.getBoolean("error"))
            {

                Toast.makeText(context ,"You have initiated a CASHOUT of GHS " + fragment.amountField.getText().toString()
                                + " from your Meridian Savings Cooperative account to mobile number " +
                                fragment.numberField.getText().toString() +
                                ". Use transfer code received on your phone to complete the transfer." ,
                        Toast.LENGTH_LONG).show();

                    //Show the code confirmation screen
                    ConfirmCashoutFragment confirmCashoutFragment = new ConfirmCashoutFragment();
                    // this.context must be castable to android.support.v4.app.f, or the cast
                    // throws ClassCastException. CashoutFragment passes its inflater's context
                    // here.
                    android.support.v4.app.o transaction = ((android.support.v4.app.f) this.context).d().a();
                    transaction.a(R.id.frame, confirmCashoutFragment);
                    transaction.c();

            } else {

                if(jsonObject.getString("error_msg").equalsIgnoreCase("PENDING TRANSACTIONS"))
                {
                    Snackbar.make(fragment.rootLayout, "Transaction could not be completed. Please try again", Snackbar.LENGTH_LONG).show();
                } else if(jsonObject.getString("error_msg").equalsIgnoreCase("UNREGISTERED NUMBER"))
                {
                    Snackbar.make(fragment.rootLayout, "Number is unregistered. Please register before you can perform this action.", Snackbar.LENGTH_LONG).show();
                } else {
                    // An unknown error_msg is shown lower-cased, so "LIMIT REACHED" would appear
                    // as "limit reached".
                    Snackbar.make(fragment.rootLayout, jsonObject.getString("error_msg").toLowerCase(), Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            Log.e("ex", e.getLocalizedMessage());
            Snackbar.make(fragment.rootLayout, "Error processing your request. Please try again later.", Timeout._4_MILLISECONDS.durationMillis).show();
        }
    }
}
