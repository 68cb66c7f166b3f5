/*
 * Implements the picker as a LinearLayout holding exactly visibleItems row views, rebuilt around
 * currentItem after every change. Rows come from an AbstractWheelTextAdapter1 and reuse the views
 * of the previous layout. Positions before the first item or after the last become empty spacer
 * views. The view takes every touch for itself: a vertical drag or a tap off the middle row moves
 * the item through setCurrentItem, which notifies the change listeners.
 */
package com.brimezo.meivliao.wdiget.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimezo.meivliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows of its adapter with the current item in the middle.
 * Dragging up or down by one row height moves the current item by one; listeners hear every
 * change and the start and end of each drag.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter1 adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Adapter rows removed by the last rebuild, reused one per in-range visible position before
     * new views are made.
     */
    private final List<View> recycled = new ArrayList<>();
    /** The empty rows above and below the list, never handed to the adapter. */
    private final List<View> spacers = new ArrayList<>();
    private final int defaultRowHeight;
    private float lastY;
    private float dragged;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        defaultRowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        this.adapter = adapter;
        // Old rows and the pool are dropped so rows made by the previous adapter are not reused;
        // currentItem is kept, so callers select an item after this.
        removeAllViews();
        recycled.clear();
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or an empty list the call is ignored and currentItem keeps its value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // The same index still rebuilds, so a newly set adapter shows its rows, but no listener is
        // told.
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy so a listener may add listeners while it is being notified.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Lays out the rows around the current item; rows outside the list are empty spacers. */
    private void rebuild() {
        // Only adapter rows go to the pool; spacers are dropped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!spacers.contains(child)) {
                recycled.add(child);
            }
        }
        removeAllViews();
        spacers.clear();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // Runs visibleItems times centred on currentItem: with 5 rows and currentItem 0 it covers
        // -2 to 2, giving two spacers, then items 0, 1 and 2.
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View row = null;
            if (i >= 0 && i < adapter.getItemsCount()) {
                // A pooled view is taken only for in-range positions, so spacers never use one up.
                View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                row = adapter.getItem(i, cached, this);
            }
            if (row == null) {
                row = new View(getContext());
                spacers.add(row);
            }
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight());
            lp.gravity = Gravity.CENTER;
            addView(row, lp);
        }
    }

    private int rowHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0 && visibleItems > 0) {
            // A 250px height over 5 items gives 50px rows; MATCH_PARENT or WRAP_CONTENT heights
            // are not positive and fall back to the 40dp default.
            return lp.height / visibleItems;
        }
        return defaultRowHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the rows, so this view's onTouchEvent sees the whole gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move event, however small, counts as a drag, so the tap handling on
                // ACTION_UP applies only to gestures with no move at all.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                dragged += event.getY() - lastY;
                lastY = event.getY();
                int step = rowHeight();
                // With a 40px step, a 90px downward drag moves two items back and leaves 10px
                // toward the next step. At either end setCurrentItem clamps, but the distance is
                // still used up.
                while (Math.abs(dragged) >= step) {
                    // Dragging down brings earlier items into the middle.
                    int direction = dragged > 0 ? -1 : 1;
                    dragged -= -direction * step;
                    setCurrentItem(currentItem + direction);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrolling && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle row moves one item that way.
                    int middle = getHeight() / 2;
                    int half = rowHeight() / 2;
                    if (event.getY() < middle - half) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > middle + half) {
                        setCurrentItem(currentItem + 1);
                    }
                }
                // ACTION_CANCEL also ends a drag and notifies listeners, but it is never treated
                // as a tap.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Consumed even for actions not handled above, so later events of the gesture keep coming
        // here.
        return true;
    }
}
