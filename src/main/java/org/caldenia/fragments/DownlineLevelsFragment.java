/*
 * Shows a list of downline levels, and when a row is picked, stores that row's one-based level
 * number under "level" in the "downlineLevelsSP" preferences. It then puts a
 * DownlineMembersFragment into R.id.frame, and that fragment reads the number back. The back
 * handler puts a DownlineTreesFragment in the same frame instead, so the screens run trees,
 * levels, members and step back the same way.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.caldenia.R;
import org.caldenia.util.BackNavigable;

public final class DownlineLevelsFragment extends android.support.v4.app.e implements BackNavigable{

    ListView levelsListView;

    @Override
    public boolean onBackPressed() {
        ((android.support.v7.app.e) this.e()).e().a().a("Downlines");
        DownlineTreesFragment trees = new DownlineTreesFragment();
        o transaction = e().d().a();
        transaction.a(R.id.frame, trees);
        transaction.c();
        return true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_downline_levels, container, false);
        levelsListView = (ListView) view.findViewById(R.id.downlineLevelsListView);
        levelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Levels are numbered from 1
                SharedPreferences.Editor editor = e().getApplicationContext().getSharedPreferences("downlineLevelsSP", Context.MODE_PRIVATE).edit();
                // Row 0 is saved as level 1 and row 2 as level 3. commit() writes synchronously,
                // so the value is stored before the members screen is built and reads it.
                editor.putInt("level", (position + 1));
                editor.commit();
                ((android.support.v7.app.e) e()).e().a().a("Downline Members");
                DownlineMembersFragment downlineMembers = new DownlineMembersFragment();
                o transaction = e().d().a();
                transaction.a(R.id.frame, downlineMembers);
                transaction.c();
            }
        });
        return view;
    }

}
