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
import com.bumptech.glide.d_2;
import com.bumptech.glide.g.h;
import com.bumptech.glide.load.d.a.y;
import com.scwang.smartrefresh.layout.d.b_2;

import java.util.List;

/**
 * 类的作用:果园推荐用户的适配器
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    /**
     * Adapter for the orchard's recommended users, one user per item.
     */
    private Context mContext;
    private List<RecommendBean> mList;
    private h options ;

    public RecommendAdapter(Context context, List<RecommendBean> list) {
        mContext = context;
        mList = list;

        // Avatar options with a corner transform of 8 units and a 200 by 200 override size.
        // use_head serves as placeholder and fallback.
        options = h.c(new y(b_2.a(8.0F))).e(200, 200);
        options.a(R.drawable.use_head);
        options.c(R.drawable.use_head);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendBean recommend = mList.get(position);

        String imageUrl = UserSession.getInstance().decrypt(recommend.getDispaly());
        d_2.c(mContext).b(imageUrl).a(options).a(holder.ivHeader);
        // Only an isvip value of exactly "1" shows the badge. INVISIBLE keeps the badge's space so
        // the layout stays stable.
        if("1".equals(recommend.getIsvip())){
            holder.ivVip.setVisibility(View.VISIBLE);
        }else{
            holder.ivVip.setVisibility(View.INVISIBLE);
        }
        holder.tvname.setText(""+ recommend.getNickname());


        // Both the avatar and the name open the same profile page.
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
        return mList.size();
    }


    /**
     * Refills the list given to the constructor in place, so the caller's list changes as well. A
     * null argument throws.
     */
    public void updateData(List<RecommendBean> data) {

        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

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
