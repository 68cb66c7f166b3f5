package com.brimezo.meivliao.wdiget.wheelView.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base adapter of a WheelView: each row is inflated from itemResource (or is a plain TextView when
 * it is 0) and shows getItemText(index) in the TextView itemTextResource. The row of currentItem
 * uses maxsize as its text size, the others minsize. Every text view created is kept in
 * getTestViews(), so callers can restyle them after the wheel moves.
 */
public abstract class AbstractWheelTextAdapter1 {
    /**
     * A subclass supplies the items through getItemsCount and getItemText.
     */
    protected final Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    /**
     * Fixed at construction; it does not follow the wheel's current item.
     */
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> testViews = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    /**
     * Returns null outside 0..count-1; WheelView turns that into a spacer.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource == 0) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                view = tv;
            } else {
                view = inflater.inflate(itemResource, parent, false);
            }
        }
        // With id 0 the row itself must be a TextView; otherwise the id must be in the inflated
        // layout.
        TextView textView = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        // A recycled row would otherwise be listed twice. Nothing here removes entries.
        if (!testViews.contains(textView)) {
            testViews.add(textView);
        }
        textView.setText(getItemText(index));
        // Sizes are in sp. With currentItem -1 every row gets minsize.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }
}
