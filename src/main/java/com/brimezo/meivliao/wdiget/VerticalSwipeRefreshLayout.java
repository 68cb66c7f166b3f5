/*
 * onInterceptTouchEvent records where each gesture starts. Once a move is clearly horizontal, it
 * stops intercepting for the rest of that gesture; otherwise SwipeRefreshLayout decides.
 * canChildScrollUp uses the ScrollView given to setScrollUpChild when there is one.
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that only reacts to vertical drags (horizontal swipes go to the children)
 * and asks the given ScrollView whether it can still scroll up before starting a refresh.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;
    private ScrollView scrollUpChild;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollUpChild(ScrollView child) {
        scrollUpChild = child;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            // A refresh can start only once this ScrollView is at its top.
            return scrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // For example, with a slop of 16 px, dx 20 and dy 5 mark the drag as horizontal,
                // while dx 20 and dy 30 leave it to the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and, because getAction is not masked, any multi-touch pointer action
                // clear the flag.
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
