/*
 * Shows a list of plain strings as chat-style rows, alternating the bubble background by position.
 * An entry animation replays each time a row is bound.
 */
package com.brimezo.meivliao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimezo.meivliao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharHiAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Animation animation;
    private List<String> mList;
    private Map<Integer, Boolean> isFrist;

    public CharHiAdapter2(Context context, List<String> mList) {
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        // One Animation instance is loaded here and started on each view as getView binds it.
        animation = AnimationUtils.loadAnimation(context, R.anim.woniu_list_item);
        isFrist = new HashMap<Integer, Boolean>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a row.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.chat_hi_item, null);
            hold.chatHiText = (TextView) convertView.findViewById(R.id.chatHiText);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        hold.chatHiText.setText(mList.get(position));
        // Even positions get the white bubble and odd ones the yellow one, so rows 0, 2 and 4 are
        // white while 1 and 3 are yellow. The background is set on every bind so recycled views
        // never keep the wrong color.
        if (position % 2 == 0) {
            hold.chatHiText.setBackgroundResource(R.drawable.bg_chat_white);
        } else {
            hold.chatHiText.setBackgroundResource(R.drawable.bg_chat_yellow);
        }
        convertView.startAnimation(animation);

        return convertView;
    }

    class ViewHold {

        TextView chatHiText;
    }
}
