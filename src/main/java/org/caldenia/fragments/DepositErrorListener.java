/*
 * Reacts to a failed deposit request by showing a retry snackbar, anchored on the deposit
 * fragment's amount field and lasting Timeout._4_MILLISECONDS.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class DepositErrorListener implements com.a.a.m.a {
    final DepositFragment fragment;

    DepositErrorListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        Snackbar.a(fragment.amountField, "Sorry, we're unable to establish connection with Server. Please try again", Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
