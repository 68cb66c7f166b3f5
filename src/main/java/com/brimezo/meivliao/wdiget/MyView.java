/*
 * Draws a grey full ring, then lays each slice's angle end to end clockwise from the top as a
 * coloured arc. All arcs use one stroked paint and one oval, both sized in onDraw from the smaller
 * side of the view. setData replaces the slice list and invalidates the view to redraw it.
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart (drawn as a thick ring): each ViewData slice is drawn with its own sweep angle,
 * one after another from the top, on a grey background ring.
 */
public class MyView extends View {
    private static final int[] COLORS = {Color.parseColor("#FFC107"), Color.parseColor("#F35060"),
            Color.parseColor("#4FC3F7"), Color.parseColor("#81C784")};

    private final List<ViewData> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(ArrayList<ViewData> slices) {
        data.clear();
        data.addAll(slices);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 6f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke, because a stroke is centred on its path. A 600 x
        // 400 view gives size 400, a stroke of about 66.7, and outer ring edges from x 100 to 500
        // and y 0 to 400.
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            float sweep = data.get(i).angle;
            if (sweep <= 0) {
                continue;
            }
            // Colours follow the slice index, so a skipped slice still uses up its colour.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
