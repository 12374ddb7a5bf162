/*
 * Commission wallet history screen. a(...) binds the list, the progress bar and the empty-state
 * text, then sends a CommissionWalletRequest whose listeners fill those views or report an error
 * on them. parseWalletList turns the reply's JSON array into Wallet models numbered from 1, and
 * CommissionWalletResponseListener calls it. onBackPressed puts a new DashboardFragment into
 * R.id.frame.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.caldenia.R;
import org.caldenia.model.Wallet;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;

/**
 * A simple {@link Fragment} subclass.
 */
public final class CommissionWalletFragment extends android.support.v4.app.e
        implements BackNavigable {

    /**
     * Both listeners read these views, so a(...) must bind them before the request is sent.
     */
    ListView walletListView;
    /**
     * CommissionWalletRequest.c() assigns this field.
     */
    Intent intent = null;
    TextView emptyText;
    ProgressBar progressBar;

    //Method to parse the wallet history entries
    public static ArrayList<Wallet> parseWalletList(JSONArray array) {
        ArrayList<Wallet> wallets = new ArrayList<Wallet>();

        try {
            // Parsing json array response
            // loop through each json object
            int i = 0;
            while (i < array.length()) {

                // Each Wallet gets i + 1 as its number, so the entries are numbered 1, 2, 3 in
                // array order.
                Wallet wallet = new Wallet(i + 1, array.getJSONObject(i).getString("transaction_date"), array.getJSONObject(i).getString("amount_involved") , array.getJSONObject(i).getString("type_of_entry"), array.getJSONObject(i).getString("status"));

                wallets.add(wallet);

                i++;
            }

        } catch (JSONException e) {
            // An entry that lacks any of the four fields ends the loop, but the wallets parsed
            // before it are still returned.
            Log.d("JSONArray Error ", e.getMessage());
        }

        return wallets;
    }

    @Override
    public boolean onBackPressed() {
        //change the title of toolbar
        ((android.support.v7.app.e) e()).e().a().a("Dashboard");

        //call dashboardFragment
        DashboardFragment dashboardFragment = new DashboardFragment();

        //Call Dashboard Fragment
        android.support.v4.app.o transaction = e().d().a();
        transaction.a(R.id.frame, dashboardFragment);
        transaction.c();

        return true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_commission_wallet, container, false);

        walletListView = (ListView) view.findViewById(R.id.commWalletListView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_comm_wallet);
        emptyText = (TextView) view.findViewById(R.id.tv_no_comm_wallet);


        ProgressHelper.showProgress(e(), "Fetching records please wait ....");

        Context context = e().getApplicationContext();

        // The request is sent as soon as the view is built, so the history is fetched again each
        // time this fragment's view is created.
        com.a.a.a.j.a(e().getApplicationContext())
                .a(new CommissionWalletRequest(CommissionWalletFragment.this,
                        ServerConfig.baseUrl + "/api/viewcommwallet",
                        new CommissionWalletResponseListener(CommissionWalletFragment.this),
                        new CommissionWalletErrorListener(CommissionWalletFragment.this),
                        context));


        return view;
    }
}
