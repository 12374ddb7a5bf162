/*
 * Builds the parameter map for the profile submission from three sources: the phone in
 * registrationSP, the personal details PersonalDetailsFragment saved in userDetails1SP, and the
 * live views of AddressDetailsFragment. A missing preference key yields an empty string rather
 * than an error.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class RegistrationRequest extends com.a.a.a.i {

    final AddressDetailsFragment fragment;
    final Context context;

    RegistrationRequest(AddressDetailsFragment fragment, String url,
                        com.a.a.m.b listener, com.a.a.m.a errorListener, Context context) {

        // The url and both listeners go to the com.a.a.a.i constructor; the fragment and context
        // are kept for c.
        super(url, listener, errorListener);
        this.fragment = fragment;
        this.context = context;

    }

    @Override
    public Map<String, String> c() {

        Map<String, String> params = new HashMap<>();

        SharedPreferences userDetails1SP = context
                .getSharedPreferences("userDetails1SP", Context.MODE_PRIVATE);

        SharedPreferences registrationSP = fragment.e().getApplicationContext()
                .getSharedPreferences("registrationSP", Context.MODE_PRIVATE);

        params.put("tag", "profile");

        params.put("phone", registrationSP.getString("phone", ""));

        params.put("fullname", userDetails1SP.getString("fullname", ""));

        params.put("dob", userDetails1SP.getString("dob", ""));

        params.put("gender", userDetails1SP.getString("gender", ""));

        // Saved as cardtype and cardnumber but sent under the names idtype and idnumber.
        params.put("idtype", userDetails1SP.getString("cardtype", ""));

        params.put("idnumber", userDetails1SP.getString("cardnumber", ""));

        // View values are read at the moment c runs, so they reflect the fields at that time, and
        // the fragment's views must still be bound.
        params.put("nationality", fragment.nationalitySpinner.getSelectedItem().toString());

        params.put("country", fragment.countrySpinner.getSelectedItem().toString());

        params.put("residence", fragment.residentialAddress.getText().toString());

        params.put("kinname", fragment.nextOfKinName.getText().toString());

        params.put("kinphone", fragment.nextOfKinPhone.getText().toString());

        params.put("kinaddress", fragment.nextOfKinAddress.getText().toString());

        params.put("occupation", userDetails1SP.getString("occupation", ""));

        params.put("hometown", userDetails1SP.getString("hometown", ""));

        params.put("email", fragment.email.getText().toString());

        return params;
    }
}
