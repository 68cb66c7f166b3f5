/*
 * setAdapter registers a DataSetObserver, and every change the adapter reports rebuilds the whole
 * stack through refresh, which also records the top card. onInterceptTouchEvent takes over a
 * gesture once it moves past the touch slop. onTouchEvent moves the top card and, on release,
 * decides between a tap, a fly-out and a return to place. While a card flies out, flyingOut blocks
 * all touches until the next refresh.
 */
package com.brimezo.meivliao.wdiget.cardView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stack of swipeable cards from an Adapter: item 0 is the top card, with up to two more cards
 * under it. Dragging the top card moves and tilts it; released past a quarter of the width it
 * flies out to that side, the listener hears onLeftCardExit/onRightCardExit with the card's item
 * and is asked to removeFirstObjectInAdapter(). A tap on the top card is reported to the
 * OnItemClickListener.
 */
public class SwipeFlingAdapterView extends FrameLayout {
    /**
     * Only the first three items get views.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * refresh calls onAdapterAboutToEmpty whenever the adapter holds this many items or fewer.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    /**
     * Tilt in degrees at a horizontal drag of half the view's width or more.
     */
    private static final float MAX_ROTATION = 15f;

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float angle);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View view, Object dataObject);
    }

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View topCard;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean flyingOut;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter is detached so its later changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Rebuilds the stack from the adapter: the first item ends up on top. */
    private void refresh() {
        // Every refresh discards the card views and asks the adapter for new ones, with no view to
        // reuse.
        removeAllViews();
        topCard = null;
        flyingOut = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int shown = Math.min(count, MAX_VISIBLE);
        // Cards are added from the deepest up, so item 0 is added last and drawn over the others.
        for (int i = shown - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(card, lp);
            // Cards below the top one are drawn slightly smaller.
            float scale = 1f - 0.04f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            if (i == 0) {
                topCard = card;
            }
        }
        // Fires on every rebuild, so it can repeat several times while the count stays low.
        if (flingListener != null && count <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || flyingOut) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, events still reach the card's own views; returning
                // true sends the rest of the gesture to onTouchEvent with dragging already set.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null || flyingOut) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Progress is dx over half the width, clamped to -1..1; for example, width
                    // 1000 and dx 250 give 0.5 and a 7.5 degree tilt.
                    float progress = Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f)));
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(MAX_ROTATION * progress);
                    if (flingListener != null) {
                        flingListener.onScroll(progress, topCard.getRotation());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop counts as a tap on item 0.
                if (!dragging) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(ev, topCard, adapter.getItem(0));
                    }
                    return true;
                }
                float moved = ev.getX() - downX;
                // The card flies out only past a quarter of the width, 250 px on a 1000 px view;
                // vertical movement does not count.
                if (Math.abs(moved) > getWidth() / 4f) {
                    flyOut(moved > 0);
                } else {
                    settleBack();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleBack();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void settleBack() {
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
        if (flingListener != null) {
            flingListener.onScroll(0f, 0f);
        }
    }

    private void flyOut(final boolean toRight) {
        flyingOut = true;
        // The item is read before the animation, so the exit callbacks get the card that flew even
        // if the adapter changes meanwhile.
        final Object item = adapter.getItem(0);
        float target = toRight ? getWidth() * 1.5f : -getWidth() * 1.5f;
        topCard.animate().translationX(target).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (flingListener != null) {
                    if (toRight) {
                        flingListener.onRightCardExit(item);
                    } else {
                        flingListener.onLeftCardExit(item);
                    }
                    // The listener removes the item from its adapter, which redraws the stack.
                    flingListener.removeFirstObjectInAdapter();
                } else {
                    // Without a listener nothing removes the item, so the rebuild puts the same
                    // card back on top and clears flyingOut.
                    refresh();
                }
            }
        }).start();
    }
}
