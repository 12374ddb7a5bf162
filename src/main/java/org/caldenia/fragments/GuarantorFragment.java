/*
 * Fetches the loans the user stands guarantor for and lists them. It sends tag "guarantorlist" and
 * the stored phone to "/api/api.php". It turns the reply's "guarantorlist" array into WalletEntry
 * rows with parseLoans and binds them to a GuarantorAdapter. An empty array shows the no-record
 * text instead. Unlike the other screens shown with it, this fragment does not implement
 * BackNavigable, so it has no onBackPressed of its own.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.caldenia.R;
import org.caldenia.adapter.GuarantorAdapter;
import org.caldenia.model.WalletEntry;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;

public final class GuarantorFragment extends android.support.v4.app.e {

    ListView guarantorListView;
    ProgressBar progressBar;
    TextView noGuarantorText;
    Intent intent = null;

    /**
     * Each element becomes a WalletEntry numbered i + 1, holding the applicant, principal,
     * application date and status read from the JSON. The term is set to the same fixed "1 year"
     * for every row. If an element lacks one of those keys, the loop stops, the error is logged,
     * and the entries built before it are returned. An empty array returns an empty list.
     */
    public static List<WalletEntry> parseLoans(JSONArray jsonArray){

        String loanTerm = "";
        String applicant = "";
        String amount = "";
        String dateApplied = "";
        String status = "";
        List<WalletEntry> loanList = new ArrayList<WalletEntry>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                applicant = jsonArray.getJSONObject(i).getString("loan_applicant");
                loanTerm = "1 year";
                amount = jsonArray.getJSONObject(i).getString("principal");
                dateApplied = jsonArray.getJSONObject(i).getString("date_applied");
                status = jsonArray.getJSONObject(i).getString("status");
                loanList.add(new WalletEntry(i+1, applicant, loanTerm, amount, dateApplied, status));

            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }

        return loanList;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_guarantor, container, false);

        guarantorListView = (ListView)view.findViewById(R.id.guarantorListView);
        noGuarantorText = (TextView)view.findViewById(R.id.tv_no_guarantor_record);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_guarantor);
        progressBar.setVisibility(View.VISIBLE);
        final Context context = e().getApplicationContext();
        String url = ServerConfig.baseUrl + "/api/api.php";


        com.a.a.a.j.a(e().getApplicationContext()).a(new com.a.a.a.i(url,
        new com.a.a.m.b() {
            @Override
            public void a(Object response) {
                // When e() is null, the handler returns before reaching the adapter branch, which
                // calls e().getApplicationContext().
                if (e() == null) {
                    return;
                }

                try {

                    JSONObject guarantorObject = new JSONObject((String) response );
                    JSONArray loanJsonArray;
                    // A missing "error" key throws before the bar is hidden, so the catch shows
                    // the exception text while the bar stays visible.
                    String error = guarantorObject.getString("error");
                    if(error.contentEquals("false")) {
                        // The bar is hidden as soon as the reply reports success, before the array
                        // is read. So if "guarantorlist" is missing, the bar is already gone when
                        // the catch shows the error.
                        progressBar.setVisibility(View.GONE);
                        loanJsonArray = guarantorObject.getJSONArray("guarantorlist");
                        // This early return skips building the adapter, so an empty array leaves
                        // the list without an adapter and shows only the no-record text.
                        if(loanJsonArray.length() == 0){
                            noGuarantorText.setVisibility(View.VISIBLE);
                            return;
                        }

                        GuarantorAdapter adapter = new GuarantorAdapter(e().getApplicationContext(), parseLoans(loanJsonArray));
                        guarantorListView.setAdapter(adapter);

                    }else{

                        Snackbar.make(guarantorListView, "Ooops! We had issues displaying your guarantor history. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();
                    }

                } catch (JSONException e) {
                    Snackbar.make(guarantorListView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis).show();
                }
            }
        },
        new com.a.a.m.a() {
            @Override
            public void a() {
                Snackbar.make(guarantorListView, "Ooops! Unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
            }

        }
                )

				{

					// Request parameters
					@Override
					public Map<String, String> c() {

						Map<String, String> params = new HashMap<>();
						// The phone comes from "depositSharedPref". If none was stored, an empty
						// string is sent.
						SharedPreferences preferences = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
						intent = GuarantorFragment.this.e().getIntent();
			    		params.put("tag", "guarantorlist");
            params.put("phone", preferences.getString("phone", ""));
						return params;
					}

				}
		);

		return view;
    }
}
