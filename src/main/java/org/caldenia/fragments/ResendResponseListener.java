/*
 * Success callback for ResendRequest: it logs the raw reply under the RESETS tag and changes
 * nothing on screen, whatever the reply says.
 */
package org.caldenia.fragments;

import android.util.Log;

final class ResendResponseListener implements com.a.a.m.b {

    final VerificationFragment fragment;

    ResendResponseListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {

        String response = (String) o;

        Log.d("RESETS", response);

    }
}
