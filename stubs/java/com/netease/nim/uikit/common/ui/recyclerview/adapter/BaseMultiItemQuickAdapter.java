// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): a RecyclerView adapter with several item types.
// Each type has a layout and a RecyclerViewHolder class (addItemType); one holder object is kept
// per item key and fills the item's view when it is bound.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a layout and a holder class for each item type registered through addItemType, and
 * inflates item views by type. On binding, it keeps one RecyclerViewHolder per type-and-key pair,
 * which it makes by reflection through a one-argument constructor that accepts this adapter. It
 * then calls that holder's convert, passing whether the list is scrolling.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    private final Map<String, RecyclerViewHolder> holders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    /** A key that stays the same for the same item, so its holder object is reused. */
    protected abstract String getItemKey(T item);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        Integer layout = layouts.get(viewType);
        if (layout == null) {
            throw new IllegalStateException("no layout for item type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(K holder, int position) {
        T item = data.get(position);
        int type = getViewType(item);
        String key = type + "/" + getItemKey(item);
        RecyclerViewHolder itemHolder = holders.get(key);
        if (itemHolder == null) {
            itemHolder = newItemHolder(holderClasses.get(type));
            holders.put(key, itemHolder);
        }
        boolean scrolling = recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        itemHolder.convert(holder, item, position, scrolling);
    }

    private RecyclerViewHolder newItemHolder(Class<? extends RecyclerViewHolder> holderClass) {
        if (holderClass == null) {
            throw new IllegalStateException("no holder class registered");
        }
        for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + holderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(holderClass.getName() + " has no constructor taking the adapter");
    }
}
