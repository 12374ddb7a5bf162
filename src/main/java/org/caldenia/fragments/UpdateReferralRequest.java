/*
 * Request subclass for saving a referral whose c() returns the update_referral tag, the referral
 * number given at construction, and the phone from the registrationSP preferences, a different
 * store from the depositSharedPref one read elsewhere.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class UpdateReferralRequest extends com.a.a.a.i {

    private final ReferralRegistrationFragment fragment;
    private final String referral;

    UpdateReferralRequest(ReferralRegistrationFragment fragment,
                          String url,
                          com.a.a.m.b listener,
                          com.a.a.m.a errorListener,
                          String referral) {

        super(url, listener, errorListener);
        this.fragment = fragment;
        this.referral = referral;
    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();
        // Reads preferences through fragment.e() when c() runs, so fragment.e() must not be null
        // at that moment.
        SharedPreferences sp = fragment.e().getApplicationContext()
                .getSharedPreferences("registrationSP", Context.MODE_PRIVATE);
        params.put("tag", "update_referral");
        params.put("phone", sp.getString("phone", ""));
        params.put("referral", referral);
        return params;
    }
}
