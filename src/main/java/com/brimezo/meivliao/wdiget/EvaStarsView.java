/*
 * Keeps a rating from 0 to 5 and draws five equal cells, each holding a ten-point star path; stars
 * whose index is below the rating are filled. Measuring asks for five 16 dp stars with 4 dp gaps,
 * while drawing and touch both use cellWidth, so a tap maps to the cell it falls in.
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five rating stars drawn in code. setStar(n) fills the first n stars. When clicking is
 * enabled, a tap on star i sets the rating to i (1 to 5) and reports it through click(i).
 */
public class EvaStarsView extends View {
    private static final int COUNT = 5;

    public interface ItemClickListener {
        void click(int star);
    }

    private int star;
    private boolean canClick;
    private ItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public EvaStarsView(Context context) {
        this(context, null);
    }

    public EvaStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStar(int star) {
        // Values are clamped: setStar(7) stores 5 and setStar(-1) stores 0.
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    public int getStar() {
        return star;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (16 * density);
        int gap = (int) (4 * density);
        // At density 2 a star is 32 px and a gap 8 px, so the wanted width is 5*32+4*8 = 192 px
        // plus padding; resolveSize then applies the parent's limits.
        int w = resolveSize(COUNT * size + (COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The outer radius is 45% of the smaller of cell width and height, so the star fits its
        // cell; the inner radius is 40% of that.
        float outer = Math.min(cell, height) * 0.45f;
        float inner = outer * 0.4f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            starPath.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points, 36 degrees apart and starting straight up, alternate between the
                // outer and inner radius to form five tips.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = (p % 2 == 0) ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            paint.setColor(i < star ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(starPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a 200 px wide view and no padding each cell is 40 px, so a tap at x 95 gives
            // index 2 and a rating of 3; taps left of the first cell or right of the last are
            // clamped to 1 or 5.
            int index = (int) ((event.getX() - getPaddingLeft()) / cellWidth());
            setStar(Math.max(0, Math.min(COUNT - 1, index)) + 1);
            if (listener != null) {
                listener.click(star);
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
