/*
 * Request subclass for the referral lookup whose c() returns only the referral tag and the entered
 * number. Unlike the other requests it reads no saved phone, and c() does not use the stored
 * fragment.
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class VerifyReferralRequest extends com.a.a.a.i {
    private final ReferralRegistrationFragment fragment;
    private final String referral;

    VerifyReferralRequest(ReferralRegistrationFragment fragment,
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
        params.put("tag", "referral");
        params.put("referral", referral);
        return params;
    }
}
