/*
 * Shows topics in a RecyclerView as rows of two, each half holding an image, a title and a
 * participant count. getItemCount rounds the topic count up to whole rows. onBindViewHolder maps
 * row p to topics 2p and 2p+1 and hides the second half when the row has only one topic. Tapping a
 * half builds a TopicInfo from that topic's fields and passes it to DisTopicActivity.start.
 * updateData refills the constructor's list in place, logs the data and refreshes.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.view.DisTopicActivity;
import com.brimezo.meivliao.ui.guoYuan.bean.TopicBean;
import com.brimezo.meivliao.utils.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 类的作用:果园专属话题的适配器
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private Context mContext;
    private List<TopicBean> mList;
    /**
     * Plain options with no transform or size override, only use_head as the placeholder and error
     * image.
     */
    private RequestOptions options ;

    private int sumCount; //格子的总数


    public TopicAdapter(Context context, List<TopicBean> list) {
        mContext = context;
        mList = list;

        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int size = mList.size();
        // Worked example with 3 topics: row 0 gets remain 3, capped to 2, so subList(0, 2); row 1
        // gets remain 1, so subList(2, 3). The clamp at 0 keeps the end index from falling below
        // the start.
        int remain = size-position*2;
        if(remain < 0){
            remain = 0;
        }
        if(remain>=2){
            remain=2;
        }
        final List<TopicBean> list2 = mList.subList(position*2,position*2+remain);

        // Nothing is bound when the slice is empty, so the holder keeps whatever it showed before.
        if(list2.size() > 0){

            // The display value is passed through UserSession.decrypt before Glide loads it.
            String imageUrl = UserSession.getInstance().decrypt(list2.get(0).getDispaly());
            Glide.with(mContext).load(imageUrl).apply(options).into(holder.ivTopic1);
            holder.tvTopic1.setText(""+ list2.get(0).getTitle());
            // The join count is followed by a fixed suffix text.
            holder.tvJoin1.setText(list2.get(0).getJoin() + "人参与");
            // The TopicInfo is built at tap time from list2, carrying the topic's id, title,
            // display value, description and join count.
            holder.llTopic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.setId(list2.get(0).getId());
                    topicInfo.setTitle(list2.get(0).getTitle());
                    topicInfo.setDispaly(list2.get(0).getIcon());
                    topicInfo.setDispaly(list2.get(0).getDispaly());
                    topicInfo.setDesc(list2.get(0).getDesc());
                    topicInfo.setJoin(list2.get(0).getJoin());
                    DisTopicActivity.start(mContext, topicInfo);
                }
            });

            // Image visibility, container visibility and clickability are reset in both branches
            // because a recycled holder may still be in the hidden state.
            if(list2.size() > 1) {
                holder.ivTopic2.setVisibility(View.VISIBLE);
                holder.llTopic2.setVisibility(View.VISIBLE);
                holder.llTopic2.setClickable(true);
                String imageUrl2 = UserSession.getInstance().decrypt(list2.get(1).getDispaly());
                Glide.with(mContext).load(imageUrl2).apply(options).into(holder.ivTopic2);
                holder.tvTopic2.setText(""+ list2.get(1).getTitle());
                holder.tvJoin2.setText(list2.get(1).getJoin() + "人参与");
                holder.llTopic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicInfo topicInfo = new TopicInfo();
                        topicInfo.setId(list2.get(1).getId());
                        topicInfo.setTitle(list2.get(1).getTitle());
                        topicInfo.setDispaly(list2.get(1).getIcon());
                        topicInfo.setDispaly(list2.get(1).getDispaly());
                        topicInfo.setDesc(list2.get(1).getDesc());
                        topicInfo.setJoin(list2.get(1).getJoin());
                        DisTopicActivity.start(mContext, topicInfo);
                    }
                });
            }else{
                // INVISIBLE keeps the empty second half's space in the row.
                holder.ivTopic2.setVisibility(View.INVISIBLE);
                holder.llTopic2.setVisibility(View.INVISIBLE);
                holder.llTopic2.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = mList.size();
        // Rounds up to whole rows, for example 5 topics give 2 + 1 = 3 rows, 4 topics give 2 rows
        // and 0 topics give 0 rows.
        if(size % 2 == 0){
            sumCount = size/2;
        }else{
            sumCount = (int)Math.floor((double)size/2) + 1;
        }
        return sumCount;
    }


    /**
     * Clears and refills the constructor's list in place, so the caller's list changes too; data
     * must be non-null since it is both added and logged.
     */
    public void updateData(List<TopicBean> data) {

        mList.clear();
        mList.addAll(data);
        Logger.getInstance().log(data.toString());
        notifyDataSetChanged();
    }

    /**
     * Caches the views of both halves of a row, with suffix 1 for the first topic and suffix 2 for
     * the second.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTopic1;
        ImageView ivTopic1;
        TextView tvTopic1;
        TextView tvJoin1;

        LinearLayout llTopic2;
        ImageView ivTopic2;
        TextView tvTopic2;
        TextView tvJoin2;

        public ViewHolder(View itemView) {
            super(itemView);
            llTopic1 = (LinearLayout) itemView.findViewById(R.id.ll_topic1);
            ivTopic1 = (ImageView) itemView.findViewById(R.id.iv_topic1);
            tvTopic1 = (TextView) itemView.findViewById(R.id.tv_topic1);
            tvJoin1 = (TextView) itemView.findViewById(R.id.tv_join1);

            llTopic2 = (LinearLayout) itemView.findViewById(R.id.ll_topic2);
            ivTopic2 = (ImageView) itemView.findViewById(R.id.iv_topic2);
            tvTopic2 = (TextView) itemView.findViewById(R.id.tv_topic2);
            tvJoin2 = (TextView) itemView.findViewById(R.id.tv_join2);
        }
    }
}
