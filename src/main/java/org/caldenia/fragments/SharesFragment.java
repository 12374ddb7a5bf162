/*
 * Lists share transactions. a binds the views, passes a loading message to
 * ProgressHelper.showProgress, then builds a SharesRequest for /api/transfer/viewshares and passes
 * it to com.a.a.a.j. SharesResponseListener later fills sharesList through parseShares or shows
 * emptyText, and SharesErrorListener reports failures; both work on this fragment's
 * package-visible views. onBackPressed places DashboardFragment in R.id.frame.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.caldenia.R;
import org.caldenia.model.ShareTransaction;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;

public final class SharesFragment extends android.support.v4.app.e implements BackNavigable {

    ProgressBar progressBar;
    ListView sharesList;
    TextView emptyText;
    /**
     * Set by SharesRequest.c as a side effect; null until then.
     */
    Intent intent = null;

    public SharesFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_shares, container, false);

        sharesList = (ListView) rootView.findViewById(R.id.sharesListView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_shares);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_shares);

        // A new request is built each time a runs, so every recreation of the view fetches the
        // list again.
        ProgressHelper.showProgress(e(), "Fetching records please wait ....");

        Context context = e().getApplicationContext();

        String urlToGetWalletHistory = ServerConfig.baseUrl + "/api/transfer/viewshares";

        SharesRequest sharesRequest = new SharesRequest
                (this, urlToGetWalletHistory, new SharesResponseListener(this),
                        new SharesErrorListener(this), context);

        com.a.a.a.j.a(e().getApplicationContext()).a(sharesRequest);

        return rootView;

    }

    /**
     * Entries are numbered from 1 in array order; for example, two objects become ShareTransaction
     * 1 and 2. A JSONException, such as a missing amount_involved, ends the loop. The entries
     * built before it are still returned, so the list may be partial but is never null.
     */
    public static List<ShareTransaction> parseShares(JSONArray jsonArray) {

        ArrayList<ShareTransaction> sharesList = new ArrayList<>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {

                sharesList.add(new ShareTransaction(i + 1, jsonArray.getJSONObject(i).getString("amount_involved"),
                        jsonArray.getJSONObject(i).getString("date_of_transaction")));
            }

        } catch (JSONException e) {

            Log.d("JSONArray Error ", e.getMessage());
        }

        return sharesList;
    }

    @Override
    public boolean onBackPressed() {

        ((android.support.v7.app.e) e())
                .e().a().a("Dashboard");

        // Unlike the registration screens, this uses R.id.frame and no slide animations. It
        // returns true on every call.
        DashboardFragment dashboardFragment = new DashboardFragment();

        android.support.v4.app.o transaction = e().d().a();

        transaction.a(R.id.frame, dashboardFragment);

        transaction.c();

        return true;

    }
}
