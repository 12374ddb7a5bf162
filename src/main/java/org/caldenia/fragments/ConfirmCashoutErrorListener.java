/*
 * Shows a Snackbar anchored on the confirm screen's code field, telling the user the server could
 * not be reached, for Timeout's durationMillis.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class ConfirmCashoutErrorListener implements com.a.a.m.a {
    final ConfirmCashoutFragment fragment;

    ConfirmCashoutErrorListener(ConfirmCashoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Snackbar.make(fragment.codeField, "We're unable to establish connection with Server. Check your internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
    }
}
