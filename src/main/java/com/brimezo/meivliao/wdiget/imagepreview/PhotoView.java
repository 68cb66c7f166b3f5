package com.brimezo.meivliao.wdiget.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the picture preview: once enable() is called, a pinch zooms the picture between
 * 1x and 3x about the pinch point. Taps still reach the click listener.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        zoomEnabled = true;
        // Built once; a second call reuses the detector.
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The product is clamped to 1..3, so at 2.5x a factor of 1.5 stays at 3x.
                    // scaleY always equals scaleX, so reading X is enough.
                    float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                    // The pivot follows the fingers each step, so the zoom centres on the pinch
                    // point.
                    setPivotX(detector.getFocusX());
                    setPivotY(detector.getFocusY());
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            // The detector sees every event, including the first down, so it can track a pinch.
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                // Keeps a scrolling parent from taking the pinch. Single-finger events fall
                // through to super, so taps still click.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
