/*
 * Savings history screen whose a() inflates fragment_savings, calls ProgressHelper.showProgress,
 * and sends a request for the saved user's savings. It leaves progressBar, the list and emptyView
 * for SavingsResponseListener and SavingsErrorListener to update. parseSavings turns the reply's
 * JSON array into Savings models numbered from 1. Back presses are consumed and hand a new
 * DashboardFragment with R.id.frame to a transaction.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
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
import org.caldenia.model.Savings;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.BackNavigable;

public final class SavingsFragment extends android.support.v4.app.e implements BackNavigable {

    TextView emptyView;
    /**
     * Set from the inflater in a(), where a local variable of the same name later shadows it.
     */
    Context context;
    ProgressBar progressBar;
    ListView savingsListView;
    CoordinatorLayout coordinatorLayout;
    Intent intent = null;

    /**
     * Each element must carry date_of_transaction, amount_involved, maturity_date and matured. The
     * first JSONException ends the loop and is logged, but the entries parsed so far are still
     * returned; for example, a bad third element yields a list of two.
     */
    public static ArrayList<Savings> parseSavings(JSONArray savingsJsonArr){
        ArrayList <Savings> savingsList = new ArrayList<>();
        try {
            for(int i = 0; i < savingsJsonArr.length(); i++){

                // i+1 gives one-based numbering, so array index 0 becomes Savings number 1.
                Savings savings = new Savings(i+1,
                        savingsJsonArr.getJSONObject(i).getString("date_of_transaction"),
                        savingsJsonArr.getJSONObject(i).getString("amount_involved"),
                        savingsJsonArr.getJSONObject(i).getString("maturity_date"),
                        savingsJsonArr.getJSONObject(i).getString("matured")

                );
                savingsList.add(savings);
            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }
        return savingsList;
    }
    @Override
    public boolean onBackPressed() {
        ((android.support.v7.app.e) e()).e().a().a("Dashboard");
        DashboardFragment  dashboardFragment = new DashboardFragment();
        android.support.v4.app.o transaction = e().d().a();
        transaction.a(R.id.frame, dashboardFragment);
        transaction.c();
        return true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_savings, container, false);
        savingsListView = (ListView) view.findViewById(R.id.savingsListView);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_savings);
        emptyView = (TextView) view.findViewById(R.id.tv_no_savings);

        context = inflater.getContext();
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.cl_sav_sum);
        //show progress spinner to tell user something is happening
        ProgressHelper.showProgress(e(),"Fetching records please wait ....");
        // The application context, not the inflater's, is what the listener and the request
        // receive.
        Context context = e().getApplicationContext();
        String url = ServerConfig.baseUrl + "/api/transfer/viewsavings";
        SavingsRequest savingsRequest =
                new SavingsRequest(this,
                                    url,
                                    new SavingsResponseListener(this, context),
                                    new SavingsErrorListener(this),
                                    context);

        com.a.a.a.j.a(e().getApplicationContext()).a(savingsRequest);
        return view;
    }
}
