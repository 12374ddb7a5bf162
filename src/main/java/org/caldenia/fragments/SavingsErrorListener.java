/*
 * Callback for the savings request whose a() hides the fragment's progressBar before passing a
 * no-connection message to Snackbar.a, anchored on coordinatorLayout.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.caldenia.ui.Timeout;

final class SavingsErrorListener implements com.a.a.m.a {

    private final SavingsFragment fragment;

    SavingsErrorListener(SavingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.progressBar.setVisibility(View.GONE);
        Snackbar.a(fragment.coordinatorLayout,
                "Sorry, we're unable to establish connection with Server. Please check internet connection and try again",
                Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
