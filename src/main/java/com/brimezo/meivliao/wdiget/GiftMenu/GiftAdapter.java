/*
 * Shows a flat list of gift entries as grid cells, loading each picture with Universal Image
 * Loader and showing its title and price. Entries whose gift id is null are drawn as invisible
 * cells, so a caller can pad the list out to whole pages. Tapping a visible cell records its
 * position, passes the entry to the registered listener and redraws the list. The tapped cell is
 * highlighted only when background switching was turned on in the constructor.
 */
package com.brimezo.meivliao.wdiget.GiftMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference and reads it on each bind, so changes to that
     * list show up only after a notify call.
     */
    private List<GiftBean> totalList;
    private Context context;
    private boolean isChangeBackground = false;
    /**
     * -1 means no cell is chosen yet, so no cell gets the yellow background until the first tap.
     */
    private int selectPosition = -1;
    public interface OnItemClickListener{
        void onClick(GiftBean bean);
    }

    public OnItemClickListener listener;

    public GiftAdapter(Context context, List<GiftBean> totalList, boolean isChangeBackground) {
        this.context = context;
        this.totalList = totalList;
        this.isChangeBackground = isChangeBackground;
        // Placeholders cover an empty URL, loading and failure. RGB_565 stores 2 bytes per pixel,
        // and downloaded pictures are cached on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.use_head)
                .showImageOnLoading(R.drawable.bg_null)
                .showImageOnFail(R.drawable.use_head)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_gridview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GiftBean giftBean = totalList.get(position);
        // Padding entries have no gift id. They keep their grid slot but are hidden, and they get
        // no click handler.
        if (giftBean.getGiftid() != null){
            holder.gridLayout.setVisibility(View.VISIBLE);
            holder.gridLayout.setGravity(Gravity.CENTER);
            // The stored picture URL goes through UserSession's decrypt before it is handed to the
            // image loader.
            String decrypt = UserSession.getInstance().decrypt(giftBean.getPicurl());
            ImageLoader.getInstance().displayImage(decrypt, holder.imgGift, defaultOptions);
            holder.giftName.setText(giftBean.getTitle());
            // The price string gets a fixed coin suffix, so a price of "10" shows as 10 followed
            // by that suffix.
            holder.giftMoney.setText(giftBean.getPrice() + "金币");
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // The position is recorded only when a listener is set.
                        // notifyDataSetChanged then rebinds every cell, so the previously
                        // highlighted cell loses its yellow background.
                        selectPosition = position;
                        listener.onClick(giftBean);
                        notifyDataSetChanged();
                    }
                }
            });
        }else {
            holder.gridLayout.setVisibility(View.INVISIBLE);
        }
        // With switching on, names are white and the selected cell is yellow against grey. With it
        // off, every cell gets the same light background and the selection is not shown.
        if (isChangeBackground){
            holder.giftName.setTextColor(context.getResources().getColor(R.color.white));
            if (selectPosition == position){
                holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_yellow);
            }else {
                holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_6c6c6c);
            }
        }else {
            holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_f0f0f0);
        }
    }

    @Override
    public int getItemCount() {
        return totalList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout gridLayout;
        private ImageView imgGift;
        private TextView giftName;
        private TextView giftMoney;

        public ViewHolder(@NonNull View view) {
            super(view);
            gridLayout = view.findViewById(R.id.grid_layout);
            imgGift = view.findViewById(R.id.img_gift);
            giftName = view.findViewById(R.id.gift_name);
            giftMoney = view.findViewById(R.id.gift_money);
        }
    }
    private final DisplayImageOptions defaultOptions;

    //添加监听接口
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
