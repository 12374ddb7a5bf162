/*
 * Fetches how many downline trees the user has and lists them as numbered rows, with back leading
 * to DashboardFragment. The request sends tag "downlinetrees" and the phone kept in
 * "depositSharedPref". The reply's "trees" count is expanded into Position objects numbered 1 to
 * n, which are bound to a DownlinesAdapter. A row click writes "treeNumber" into
 * "downlineLevelsSP", the same file DownlineMembersFragment reads later, and moves on to
 * DownlineLevelsFragment.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v4.app.o;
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

import org.json.JSONException;
import org.json.JSONObject;

import org.caldenia.R;
import org.caldenia.adapter.DownlinesAdapter;
import org.caldenia.model.Position;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ServerConfig;

public final class DownlineTreesFragment extends android.support.v4.app.e implements BackNavigable {

    ListView treesListView;
    TextView noTreesText;
    ProgressBar progressBar;
    Intent intent;

    public DownlineTreesFragment() {
        intent = null;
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

        View view = inflater.inflate(R.layout.fragment_downlines, container, false);
        treesListView = (ListView) view.findViewById(R.id.downlinesListView);
        noTreesText = (TextView) view.findViewById(R.id.tv_no_downlines);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_downlines);
        // The bar is made visible before the request and is hidden only in the branch where the
        // reply's error is "false".
        progressBar.setVisibility(View.VISIBLE);
        final Context context = e().getApplicationContext();

        String url = ServerConfig.baseUrl + "/api/downlinetrees";

        com.a.a.a.j.a(e().getApplicationContext()).a(new com.a.a.a.i(url,
            new com.a.a.m.b() {
                @Override
                public void a(Object response) {
                    // When e() is null, the handler returns at once, before the adapter branch
                    // calls e().getApplicationContext().
                    if (e() == null) {
                        return;
                    }

                    try {
                        JSONObject object = new JSONObject((String) response);
                        String error = object.getString("error");
                        if(error.contentEquals("false")) {
                            progressBar.setVisibility(View.GONE);
                            List<Position> positions = new ArrayList<>();
                            // If the "trees" key is missing, a JSONException is thrown and goes to
                            // the catch, and the bar is hidden already at that point.
                            Integer noOfTrees = object.getInt("trees");
                            // A count of zero or less shows the no-trees text. The loop below then
                            // adds nothing, so the adapter is still set, with an empty list.
                            if(noOfTrees <= 0){
                                noTreesText.setVisibility(View.VISIBLE);
                            }
                            // One entry per tree, numbered from 1
                            for(int x = 0; x < noOfTrees; x++){
                                // With trees = 3, the rows hold 1, 2 and 3. Row index x maps to
                                // tree x + 1, which matches the position + 1 that the click
                                // handler stores.
                                positions.add(new Position(x + 1));
                            }

                            DownlinesAdapter adapter = new DownlinesAdapter(e().getApplicationContext(), positions);
                            treesListView.setAdapter(adapter);

                        }else{

                            Snackbar.make(treesListView, "Sorry, we had issues displaying your downlines. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();

                        }

                    } catch (JSONException e) {
                        Snackbar.make(treesListView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis).show();
                    }
                }
            },
            new com.a.a.m.a() {
                @Override
                public void a() {
                    Snackbar.make(treesListView, "Sorry, we\'re unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
                }

            })

				{

	    			// Request parameters
	    			@Override
					public Map<String, String> c() {

						Map<String, String> params = new HashMap<>();
						SharedPreferences preferences = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
			    		intent = DownlineTreesFragment.this.e().getIntent();
			    		params.put("tag", "downlinetrees");
			    		params.put("phone", preferences.getString("phone", ""));
						return params;
					}
        });

        // The listener is attached right after the request is queued. Clicks can only reach rows
        // that exist once the adapter has been set.
        treesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Trees are numbered from 1
                SharedPreferences.Editor editor = e().getApplicationContext().getSharedPreferences("downlineLevelsSP", Context.MODE_PRIVATE).edit();
                // Row 0 is saved as tree 1. commit() writes synchronously, before the levels
                // fragment replaces this one.
                editor.putInt("treeNumber", (position + 1));
                editor.commit();
                ((android.support.v7.app.e) e()).e().a().a("Downline Levels");
                DownlineLevelsFragment downlineLevels = new DownlineLevelsFragment();
                o transaction = e().d().a();
                transaction.a(R.id.frame, downlineLevels);
                transaction.c();
            }
        });
        return view;
    }
}
