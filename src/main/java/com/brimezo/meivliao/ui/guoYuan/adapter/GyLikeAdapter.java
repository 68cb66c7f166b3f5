/*
 * Shows the users who liked an item as a list in which each row holds two users side by side.
 * getCount turns the user count into a row count by rounding up. getView maps row position p to
 * users 2p and 2p+1, always binding the first and binding the second only when it exists. Avatars
 * are loaded with Glide through one RequestOptions built in the constructor, after each display
 * value is passed through UserSession.decrypt. Tapping either half of a row opens PersonActivity
 * for that user; setList swaps in a copy of new data, while updataData refills the current list in
 * place.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.bean.LikeuserBean;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用:果园的点赞列表
 */
public class GyLikeAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list by reference from the constructor until setList replaces it with a
     * copy, so updataData writes into the caller's list until then.
     */
    private List<LikeuserBean> mList;
    private Context mContext;
    private int sumCount;
    /**
     * Row position most recently bound by getView.
     */
    public int topPosition=0;
    private RequestOptions options;

    public GyLikeAdapter(List<LikeuserBean> list,Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // Avatars get 5dp rounded corners and are requested at 350 by 350 pixels, with use_head
        // shown while loading and when loading fails.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(5.0F))).override(350, 350);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public int getCount() {
        int size = mList.size();
        // Rounds the row count up, for example 5 users give 5 / 2 = 2.5, floored to 2, plus 1,
        // which is 3 rows; 4 users give 2 rows and an empty list gives 0.
        if(size % 2 == 0){
            sumCount = size/2;
        }else{
            sumCount = (int)Math.floor((double)size/2) + 1;
        }
        return sumCount;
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
        topPosition = position;
        // Only a new row is inflated and searched for its views; a recycled row reuses the
        // ViewHolder stored in its tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.gy_like_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mContent1 = (LinearLayout) convertView.findViewById(R.id.ll_content1);
            viewHolder.mContent2 = (LinearLayout) convertView.findViewById(R.id.ll_content2);
            viewHolder.mIvHeader1 = (ImageView) convertView.findViewById(R.id.iv_header1);
            viewHolder.mTvName1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolder.mIvVip1 = (ImageView) convertView.findViewById(R.id.iv_vip1);
            viewHolder.mSexLayout1 = (LinearLayout) convertView.findViewById(R.id.sex_layout1);
            viewHolder.mSexImg1 = (ImageView) convertView.findViewById(R.id.sex_img1);
            viewHolder.mTvAge1 = (TextView) convertView.findViewById(R.id.tv_age1);

            viewHolder.mIvHeader2 = (ImageView) convertView.findViewById(R.id.iv_header2);
            viewHolder.mTvName2 = (TextView) convertView.findViewById(R.id.tv_name2);
            viewHolder.mIvVip2 = (ImageView) convertView.findViewById(R.id.iv_vip2);
            viewHolder.mSexLayout2 = (LinearLayout) convertView.findViewById(R.id.sex_layout2);
            viewHolder.mSexImg2 = (ImageView) convertView.findViewById(R.id.sex_img2);
            viewHolder.mTvAge2 = (TextView) convertView.findViewById(R.id.tv_age2);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // each row shows up to two users
        int remain = mList.size()-position*2;
        // remain counts users from this row's first index onward, capped at 2. For example, with 5
        // users row 2 starts at index 4, so remain is 1 and subList(4, 5) holds one user, while
        // row 0 gets remain 5, capped to 2, and subList(0, 2).
        if(remain>=2){
            remain=2;
        }
        // list2 is a subList view of mList, and the click listeners below capture it and look up
        // the user from it when tapped.
        final List<LikeuserBean> list2 = mList.subList(position*2,position*2+remain);

        if(list2.size()>0){
            String imageUrl = UserSession.getInstance().decrypt(list2.get(0).getDispaly());
            Glide.with(mContext).load(imageUrl).apply(options).into(holder.mIvHeader1);
            holder.mTvName1.setText(""+list2.get(0).getNickname());
            // A sex value of "1" selects the women icon and background; any other value, null
            // included, gets the men styling.
            if("1".equals(list2.get(0).getSex())){
                holder.mSexImg1.setImageResource(R.drawable.icon_gender_women);
                holder.mSexLayout1.setBackgroundResource(R.drawable.woman_age_bg);
            }else{
                holder.mSexImg1.setImageResource(R.drawable.icon_gender_men);
                holder.mSexLayout1.setBackgroundResource(R.drawable.man_age_bg);
            }
            holder.mTvAge1.setText(""+list2.get(0).getAge());
            // Concatenating with "" turns whatever getIsauth returns into a string, so only "1"
            // shows the badge and null becomes "null", which hides it; INVISIBLE keeps the badge's
            // space.
            if("1".equals(""+list2.get(0).getIsauth())){
                holder.mIvVip1.setVisibility(View.VISIBLE);
            }else{
                holder.mIvVip1.setVisibility(View.INVISIBLE);
            }
            // Each bind replaces the previous listener, so a recycled row opens the user it now
            // shows.
            holder.mContent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, list2.get(0).getUserid());
                }
            });

            // Visibility and clickability are set in both branches because a recycled row may
            // still carry the hidden state from a row that had one user.
            if(list2.size()>1) {
                holder.mContent2.setVisibility(View.VISIBLE);
                holder.mContent2.setClickable(true);
                String imageUrl2 = UserSession.getInstance().decrypt(list2.get(1).getDispaly());
                Glide.with(mContext).load(imageUrl2).apply(options).into(holder.mIvHeader2);
                holder.mTvName2.setText(""+list2.get(1).getNickname());
                if("1".equals(list2.get(1).getSex())){
                    holder.mSexImg2.setImageResource(R.drawable.icon_gender_women);
                    holder.mSexLayout2.setBackgroundResource(R.drawable.woman_age_bg);
                }else{
                    holder.mSexImg2.setImageResource(R.drawable.icon_gender_men);
                    holder.mSexLayout2.setBackgroundResource(R.drawable.man_age_bg);
                }
                holder.mTvAge2.setText(""+list2.get(1).getAge());
                if("1".equals(""+list2.get(1).getIsauth())){
                    holder.mIvVip2.setVisibility(View.VISIBLE);
                }else{
                    holder.mIvVip2.setVisibility(View.INVISIBLE);
                }
                holder.mContent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonActivity.startPersonInfoAct(mContext, list2.get(1).getUserid());
                    }
                });
            }else{
                // INVISIBLE instead of GONE keeps the empty half's space in the row.
                holder.mContent2.setVisibility(View.INVISIBLE);
                holder.mContent2.setClickable(false);
            }
        }
        return convertView;
    }



    /**
     * Caches each row's views, with suffix 1 for the first user of the pair and suffix 2 for the
     * second.
     */
    class ViewHolder {
        LinearLayout mContent1;
        LinearLayout mContent2;
        ImageView mIvHeader1;
        TextView mTvName1;
        ImageView mIvVip1;
        LinearLayout mSexLayout1;
        ImageView mSexImg1;
        TextView mTvAge1;

        ImageView mIvHeader2;
        TextView mTvName2;
        ImageView mIvVip2;
        LinearLayout mSexLayout2;
        ImageView mSexImg2;
        TextView mTvAge2;
    }

    /**
     * Copies data into a new list so later changes to the caller's list do not reach the adapter;
     * null gives an empty list.
     */
    public void setList(List<LikeuserBean> data) {
        if (data != null) {
            mList = new ArrayList<>(data);

        } else {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    /**
     * Clears and refills mList in place, so while it is still the constructor's list the caller's
     * list changes too; data must be non-null because addAll reads it.
     */
    public void updataData(List<LikeuserBean> data) {

        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

}
