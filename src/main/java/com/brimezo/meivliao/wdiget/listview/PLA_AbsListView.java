/*
 * Lets callers register a scroll listener that receives this list rather than an AbsListView, by
 * adapting it onto the platform listener.
 */
package com.brimezo.meivliao.wdiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Base of the multi-column list: an XListView whose scroll callbacks name this type.
 */
public class PLA_AbsListView extends XListView {

    public interface OnScrollListener {
        /**
         * Copies the platform value, so the states passed through compare equal to it.
         */
        int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Also read by subclasses to report header pulls.
     */
    protected OnScrollListener plaScrollListener;

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        plaScrollListener = listener;
        // This super call reaches XListView's override, which stores the adapter as its user
        // listener. XListView's own load-more check therefore runs first and then forwards each
        // call here.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                plaScrollListener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                plaScrollListener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
