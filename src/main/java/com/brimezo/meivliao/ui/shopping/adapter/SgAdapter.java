/*
 * Binds ShoppingMainBean.TimebuyBean entries into RecyclerView product cards, and each card opens
 * the product detail screen on tap with the same countdown string. The adapter keeps its own list,
 * filled by copying the constructor argument and refilled by update, so later changes to the
 * caller's list don't reach it.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SgAdapter extends RecyclerView.Adapter<SgAdapter.ViewHolder> {
    private Context context;
    /**
     * Created here and never replaced; the constructor and update only copy entries into it, so a
     * null argument to either throws in addAll.
     */
    private List<ShoppingMainBean.TimebuyBean> mList = new ArrayList<>();
    /**
     * Passed unchanged to DetailMainActivity.startProduct for every card.
     */
    private String countdown;

    public SgAdapter(Context context, List<ShoppingMainBean.TimebuyBean> arrayList, String countdown) {
        this.context = context;
        mList.addAll(arrayList);
        this.countdown = countdown;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sg, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShoppingMainBean.TimebuyBean bean = mList.get(position);
        // A null entry is skipped entirely, so a recycled holder keeps the listener, image and
        // text it last showed.
        if (bean != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is final and captured, so the tap opens the product bound at this
                    // moment.
                    DetailMainActivity.startProduct(context, true, bean.getProid(), countdown,bean.getProicon());
                }
            });
            ImageLoader.getInstance().displayImage(bean.getProicon(), holder.iv);
            if (AppUiUtils.isEmptyOrNull(bean.getProlabel())) {
                // INVISIBLE rather than GONE keeps the label's space, so cards with and without a
                // label keep the same layout.
                holder.tvLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(bean.getProlabel());
            }
            holder.tvProductName.setText(bean.getProname());
            holder.tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + bean.getProprice(), 10, 14));
            // Paint.setFlags replaces the whole flag set, so strike-through becomes the only paint
            // flag on the old-price view.
            holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvOldPrice.setText("¥" + bean.getProcost());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The caller's list is copied, not kept; a full notifyDataSetChanged rebinds every card.
     */
    public void update(List<ShoppingMainBean.TimebuyBean> newlist) {
        mList.clear();
        mList.addAll(newlist);
        notifyDataSetChanged();
    }

    /**
     * Looks up the six views once per inflated item_sg row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll;
        private final ImageView iv;
        private final TextView tvLabel;
        private final TextView tvProductName;
        private final TextView tvPrice;
        private final TextView tvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            iv = itemView.findViewById(R.id.iv);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
        }
    }
}
