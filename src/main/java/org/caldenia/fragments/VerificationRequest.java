/*
 * Parameter map for code verification: the tag verificationcode, vcode from the constructor, and
 * the phone read from fragment.prefs when c runs. VerificationFragment.a must therefore already
 * have set prefs.
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class VerificationRequest extends com.a.a.a.i {

    final VerificationFragment fragment;
    final String code;

    VerificationRequest(VerificationFragment fragment, String url, com.a.a.m.b listener,
                        com.a.a.m.a errorListener, String code) {

        super(url, listener, errorListener);

        this.fragment = fragment;

        this.code = code;

    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();

        params.put("tag", "verificationcode");

        params.put("phone", fragment.prefs.getString("phone", ""));

        params.put("vcode", code);

        return params;
    }
}
