/*
 * Error callback for VerificationRequest: it passes a fixed connection message to Snackbar.a with
 * the fragment's verificationCode view.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class VerificationErrorListener implements com.a.a.m.a {

    final VerificationFragment fragment;

    VerificationErrorListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        Snackbar.a(fragment.verificationCode, "Sorry, we're unable to establish connection with Server." +
                        " Please try again",
                Timeout._4_MILLISECONDS.durationMillis).b();

    }
}
