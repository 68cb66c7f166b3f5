package com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView laid out by PagerGridLayoutManager stop on whole pages: a fling moves one
 * page in its direction, and a drag that ends between pages settles on the nearest one.
 */
public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    /**
     * In pixels per second. A slower fling returns false, so RecyclerView runs its own fling, and
     * the drag settling below then stops it on a page.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener settle = new RecyclerView.OnScrollListener() {
        private boolean dragged;

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Only a touch drag arms settling, so the idle state after a smooth scroll started
            // here does not trigger another one.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragged = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
                dragged = false;
                PagerGridLayoutManager lm = manager();
                if (lm != null && lm.pageWidth() > 0) {
                    // Example: offset 160 over width 300 is about 0.53, which settles on page 1.
                    lm.smoothScrollToPage(Math.round(lm.getOffsetX() / (float) lm.pageWidth()));
                }
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Attaching the same view again does nothing, which avoids adding the scroll listener
        // twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        // The previous RecyclerView loses both listeners before the new one gets them.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(settle);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(this);
            recyclerView.addOnScrollListener(settle);
        }
    }

    private PagerGridLayoutManager manager() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        return lm instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) lm : null;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PagerGridLayoutManager lm = manager();
        if (lm == null || lm.pageWidth() <= 0 || Math.abs(velocityX) < MIN_FLING_VELOCITY) {
            return false;
        }
        // Integer division floors. Example: offset 450 and width 300 give current 1, so a fling
        // right goes to page 2 and a fling left to page 1.
        int current = lm.getOffsetX() / lm.pageWidth();
        // Between pages, current is the page on the left; a fling to the right goes to the next.
        lm.smoothScrollToPage(velocityX > 0 ? current + 1 : current);
        return true;
    }
}
