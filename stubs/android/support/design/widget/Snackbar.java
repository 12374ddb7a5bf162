// Stand-in for the design library's Snackbar (android.support.design.widget.Snackbar): shows a
// short message on screen, handing on to android.widget.Toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public final class Snackbar {

    /** A long showing, in milliseconds. */
    public static final int LENGTH_LONG = 3500;

    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    /** A message in the window of the view, shown for about the given milliseconds. */
    public static Snackbar a(View view, String text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    /** Second name for a(View, String, int). */
    public static Snackbar make(View view, String text, int duration) {
        return a(view, text, duration);
    }

    public void b() {
        toast.show();
    }

    /** Second name for b(). */
    public void show() {
        b();
    }
}
