/*
 * Collapses the layout to nothing and reopens it to its measured content height by animating the
 * height in its layout params. initExpand sets the flag and visibility directly, with no
 * animation. toggleExpand flips the flag, measures the full content height, and animates lp.height
 * between 0 and that height. On the final frame it restores WRAP_CONTENT and sets the final
 * visibility. The flag and the single running animator are shared by both methods, and a toggle
 * cancels any run still in progress.
 */
package com.brimezo.meivliao.wdiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout that folds away to zero height and unfolds to its content height, with a short
 * height animation on toggleExpand().
 */
public class ExpandLayout extends LinearLayout {
    private static final long DURATION = 300;
    /**
     * Starts true, so the first toggleExpand closes the layout unless initExpand(false) ran before
     * it.
     */
    private boolean expanded = true;
    private ValueAnimator animator;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the starting state without animation. */
    public void initExpand(boolean expand) {
        expanded = expand;
        setVisibility(expand ? View.VISIBLE : View.GONE);
        // Layout params are null until the view has a parent, so the reset is skipped then.
        // Otherwise it clears any fixed pixel height that a cancelled animation left behind.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
    }

    public void toggleExpand() {
        // Cancelling keeps the earlier run's listener from writing lp.height alongside the new
        // one. A cancelled run never reaches the end branch, so its pixel height stays until the
        // new run overwrites it.
        if (animator != null) {
            animator.cancel();
        }
        // A view that has not been laid out yet reports width 0, so the parent's width is used for
        // this measure pass.
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        // An UNSPECIFIED height measures the full content height, whatever lp.height holds now,
        // which gives the opening target.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = getMeasuredHeight();
        final boolean opening = !expanded;
        expanded = opening;
        // Closing starts from the height on screen, so closing part-way through an opening shrinks
        // from where that run stopped. Opening always starts from 0.
        int from = opening ? 0 : getHeight();
        int to = opening ? full : 0;
        final ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = from;
        setLayoutParams(lp);
        // The view is made visible first so that a GONE layout can be seen while it grows.
        setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);
                if (animation.getAnimatedFraction() >= 1f) {
                    // At the end the layout goes back to wrapping its content (or away).
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(lp);
                    setVisibility(opening ? View.VISIBLE : View.GONE);
                }
            }
        });
        animator.start();
    }
}
