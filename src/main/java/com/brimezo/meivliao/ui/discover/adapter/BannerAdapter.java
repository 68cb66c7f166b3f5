/*
 * Shows gift-wall entries as a loop that scrolls without end, each entry being a sender avatar and
 * name, a gift image, and a receiver avatar and name. getItemCount reports Integer.MAX_VALUE
 * whenever the list holds anything, and onBindViewHolder folds each adapter position back into the
 * list by modulo. A tap on either avatar opens that user's profile page. A tap on the gift image
 * is handed to the SetGiftOnClick callback if one was registered. updateDate swaps in new entries
 * and redraws every row.
 */
package com.brimezo.meivliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.discover.bean.Giftwall;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private Context mContext;

     /**
      * The adapter keeps its own ArrayList, and both the constructor and updateDate copy entries
      * into it, so adding to or removing from the caller's list later has no effect here.
      */
     private List<Giftwall> mList = new ArrayList<Giftwall>();
    private SetGiftOnClick listener;


    public BannerAdapter(Context context , List<Giftwall> list){
        mContext = context;
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.gift_wall_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // the list repeats endlessly, so wrap the position
        final Giftwall giftwall = mList.get(position % mList.size());
        // A null entry returns early, leaving the recycled holder with whatever text, images and
        // click listeners it last had.
        if(giftwall == null){
            return;
        }

        holder.tvFromName.setText(giftwall.getFromname()+"");
        holder.tvToName.setText(giftwall.getToname()+"");

        ImageLoader.getInstance().displayImage(giftwall.getFromhead(),holder.ivFrom);
        ImageLoader.getInstance().displayImage(giftwall.getTohead(),holder.ivTo);

        // Only the part before the first '#' is loaded as the image URL: "a.gif#b" loads "a.gif",
        // and a value with no '#' is loaded whole.
        String gifUrl = giftwall.getGifturl().split("#")[0];
        ImageLoader.getInstance().displayImage(gifUrl,holder.ivGift);

        // Both avatars are rounded with a 34 dp corner radius, converted to pixels for the current
        // screen density, and this is reapplied on every bind.
        holder.ivFrom.setCornerRadius(DensityUtil.dp2px(34f));
        holder.ivFrom.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivTo.setCornerRadius(DensityUtil.dp2px(34f));
        holder.ivTo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Listeners are replaced on every bind and capture this entry, so a recycled holder always
        // reacts for the entry it now shows.
        holder.ivFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,giftwall.getFromid());
            }
        });
        holder.ivTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext,giftwall.getToid());
            }
        });
        holder.ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, taps on the gift image do nothing.
                if(listener!=null){
                    listener.showGiftDialog(giftwall);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE rows so the loop never ends; with 3 entries,
        // position 7 binds entry 7 % 3 = 1. An empty list reports 0, so onBindViewHolder is never
        // reached with a zero divisor.
        if(mList.size()!=0){
            return Integer.MAX_VALUE;
        }else{
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivFrom;
        private TextView tvFromName;
        private ImageView ivGift;
        private RoundedImageView ivTo;
        private TextView tvToName;


        public ViewHolder(View itemView) {
            super(itemView);
            ivFrom = itemView.findViewById(R.id.iv_from);
            tvFromName = itemView.findViewById(R.id.tv_from_name);
            ivGift = itemView.findViewById(R.id.iv_gift);
            ivTo = itemView.findViewById(R.id.iv_to);
            tvToName = itemView.findViewById(R.id.tv_to_name);
        }
    }

    /**
     * Replaces every entry and redraws; passing an empty list drops the row count to 0.
     */
    public void updateDate(List<Giftwall> list){
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public interface SetGiftOnClick{
        void showGiftDialog(Giftwall giftwall);
    }

    public void setGiftOnClick(SetGiftOnClick listener1){
        listener = listener1;
    }

}
