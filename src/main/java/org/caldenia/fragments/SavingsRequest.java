/*
 * Request subclass for the savings list whose c() returns two fields: the viewsavings tag and the
 * phone saved in depositSharedPref, or an empty string when none is saved. The stored fragment
 * reference is not read by c().
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class SavingsRequest extends com.a.a.a.i {
    private final SavingsFragment fragment;
    private final Context context;

    SavingsRequest(SavingsFragment fragment,
                   String url,
                   com.a.a.m.b listener,
                   com.a.a.m.a errorListener,
                   Context context) {

        super(url, listener, errorListener);

        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();

        SharedPreferences sp = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
        params.put("tag", "viewsavings");
        params.put("phone", sp.getString("phone", ""));
        return params;
    }
}
