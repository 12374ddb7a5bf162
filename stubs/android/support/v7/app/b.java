// Stand-in for the support library's drawer toggle (android.support.v7.app.b): puts a drawer icon
// on the Toolbar's navigation button, which opens and closes the DrawerLayout, and follows the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.d.a.d;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class b implements DrawerLayout.Listener {

    /** Type of field a: the toolbar's navigation icon. */
    public final class Icon {

        /** Whether the navigation icon is shown. */
        public boolean c() {
            return toolbar.getNavigationIcon() != null;
        }

        /** Shows the icon with the content description of that string resource (0: none). */
        public void a(d icon, int contentDescription) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }

    private final Toolbar toolbar;

    public final Icon a;
    /** The drawer; b.b() tells whether it is open. */
    public final DrawerLayout b;
    public final d c_3;
    /** The indicator is enabled. */
    public boolean d = true;
    /** Content descriptions of the icon while the drawer is closed (e) and open (f): none. */
    public int e;
    public int f;
    /** Set once the warning about a hidden navigation icon has been logged. */
    public boolean h;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.toolbar = toolbar;
        this.b = drawerLayout;
        this.a = new Icon();
        this.c_3 = new d(activity);
        a.a(c_3, e);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (b.b()) {
                    b.a();
                } else {
                    b.open();
                }
            }
        });
    }

    /** Sets the indicator's position: 0 with the drawer closed, 1 with it open. */
    @Override
    public void b(float position) {
        c_3.setLevel(Math.round(position * 10000));
    }
}
