// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): fills an item's view with the data of the item; BaseMultiItemQuickAdapter makes one per item
// (through its constructor taking the adapter) and calls convert when the item is bound.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
