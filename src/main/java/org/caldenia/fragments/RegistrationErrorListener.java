/*
 * Error callback for RegistrationRequest. Its a takes no argument, so every failure leads to the
 * same fixed connection message, passed to Snackbar.a with the fragment's residentialAddress view.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class RegistrationErrorListener implements com.a.a.m.a {

    final AddressDetailsFragment fragment;

    RegistrationErrorListener(AddressDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        Snackbar.a(fragment.residentialAddress,
                "Sorry, we're unable to establish connection with Server." +
                        " Please try again",
                Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
