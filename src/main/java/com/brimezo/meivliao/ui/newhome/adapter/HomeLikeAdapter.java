/*
 * Lists user cards from HomeLikeResponse entries. Each row loads a decrypted avatar URL through
 * Glide, styles the age badge by sex, marks the name with an online dot and sets the zodiac text.
 * Tapping a card works in two steps around one shared selectPosition. The first tap shows that
 * card's cover layer and hides every other cover through a full rebind. A tap on a card whose
 * cover is already showing opens the person page. A hi button on each card opens a one-to-one chat
 * session.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeLikeResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeLikeAdapter extends RecyclerView.Adapter<HomeLikeAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeLikeResponse.ListBean> mList;
    private RequestOptions options;
    /**
     * Index of the one card whose cover is shown; -1 shows none.
     */
    private int selectPosition = -1;

    public HomeLikeAdapter(Context context, List<HomeLikeResponse.ListBean> list) {
        this.mContext = context;
        this.mList = list;
        // Every bind uses this one options object: use_head is both the placeholder and the error
        // image, and images are center-cropped.
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
        options.centerCrop();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HomeLikeResponse.ListBean bean = mList.get(position);
        // The icon field is passed through the session's decrypt before Glide loads it as a URL.
        String iconUrl = UserSession.getInstance().decrypt(bean.getIcon());
        Glide.with(mContext)
                .load(iconUrl)
                .apply(options)
                .into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname() + "");
        // Sex "1" gets the white_girl icon and the girl background, and any other value gets the
        // boy variant. Bounds are set by hand because setCompoundDrawables draws a drawable with
        // the bounds it already has.
        if (bean.getSex().equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_girl);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2.0f));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_boy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2.0f));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }
        holder.tvAge.setText(bean.getAge());

        // Online "0" shows the green dot before the name and any other value shows the gray dot.
        // Both branches use the same 5 dp padding.
        if (bean.getOnline().equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_green_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtil.dp2px(5.0f));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_gray_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtil.dp2px(5.0f));
        }
        AppUiUtils.setZodiacSign(mContext, bean.getConstell(), holder.tvConstellation);

        // first tap shows the cover, a tap on an item already covered opens the profile
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectPosition is set before the visibility check, so the rebind keeps this
                // card's cover shown. Example: a tap on card 2 shows its cover and hides card 0's;
                // a second tap on card 2 finds the cover visible and opens card 2's profile.
                selectPosition = position;
                if (holder.rlCover.getVisibility() != View.VISIBLE) {
                    holder.rlCover.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                } else {
                    PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
                }
            }
        });

        // Recycled holders may carry a visible cover from another row, so every bind resets
        // visibility from selectPosition.
        if (position == selectPosition) {
            holder.rlCover.setVisibility(View.VISIBLE);
        } else {
            holder.rlCover.setVisibility(View.GONE);
        }

        holder.tvHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat session id is the user id with a fixed text prefix.
                SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Changes which cover is shown on the next bind. It does not refresh the list itself, so the
     * caller must notify the adapter.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private RelativeLayout rlCover;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvConstellation;
        private TextView tvHi;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            rlCover = itemView.findViewById(R.id.rl_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvConstellation = itemView.findViewById(R.id.tv_constellation);
            tvHi = itemView.findViewById(R.id.tv_hi);
        }
    }
}
