/*
 * Shows one toast again and again for a fixed stretch, driven by a countdown timer. The
 * constructor stores the context in a static field that showRepeatingToast reads, so an instance
 * must be created before the first call.
 */
package org.caldenia.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastHelper {
    static Context context;

    public ToastHelper(Context context1) {
        context = context1;
    }

    public static void showRepeatingToast(String text) {
        long toastTime = 8000; //the total time to keep showing the toast, in ms
        final int APPROX_TOAST_MS = 1000; // interval between repeated shows, in ms
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        // With 8000 ms in total and 1000 ms ticks, about eight onTick calls plus onFinish each
        // show the same toast again.
        new CountDownTimer(Math.max(toastTime, APPROX_TOAST_MS), APPROX_TOAST_MS) {

            @Override
            public void onTick(long arg0) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.show();
            }
        }.start();
    }
}
