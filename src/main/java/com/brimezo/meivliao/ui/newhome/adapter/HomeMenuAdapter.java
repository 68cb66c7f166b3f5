/*
 * Shows menu entries as an icon and a title; the icon URL is decrypted through the user session
 * before Glide loads it. A tap routes on the entry's target string. Targets that start with the
 * game form prefix go to the registered ItemOnClickListener, and all others go to
 * AppUiUtils.handleBannerUrl. The listener is optional; without one, game taps do nothing.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeMenuResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeMenuResponse.MenuBean> mList;
    /**
     * Every bind shares these options: use_head is both the placeholder and the error image, and
     * no crop is set.
     */
    private RequestOptions options;
    private ItemOnClickListener listener;

    public HomeMenuAdapter(Context context, List<HomeMenuResponse.MenuBean> list) {
        this.mContext = context;
        this.mList = list;
        options = new RequestOptions();
        options.error(R.drawable.use_head);
        options.placeholder(R.drawable.use_head);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomeMenuResponse.MenuBean bean = mList.get(position);
        // A null entry gets no click handler, icon or title from this bind.
        if (bean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // game targets go to the listener, everything else is opened directly
                    if (bean.getTarget().startsWith("bingo://gameform")) {
                        if (listener != null) {
                            listener.game(bean.getTarget());
                        }
                    } else {
                        AppUiUtils.handleBannerUrl(mContext, bean.getTarget());
                    }
                }
            });

            String iconUrl = UserSession.getInstance().decrypt(bean.getIcon());
            Glide.with(mContext)
                    .load(iconUrl)
                    .apply(options)
                    .into(holder.ivIcon);
            holder.tvTitle.setText(bean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted as rows too.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvTips;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * This may be set before or after binding, because the click handler reads the field at tap
     * time.
     */
    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full target string of a game entry.
     */
    public interface ItemOnClickListener {
        void game(String url);
    }
}
