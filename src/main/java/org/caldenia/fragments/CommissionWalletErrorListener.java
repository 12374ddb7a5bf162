/*
 * Shows a Snackbar anchored on the commission wallet fragment's list view, telling the user the
 * server could not be reached, for Timeout's durationMillis.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final  class CommissionWalletErrorListener implements com.a.a.m.a{
    final CommissionWalletFragment fragment;

    CommissionWalletErrorListener(CommissionWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Snackbar.make(fragment.walletListView, "Sorry, we're unable to establish connection with Server. Please check internet connection and try again", Timeout._4_MILLISECONDS.durationMillis).show();
    }

}
