// Stand-in for RangeSeekBar 3.x (com.github.Jay-Goo:RangeSeekBar, com.jaygoo.widget; not served):
// a horizontal bar over the range 0..100 with a left and a right thumb. Dragging a thumb changes
// its value (the thumbs cannot cross) and tells the listener; each thumb can show a text above it.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    /**
     * The range is fixed at 0..100 in this stub and there is no setRange, unlike the library,
     * where min and max can be set from XML or code.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnRangeChangedListener listener;
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its own XML attributes (mode, range, colors, sizes), this
     * stub hands attrs only to View, so colors and sizes stay at the fixed values set below.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xffd7d7d7);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xff4bd962);
        rangePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xffffffff);
        thumbPaint.setShadowLayer(2 * density, 0, 0, 0x66000000);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        leftSeekBar.value = MIN;
        rightSeekBar.value = MAX;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** Sets both values directly; the listener hears of it with isFromUser false. */
    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        leftSeekBar.value = left;
        rightSeekBar.value = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - MIN) / (MAX - MIN);
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        return width <= 0 ? MIN : clamp(MIN + (x - trackLeft()) / width * (MAX - MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() + 4 * density + 2 * thumbRadius() + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() - getPaddingBottom() - thumbRadius() - 2 * density;
        float left = xOf(leftSeekBar.value);
        float right = xOf(rightSeekBar.value);
        canvas.drawLine(trackLeft(), centerY, trackRight(), centerY, trackPaint);
        canvas.drawLine(left, centerY, right, centerY, rangePaint);
        drawThumb(canvas, leftSeekBar, left, centerY);
        drawThumb(canvas, rightSeekBar, right, centerY);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float centerY) {
        canvas.drawCircle(x, centerY, thumbRadius(), thumbPaint);
        if (seekBar.indicatorText != null) {
            canvas.drawText(seekBar.indicatorText, x, centerY - thumbRadius() - 4 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftSeekBar.value));
                float toRight = Math.abs(x - xOf(rightSeekBar.value));
                dragging = toLeft < toRight || (toLeft == toRight && x < xOf(leftSeekBar.value))
                        ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                moveDragged(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    moveDragged(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    moveDragged(x);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                    }
                    dragging = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveDragged(float x) {
        float value = valueAt(x);
        if (dragging == leftSeekBar) {
            value = Math.min(value, rightSeekBar.value);
        } else {
            value = Math.max(value, leftSeekBar.value);
        }
        if (value == dragging.value) {
            return;
        }
        dragging.value = value;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
        }
    }
}
