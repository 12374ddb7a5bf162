// Stand-in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout): a
// FrameLayout holding the content and a drawer (the child with layout_gravity start), which is
// open while shown over the content and closed while hidden.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told of the drawer's position when it opens (1) or closes (0). */
    public interface Listener {
        void b(float position);
    }

    private Listener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawer();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity
                    & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.START || gravity == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    public void setDrawerListener(Listener listener) {
        this.listener = listener;
    }

    /** Opens the drawer (the toggle's navigation button does). */
    public void open() {
        show(true);
    }

    /** Closes the drawer. */
    public void a() {
        show(false);
    }

    /** Closes the drawer; it is never animated, whatever the flag. */
    public void a(boolean animate) {
        show(false);
    }

    /** Whether the drawer is open. */
    public boolean b() {
        View drawer = drawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    private void show(boolean open) {
        View drawer = drawer();
        if (drawer == null || b() == open) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            listener.b(open ? 1f : 0f);
        }
    }
}
