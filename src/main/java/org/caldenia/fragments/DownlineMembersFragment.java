/*
 * Loads the members of one downline level within one tree and lists them, with back leading to
 * DownlineLevelsFragment. The level and tree number come from "downlineLevelsSP", where the level
 * and tree screens stored them, and the phone comes from "depositSharedPref". All three are sent
 * as request parameters. A reply with error "false" has its "tree" array turned into phone/name
 * pairs by parseMembers and bound to a DownlineMembersAdapter, and an empty array shows the
 * no-members text instead.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.caldenia.R;
import org.caldenia.adapter.DownlineMembersAdapter;
import org.caldenia.model.KeyValue;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;

public final class DownlineMembersFragment extends android.support.v4.app.e implements BackNavigable{

    ListView membersListView;
    TextView noMembersText;
    Intent intent = null;

    /**
     * Builds one KeyValue per element, with "phone" as the key and "name" as the value, in array
     * order. If an element lacks either field, the JSONException ends the loop and the entries
     * built so far are returned. For example, if the second of four elements has no "name", one
     * entry comes back. An empty array gives an empty list.
     */
    public static List<KeyValue> parseMembers(JSONArray jsonArray){

        String phone = "";
        String name = "";
        List<KeyValue> keyValues = new ArrayList<KeyValue>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                phone = jsonArray.getJSONObject(i).getString("phone");
                name = jsonArray.getJSONObject(i).getString("name");
                keyValues.add(new KeyValue(phone , name));

            }
        } catch (JSONException e) {
            Log.d("JSONArray Error ", e.getMessage());
        }

        return keyValues;
    }

    @Override
    public boolean onBackPressed() {
        ((android.support.v7.app.e) this.e()).e().a().a("Downline Levels");
        DownlineLevelsFragment levels = new DownlineLevelsFragment();
        o transaction = e().d().a();
        transaction.a(R.id.frame, levels);
        transaction.c();
       return true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_downline_level_members, container, false);
        membersListView = (ListView) view.findViewById(R.id.downlineLevelMembersListView);
        noMembersText = (TextView) view.findViewById(R.id.tv_no_downline_members);
        intent = e().getIntent();
        // The tree and level screens write this same file.
        SharedPreferences preferences = e().getApplicationContext().getSharedPreferences("downlineLevelsSP", Context.MODE_PRIVATE);
        ProgressHelper.showProgress(e(), "We're retrieving your downlines, please wait ....");
        final Context context = e().getApplicationContext();
        // Level and tree chosen on the previous screens
        final int level = preferences.getInt("level",0);
        final int treeNumber = preferences.getInt("treeNumber", 0);

        String url = ServerConfig.baseUrl + "/api/downlines";
        com.a.a.a.j.a(e().getApplicationContext()).a(new com.a.a.a.i(url,
        new com.a.a.m.b() {
            @Override
            public void a(Object response) {
                // When e() is null, the handler stops before any branch runs, including the one
                // that calls e().getApplicationContext() to build the adapter.
                if (e() == null) {
                    return;
                }
                try {

                    JSONObject object = new JSONObject((String) response);
                    String error = object.getString("error");
                    // The flag is compared as the text "false". Any other value shows the
                    // snackbar, and a missing "error" key throws and goes to the catch below.
                    if (error.contentEquals("false")) {
                        // With an empty "tree" array, no adapter is set and only the no-members
                        // text is shown.
                        if(object.getJSONArray("tree").length() > 0) {
                            JSONArray membersJsonArray = object.getJSONArray("tree");
                            List<KeyValue> list = parseMembers(membersJsonArray);
                            DownlineMembersAdapter adapter = new DownlineMembersAdapter(e().getApplicationContext(), list);
                            membersListView.setAdapter(adapter);

                        }else{
                            noMembersText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Snackbar.make(membersListView, "Sorry, we had issues displaying your downlines. Please try again", Timeout._4_MILLISECONDS.durationMillis).show();
                    }


                } catch (JSONException e) {
                    Snackbar.make(membersListView, "Error: " + e.getMessage(), Timeout._4_MILLISECONDS.durationMillis).show();
                }
            }
        },
        new com.a.a.m.a() {
            @Override
            public void a() {
                Snackbar.make(membersListView, "We\'re unable to establish connection with Server. Please check internet connection", Timeout._4_MILLISECONDS.durationMillis).show();
            }
        }

        )
        {

            // Request parameters
            @Override
            public Map<String, String> c(){

                Map<String, String> params = new HashMap<>();
                // This is a different preferences file from the one holding level and tree. If no
                // phone was stored, an empty string is sent.
                SharedPreferences preferences = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
                intent = DownlineMembersFragment.this.e().getIntent();
                params.put("tag", "downlines");
                // level and treeNumber were read once, when the view was built, so a later change
                // to the preferences does not alter this request.
                params.put("level", String.valueOf(level));
                params.put("tree", String.valueOf(treeNumber));
                params.put("phone", preferences.getString("phone", ""));
                return params;
            }
        });

        return view;
    }
}
