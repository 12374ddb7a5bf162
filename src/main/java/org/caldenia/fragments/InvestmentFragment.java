/*
 * Fetches the user's investments and lists them, with back leading to DashboardFragment. The
 * request sends tag "viewinvestments" and the phone kept in "depositSharedPref". A reply with
 * error "false" has its "investmentlist" array turned into LedgerEntry rows by parseInvestments,
 * and these are bound to an InvestmentAdapter. Progress is shown through ProgressHelper when the
 * view is created. The layout's progress bar is hidden once the reply succeeds.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v4.app.o;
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

import org.caldenia.R;
import org.caldenia.adapter.InvestmentAdapter;
import org.caldenia.model.LedgerEntry;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;

public final class InvestmentFragment extends android.support.v4.app.e implements BackNavigable{

    ListView investmentListView;
    TextView noInvestmentText;
    ProgressBar progressBar;
    Intent intent = null;

    /**
     * Each element becomes a LedgerEntry numbered from 1. It holds the investment date, amount,
     * interest earned, matured flag and maturity date as strings. If an element is missing any of
     * these keys, the loop stops, the error is logged, and the list built so far is returned. For
     * example, if the third of five elements lacks "matured", two entries come back.
     */
    public static ArrayList<LedgerEntry> parseInvestments(JSONArray jsonArray){

        String investmentDate = "";
        String amount = "";
        String interestEarned = "";
        String matured = "";
        String maturityDate = "";

        ArrayList<LedgerEntry> investments = new ArrayList<LedgerEntry>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {

                investmentDate = jsonArray.getJSONObject(i).getString("date_of_investment");
                amount = jsonArray.getJSONObject(i).getString("amount_involved");
                interestEarned = jsonArray.getJSONObject(i).getString("interest_earned");
                matured = jsonArray.getJSONObject(i).getString("matured");
                maturityDate = jsonArray.getJSONObject(i).getString("maturity_date");
                investments.add(new LedgerEntry((i+1), investmentDate, amount, interestEarned, matured, maturityDate));

            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }

        return investments;
    }

    @Override
    public boolean onBackPressed() {
        ((android.support.v7.app.e) this.e()).e().a().a("Dashboard");
        DashboardFragment dashboard = new DashboardFragment();
        o transaction = e().d().a();
        transaction.a(R.id.frame, dashboard);
        transaction.c();
        return true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_investment, container, false);

        investmentListView = (ListView) view.findViewById(R.id.investmentListView);
        // The bar is looked up here and only set to GONE later. Nothing in this file sets it to
        // VISIBLE.
        progressBar = (ProgressBar)view.findViewById(R.id.progress_investment);
        noInvestmentText = (TextView) view.findViewById(R.id.tv_no_investment);
        ProgressHelper.showProgress(e() ,"Fetching records please wait ....");

        final Context context = e().getApplicationContext();

        String url = ServerConfig.baseUrl + "/api/transfer/viewinvestments";

        com.a.a.a.j.a(e().getApplicationContext()).a(new com.a.a.a.i(url,
        new com.a.a.m.b() {
            @Override
            public void a(Object response) {
                // When e() is null, nothing below runs, including the e().getApplicationContext()
                // call that builds the adapter.
                if (e() == null) {
                    return;
                }

                try {

                    JSONObject investments = new JSONObject((String) response );
                    JSONArray investmentList;
                    String error = investments.getString("error");
                    if(error.contentEquals("false")) {
                        // The bar is hidden before "investmentlist" is read. If that key is
                        // missing, the bar is already gone when the catch runs.
                        progressBar.setVisibility(View.GONE);
                        investmentList = investments.getJSONArray("investmentlist");
                        // An empty array shows the no-investment text. Unlike the guarantor
                        // screen, the code then carries on and still sets an adapter, holding an
                        // empty list.
                        if(investmentList.length() == 0){
                            noInvestmentText.setVisibility(View.VISIBLE);
                        }
                        InvestmentAdapter adapter = new InvestmentAdapter(e().getApplicationContext(), parseInvestments(investmentList));
                        investmentListView.setAdapter(adapter);


                    }else{

                        Snackbar.make(investmentListView, "Sorry, we had issues displaying your INVESTMENT record. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();
                    }

                } catch (JSONException e) {
                    // Any JSONException, including a missing "error" or "investmentlist", shows
                    // this fixed message. The other screens show the exception text instead.
                    Snackbar.make(investmentListView, "Sorry, an error occurred. Please contact ACME to report this error.", Timeout._4_MILLISECONDS.durationMillis).show();
                }
            }
        },
        new com.a.a.m.a() {
            @Override
            public void a() {
                Snackbar.make(investmentListView, "Sorry, we\'re unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
            }

        })

				{

					// Request parameters
					@Override
					public Map<String, String> c() {

						Map<String, String> params = new HashMap<>();
						// This is read inside the parameter method, so it uses the phone stored at
						// the moment the parameters are built. If none was stored, an empty string
						// is sent.
						SharedPreferences preferences = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
						intent = InvestmentFragment.this.e().getIntent();
			    		params.put("tag", "viewinvestments");
			    		params.put("phone", preferences.getString("phone", ""));
						return params;
					}

				}
		);

		return view;
    }
}
