/*
 * Error callback for SharesRequest: it passes a fixed connection message to Snackbar.a with the
 * fragment's emptyText view, without any detail of the failure.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class SharesErrorListener implements com.a.a.m.a {

    final SharesFragment fragment;

    SharesErrorListener(SharesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Snackbar.a(fragment.emptyText, "Sorry, we're unable to establish connection with " +
                        "Server. Please check internet connection and try again",
                Timeout._4_MILLISECONDS.durationMillis)
                .b();
    }
}
