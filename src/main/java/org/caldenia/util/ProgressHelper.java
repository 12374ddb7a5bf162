package org.caldenia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Keeps a single shared dialog. Each call replaces the reference held in progressDialog, and its
 * thread updates and closes the dialog that call opened.
 */
public final class ProgressHelper {
    private static ProgressDialog progressDialog;
    /**
     * Shared by all calls, since it is static; each call starts it again from 0.
     */
    private static int progressValue = 0;
    private static Handler handler = new Handler();

    //Shows Progress Dialog
    public static void showProgress(Context context, String message){
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        final ProgressDialog dialog = progressDialog;
        progressValue = 0;
        // Simulated progress: the value is not tied to any real work.
        new Thread(new Runnable() {
            public void run() {
                // Starting from 0, the value goes 30, 60, 90, 120. That is four one-second steps
                // before the loop ends.
                while (progressValue < 100) {
                    progressValue = progressValue + 30;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Update the progress bar with the current value
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Applied through the handler, not on the sleeping thread.
                            dialog.setProgress(progressValue);
                        }
                    });
                }
//Close the Progress bar dialog
                if (progressValue >= 100) {
                    // sleep 2 seconds before closing
                    try {
                        // The dialog stays up about two more seconds, roughly six seconds in
                        // total.
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();

                }
            }
        }).start();
    }
}
