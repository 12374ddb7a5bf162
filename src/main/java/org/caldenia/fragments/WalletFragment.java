/*
 * Shows the account's wallet history. On view creation it shows a progress dialog, sends a request
 * to the wallet endpoint with the stored phone number, and fills the list from the reply's
 * "walletlist" array. parseTransactions turns each array element into a Wallet numbered from 1. A
 * successful reply hides the progress bar and shows an empty-state text when the array is empty. A
 * server-reported error, malformed JSON or a connection failure shows a Snackbar instead. The back
 * handler puts a new DashboardFragment in the frame container.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.adapter.WalletAdapter;
import org.caldenia.model.Wallet;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;

public final class WalletFragment extends android.support.v4.app.e implements BackNavigable {
    ListView walletListView;
    Intent intent = null;
    TextView noWalletText;
    ProgressBar progressBar;
    public static ArrayList<Wallet> parseTransactions(JSONArray jsonArray) {
        ArrayList<Wallet> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Positions are 1-based, so element 0 becomes the Wallet at position 1.
                int position = i + 1;
                list.add(new Wallet(position,
                        jsonArray.getJSONObject(i).getString("transaction_date"),
                        jsonArray.getJSONObject(i).getString("amount_involved"),
                        jsonArray.getJSONObject(i).getString("type_of_entry"),
                        jsonArray.getJSONObject(i).getString("status")));
            }
        } catch (JSONException e) {
            // Just log the exception
            Log.d("JSONArray Error ", e.getMessage());
        }

        // A JSONException ends the loop at the first bad element, and the list keeps only the
        // entries before it; if element 1 of three lacks "status", just the entry at position 1
        // comes back.
        return list;
    }

    /**
     * Always returns true; a fresh DashboardFragment is built on every back press rather than
     * reused.
     */
    @Override
    public boolean onBackPressed() {
        ((android.support.v7.app.e) this.e()).e().a().a("Dashboard");
  /* replace the fragment with dashboardFragment */

        DashboardFragment dashboardFragment = new DashboardFragment();
        android.support.v4.app.o dashboardTransaction = this.e().d().a();
        dashboardTransaction.a(org.caldenia.R.id.frame, dashboardFragment);
        dashboardTransaction.c();
        return true;
    }
    /**
     * Returns the inflated view at once; the list is filled later, inside the response callback,
     * so the view fields are looked up before the request is queued.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(org.caldenia.R.layout.fragment_wallet, container, false);
        walletListView = (ListView) view.findViewById(org.caldenia.R.id.walletListView);
        progressBar = (ProgressBar) view.findViewById(org.caldenia.R.id.progress_wallet);
        noWalletText = (TextView) view.findViewById(org.caldenia.R.id.tv_no_wallet);

        //Shows the progress dialog
        ProgressHelper.showProgress(this.e(), "Fetching records please wait ....");
        // Declared final so the anonymous request class can read it inside c().
        final Context applicationContext = this.e().getApplicationContext();
        String url = ServerConfig.baseUrl+"/api/viewaccwallet";
        com.a.a.a.j.a(this.e().getApplicationContext()).a(
                new com.a.a.a.i(url, new com.a.a.m.b() {
                    @Override
                    public void a(Object response) {
                        // A reply can arrive after e() yields null, and then the callback returns
                        // without touching any views.
                        if (WalletFragment.this.e() == null) {
                            return;
                        }
                        try {
                            // A reply body that is not a JSON object throws JSONException and ends
                            // in the Snackbar below.
                            JSONObject jsonObj = new JSONObject((String) response);
                            // Only an "error" value that reads exactly "false" counts as success;
                            // a missing "error" field throws and shows the exception message.
                            if (jsonObj.getString("error").contentEquals("false")) {
                                // The progress bar is hidden only on this path and stays visible
                                // after any error.
                                progressBar.setVisibility(View.GONE);
                                JSONArray jsonArrayObj = jsonObj.getJSONArray("walletlist");

                                // An empty array shows the no-wallet text, but an adapter over an
                                // empty list is still set below.
                                if (jsonArrayObj.length() == 0) {
                                    noWalletText.setVisibility(View.VISIBLE);
                                }
                                WalletAdapter adapter = new WalletAdapter(WalletFragment.this.e().getApplicationContext(), parseTransactions(jsonArrayObj));
                                walletListView.setAdapter(adapter);
                            } else {
                                // Shown when the server reports an error, and the list stays
                                // unset.
                                Snackbar.a(walletListView,
                                        "Sorry, we had issues displaying your wallet history. Please try again",
                                        Timeout._4_MILLISECONDS.durationMillis).b();
                            }
                        }catch (JSONException jsonException) {
                            // Shows the raw exception message, such as a missing "walletlist" key.
                            Snackbar.a(walletListView,
                                    "Error: " + jsonException.getMessage(),
                                    Timeout._4_MILLISECONDS.durationMillis).b();
                        }
                    }

                },
                        new com.a.a.m.a() {
                            @Override
                            public void a() {
                                // Connection failures only show this message and make no retry.
                                Snackbar.a(walletListView,
                                        "Sorry, we're unable to establish connection with Server. Please check internet connection and try again",
                                        Timeout._4_MILLISECONDS.durationMillis).b();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> c() {
                        Map<String, String> params = new HashMap<>();
                        SharedPreferences depositPref = applicationContext.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                        intent = WalletFragment.this.e().getIntent();
                        params.put("tag", "viewaccwallet");
                        // If no phone is stored, an empty string is sent rather than skipping the
                        // request.
                        params.put("phone", depositPref.getString("phone", ""));
                        return params;
                    }
                });
        return view;
    }

}
