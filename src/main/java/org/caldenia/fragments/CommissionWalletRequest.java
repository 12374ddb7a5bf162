/*
 * Builds the parameter map for the commission wallet history: a fixed tag and the phone stored
 * under "phone" in "depositSharedPref", or an empty string if none is stored. c() also stores
 * fragment.e().getIntent() in the fragment's intent field.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class CommissionWalletRequest extends com.a.a.a.i {
    final CommissionWalletFragment fragment;
    final Context context;

    CommissionWalletRequest(CommissionWalletFragment fragment, String url, com.a.a.m.b listener, com.a.a.m.a errorListener, Context context) {
        super(url, listener, errorListener);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Map<String, String> c() {
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences sessionStore = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);

        fragment.intent = fragment.e().getIntent();


        params.put("tag", "viewcommwallet");
        params.put("phone",sessionStore.getString("phone", ""));

        return params;
    }
}
