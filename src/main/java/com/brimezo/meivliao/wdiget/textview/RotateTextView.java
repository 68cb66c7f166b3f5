package com.brimezo.meivliao.wdiget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text and background are drawn turned by a number of degrees about the view's
 * centre (used for the diagonal corner label).
 */
public class RotateTextView extends TextView {
    /**
     * 0 draws the text upright.
     */
    private int degrees;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        // Only redraws; the measured size stays that of the unrotated text.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved and restored so the rotation does not carry over into later drawing.
        int save = canvas.save();
        // Rotation turns only what onDraw paints; the background is drawn before onDraw and is not
        // rotated.
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
