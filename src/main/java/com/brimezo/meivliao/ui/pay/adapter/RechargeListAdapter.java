/*
 * Renders recharge options as list rows, each with a price, an optionally highlighted title and
 * subtitle, a rotated tag and a selected-state background. Row views are inflated once and then
 * reused through a ViewHold stored in each view's tag. Only row 0 whose bean has seckill "1" uses
 * the first layout and may show a countdown to a deadline; all other rows use the second layout.
 * Tapping a row reports its position through the TextCallback registered with setTextCallback.
 */
package com.brimezo.meivliao.ui.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.textview.RotateTextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends BaseAdapter {
    /**
     * Caches a row's child views so findViewById runs only when a new row is inflated.
     */
    class ViewHold {
        TextView money;
        RotateTextView rotateText;
        CountdownView cv_countdownViewTest1;
        TextView mmatch01;
        TextView mmatch02;
        RelativeLayout right_layout01;
        RelativeLayout right_layout02;
        RelativeLayout container_layout;
        TextView smatch01;
        TextView smatch02;
        TextView tv_time_end;
    }

    private TextCallback textcallback;
    private List<RechargeBean> mList;
    private LayoutInflater inflater;
    private float density;
    /**
     * Shared across calls and rebuilt for each highlight; it carries a span only from its creation
     * to the setText call in the same getView pass.
     */
    private SpannableString msp = null;
    int ss = 1000;
    int mi = ss * 60;
    int hh = mi * 60;
    int dd = hh * 24;

    /**
     * Keeps the inflater and the screen density; the density later decides the tag rotation in
     * getView.
     */
    public RechargeListAdapter(Context context, List<RechargeBean> data, boolean isOpen, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.mList = data;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * data is copied before mList is cleared, so passing the adapter's own list back in keeps its
     * items instead of emptying it; a null mList is replaced with a new ArrayList.
     */
    public void setList(List<RechargeBean> data) {
        if (mList != null) {
            List<RechargeBean> copy = new ArrayList<RechargeBean>(data);
            mList.clear();
            mList.addAll(copy);
        } else {
            mList = new ArrayList<RechargeBean>();
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps the ListView from calling getView or
        // getItem on it.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        RechargeBean bean = mList.get(position);
        // A recycled view already carries its ViewHold in its tag, so only a new row is inflated
        // and bound.
        if (view == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.recharge_listview_item, null);
            viewHold.money = (TextView) view.findViewById(R.id.money);
            viewHold.rotateText = (RotateTextView) view.findViewById(R.id.rotateText);

            viewHold.cv_countdownViewTest1 = (CountdownView) view.findViewById(R.id.cv_countdownViewTest1);

            viewHold.mmatch01 = (TextView) view.findViewById(R.id.mmatch01);
            viewHold.mmatch02 = (TextView) view.findViewById(R.id.mmatch02);
            viewHold.smatch01 = (TextView) view.findViewById(R.id.smatch01);
            viewHold.smatch02 = (TextView) view.findViewById(R.id.smatch02);

            viewHold.right_layout01 = (RelativeLayout) view.findViewById(R.id.right_layout01);
            viewHold.right_layout02 = (RelativeLayout) view.findViewById(R.id.right_layout02);
            viewHold.container_layout = (RelativeLayout) view.findViewById(R.id.container_layout);

            viewHold.tv_time_end = (TextView) view.findViewById(R.id.tv_time_end);

            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }

        // The countdown end listener is an inner class and needs a final reference to this row's
        // holder.
        final  ViewHold viewHold2 = viewHold;
        // The position is stored on the countdown view under R.id.name; onEnd below checks that
        // this tag is present before swapping views.
        viewHold.cv_countdownViewTest1.setTag(R.id.name, position);

        if (bean != null) {
            // Only the first row, and only when its bean has seckill "1", gets the first layout
            // with the countdown area; every other row, including a first row without seckill,
            // takes the else branch.
            if (position == 0 && bean.getSeckill() != null && "1".equals(bean.getSeckill())) {
                viewHold.right_layout01.setVisibility(View.VISIBLE);
                viewHold.right_layout02.setVisibility(View.GONE);
                //高亮显示
                viewHold.mmatch01.setText(bean.getTitle());
                // tmatch holds the text to color and a color string, separated by "@". For the
                // title "Buy 100 coins" and tmatch "100@#FF0000", start is 4 and end is 7, so
                // "100" is drawn red; if the text is not in the title, indexOf gives -1 and the
                // plain title set above stays.
                if (bean.getTmatch() != null && !"".equals(bean.getTmatch()) && bean.getTmatch().contains("@")) {
                    msp = new SpannableString(bean.getTitle());
                    String[] tmatchs = bean.getTmatch().split("@");
                    int start = bean.getTitle().indexOf(tmatchs[0]);
                    int end = start + tmatchs[0].length();
                    if (start >= 0) {
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor(tmatchs[1])),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHold.mmatch01.setText(msp);
                    }
                }
                viewHold.smatch01.setText(bean.getSubtitle());
                // The same "@"-separated text-and-color rule as the title, applied to the
                // subtitle.
                if (bean.getSmatch() != null && !"".equals(bean.getSmatch()) && bean.getSmatch().contains("@")) {
                    msp = new SpannableString(bean.getSubtitle());
                    String[] smatchs = bean.getSmatch().split("@");
                    int start1 = bean.getSubtitle().indexOf(smatchs[0]);
                    int end1 = start1 + smatchs[0].length();
                    if (start1 >= 0) {
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor(smatchs[1])),
                                start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHold.smatch01.setText(msp);
                    }
                }
                // countdown is read as an absolute time in epoch seconds, and the time left is
                // turned into milliseconds for CountdownView. For countdown 1,000,600 with the
                // clock at 1,000,000 seconds, countDown is 600,000 ms, a ten-minute timer.
                if (bean.getCountdown() != null && !"".equals(bean.getCountdown())) {
                    // When a countdown is present, this fixed caption replaces the subtitle set
                    // above.
                    viewHold.smatch01.setText("倒计时");
                    long countDown = 1000 * (Long.parseLong(bean.getCountdown()) - System.currentTimeMillis() / 1000);
                    Logger.getInstance().log("countDown:" + countDown);
                    // A deadline that is now or already past shows the end text at once instead of
                    // starting the timer.
                    if (countDown > 0) {
                        viewHold.cv_countdownViewTest1.setVisibility(View.VISIBLE);
                        viewHold.tv_time_end.setVisibility(View.GONE);
                        viewHold.cv_countdownViewTest1.start(countDown);
                        // When the timer runs out, the countdown is hidden and the end text is
                        // shown in its place.
                        viewHold.cv_countdownViewTest1.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                if (cv.getTag(R.id.name) != null) {
                                    viewHold2.cv_countdownViewTest1.setVisibility(View.GONE);
                                    viewHold2.tv_time_end.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        viewHold.cv_countdownViewTest1.setVisibility(View.GONE);
                        viewHold.tv_time_end.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a countdown value, neither the timer nor the end text is shown.
                    viewHold.cv_countdownViewTest1.setVisibility(View.GONE);
                    viewHold.tv_time_end.setVisibility(View.GONE);
                }
            } else {
                // Rows other than the seckill first row use the second layout, with the same
                // highlight rules applied to that layout's own title and subtitle views.
                viewHold.right_layout01.setVisibility(View.GONE);
                viewHold.right_layout02.setVisibility(View.VISIBLE);
                //高亮显示
                viewHold.mmatch02.setText(bean.getTitle());
                if (bean.getTmatch() != null && !"".equals(bean.getTmatch()) && bean.getTmatch().contains("@")) {
                    msp = new SpannableString(bean.getTitle());
                    String[] tmatchs = bean.getTmatch().split("@");
                    int start = bean.getTitle().indexOf(tmatchs[0]);
                    int end = start + tmatchs[0].length();
                    if (start >= 0) {
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor(tmatchs[1])),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHold.mmatch02.setText(msp);
                    }
                }
                viewHold.smatch02.setText(bean.getSubtitle());
                if (bean.getSmatch() != null && !"".equals(bean.getSmatch()) && bean.getSmatch().contains("@")) {
                    msp = new SpannableString(bean.getSubtitle());
                    String[] smatchs = bean.getSmatch().split("@");
                    int start1 = bean.getSubtitle().indexOf(smatchs[0]);
                    int end1 = start1 + smatchs[0].length();
                    if (start1 >= 0) {
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor(smatchs[1])),
                                start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHold.smatch02.setText(msp);
                    }
                }
            }

            // Every bound row reports its position with flag true; setTextCallback must be called
            // before the first tap, since the listener calls textcallback directly.
            viewHold.container_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textcallback.onListen(position, true);
                }
            });

            // A checked bean gets the white-bordered background and an unchecked one has its
            // background cleared with resource 0, whatever the position.
            if (bean.isChecked()) {
                if (position == 0) {
                    viewHold.container_layout.setBackgroundResource(R.drawable.btn_side_white);
                } else {
                    viewHold.container_layout.setBackgroundResource(R.drawable.btn_side_white);
                }
            } else {
                if (position == 0) {
                    viewHold.container_layout.setBackgroundResource(0);
                } else {
                    viewHold.container_layout.setBackgroundResource(0);
                }
            }

            // The rotated tag shows when tags is non-empty, but its text comes from getLabel; the
            // price background also switches between money_bg and money_bg1 on the same test.
            if (bean.getTags() != null && !"".equals(bean.getTags())) {
                viewHold.rotateText.setVisibility(View.VISIBLE);
                viewHold.rotateText.setText(bean.getLabel());
                viewHold.money.setBackgroundResource(R.drawable.money_bg);

                // Rotation is set to 45 degrees only at density 2.0 or 3.0; at any other density
                // the view keeps whatever rotation it already had.
                if (density == 2.0) {
                    viewHold.rotateText.setDegrees(45);
                } else if (density == 3.0) {
                    viewHold.rotateText.setDegrees(45);
                }

            } else {
                viewHold.rotateText.setVisibility(View.GONE);
                viewHold.money.setBackgroundResource(R.drawable.money_bg1);
            }


            // The price is shown as getMoney prefixed with the yuan sign.
            viewHold.money.setText("¥" + bean.getMoney());
        }
        return view;
    }

    public void setTextCallback(TextCallback listener) {
        this.textcallback = listener;
    }

    // 回调接口
    public interface TextCallback {
        /**
         * Receives the tapped row's position; this adapter always passes true as flag.
         */
        public void onListen(int position, boolean flag);
    }
}
