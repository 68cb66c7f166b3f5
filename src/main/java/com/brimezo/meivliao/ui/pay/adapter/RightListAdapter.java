/*
 * Renders recharge options as list rows with an icon, a title, an optional tag and a price shown
 * on a selection checkbox. Rows reuse a ViewHold kept in each view's tag, and the checkbox
 * drawable follows each bean's checked flag. A tap on the checkbox reports the row's position
 * through the registered TextCallback.
 */
package com.brimezo.meivliao.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RightListAdapter extends BaseAdapter {
    class ViewHold {
        CheckBox btn_choose;
        TextView coin_count;
        ImageView img_1;
        TextView txt_tag;
    }

    private TextCallback textcallback;
    private List<RechargeBean> mList;
    private LayoutInflater inflater;
    private Context context;
    private String mWay;

    public RightListAdapter(Context context, List<RechargeBean> data, String uCoinMount, boolean isOpen) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = data;
        this.mWay = uCoinMount;
    }

    public void setWay(String pay) {
        this.mWay = pay;
    }

    /**
     * The current list is refilled in place; if the caller passes the adapter's own list, a fresh
     * copy is taken.
     */
    public void setList(List<RechargeBean> data) {
        if (mList != null && mList != data) {
            mList.clear();
            mList.addAll(data);
        } else {
            mList = new ArrayList<RechargeBean>();
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
        if (view == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.right_listview_item, null);
            viewHold.img_1 = (ImageView) view.findViewById(R.id.img_1);
            viewHold.coin_count = (TextView) view.findViewById(R.id.coin_count);
            viewHold.btn_choose = (CheckBox) view.findViewById(R.id.btn_choose);
            viewHold.txt_tag = (TextView) view.findViewById(R.id.txt_tag);

            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        if (bean != null) {
            // The bean's icon value goes through UserSession.decrypt, and ImageLoader loads the
            // result into img_1.
            String ico = UserSession.getInstance().decrypt(bean.getIco());
            ImageLoader.getInstance().displayImage(ico, viewHold.img_1);
            // The checkbox look comes from a drawable chosen by isChecked, not from the CheckBox's
            // own checked state.
            if (bean.isChecked()) {
                viewHold.btn_choose.setBackgroundResource(R.drawable.tuo_yuan_y);
            } else {
                viewHold.btn_choose.setBackgroundResource(R.drawable.tuo_yuan_huang_black);
            }
            viewHold.coin_count.setText(bean.getTitle());
            String tag = bean.getSubtitle();
            // The tag label shows only when the subtitle is non-empty and is hidden otherwise, so
            // a reused row does not keep an earlier row's tag.
            if(!AppUiUtils.isEmptyOrNull(tag)){
                viewHold.txt_tag.setText(tag);
                viewHold.txt_tag.setVisibility(View.VISIBLE);
            }else{
                viewHold.txt_tag.setVisibility(View.GONE);
            }
            viewHold.btn_choose.setText("¥ " + bean.getMoney());
            // Only the checkbox reports a selection; the callback gets the position with flag
            // true, and setTextCallback must have been called before the first tap.
            viewHold.btn_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textcallback.onListen(position, true);
                }
            });
        }
        return view;
    }

    public void setTextCallback(TextCallback listener) {
        this.textcallback = listener;
    }

    // 回调接口
    public interface TextCallback {
        /**
         * Receives the tapped row's position; flag is always true from this adapter.
         */
        public void onListen(int position, boolean flag);
    }
}
