/*
 * Handles the savings reply, and each of its three branches hides the fragment's progressBar. When
 * error reads "false", the savingsList array is parsed through SavingsFragment.parseSavings into a
 * SavingsAdapter set on the list, and emptyView is revealed for an empty array. Any other error
 * value, and any JSON failure, leads to a Snackbar.a message anchored on coordinatorLayout.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.adapter.SavingsAdapter;
import org.caldenia.ui.Timeout;

final class SavingsResponseListener implements com.a.a.m.b {

    private final SavingsFragment fragment;
    private final Context context;

    SavingsResponseListener(SavingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void a(Object o) {

        String json = (String) o;
        try {
            // Logs the whole raw reply at error level under the savings tag before parsing.
            Log.e("savings", json);
            JSONObject jObj = new JSONObject(json);
            if (jObj.getString("error").contentEquals("false")) {
                fragment.progressBar.setVisibility(View.GONE);
                JSONArray jArray = jObj.getJSONArray("savingsList");
                if (jArray.length() == 0) {
                    // An empty array still gets an adapter over an empty list, and emptyView is
                    // made visible only here, never hidden again in this code.
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                SavingsAdapter savingsAdapter  =
                        new SavingsAdapter(context,
                                SavingsFragment.parseSavings(jArray));


                fragment.savingsListView.setAdapter(savingsAdapter);
            }
            else {
                fragment.progressBar.setVisibility(View.GONE);
                Snackbar.a(fragment.coordinatorLayout,
                        "Sorry, we had issues displaying your wallet history. Please try again",
                        Timeout._4_MILLISECONDS.durationMillis).b();
            }

        }
        catch (JSONException e) {
            fragment.progressBar.setVisibility(View.GONE);
            Snackbar.a(fragment.coordinatorLayout,
                    "Error: "+e.getMessage(),
                    Timeout._4_MILLISECONDS.durationMillis).b();

        }
    }
}
