// Stand-in for the support library's alert dialog (android.support.v7.app.d), named by the code only
// as the holder of its builder d.a, which builds an android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class d {

    private d() {
    }

    /** Builder of a confirmation dialog. */
    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** The dialog's message. */
        public a a(String message) {
            builder.setMessage(message);
            return this;
        }

        /** Chained after the message; changes nothing. */
        public a a() {
            return this;
        }

        /** The confirming button. */
        public a a(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** The cancelling button. */
        public a b(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Builds the dialog; the caller shows it. */
        public AlertDialog b() {
            return builder.create();
        }
    }
}
