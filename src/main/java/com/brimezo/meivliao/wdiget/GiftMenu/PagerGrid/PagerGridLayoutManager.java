/*
 * Keeps one horizontal scroll offset, offsetX, and rebuilds the visible children from it.
 * onLayoutChildren recounts the pages and clamps the offset, and scrollHorizontallyBy moves and
 * clamps it. Both then call fill, which scraps all attached views and lays out only the pages that
 * overlap the window. updatePageIndex turns the offset into the nearest page after each layout and
 * when scrolling goes idle. smoothScrollToPage asks the attached RecyclerView to scroll by the
 * distance to a page's offset.
 */
package com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontally paged grid for a RecyclerView: items fill page after page, each page holding rows
 * x columns cells in reading order, and the pages sit side by side. Only the horizontal
 * orientation (1) is laid out. The PageListener hears the page count when it changes and the page
 * index when scrolling settles on a new page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private int offsetX;
    /**
     * The value -1 means no layout has run yet, so the first onLayoutChildren always reports a
     * page count, even 0.
     */
    private int pageCount = -1;
    private int pageIndex = -1;
    private PageListener pageListener;
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
        // A listener set after layout hears the current state at once. Before any page index is
        // known, it hears page 0.
        if (listener != null && pageCount >= 0) {
            listener.onPageSizeChanged(pageCount);
            listener.onPageSelect(Math.max(pageIndex, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so that smoothScrollToPage can drive the RecyclerView's own smooth scroll.
        recyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getOffsetX() {
        return offsetX;
    }

    int getPageCount() {
        return Math.max(pageCount, 0);
    }

    private int maxOffset() {
        // This is the offset where the last page starts: 3 pages of width 1080 give 2160.
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int perPage = rows * columns;
        // Rounded-up division: 17 items with 2 rows and 4 columns give (17 + 7) / 8 = 3 pages.
        int pages = perPage == 0 ? 0 : (state.getItemCount() + perPage - 1) / perPage;
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
        // Clamped again because the item count or the width may have shrunk since the offset was
        // last set.
        offsetX = Math.max(0, Math.min(offsetX, maxOffset()));
        fill(recycler, state);
        updatePageIndex();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: offsetX 2100, maximum 2160 and dx 200 give target 2160 and return 60. Returning
        // less than dx tells the RecyclerView that it hit the edge.
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler, state);
        return consumed;
    }

    /** Lays out the items of the pages that overlap the visible window. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass rebuilds from scratch: attached views go to the scrap and come back through
        // getViewForPosition.
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || state.getItemCount() == 0) {
            return;
        }
        // Integer division can leave a few pixels unused at the right and bottom of each page.
        int cellW = width / columns;
        int cellH = height / rows;
        int perPage = rows * columns;
        // Example with width 1080 and offsetX 1500: firstPage is 1 and lastPage is (1500 + 1079) /
        // 1080 = 2, so only pages 1 and 2 are built.
        int firstPage = offsetX / width;
        int lastPage = (offsetX + width - 1) / width;
        for (int page = firstPage; page <= lastPage; page++) {
            for (int i = 0; i < perPage; i++) {
                int position = page * perPage + i;
                if (position >= state.getItemCount()) {
                    break;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                // The used sizes are what remain outside one cell, so the child is measured to fit
                // cellW by cellH.
                measureChildWithMargins(view, width - cellW, height - cellH);
                // Example with 4 columns of 270: item 5 of page 1 at offsetX 1500 sits at 1080 +
                // 270 - 1500 = -150, partly past the left edge.
                int left = getPaddingLeft() + page * width + (i % columns) * cellW - offsetX;
                int top = getPaddingTop() + (i / columns) * cellH;
                layoutDecoratedWithMargins(view, left, top, left + cellW, top + cellH);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updatePageIndex();
        }
    }

    private void updatePageIndex() {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        // Rounds to the nearest page: an offsetX of 1500 over a width of 1080 is 1.39, so page 1.
        int index = Math.round(offsetX / (float) width);
        if (index != pageIndex) {
            pageIndex = index;
            if (pageListener != null) {
                pageListener.onPageSelect(index);
            }
        }
    }

    public void smoothScrollToPage(int page) {
        if (recyclerView == null) {
            return;
        }
        // The clamped page is multiplied by the page width. With no pages the clamp yields page 0,
        // so this scrolls back to offset 0.
        int target = Math.max(0, Math.min(page, getPageCount() - 1)) * pageWidth();
        recyclerView.smoothScrollBy(target - offsetX, 0);
    }
}
