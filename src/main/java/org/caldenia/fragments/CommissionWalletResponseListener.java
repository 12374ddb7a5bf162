/*
 * Handles the commission wallet reply by reading it as a JSON string and comparing its "error"
 * field as text. When that field reads "false", the progress bar is hidden and the "walletlist"
 * array is parsed into a WalletAdapter for the list. The empty text is shown when the array has no
 * entries, and any other reply shows a Snackbar. A null fragment.e() makes it return at once.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.adapter.WalletAdapter;
import org.caldenia.ui.Timeout;

final class CommissionWalletResponseListener  implements com.a.a.m.b {
    final CommissionWalletFragment fragment;

    CommissionWalletResponseListener(CommissionWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        if (fragment.e() == null) {
            return;
        }
        String response = (String) o;
        try {
            JSONObject jsonObject = new JSONObject(response);

            //Verify response from Server
            if(jsonObject.getString("error").contentEquals("false"))
            {
                //Hide progress bar
                fragment.progressBar.setVisibility(View.GONE);

                JSONArray walletsArray = jsonObject.getJSONArray("walletlist");

                // An empty array still gets an adapter, so the list shows zero rows while
                // emptyText is visible.
                if(walletsArray.length() == 0)
                {
                    fragment.emptyText.setVisibility(View.VISIBLE);
                }

                WalletAdapter walletAdapter = new WalletAdapter(fragment.e().getApplicationContext(), CommissionWalletFragment.parseWalletList(walletsArray));
                fragment.walletListView.setAdapter(walletAdapter);

            } else {
                Snackbar.make(fragment.walletListView, "Sorry, we had issues displaying your wallet history. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();
            }

        } catch (JSONException e) {
            // On a JSON error, the exception message itself is shown to the user.
            Snackbar.make(fragment.walletListView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis).show();
        }
    }
}
