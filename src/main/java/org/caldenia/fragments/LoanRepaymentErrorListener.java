/*
 * Callback for the loan repayment form whose a() passes a fixed no-connection message to
 * Snackbar.a, anchored on the fragment's amountInput with the Timeout._4_MILLISECONDS duration.
 */
package org.caldenia.fragments;

import android.support.design.widget.Snackbar;

import org.caldenia.ui.Timeout;

final class LoanRepaymentErrorListener implements com.a.a.m.a {

    private final LoanPaymentFragment fragment;

    LoanRepaymentErrorListener(LoanPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        Snackbar.a(fragment.amountInput,
                "Ooops! Sorry, we're unable to establish connection with Server. Please check your internet connection and try again",
                Timeout._4_MILLISECONDS.durationMillis).b();
    }
}
