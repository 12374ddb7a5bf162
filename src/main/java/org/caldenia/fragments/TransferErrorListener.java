/*
 * Responds to a failed transfer request with a snackbar on the confirm fragment's code field,
 * asking the user to check the connection and try again.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class TransferErrorListener implements com.a.a.m.a {
    final ConfirmTransferFragment fragment;

    TransferErrorListener(ConfirmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        Snackbar.a(fragment.codeField, "We're unable to establish connection with Server. Check your internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
