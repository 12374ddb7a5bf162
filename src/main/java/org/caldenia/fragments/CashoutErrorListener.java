/*
 * Shows a Snackbar on the cashout fragment's rootLayout telling the user the server could not be
 * reached, and keeps it up for Timeout's durationMillis.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class CashoutErrorListener implements com.a.a.m.a {

    final CashoutFragment fragment;

    CashoutErrorListener(CashoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        Snackbar.make(fragment.rootLayout, "We're unable to establish connection with Server. Check your internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
    }
}
