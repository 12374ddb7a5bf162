// Stand-in for the support library's app activity base (android.support.v7.app.e): an activity with
// a fragment manager (v4 f) whose e() installs a Toolbar as the action bar and sets its title.
package android.support.v7.app;

import android.app.ActionBar;

public class e extends android.support.v4.app.f {

    /** Type of e(): installs the bar (a(Toolbar)) and gives the title holder (a()). */
    public final class Bar {

        /** Makes the toolbar this activity's action bar. */
        public void a(android.support.v7.widget.Toolbar toolbar) {
            setActionBar(toolbar);
        }

        /** The title holder. */
        public Bar a() {
            return this;
        }

        /** Sets the title shown in the bar. */
        public void a(String title) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setTitle(title);
            } else {
                setTitle(title);
            }
        }
    }

    private Bar bar;

    /** The bar holder of this activity. */
    public Bar e() {
        if (bar == null) {
            bar = new Bar();
        }
        return bar;
    }
}
