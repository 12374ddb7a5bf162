/*
 * Supplies the form parameters for the dashboard request: the fixed tag "dashboard" and the
 * customer_id extra, read from the fragment's intent at the moment c() is called.
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class DashboardRequest extends com.a.a.a.i {
    final DashboardFragment fragment;

    DashboardRequest(DashboardFragment fragment, String url, com.a.a.m.b responseListener, com.a.a.m.a errorListener) {
        super(url, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> c() {
        Map<String, String> params = new HashMap<>();
        params.put("tag", "dashboard");
        params.put("customer_id", this.fragment.intent.getStringExtra("customer_id"));
        return params;
    }
}
