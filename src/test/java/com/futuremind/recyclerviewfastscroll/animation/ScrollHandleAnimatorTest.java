/*
 * Checks ScrollHandleAnimator on a measured 40 by 20 view with a paused choreographer, so frames
 * run only as idle advances the main looper. Alignment sets the pivot, and hide acts only after a
 * delay that an earlier show cancels.
 */
package com.futuremind.recyclerviewfastscroll.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScrollHandleAnimatorTest {
    private View view;

    @Before
    public void measuredView() {
        // Frames only as the clock is advanced, so the start delay can be observed.
        ShadowChoreographer.setPaused(true);
        view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hideLeavesTheViewInvisibleAfterTheDelayAndShowBringsItBack() {
        ScrollHandleAnimator animator = new ScrollHandleAnimator.Builder(view).alignRight().build();
        // Right alignment puts the pivot at the right edge and mid-height: x is the width 40, y is
        // 20 / 2 = 10.
        assertEquals(40f, view.getPivotX(), 0f);
        assertEquals(10f, view.getPivotY(), 0f);

        animator.hide();
        idle(500);
        // At 500 ms the hide animation has not begun and the view is still visible; by 2000 ms in
        // all it has left the view invisible.
        assertFalse(animator.hideAnimator.isRunning());
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(1500);
        assertEquals(View.INVISIBLE, view.getVisibility());

        animator.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(animator.showAnimator.isStarted());
    }

    @Test
    public void showBeforeTheDelayCancelsThePendingHide() {
        ScrollHandleAnimator animator = new ScrollHandleAnimator.Builder(view).alignBottom().build();
        // Bottom alignment gives x = 40 / 2 = 20 and y the height 20.
        assertEquals(20f, view.getPivotX(), 0f);
        assertEquals(20f, view.getPivotY(), 0f);

        animator.hide();
        idle(300);
        animator.show();
        // Another 2000 ms passes well beyond the hide delay, yet the view stays visible, so the
        // show at 300 ms cancelled the hide.
        idle(2000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(animator.showAnimator.isStarted());
    }
}
