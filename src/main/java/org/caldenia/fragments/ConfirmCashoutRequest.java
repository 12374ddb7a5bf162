/*
 * Holds the transfer code typed on the confirm screen. c() returns it under "code" along with the
 * fixed tag "cashout".
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class ConfirmCashoutRequest extends com.a.a.a.i {
    final String code;
    final ConfirmCashoutFragment fragment;

    ConfirmCashoutRequest(ConfirmCashoutFragment confirmCashoutFragment, String url, com.a.a.m.b listener, com.a.a.m.a errorListener, String code) {
        super(url, listener, errorListener);
        this.fragment = confirmCashoutFragment;
        this.code = code;
    }

    @Override
    public Map<String, String> c() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("tag", "cashout");
        params.put("code", code);

        return params;
    }
}
