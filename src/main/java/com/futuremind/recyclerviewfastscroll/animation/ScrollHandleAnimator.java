package com.futuremind.recyclerviewfastscroll.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.R;

/**
 * Builds the show and hide animator sets for a view. Pivot values are ratios of the view's
 * measured size, not pixels.
 */
@SuppressWarnings("WeakerAccess")
public final class ScrollHandleAnimator {
    protected final View view;
    protected AnimatorSet showAnimator;
    protected AnimatorSet hideAnimator;

    private float pivotXRatio;
    private float pivotYRatio;

    /**
     * The start delay is applied only to hideAnimator, so showAnimator always starts at once.
     */
    protected ScrollHandleAnimator(View view, int showAnimResId, int hideAnimResId, float pivotX, float pivotY,
                                int delay) {
        this.view = view;
        pivotXRatio = pivotX;
        pivotYRatio = pivotY;

        this.hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), hideAnimResId);
        hideAnimator.setStartDelay(delay);
        hideAnimator.setTarget(view);

        this.showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), showAnimResId);
        showAnimator.setTarget(view);

        // The view is only made invisible when the delayed animation ran to its end without being cancelled.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            // Cleared after every end so that each run starts fresh. An Animator reports end after
            // cancel, so this flag is what tells the two apart.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
                cancelled = false;
            }
        });
        updatePivot();
    }

    /**
     * The view may not be measured yet when the constructor runs, which gives a pivot of 0. That
     * is why this runs again before every start. For example, a ratio of 0.5 on a width of 40
     * gives a pivot X of 20.
     */
    private void updatePivot() {
        view.setPivotX(pivotXRatio * view.getMeasuredWidth());
        view.setPivotY(pivotYRatio * view.getMeasuredHeight());
    }

    public void show() {
        // Cancelling first sets the listener's flag, so a pending delayed run cannot make the view
        // invisible after this call.
        hideAnimator.cancel();
        // showAnimator runs only when the view is currently invisible. It is made visible first so
        // the animation can be seen. On a visible view this call only cancels.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            updatePivot();
            showAnimator.start();
        }
    }

    public void hide() {
        // Each call starts hideAnimator again, so its start delay applies again from this moment.
        updatePivot();
        hideAnimator.start();
    }

    public static final class Builder extends BaseBuilder<ScrollHandleAnimator> {
        public Builder(View view) {
            super(view);
        }

        @Override
        public ScrollHandleAnimator build() {
            return new ScrollHandleAnimator(view, showAnimResId, hideAnimResId, pivotX, pivotY, startDelay);
        }
    }

    /**
     * Defaults are a 1000 ms show delay and a centred pivot (0.5, 0.5).
     */
    public abstract static class BaseBuilder<T extends ScrollHandleAnimator> {
        protected final View view;

        protected int showAnimResId = R.anim.fastscroll__default_show;
        protected int hideAnimResId = R.anim.fastscroll__default_hide;
        protected int startDelay = 1000;
        protected float pivotX = 0.5f;
        protected float pivotY = 0.5f;

        public BaseBuilder(View view) {
            this.view = view;
        }

        /**
         * A ratio of 1 puts the pivot on the right edge. For example, a width of 40 gives a pivot
         * X of 40.
         */
        public final BaseBuilder<T> alignRight() {
            this.pivotX = 1f;
            return this;
        }

        /**
         * A ratio of 1 puts the pivot on the bottom edge of the measured height.
         */
        public final BaseBuilder<T> alignBottom() {
            this.pivotY = 1f;
            return this;
        }

        public abstract T build();

    }
}
