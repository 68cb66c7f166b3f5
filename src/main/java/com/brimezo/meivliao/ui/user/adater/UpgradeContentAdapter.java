/*
 * Shows a list of strings as upgrade_list_item rows, reusing each row's TextView through a
 * ViewHolder kept in the view tag.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimezo.meivliao.R;

import java.util.List;

public class UpgradeContentAdapter extends BaseAdapter{
    
    private List<String> upgradeList;
    private Context mContext;

    public UpgradeContentAdapter(Context context, List<String> list) {
        upgradeList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor. No setter replaces it, so a refresh shows
        // whatever that same list object holds at the time.
        return upgradeList.size();
    }

    @Override
    public Object getItem(int position) {

        return upgradeList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.upgrade_list_item, null);
            holder = new ViewHolder();
            holder.upgrade_content = (TextView) convertView.findViewById(R.id.upgrade_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        String txt = upgradeList.get(position);
        // A null entry leaves the TextView untouched, so a recycled row keeps the text it last
        // displayed.
        if (null != txt) {
            holder.upgrade_content.setText(txt);
        }
        return convertView;
    }
    
    class ViewHolder {

        TextView upgrade_content;
    }

}
