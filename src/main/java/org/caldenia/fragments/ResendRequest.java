/*
 * Parameters for a resend request: the tag resend plus the phone supplied at construction.
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class ResendRequest extends com.a.a.a.i {

    final VerificationFragment fragment;

    /**
     * Captured at the time of the resend tap, so later changes to registrationSP do not affect
     * this request. It is empty if no phone was saved.
     */
    final String phone;

    ResendRequest(VerificationFragment fragment, String url, com.a.a.m.b listener,
                  com.a.a.m.a errorListener, String phone) {

        super(url, listener, errorListener);

        this.fragment = fragment;

        this.phone = phone;

    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();

        params.put("tag", "resend");

        params.put("phone", phone);

        return params;
    }
}
