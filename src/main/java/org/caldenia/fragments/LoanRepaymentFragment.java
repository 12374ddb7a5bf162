/*
 * Lists the user's loan repayments and opens LoanPaymentFragment when a row is tapped. The row
 * listener is attached first. Then a request object for /api/api.php is built, with tag
 * loanrepaymentlist and the phone from depositSharedPref, and passed to com.a.a.a.j.a(...).a(...).
 * Its response callback turns the loanrepaymentlist array into LoanRepayment items through
 * parseLoanRepayments and hands them to a LoanRepaymentAdapter. The progress bar made visible at
 * the start is hidden again on each outcome shown here: filled list, empty list, error reply,
 * malformed JSON and the connection-failure callback.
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
import org.caldenia.adapter.LoanRepaymentAdapter;
import org.caldenia.model.LoanRepayment;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;

public final class LoanRepaymentFragment extends android.support.v4.app.e {
    Intent intent = null;
    ProgressBar progressBar;
    ListView listView;
    TextView emptyView;

    /**
     * Maps each element to a LoanRepayment built from approved_date, principal, total_amount_due,
     * required_payment_date_string and monthly_amount_balance, numbered from 1 in array order. A
     * missing key stops the loop and keeps only the earlier entries. For example, a failure at the
     * third element returns two items, numbered 1 and 2.
     */
    public static List<LoanRepayment> parseLoanRepayments(JSONArray loanRepaymentArray) {
        int number = 0;
        List<LoanRepayment> output = new ArrayList();
        try{
            for(int i = 0; i < loanRepaymentArray.length(); i++){
                number++;
                LoanRepayment loanRepayment = new LoanRepayment(number, loanRepaymentArray.getJSONObject(i).getString("approved_date"), loanRepaymentArray.getJSONObject(i).getString("principal"),loanRepaymentArray.getJSONObject(i).getString("total_amount_due"), loanRepaymentArray.getJSONObject(i).getString("required_payment_date_string"), loanRepaymentArray.getJSONObject(i).getString("monthly_amount_balance"));
                output.add(loanRepayment);
            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }
        return output;
    }

    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_loan_repayment, viewGroup, false);

        listView = (ListView) inflate.findViewById(R.id.loanRepaymentListView);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress_loan_repayment);
        emptyView = (TextView) inflate.findViewById(R.id.tv_no_loan_repayment);
        progressBar.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            // The tapped row, its position and its id go unused. Every row leads to a new
            // LoanPaymentFragment, and nothing about the row is passed on.
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id){

                android.support.v4.app.e fragment = new LoanPaymentFragment();

                android.support.v4.app.o loanRepaymentFragmentTransaction = LoanRepaymentFragment.this.e()
                        .d()
                        .a();
                loanRepaymentFragmentTransaction.a(R.id.frame, fragment);
                loanRepaymentFragmentTransaction.a();
                loanRepaymentFragmentTransaction.c();
            }
        });

        final Context context = e().getApplicationContext();
        final String url = ServerConfig.baseUrl + "/api/api.php";

        com.a.a.a.i jsonRequest = new com.a.a.a.i(url, new com.a.a.m.b() {
            @Override
            public void a(final Object response) {
                // A null from e() ends the callback before any view is touched.
                if (e() == null) {
                    return;
                }
                try {
                    JSONObject jsonResponseObject = new JSONObject((String) response);
                    // Because getString turns the value into text, a boolean false and the string
                    // "false" both match.
                    if (jsonResponseObject.getString("error").contentEquals("false")) {
                        progressBar.setVisibility(View.GONE);
                        JSONArray loanRepaymentListJsonResponse = jsonResponseObject.getJSONArray("loanrepaymentlist");

                        // An empty array shows tv_no_loan_repayment instead of setting an adapter.
                        if (loanRepaymentListJsonResponse.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            LoanRepaymentAdapter loanRepaymentAdapter = new LoanRepaymentAdapter(e().getApplicationContext(), parseLoanRepayments(loanRepaymentListJsonResponse));
                            listView.setAdapter(loanRepaymentAdapter);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Snackbar snackbar = Snackbar.a(listView, "Ooops! We had issues displaying your loan repayment history. Please try again", Timeout._4_MILLISECONDS.durationMillis);
                        snackbar.b();
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not a JSON object or lacks the error or
                    // loanrepaymentlist key. The exception message is shown after "Error: ".
                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.a(listView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis);
                    snackbar.b();
                }
            }
        }, new com.a.a.m.a () {
            @Override
            public void a() {
                progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.a(listView, "Ooops! Unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis);
                snackbar.b();
            }
        }) {

            @Override
            public Map<String, String> c() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the application context captured before the request object was built. A
                // missing phone entry sends an empty string.
                SharedPreferences sp = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                intent = LoanRepaymentFragment.this.e().getIntent();
                params.put("tag", "loanrepaymentlist");
                params.put("phone", sp.getString("phone", ""));
                return params;
            }
        };

        com.a.a.a.j.a(e().getApplicationContext()).a(jsonRequest);

        return inflate;
    }

}
