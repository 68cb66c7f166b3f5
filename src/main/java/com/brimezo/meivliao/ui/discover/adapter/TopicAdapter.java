/*
 * Fills ListView rows for topics from the list held by BaseListAdapter, showing each topic's
 * image, title, description and participant count. Rows are recycled through a holder kept in the
 * view tag.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicAdapter extends BaseListAdapter<TopicInfo> {
    /**
     * The context is passed up; the mContext and mList read below are inherited from
     * BaseListAdapter.
     */
    public TopicAdapter(Context context) { super(context); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHold holder;
        // Only a fresh view is inflated and searched for its children; a recycled one brings its
        // ViewHold in the tag.
        if (convertView == null) {
            holder = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item, null);
            holder.topic_image = (ImageView) convertView.findViewById(R.id.topic_image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.display = (TextView) convertView.findViewById(R.id.display);
            holder.join = (TextView) convertView.findViewById(R.id.join);
            convertView.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHold) v.getTag();
        }
        final TopicInfo data = (TopicInfo)mList.get(position);
        // The getDispaly value is decrypted through UserSession and the result is used as the
        // image address for ImageLoader.
        String photoUrl = UserSession.getInstance().decrypt(data.getDispaly());
        ImageLoader.getInstance().displayImage(photoUrl, holder.topic_image);//加载图片
        holder.title.setText(data.getTitle());
        holder.display.setText(data.getDesc());
        // The join value is shown with a fixed suffix appended, so a count of 12 becomes "12人参加".
        holder.join.setText(data.getJoin() + "人参加");
        return convertView;
    }
    class ViewHold {
        ImageView topic_image;
        TextView title;
        TextView display;
        TextView join;
    }
}
