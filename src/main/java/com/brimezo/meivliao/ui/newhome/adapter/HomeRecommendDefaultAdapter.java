/*
 * Binds recommended-user cards showing a rounded avatar, nickname, a sex-styled age badge and
 * either the city or a zodiac line, with delete and follow controls. Delete and follow are
 * forwarded to the OnItemClickListener given to setOnItemClickListener. The adapter never edits
 * recommendlist itself, so a delete only makes sense if the listener removes the entry before the
 * removal is notified. Tapping the avatar opens the user's profile.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.RecommendResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeRecommendDefaultAdapter extends RecyclerView.Adapter<HomeRecommendDefaultAdapter.ViewHolder> {

    /**
     * Held by reference and never modified here; deletions have to be made on this same instance.
     */
    private List<RecommendResponse.RecommendBean> recommendlist;
    private Context context;
    private OnItemClickListener listener;
    private final RequestOptions options;

    public HomeRecommendDefaultAdapter(Context context, List<RecommendResponse.RecommendBean> recommendlist) {
        this.context = context;
        this.recommendlist = recommendlist;
        // Rounded corners of 10 px, an image decoded at 100x100 px, and use_head as both
        // placeholder and error image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        options.override(100, 100);
        options.error(R.drawable.use_head);
        options.placeholder(R.drawable.use_head);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position is captured at bind time, and the click handlers use that value.
        final RecommendResponse.RecommendBean bean = recommendlist.get(position);
        String icon = UserSession.getInstance().decrypt(bean.getIcon());
        Glide.with(context).load(icon).apply(options).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname());
        // Sex "1" gets the girl icon and background; any other value gets the boy pair.
        if (bean.getSex().equals("1")) {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.white_girl);
            // setCompoundDrawables draws nothing without bounds, so each drawable is first sized
            // to its minimum width and height.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable1, null, null, null);
            // A 2 dp gap, converted to pixels for the screen's density.
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.white_boy);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable1, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtil.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }
        holder.tvAge.setText(bean.getAge());
        // An empty or null city falls back to a zodiac line that AppUiUtils builds from the
        // constellation. Otherwise the city is shown with a location icon in a fixed text colour.
        if (TextUtils.isEmpty(bean.getCity())) {
            AppUiUtils.setZodiacSign(context, bean.getConstell(), holder.tvInfo);
        } else {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.dynamic_location);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvInfo.setCompoundDrawables(drawable1, null, null, null);
            holder.tvInfo.setCompoundDrawablePadding(DensityUtil.dp2px(2.0F));
            holder.tvInfo.setTextColor(Color.parseColor("#1F4979"));
            holder.tvInfo.setText(bean.getCity());
        }
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // The listener runs first so that the size read below already reflects the
                    // removal. For example, with 5 items and position 1 deleted, the size drops to
                    // 4 and positions 1 to 3 are rebound, which refreshes their captured
                    // positions.
                    listener.delete(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, recommendlist.size() - position);
                }
            }
        });
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // Only forwards the bean and its bind-time position; the adapter does not
                    // redraw the row itself.
                    listener.follow(bean, position);
                }
            }
        });

        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar tap opens the profile screen for this user id.
                PersonActivity.startPersonInfoAct(context,bean.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;
        private ImageView ivHeader;
        private LinearLayout llInfo;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvInfo;
        private TextView tvFollow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    /**
     * Implemented by the host; delete is expected to remove the entry from the shared list.
     */
    public interface OnItemClickListener {
        void delete(int position);

        void follow(RecommendResponse.RecommendBean item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
