package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found near the user for a post's location: name and address, the chosen one ticked.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context mContext;
    private List<PoiItem> mData = new ArrayList<>();
    /**
     * -1 means no row is ticked.
     */
    private int selectedPosition = -1;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<PoiItem> data) {
        // A null list becomes empty; any other list is kept, not copied. Nothing is redrawn until
        // notifyDataSetChanged is called.
        this.mData = data == null ? new ArrayList<PoiItem>() : data;
    }

    public void setSelectedPosition(int position) {
        // Marks the row only; the list shows it after the next redraw.
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PoiItem item = mData.get(position);
        TextView title = convertView.findViewById(android.R.id.text1);
        TextView address = convertView.findViewById(android.R.id.text2);
        // The chosen place is shown by putting "✓ " in front of its title.
        title.setText(position == selectedPosition ? "✓ " + item.getTitle() : item.getTitle());
        address.setText(item.getSnippet());
        return convertView;
    }
}
