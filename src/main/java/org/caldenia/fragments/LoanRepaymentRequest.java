/*
 * Request subclass for a loan repayment whose c() builds the form fields. They are a fixed tag, a
 * type code mapped from the chosen network's display name, the phone saved in the
 * depositSharedPref preferences, and the amount and account given at construction. The fragment is
 * kept only so c() can refresh its intent field.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class LoanRepaymentRequest extends com.a.a.a.i {
    private final LoanPaymentFragment fragment;
    private final Context context;
    private final String network;
    private final String amount;
    private final String account;

    LoanRepaymentRequest(LoanPaymentFragment fragment,
            String url,
            com.a.a.m.b listener,
            com.a.a.m.a errorListener,
            Context context,
            String network,
            String amount,
            String account) {

        super(url, listener, errorListener);

        this.fragment = fragment;
        this.context = context;
        this.network = network;
        this.amount = amount;
        this.account = account;
    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();
        // Stays empty when the network name matches none of the four display names below, so an
        // unrecognised network sends an empty type.
        String type = "";

        SharedPreferences sp = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
        // Side effect: each call to c() overwrites the fragment's intent field with the result of
        // fragment.e().getIntent().
        fragment.intent = fragment.e().getIntent();
        if (network.contentEquals("MTN Mobile Money")) {
            type = "mtn-gh";
        } else if (network.contentEquals("Tigo Cash")) {
            type = "tigo-gh";
        } else if (network.contentEquals("Airtel Money")) {
            type = "airtel-gh";
        } else if (network.contentEquals("Vodafone Cash")) {
            type = "vodafone-gh";
        }

        params.put("tag", "loanrepayment");
        params.put("type", type);
        // Falls back to an empty string when no phone has been saved, and that empty value is
        // still sent.
        params.put("phone", sp.getString("phone", ""));
        params.put("amount", amount);
        params.put("account", account);
        return params;
    }
}
