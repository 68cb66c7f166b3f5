/*
 * Wraps any adapter given to setAdapter in a row adapter that packs its items two to a row. Each
 * row is a horizontal LinearLayout whose cells share the width equally. Change notices from the
 * wrapped adapter are passed on to the list. Pulling the header is reported to the scroll listener
 * when that listener is an OnXScrollListener.
 */
package com.brimezo.meivliao.wdiget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Two-column pull-to-refresh list: the adapter's items are laid out two per row, left to right.
 * Refresh and load-more work as in XListView.
 */
public class MultiColumnPullToRefreshListView extends PLA_AbsListView {
    private static final int COLUMNS = 2;

    /** The same listener as XListView's. */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    public MultiColumnPullToRefreshListView(Context context) {
        super(context);
    }

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, since ColumnAdapter needs a real inner
        // adapter to register on.
        super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
    }

    @Override
    protected void onHeaderPulled() {
        if (plaScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) plaScrollListener).onXScrolling(this);
        }
    }

    /** Groups the items of the wrapped adapter into rows of COLUMNS cells. */
    private static class ColumnAdapter extends BaseAdapter {
        private final ListAdapter inner;

        ColumnAdapter(ListAdapter inner) {
            this.inner = inner;
            // Without this forwarding, the list would keep showing the old row count after the
            // inner adapter changes.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up: 5 items give (5 + 1) / 2 = 3 rows, the last holding one item; 0 items
            // give 0 rows.
            return (inner.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // A row stands for the item in its left cell.
            return inner.getItem(position * COLUMNS);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The row's current cells are saved before removal so that each can be handed back to
            // the inner adapter as convertView for the same column.
            View[] old = new View[COLUMNS];
            for (int c = 0; c < COLUMNS && c < row.getChildCount(); c++) {
                old[c] = row.getChildAt(c);
            }
            row.removeAllViews();
            for (int c = 0; c < COLUMNS; c++) {
                int index = position * COLUMNS + c;
                View cell;
                if (index < inner.getCount()) {
                    // An empty spacer kept from a last, half-filled row is not an item view.
                    View reuse = old[c] != null && old[c].getTag(android.R.id.empty) == null ? old[c] : null;
                    cell = inner.getView(index, reuse, row);
                } else {
                    // Past the last item, for example index 5 of 5 items, the cell is an empty
                    // View tagged as a spacer, and an old spacer is reused.
                    cell = old[c] != null && old[c].getTag(android.R.id.empty) != null ? old[c] : new View(parent.getContext());
                    cell.setTag(android.R.id.empty, Boolean.TRUE);
                }
                // A width of 0 with weight 1 gives each of the COLUMNS cells an equal share of the
                // row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            return row;
        }
    }
}
