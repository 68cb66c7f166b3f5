package com.brimezo.meivliao.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items. Subclasses only write getView and read mList and
 * mContext; setList swaps in the data and redraws.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts empty, so getCount is 0 before the first setList.
     */
    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the given list (kept, not copied). A null list shows an empty one.
     */
    public void setList(List<T> list) {
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setList.
        return position;
    }
}
