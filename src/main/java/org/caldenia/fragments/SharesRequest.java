/*
 * Parameter map for the shares list: the tag viewshares and the phone stored in depositSharedPref,
 * a different file from registrationSP. The phone is sent as an empty string when none is saved.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class SharesRequest extends com.a.a.a.i {

    final SharesFragment fragment;

    final Context context;

    SharesRequest(SharesFragment fragment, String url,
                  com.a.a.m.b listener,
                  com.a.a.m.a errorListener, Context context) {

        super(url, listener, errorListener);

        this.fragment = fragment;

        this.context = context;
    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();

        SharedPreferences depositSharedPref = context.getSharedPreferences
                ("depositSharedPref", Context.MODE_PRIVATE);

        // Each call of c stores fragment.e().getIntent() in fragment.intent as a side effect; the
        // map does not use it.
        fragment.intent = fragment.e().getIntent();

        params.put("tag", "viewshares");

        params.put("phone", depositSharedPref.getString("phone", ""));

        return params;
    }
}
