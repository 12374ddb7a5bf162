/*
 * Handles the shares reply. When error reads false, it shows the parsed list, or emptyText if
 * shareslist is empty. Any other error value, or a parse failure, produces a message instead.
 * Every path past the null guard hides progressBar, including the exception path.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.adapter.SharesAdapter;
import org.caldenia.ui.Timeout;

final class SharesResponseListener implements com.a.a.m.b {

    final SharesFragment fragment;

    SharesResponseListener(SharesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        if (fragment.e() == null) {
            return;
        }

        String response = (String) o;

        try {

            JSONObject jsonResponse = new JSONObject(response);

            // Example: {"error":"false","shareslist":[]} makes emptyText visible and sets no
            // adapter.
            if (jsonResponse.getString("error").contentEquals("false")) {

                fragment.progressBar.setVisibility(View.GONE);

                JSONArray jsonArray = jsonResponse.getJSONArray("shareslist");

                if (jsonArray.length() == 0) {

                    fragment.emptyText.setVisibility(View.VISIBLE);

                } else {

                    SharesAdapter sharesAdapter = new SharesAdapter(fragment.e()
                            .getApplicationContext(), SharesFragment.parseShares(jsonArray));

                    fragment.sharesList.setAdapter(sharesAdapter);
                }


            } else {

                fragment.progressBar.setVisibility(View.GONE);
                Snackbar.a(fragment.emptyText, "Sorry, we had issues displaying your" +
                        " wallet history. Please try again",
                        Timeout._4_MILLISECONDS.durationMillis)
                        .b();
            }

        } catch (JSONException e) {

            fragment.progressBar.setVisibility(View.GONE);
            // Reached for malformed JSON or a missing error or shareslist key; the exception text
            // is shown unchanged.
            Snackbar.a(fragment.emptyText, "Error: " + e.getMessage(),
                    Timeout._4_MILLISECONDS.durationMillis)
                    .b();
        }

    }
}
