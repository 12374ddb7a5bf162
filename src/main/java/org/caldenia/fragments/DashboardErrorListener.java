/*
 * Handles a failed dashboard request by hiding the dashboard's progress bar and showing a snackbar
 * that asks the user to log out and back in, anchored on the total investment view.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.caldenia.ui.Timeout;

final class DashboardErrorListener implements com.a.a.m.a {
    final DashboardFragment fragment;

    DashboardErrorListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        this.fragment.progressBar.setVisibility(View.GONE);
        Snackbar.a(fragment.totalInvestmentView, "Sorry, we're unable to establish connection with Server. Please logout and log in back again.", Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
