/*
 * Carries the values chosen on the cashout screen and turns them into the map returned by c(). The
 * network and wallet display strings from CashoutFragment are mapped to short codes. The sender's
 * phone comes from "depositSharedPref" rather than from the form, and the typed number is sent as
 * "account".
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class CashoutRequest extends com.a.a.a.i {
    final CashoutFragment fragment;
    final Context context;
    final String network;
    final String wallet;
    final String amount;
    final String number;

    CashoutRequest(CashoutFragment fragment, String url, com.a.a.m.b listener, com.a.a.m.a errorListener, Context context, String selectedNetwork, String selectedWallet, String amount, String number) {
        super(url, listener, errorListener);
        this.fragment = fragment;
        this.context = context;
        this.network = selectedNetwork;
        this.wallet = selectedWallet;
        this.amount = amount;
        this.number = number;
    }

    @Override
    public Map<String,String> c()
    {
        Map<String, String> params = new HashMap<String,String>();

        // The sender's phone is read under "phone" and defaults to an empty string.
        SharedPreferences sessionStore = context.getSharedPreferences("depositSharedPref", Context.MODE_PRIVATE);


        // Each code stays empty when the text matches none of the listed names, and the empty
        // value is still put into the map.
        String networkVal = "", walletType = "";

        if (this.network.contentEquals("MTN Mobile Money")) {
            networkVal = "MTN";
        } else if (this.network.contentEquals("Tigo Cash")) {
            networkVal = "TIGO";
        } else if(this.network.contentEquals("Airtel Money")) {
            networkVal = "AIRTEL";
        } else if (this.network.contentEquals("Vodafone Cash")) {
            networkVal = "VODAFONE";
        }

        if(this.wallet.contentEquals("Account Wallet"))
        {
            walletType = "ACC";
        }
        else if (this.wallet.contentEquals("Commission Wallet"))
        {
            walletType = "COMM";
        }

        params.put("tag", "cashoutcode");
        params.put("phone", sessionStore.getString("phone", ""));
        params.put("network",networkVal);
        params.put("amount",this.amount);
        params.put("walletype",walletType);
        params.put("account",this.number);

        return params;
    }
}
