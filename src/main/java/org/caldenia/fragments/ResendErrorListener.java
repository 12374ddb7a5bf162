/*
 * Error callback for ResendRequest: it passes a fixed server-error message to Snackbar.a with the
 * fragment's verificationCode view, without any detail of the failure.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class ResendErrorListener implements com.a.a.m.a {

    final VerificationFragment fragment;

    ResendErrorListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        Snackbar.a(fragment.verificationCode,
                "We're unable to perform action due to server error. " +
                        "Please try again later",
                Timeout._4_MILLISECONDS.durationMillis).b();

    }
}
