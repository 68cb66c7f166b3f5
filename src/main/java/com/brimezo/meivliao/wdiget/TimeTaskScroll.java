/*
 * The constructor installs a TickerAdapter on the ListView that holds a copy of the rows. The
 * timer calls run() on its own thread, and run() only posts the step Runnable to the main looper,
 * because the ListView must be touched there. Each step moves the list up one pixel, or jumps back
 * to the first row when it cannot scroll further. cancel() also drops a step still waiting in the
 * queue.
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimezo.meivliao.ui.discover.bean.Discussinfo;
import com.brimezo.meivliao.ui.discover.bean.Giftinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Ticker for the video screens: shows the gift and comment rows in the given ListView and, on
 * every timer tick, scrolls it up by a little; at the end it starts again from the top.
 * Giftinfo rows read "name 送给 owner giftname", Discussinfo rows "name: content", and the empty
 * strings between groups are blank spacer rows.
 */
public class TimeTaskScroll extends TimerTask {
    private final ListView listView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Nothing happens until the adapter is set and the list has laid out its rows.
            if (listView.getAdapter() == null || listView.getChildCount() == 0) {
                return;
            }
            if (listView.canScrollVertically(1)) {
                // One pixel per tick, so the scroll speed is set by the timer's period.
                listView.scrollListBy(1);
            } else {
                // At the bottom the list jumps straight back to the first row instead of scrolling
                // back.
                listView.setSelection(0);
            }
        }
    };

    public TimeTaskScroll(Context context, ListView listView, List<Object> list, String nickname) {
        this.listView = listView;
        // The rows are copied, so later changes to the caller's list do not reach the adapter.
        listView.setAdapter(new TickerAdapter(context, new ArrayList<>(list), nickname));
    }

    @Override
    public void run() {
        handler.post(step);
    }

    @Override
    public boolean cancel() {
        handler.removeCallbacks(step);
        return super.cancel();
    }

    private static class TickerAdapter extends BaseAdapter {
        private final Context context;
        private final List<Object> rows;
        private final String nickname;

        TickerAdapter(Context context, List<Object> rows, String nickname) {
            this.context = context;
            this.rows = rows;
            this.nickname = nickname;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view already has its padding, colour, size and layout params, so only
            // new views are styled below.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            if (convertView == null) {
                int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(13);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            Object row = rows.get(position);
            if (row instanceof Giftinfo) {
                Giftinfo gift = (Giftinfo) row;
                // A gift without details shows an empty gift name.
                String giftName = gift.getGiftDetail() != null ? gift.getGiftDetail().getGiftname() : "";
                tv.setText(gift.getNickname() + " 送给 " + nickname + " " + giftName);
            } else if (row instanceof Discussinfo) {
                Discussinfo discuss = (Discussinfo) row;
                tv.setText(discuss.getNickname() + ": " + discuss.getContent());
            } else {
                tv.setText("");
            }
            return tv;
        }
    }
}
