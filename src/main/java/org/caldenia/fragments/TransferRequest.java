/*
 * Supplies the transfer request's form parameters. They are the fixed tag "transfer_to_anoda" and
 * the confirmation code as it stood in the field when the confirm button was clicked, and nothing
 * else is added.
 */
package org.caldenia.fragments;

import java.util.HashMap;
import java.util.Map;

final class TransferRequest extends com.a.a.a.i {
    final ConfirmTransferFragment fragment;
    final String code;

    TransferRequest(ConfirmTransferFragment fragment, String url, com.a.a.m.b responseListener, com.a.a.m.a errorListener, String code) {
        super(url, responseListener, errorListener);
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final Map<String, String> c() {
        Map<String, String> params = new HashMap<>();
        params.put("tag", "transfer_to_anoda");
        params.put("code", code);
        return params;
    }
}
