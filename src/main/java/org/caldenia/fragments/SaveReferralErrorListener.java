/*
 * Callback for the referral save whose a() passes a fixed no-connection message to Snackbar.a,
 * anchored on the fragment's contactInput with the Timeout._4_MILLISECONDS duration.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class SaveReferralErrorListener implements com.a.a.m.a {

    private final ReferralRegistrationFragment fragment;

    SaveReferralErrorListener(ReferralRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Snackbar.a(fragment.contactInput,
                "Sorry, we're unable to establish connection with Server. Please try again",
                Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
