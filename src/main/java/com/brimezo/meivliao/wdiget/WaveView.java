/*
 * start() runs createCircle, which calls newCircle and re-posts itself every duration/3 ms while
 * running is true. newCircle records a start time and invalidates. onDraw turns each start time
 * into a radius and alpha, drops circles older than duration, and redraws every 16 ms while any
 * remain. stop() only clears running and the pending post, so drawing goes on until the last
 * circle expires.
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple view: while running, a new circle starts every third of the duration at the initial
 * radius and grows to the maximum radius over the duration, fading out as it grows. stop() lets
 * the circles already started finish.
 */
public class WaveView extends View {
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in milliseconds of the circles still growing, oldest first.
     */
    private final List<Long> circleStarts = new ArrayList<>();
    private boolean running;
    /**
     * Time of the last circle added; newCircle skips a call that comes less than duration/3 after
     * it, for example when stop and start follow each other quickly.
     */
    private long lastCreate;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                postDelayed(this, duration / 3);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from launching a second chain of posts.
        if (!running) {
            running = true;
            createCircle.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(createCircle);
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        if (now - lastCreate < duration / 3) {
            return;
        }
        lastCreate = now;
        circleStarts.add(now);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // With no maximum set, circles grow to half the view's shorter side.
        float max = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = circleStarts.iterator();
        while (it.hasNext()) {
            // For example, with duration 2000, a circle started 500 ms ago has fraction 0.25; with
            // a linear interpolator, initial radius 10 and maximum 90, it is drawn at radius 30
            // with 75% of the base alpha.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            float radius = initialRadius + (max - initialRadius) * value;
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // Restores the colour's own alpha so the fade does not build up from frame to frame.
        paint.setAlpha(baseAlpha);
        if (!circleStarts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
