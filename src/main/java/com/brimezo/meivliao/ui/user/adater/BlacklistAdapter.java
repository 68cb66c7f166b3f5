/*
 * Lists blocked users in a RecyclerView, one row per entry with avatar, nickname and an age badge
 * styled by sex. The adapter keeps its own copy of the entries, filled by the constructor and
 * replaced wholesale by updateData. Tapping a row's delete icon hands the entry to the listener
 * set through setOnItemClickListener. Tapping the avatar opens that user's profile through
 * PersonActivity.
 */
package com.brimezo.meivliao.ui.user.adater;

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
import com.brimezo.meivliao.bean.response.BlacklistResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {
    /**
     * Own copy of the entries. Incoming lists are copied with addAll, so later changes to the
     * caller's list do not show until updateData is called.
     */
    private List<BlacklistResponse.BlackBean> mList = new ArrayList<>();
    private Context mContext;

    private OnItemClickListener listener;

    /**
     * list must be non-null, since ArrayList.addAll throws on null.
     */
    public BlacklistAdapter(Context context, List<BlacklistResponse.BlackBean> list) {
        this.mContext = context;
        mList.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_black_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final BlacklistResponse.BlackBean item = mList.get(position);
        if (item != null) {

            holder.ivHeader.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.ivHeader.setCornerRadius(DensityUtil.dp2px(50));
            String url_blic = item.getIcon();
            // The icon value is passed through UserSession.decrypt, and the result is the URL
            // ImageLoader loads.
            String uri = UserSession.getInstance().decrypt(url_blic);
            ImageLoader.getInstance().displayImage(uri, holder.ivHeader);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener has no null check, so setOnItemClickListener must be called before
                    // any delete icon can be tapped.
                    listener.delete(item);
                }
            });

            holder.tvNickname.setText(item.getNickname());
            holder.tvAge.setText(item.getAge());

            // Sex "1" selects the pink avatar ring, age badge and text colour; any other value,
            // null included, selects blue.
            if ("1".equals(item.getSex())) {
                holder.rlHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                Drawable dr_woman = mContext.getResources().getDrawable(R.drawable.img_women_age);
                // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
                // they are set to the minimum size first or the icon would not show.
                dr_woman.setBounds(0, 0, dr_woman.getMinimumWidth(), dr_woman.getMinimumHeight());
                holder.tvAge.setCompoundDrawables(dr_woman, null, null, null);
                holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.tvAge.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rlHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                Drawable dr_man = mContext.getResources().getDrawable(R.drawable.img_men_age);
                dr_man.setBounds(0, 0, dr_man.getMinimumWidth(), dr_man.getMinimumHeight());
                holder.tvAge.setCompoundDrawables(dr_man, null, null, null);
                holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.tvAge.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }
            // Listeners are reassigned on each bind, so a recycled holder acts on the item it
            // currently shows.
            holder.ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;
        private RelativeLayout rlHeader;
        private RoundedImageView ivHeader;
        private TextView tvNickname;
        private TextView tvAge;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            rlHeader = itemView.findViewById(R.id.rl_header);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvAge = itemView.findViewById(R.id.tv_age);
        }
    }

    //更新数据
    public void updateData(List<BlacklistResponse.BlackBean> list) {
        // Replaces all entries and redraws every row; list must be non-null.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //删除黑名单
    public interface OnItemClickListener {
        /**
         * Receives the entry whose delete icon was tapped. The adapter itself does not remove it;
         * updateData must be called with the new list.
         */
        void delete(BlacklistResponse.BlackBean blackBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
