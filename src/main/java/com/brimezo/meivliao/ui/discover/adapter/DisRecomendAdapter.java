/*
 * Binds compact recommended-person tiles, each with an avatar whose URL is decrypted through
 * UserSession, the nickname, and an age badge coloured and iconed by sex code. Tapping the avatar
 * or the content area opens the person's profile page. setList replaces the rows and rebuilds the
 * Glide options. Because getItemCount is 0 until the first setList, those options exist before any
 * row binds.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DisRecomendAdapter extends RecyclerView.Adapter<DisRecomendAdapter.ViewHolder> {
    /**
     * Stays null until the first setList, and getItemCount reads null as zero rows.
     */
    private List<DisPersonResponse.PersonBean> mList;

    private Context mContext;
    private RequestOptions options;

    public DisRecomendAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given entries into the adapter's own list, creating it on first use, and redraws
     * all rows.
     */
    public void setList(List<DisPersonResponse.PersonBean> list) {
        if(mList == null)
            mList = new ArrayList<>();
        else
            mList.clear();

        mList.addAll(list);
        notifyDataSetChanged();
        // Options are rebuilt on each call: corners rounded by 3 dp, decoding overridden to 200 by
        // 200 pixels, and the default head drawable shown while loading and on error.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(3f))).override(200,200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_recommend_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DisPersonResponse.PersonBean item = mList.get(position);

        // A null entry skips binding, leaving the recycled tile's previous contents and listeners
        // in place.
        if(item!=null){
            // The icon field holds an encrypted value, which is decrypted before Glide loads it.
            String url = UserSession.getInstance().decrypt(item.getIcon());

            Glide.with(mContext).load(url) .apply(options).into(holder.disPerson);
            holder.personName.setText(item.getNickname());
            holder.disPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext,item.getUserid());
                }
            });
            holder.txtAgeSex.setText(item.getAge());
            String sex_rp = item.getSex();
            // Sex "1" gets the women icon, pink age text and the tuo_yuan2 background; any other
            // value, null included, gets the men icon, blue text and tuo_yuan3.
            if ("1".equals(sex_rp)) {
                holder.sexImg.setImageResource(R.drawable.img_women_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txtAgeSex.setTextColor(mContext.getResources()
                        .getColor(R.color.gg_pink_can));
            } else {
                holder.sexImg.setImageResource(R.drawable.img_men_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txtAgeSex.setTextColor(mContext.getResources()
                        .getColor(R.color.gg_blue_can));
            }
            // The content area opens the same profile page as the avatar, so a tap on either lands
            // on this person; listeners are replaced on each bind to follow the entry now shown.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext,item.getUserid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContent;
        private ImageView disPerson;
        private TextView personName;
        private LinearLayout sexLayout;
        private ImageView sexImg;
        private TextView txtAgeSex;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            disPerson = itemView.findViewById(R.id.dis_person);
            personName = itemView.findViewById(R.id.person_name);
            sexLayout = itemView.findViewById(R.id.sex_layout);
            sexImg = itemView.findViewById(R.id.sex_img);
            txtAgeSex = itemView.findViewById(R.id.txt_age_sex);
        }
    }
}
