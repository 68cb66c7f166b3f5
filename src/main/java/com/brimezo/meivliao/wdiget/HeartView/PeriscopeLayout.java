/*
 * Adds one child per heart, placed by RelativeLayout rules at the bottom centre, then moves it
 * only through translation, leaving its layout position fixed. A ValueAnimator drives t from 0 to
 * 1 over 3000 ms. Each frame evaluates a cubic Bezier curve for the position and sets alpha to 1 -
 * t. The end listener removes the heart, so the children are limited to hearts still in flight.
 */
package com.brimezo.meivliao.wdiget.HeartView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * "Periscope" likes: each addHeart() releases a small coloured heart at the bottom centre that
 * floats up along a random curve, fading out, and is removed when it reaches the top.
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final int[] COLORS = {Color.parseColor("#F35060"), Color.parseColor("#FF9800"),
            Color.parseColor("#E040FB"), Color.parseColor("#40C4FF"), Color.parseColor("#69F0AE")};
    private static final long DURATION = 3000;

    private final Random random = new Random();
    private final int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 28 dp converted to pixels: at density 3 each heart is 84 px square.
        heartSize = (int) (28 * context.getResources().getDisplayMetrics().density);
    }

    public void addHeart() {
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // These are the layout's own size, read when the heart is added, so a later resize does
        // not change curves already started.
        final float width = getWidth();
        final float height = getHeight();
        // Cubic Bezier from the bottom centre to a random point on the top edge.
        final float x0 = (width - heartSize) / 2f;
        // x0 and y0 equal the top-left corner that the layout rules give the heart, so the
        // translations below are measured from there. With width 1080 and 84 px hearts, x0 is 498.
        final float y0 = height - heartSize;
        // Random x values stay within width - heartSize, which keeps the heart horizontally inside
        // the layout.
        final float x1 = random.nextFloat() * (width - heartSize);
        final float y1 = height * 0.66f;
        final float x2 = random.nextFloat() * (width - heartSize);
        final float y2 = height * 0.33f;
        final float x3 = random.nextFloat() * (width - heartSize);
        final float y3 = 0;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // The interpolator eases t itself, so both the motion and the fade start and end slowly.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the Bernstein form of the cubic Bezier. At t = 0 it gives (x0, y0), so
                // the heart starts with zero translation; at t = 1 it gives (x3, 0), on the top
                // edge.
                float x = u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3;
                float y = u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3;
                heart.setTranslationX(x - x0);
                heart.setTranslationY(y - y0);
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing finished hearts keeps them from piling up as children.
                removeView(heart);
            }
        });
        animator.start();
    }

    /** A heart shape filled with one colour. */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            // The outline starts at the bottom tip, runs up the left lobe to the notch at a
            // quarter of the height, and returns down the right lobe. The second curve's control
            // points mirror the first's about w / 2, which makes the heart symmetric.
            path.moveTo(w / 2f, h * 0.9f);
            path.cubicTo(-w * 0.25f, h * 0.4f, w * 0.2f, -h * 0.15f, w / 2f, h * 0.25f);
            path.cubicTo(w * 0.8f, -h * 0.15f, w * 1.25f, h * 0.4f, w / 2f, h * 0.9f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
