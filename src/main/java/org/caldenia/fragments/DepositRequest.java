/*
 * Builds the form parameters for a deposit. It sends the tag "accountdeposit", a type code derived
 * from the network name, the phone value from the depositSharedPref preferences, and the amount
 * and account given at construction. The parameters are assembled each time c() is called, so the
 * stored phone is read then and not when the request is created.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class DepositRequest extends com.a.a.a.i {
    final DepositFragment fragment;
    final Context context;
    final String network;
    final String amount;
    final String account;

    DepositRequest(DepositFragment fragment, Context context, String url, com.a.a.m.b responseListener, com.a.a.m.a errorListener, String network, String amount, String account) {
        super(url, responseListener, errorListener);
        this.fragment = fragment;
        this.context = context;
        this.network = network;
        this.amount = amount;
        this.account = account;
    }

    @Override
    public final Map<String, String> c() {
        Map<String, String> params = new HashMap<>();
        SharedPreferences sharedPref = this.context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);
        // Map the selected network name to the type code sent to the server
        String type = "";
        if (this.network.contentEquals("MTN Mobile Money")) {
            type = "MTN";
        } else if (this.network.contentEquals("Tigo Cash")) {
            type = "TIGO";
        } else if (this.network.contentEquals("Airtel Money")) {
            type = "AIRTEL";
        } else if (this.network.contentEquals("Vodafone Cash")) {
            type = "VODAFONE";
        }
        params.put("tag", "accountdeposit");
        params.put("type", type);
        // If the preferences hold no phone entry, an empty string is sent in its place.
        params.put("phone", sharedPref.getString("phone", ""));
        params.put("amount", this.amount);
        params.put("account", this.account);
        return params;
    }
}
