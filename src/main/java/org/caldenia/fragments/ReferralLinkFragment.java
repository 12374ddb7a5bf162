/*
 * Screen showing the user's referral link, built from the phone saved in depositSharedPref and
 * rendered in linkView as a clickable HTML anchor. Back presses are consumed: the handler passes
 * "Dashboard" down a chain of calls, hands a new DashboardFragment with R.id.frame to a
 * transaction, and returns true.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.caldenia.R;
import org.caldenia.util.BackNavigable;

public final class ReferralLinkFragment extends android.support.v4.app.e implements BackNavigable {

    Intent intent = null;
    TextView linkView;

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

        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        linkView = (TextView) view.findViewById(R.id.tv_referral);

        Context context = e().getApplicationContext();
        //get saved user phone number from shared preferences
        //check shared preferences for user information
        SharedPreferences sp = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
        // An empty string when no phone is saved, which leaves the ref value empty in both the
        // href and the visible text.
        String phone = sp.getString("phone", "");
        linkView.setClickable(true);
        // LinkMovementMethod lets a tap on the rendered anchor follow the link; without it the
        // text would display but not respond to taps.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='https://www.acmesave.example/signup?ref="
                + phone + "'>https://www.acmesave.example/signup?ref="
                + phone + "</a>";

        linkView.setText(Html.fromHtml(text));
        return view;
    }
}
