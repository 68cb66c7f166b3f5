package com.brimezo.meivliao.wdiget.recyleBanner.ViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner ViewPager that draws a row of indicator dots along its bottom edge, one per page, with
 * the current page's dot highlighted.
 */
public class SwViewPager extends ViewPager {
    private int indicatorCount;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public SwViewPager(Context context) {
        this(context, null);
    }

    public SwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels; the dot spacing and the bottom margin are derived from it.
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        // Redraws on every page change so the highlighted dot follows the current page.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /** Sets how many indicator dots are drawn. */
    public void updateIndicatorView(int count) {
        // Set by the caller; it does not follow the adapter's page count.
        indicatorCount = count;
        invalidate();
    }

    /** Stops any page scroll in progress, leaving the pager on its current page. */
    public void endScorll() {
        setCurrentItem(getCurrentItem(), false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With zero or one page, no dots are drawn.
        if (indicatorCount <= 1) {
            return;
        }
        // Dot centres are 4 radii apart. With 3 dots of 3dp: gap 12dp, total 24dp, so the dots sit
        // at -12, 0 and +12dp from the centre.
        float gap = dotRadius * 4;
        float total = gap * (indicatorCount - 1);
        // The pager's canvas is scrolled with the pages, so the dots are placed from getScrollX().
        float startX = getScrollX() + getWidth() / 2f - total / 2f;
        // Dot centres sit 12dp above the bottom edge.
        float y = getHeight() - dotRadius * 4;
        for (int i = 0; i < indicatorCount; i++) {
            // Other pages' dots are white at alpha 120 of 255.
            dotPaint.setColor(i == getCurrentItem() ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(startX + gap * i, y, dotRadius, dotPaint);
        }
    }
}
