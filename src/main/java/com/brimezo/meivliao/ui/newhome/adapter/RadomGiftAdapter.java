/*
 * Shows gifts in a RecyclerView grid and tracks one selected cell. Each gift with an id gets its
 * picture loaded through Universal Image Loader, its title and price, and a click handler that
 * records the position, hands the GiftBean to the OnItemClickListener and rebinds all rows so only
 * the selected cell keeps the highlighted background. Gifts whose id is null stay as invisible
 * placeholders.
 */
package com.brimezo.meivliao.ui.newhome.adapter;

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

public class RadomGiftAdapter extends RecyclerView.Adapter<RadomGiftAdapter.ViewHolder> {

    private Context context;
    private List<GiftBean> totalList;
    public OnItemClickListener listener;
    private final DisplayImageOptions defaultOptions;
    /**
     * -1 means nothing is selected; it matches no position, so every cell starts with the plain
     * background.
     */
    private int selectPosition=-1;
    public RadomGiftAdapter(Context context, List<GiftBean> totalList) {
        this.context = context;
        // Keeps the caller's list itself, so changes made to it appear after a notify call.
        this.totalList = totalList;
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.use_head)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.bg_null)//设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.use_head)  //设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)//图片解码模式
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中，默认为false。
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radom_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GiftBean giftBean = totalList.get(position);
        if (giftBean.getGiftid()!=null){
            holder.gridLayout.setVisibility(View.VISIBLE);
            holder.gridLayout.setGravity(Gravity.CENTER);
            String imgUrl = UserSession.getInstance().decrypt(giftBean.getPicurl());
            ImageLoader.getInstance().displayImage(imgUrl,holder.imgGift,defaultOptions);
            holder.giftName.setText(giftBean.getTitle());
            // Shows the price with the coin unit appended.
            holder.giftMoney.setText(giftBean.getPrice()+"金币");
            //礼物的点击事件
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The selection changes only when a listener is set. notifyDataSetChanged
                        // rebinds every cell, which clears the old highlight and draws the new
                        // one.
                        selectPosition = position;
                        listener.onClick(giftBean);
                        notifyDataSetChanged();
                    }
                }
            });
        }else {
            // INVISIBLE keeps the cell's space in the grid, so the other gifts do not shift.
            holder.gridLayout.setVisibility(View.INVISIBLE);
        }
        // The background is set on every bind, including placeholders, so recycled cells do not
        // keep a stale highlight.
        if (selectPosition==position){
            holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_yellow);
        }else {
            holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_6c6c6c);
        }


    }

    @Override
    public int getItemCount(){
        return totalList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout gridLayout;
        private ImageView imgGift;
        private TextView giftName;
        private TextView giftMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.grid_layout);
            imgGift = (ImageView) itemView.findViewById(R.id.img_gift);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            giftMoney = (TextView) itemView.findViewById(R.id.gift_money);
        }
    }

    /*条目的点击事件*/
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Holds one listener; setting another replaces it.
        this.listener = listener;
    }

    /*定义接口*/
    public interface OnItemClickListener {
        void onClick(GiftBean gift);
    }
}
