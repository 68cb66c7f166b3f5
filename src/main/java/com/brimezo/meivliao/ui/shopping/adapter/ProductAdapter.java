/*
 * Binds product cards that show an icon, an optional label, a name, a price and, when present, a
 * struck-through original price; tapping a card opens DetailMainActivity. The countdown string
 * given to the constructor is shared by all cards. A tap forwards it unchanged, together with that
 * product's id and icon. The adapter reads the caller's list directly, so its size and entries
 * follow that list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private Context context;
    private List<ShoppingMainBean.GuidebuyBean> guidebuyList;
    /**
     * One value for every card, not per product.
     */
    private String countdown;

    public ProductAdapter(Context context, List<ShoppingMainBean.GuidebuyBean> guidebuyList, String countdown) {
        this.context = context;
        this.guidebuyList = guidebuyList;
        this.countdown = countdown;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sg, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShoppingMainBean.GuidebuyBean bean = guidebuyList.get(position);
        if (bean != null) {
            // The bean is final so the listener can capture it, and each bind installs a new
            // listener that replaces the one a recycled card carried.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailMainActivity.startProduct(context, false, bean.getProid(), countdown, bean.getProicon());
                }
            });
            ImageLoader.getInstance().displayImage(bean.getProicon(), holder.iv);
            // INVISIBLE rather than GONE keeps the label's space in the layout when a product has
            // no label.
            if (AppUiUtils.isEmptyOrNull(bean.getProlabel())) {
                holder.tvLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(bean.getProlabel());
            }
            holder.tvProductName.setText(bean.getProname());
            // The price gets a ¥ prefix, so 99 becomes "¥99", and then goes with the values 10 and
            // 14 to buildDualSizeText; its result becomes the price text.
            holder.tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + bean.getProprice(), 10, 14));
            // A null or empty cost hides the old price but keeps its space; otherwise the old
            // price is drawn with the strike-through paint flag and a ¥ prefix.
            if (AppUiUtils.isEmptyOrNull(bean.getProcost())) {
                holder.tvOldPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvOldPrice.setText("¥" + bean.getProcost());
            }
        }
    }

    @Override
    public int getItemCount() {
        return guidebuyList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll;
        private ImageView iv;
        private TextView tvLabel;
        private TextView tvProductName;
        private TextView tvPrice;
        private TextView tvOldPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }
}
