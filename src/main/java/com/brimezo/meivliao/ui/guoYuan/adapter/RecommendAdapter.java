/*
 * A RecyclerView adapter that lists recommended users as an avatar, a name and a VIP badge.
 * onBindViewHolder decrypts each display value with UserSession.decrypt and loads it with Glide
 * using shared options: 8dp rounded corners at 200 by 200 pixels, with use_head as the placeholder
 * and error image. Tapping the avatar or the name opens PersonActivity for that user. updateData
 * refills the list given to the constructor in place.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.bean.RecommendBean;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * 类的作用:果园推荐用户的适配器
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<RecommendBean> mList;
    private RequestOptions options ;

    public RecommendAdapter(Context context, List<RecommendBean> list) {
        mContext = context;
        mList = list;

        // One options object, built here, is applied to every avatar load in onBindViewHolder.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(8.0F))).override(200, 200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching applies the parent's layout params and leaves
        // it to RecyclerView to add the view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendBean recommend = mList.get(position);

        String imageUrl = UserSession.getInstance().decrypt(recommend.getDispaly());
        Glide.with(mContext).load(imageUrl).apply(options).into(holder.ivHeader);
        // Only an isvip value of "1" shows the badge; INVISIBLE keeps its space so the layout does
        // not shift.
        if("1".equals(recommend.getIsvip())){
            holder.ivVip.setVisibility(View.VISIBLE);
        }else{
            holder.ivVip.setVisibility(View.INVISIBLE);
        }
        holder.tvname.setText(""+ recommend.getNickname());


        // The avatar and the name each get a listener that opens the same profile; the listener
        // captures recommend, so a recycled holder opens the user it now shows.
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
        holder.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per user; mList must be non-null.
        return mList.size();
    }


    /**
     * Clears and refills the constructor's list in place, so the caller's list changes too; data
     * must be non-null.
     */
    public void updateData(List<RecommendBean> data) {

        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Finds the views once per created holder, and onBindViewHolder reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHeader;
        public TextView tvname;
        public ImageView ivVip;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
