/*
 * Shows recommended users in a RecyclerView, each row with a round avatar, a nickname and a tick
 * icon. It keeps one Boolean per item that records whether that user is selected, and every entry
 * starts as true. Tapping an avatar's frame flips its entry and rebinds the row so the icon
 * changes. The owning dialog reads the live array through getSelectStatus, and update swaps in a
 * new list and resets all entries, leaving the caller to notify the RecyclerView.
 */
package com.brimezo.meivliao.wdiget.dialog.hello;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HelloRecomdAdapter extends RecyclerView.Adapter<HelloRecomdAdapter.ViewHolder> {
    private List<HelloResponse.RecommendBean> list;
    private Context mContext;
    /**
     * Parallel to list: entry i is the selection of list item i, so its length must equal
     * list.size() whenever a bind runs.
     */
    private Boolean[] selectStatus;

    /**
     * The list must be non-null because its size is read at once; an empty list gives an empty
     * array and no rows.
     */
    public HelloRecomdAdapter(Context context, List<HelloResponse.RecommendBean> list) {
        this.mContext = context;
        this.list = list;
        selectStatus = new Boolean[this.list.size()];
        for (int i = 0; i < this.list.size(); i++) {
            selectStatus[i] = true;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hello_recomd, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HelloResponse.RecommendBean recommendBean = list.get(position);
        if (recommendBean != null) {
            holder.img_user.setCornerRadius(DensityUtil.dp2px(55f));
            holder.img_user.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon field goes through UserSession's decrypt before it is used as the image
            // address for the loader.
            String icon = UserSession.getInstance().decrypt(recommendBean.getIcon());
            ImageLoader.getInstance().displayImage(icon, holder.img_user);
            holder.nick_name.setText(recommendBean.getNickname());
            holder.rl_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the entry for the position captured at bind time; notifyItemChanged
                    // rebinds only that row, which redraws its tick below.
                    selectStatus[position] = !selectStatus[position];
                    notifyItemChanged(position);
                }
            });
            holder.proving.setVisibility(View.GONE);
            holder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_yellow));
        }
        // Runs even when the bean is null, so every row shows its selection icon.
        if (selectStatus[position]) {
            holder.select.setImageResource(R.drawable.index_select);
        } else {
            holder.select.setImageResource(R.drawable.index_noselect);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView img_user;
        private ImageView select;
        private ImageView proving;
        private TextView nick_name;
        private RelativeLayout rl_img;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_img = itemView.findViewById(R.id.rl_img);
            img_user = itemView.findViewById(R.id.img_user);
            select = itemView.findViewById(R.id.select);
            proving = itemView.findViewById(R.id.proving);
            nick_name = itemView.findViewById(R.id.nick_name);
        }
    }

    /**
     * Does not notify, so the caller must call notifyDataSetChanged afterwards, as
     * HelloRecomdDialog.changeList does.
     */
    public void update(List<HelloResponse.RecommendBean> list) {
        this.list = list;
        selectStatus = new Boolean[this.list.size()];
        for (int i = 0; i < this.list.size(); i++) {
            selectStatus[i] = true;
        }
    }

    /**
     * Returns the array itself, so the caller sees toggles made after this call.
     */
    public Boolean[] getSelectStatus() {
        return selectStatus;
    }
}
