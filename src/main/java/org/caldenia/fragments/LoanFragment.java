/*
 * Shows the user's loans as a list and opens the schedule of a tapped loan. While the view is
 * built, a request object is made for ServerConfig.baseUrl plus /api/api.php with tag listofloans
 * and the phone saved in depositSharedPref, and its response callback parses the reply as JSON.
 * When the reply's error field reads false, its loanlist array goes through parseLoans into
 * AccountEntry items for a LoanAdapter; other replies and parse failures end in a Snackbar
 * message. Tapping a row stores that row's loan id under loanid in loanScheduleSharedPref before
 * LoanScheduleFragment is created, because that fragment reads the key while building its own
 * view.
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
import android.widget.AdapterView;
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
import org.caldenia.adapter.LoanAdapter;
import org.caldenia.model.AccountEntry;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;

public final class LoanFragment extends android.support.v4.app.e {
    Intent intent = null;
    ProgressBar progressBar;
    ListView listView;
    TextView emptyView;
    Context context = null;

    /**
     * Reads loan_app_id, date_applied, principal, loan_term_id and interest_rate from each element
     * as strings, together with a running number. If an element lacks one of these keys, getString
     * throws, the loop stops and only the entries built before it are returned. An empty array
     * gives an empty list.
     */
    public static List<AccountEntry> parseLoans(JSONArray loanArray) {
        int number = 0;
        List<AccountEntry> output = new ArrayList();
        try{
            for(int i = 0; i < loanArray.length(); i++){
                // The counter is raised before use, so numbering starts at 1: a three-element
                // array gives entries numbered 1, 2 and 3 in array order.
                number++;
                AccountEntry loan = new AccountEntry(loanArray.getJSONObject(i).getString("loan_app_id"), number, loanArray.getJSONObject(i).getString("date_applied"), loanArray.getJSONObject(i).getString("principal"),loanArray.getJSONObject(i).getString("loan_term_id"),loanArray.getJSONObject(i).getString("interest_rate"));
                output.add(loan);
            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }
        return output;
    }

    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_loan, viewGroup, false);

        listView = (ListView) inflate.findViewById(R.id.loanListView);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress_loan);
        emptyView = (TextView) inflate.findViewById(R.id.tv_no_loan);
        progressBar.setVisibility(View.VISIBLE);

        final Context context = e().getApplicationContext();
        final String url = ServerConfig.baseUrl + "/api/api.php";

        com.a.a.a.i jsonRequest = new com.a.a.a.i(url, new com.a.a.m.b() {
            @Override
            public void a(final Object response) {
                // When e() yields null the reply is dropped, so none of the view or context work
                // below runs.
                if (e() == null) {
                    return;
                }
                try {
                    // The cast assumes the reply object is a String. Text that is not a JSON
                    // object throws JSONException and lands in the catch below.
                    JSONObject jsonFeedbackObject = new JSONObject((String) response);
                    // getString turns the value into text, so both a JSON boolean false and the
                    // string "false" pass this test. A missing error key throws instead.
                    if (jsonFeedbackObject.getString("error").contentEquals("false")) {
                        progressBar.setVisibility(View.GONE);
                        JSONArray feedbackLoanListJsonResponse = jsonFeedbackObject.getJSONArray("loanlist");

                        // An empty loanlist shows tv_no_loan and leaves the list without an
                        // adapter.
                        if (feedbackLoanListJsonResponse.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            LoanAdapter feedbackAdapter = new LoanAdapter(e().getApplicationContext(), parseLoans(feedbackLoanListJsonResponse));
                            listView.setAdapter(feedbackAdapter);
                        }
                    } else {
                        Log.d("Error", (String)response);
                        Snackbar snackbar = Snackbar.a(listView, "Ooops! We had issues displaying your loan history. Please try again", Timeout._4_MILLISECONDS.durationMillis);
                        snackbar.b();
                    }
                } catch (JSONException e) {
                    // Reached for malformed JSON or a missing error or loanlist key. The exception
                    // text goes straight into the message.
                    Snackbar snackbar = Snackbar.a(listView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis);
                    snackbar.b();
                }
            }
        }, new com.a.a.m.a () {
            @Override
            public void a() {
                Snackbar snackbar = Snackbar.a(listView, "Ooops! Unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis);
                snackbar.b();
            }
        }) {

            @Override
            public Map<String, String> c() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends whatever depositSharedPref holds under phone, or an empty string when
                // nothing was saved.
                SharedPreferences sp = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                intent = LoanFragment.this.e().getIntent();
                params.put("tag", "listofloans");
                params.put("phone", sp.getString("phone", ""));
                return params;
            }
        };

        com.a.a.a.j.a(e().getApplicationContext()).a(jsonRequest);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id){

                // The id comes from the tapped row's tvLoanId text, not from position or id, so it
                // is whatever the adapter wrote into that view.
                String loanId = ((TextView)view.findViewById(R.id.tvLoanId)).getText().toString();

                // The schedule screen reads the selected loan id from here
                final SharedPreferences sp = e().getApplicationContext().getSharedPreferences("loanScheduleSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                editor.putString("loanid", loanId);
                // commit writes synchronously, so the id is stored before LoanScheduleFragment
                // reads it during its own view setup.
                editor.commit();

                android.support.v4.app.e fragment = new LoanScheduleFragment();

                android.support.v4.app.o loanFragmentTransaction = LoanFragment.this.e()
                        .d()
                        .a();
                loanFragmentTransaction.a(R.id.frame, fragment);
                loanFragmentTransaction.a();
                loanFragmentTransaction.c();
            }
        });

        return inflate;
    }
}
