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
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                    // Moving the pivot of a scaled view shifts the picture; the translation takes
                    // that shift back, so the picture only zooms about the new pinch point. Back
                    // at 1x the picture fits the view again.
                    float shiftX = (getScaleX() - 1f) * (detector.getFocusX() - getPivotX());
                    float shiftY = (getScaleY() - 1f) * (detector.getFocusY() - getPivotY());
                    setTranslationX(scale == 1f ? 0f : getTranslationX() + shiftX);
                    setTranslationY(scale == 1f ? 0f : getTranslationY() + shiftY);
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
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // A second finger makes this a pinch: the first finger's press is cancelled, so
                // lifting the last finger is no tap.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
