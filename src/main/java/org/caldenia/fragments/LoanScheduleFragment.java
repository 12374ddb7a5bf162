/*
 * Shows the repayment schedule of one loan, the one chosen earlier in LoanFragment. While building
 * the view, it reads loanid from loanScheduleSharedPref and makes a request object for
 * /api/api.php with tag loanschedulelist, that id and the phone from depositSharedPref. The
 * response callback turns the loanschedulelist array into LoanSchedule items through
 * parseLoanSchedules and gives them to a LoanScheduleAdapter. When the array is empty it shows
 * tv_no_loan_schedule instead.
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
import org.caldenia.adapter.LoanScheduleAdapter;
import org.caldenia.model.LoanSchedule;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;

public final class LoanScheduleFragment extends android.support.v4.app.e {
    Intent intent = null;
    ProgressBar progressBar;
    ListView listView;
    TextView emptyView;

    /**
     * Builds one LoanSchedule per element from approved_date, principal, total_amount_due and
     * required_payment_date_string, numbered from 1. The first element missing any of these keys
     * ends the loop, and only the entries before it are returned.
     */
    public static List<LoanSchedule> parseLoanSchedules(JSONArray loanScheduleArray) {
        int number = 0;
        List<LoanSchedule> output = new ArrayList();
        try{
            for(int i = 0; i < loanScheduleArray.length(); i++){
                number++;
                LoanSchedule loanSchedule = new LoanSchedule(number, loanScheduleArray.getJSONObject(i).getString("approved_date"), loanScheduleArray.getJSONObject(i).getString("principal"),loanScheduleArray.getJSONObject(i).getString("total_amount_due"), loanScheduleArray.getJSONObject(i).getString("required_payment_date_string"));
                output.add(loanSchedule);
            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }
        return output;
    }

    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_loan_schedule, viewGroup, false);

        listView = (ListView) inflate.findViewById(R.id.loanScheduleListView);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress_loan_schedule);
        emptyView = (TextView) inflate.findViewById(R.id.tv_no_loan_schedule);
        progressBar.setVisibility(View.VISIBLE);

        // Loan id stored by the loan list when an entry was tapped
        SharedPreferences sp = e().getApplicationContext().getSharedPreferences("loanScheduleSharedPref", Context.MODE_PRIVATE);
        final Context c = e().getApplicationContext();
        // Read once, while the view is built. An id that was never stored reads as the empty
        // string and is sent that way.
        String loanId = sp.getString("loanid", "");
        Log.d("KASS", loanId);
        final String url = ServerConfig.baseUrl + "/api/api.php";

        com.a.a.a.i jsonRequest = new com.a.a.a.i(url, new com.a.a.m.b() {
            @Override
            public void a(final Object response) {
                // Nothing runs when e() yields null, so the view fields are not touched.
                if (e() == null) {
                    return;
                }
                try {
                    JSONObject jsonResponseObject = new JSONObject((String) response);
                    // getString turns the value into text, so a boolean false and the string
                    // "false" are treated alike.
                    if (jsonResponseObject.getString("error").contentEquals("false")) {
                        progressBar.setVisibility(View.GONE);
                        JSONArray loanScheduleListJsonResponse = jsonResponseObject.getJSONArray("loanschedulelist");

                        // An empty schedule shows tv_no_loan_schedule and sets no adapter.
                        if (loanScheduleListJsonResponse.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            LoanScheduleAdapter loanScheduleAdapter = new LoanScheduleAdapter(e().getApplicationContext(), parseLoanSchedules(loanScheduleListJsonResponse));
                            listView.setAdapter(loanScheduleAdapter);
                        }
                    } else {
                        Log.d("SASA", (String) response);
                        Snackbar snackbar = Snackbar.a(listView, "Ooops! We had issues displaying your loan schedule history. Please try again", Timeout._4_MILLISECONDS.durationMillis);
                        snackbar.b();
                    }
                } catch (JSONException e) {
                    // Covers a reply that is not JSON or lacks the error or loanschedulelist key.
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
                SharedPreferences sp = c.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                intent = LoanScheduleFragment.this.e().getIntent();
                params.put("tag", "loanschedulelist");
                // Sends the id captured by the read above, not a fresh read, so a later tap in the
                // loan list does not change this request.
                params.put("loanid", loanId);
                params.put("phone", sp.getString("phone", ""));
                return params;
            }
        };

        com.a.a.a.j.a(e().getApplicationContext()).a(jsonRequest);

        return inflate;
    }

}
