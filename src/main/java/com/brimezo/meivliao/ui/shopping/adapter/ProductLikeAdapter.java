/*
 * Binds suggested products into cards that show an icon, an optional label, a name, a price and a
 * buyer count. Unlike ProductAdapter it starts no screen itself. A tap goes to the
 * ItemClickListener set through setOnItemClickListener, which receives the tapped product's id and
 * icon. The adapter keeps the caller's list rather than a copy.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductLikeAdapter extends RecyclerView.Adapter<ProductLikeAdapter.ViewHolder> {

    private Context mContext;

    private List<DetailBean.LikebuyBean> likebuy;

    public ProductLikeAdapter(Context mContext, List<DetailBean.LikebuyBean> likebuy) {
        this.mContext = mContext;
        this.likebuy = likebuy;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_like, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DetailBean.LikebuyBean bean = likebuy.get(position);
        if (bean != null) {

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, not at bind time, so one set
                    // after binding still gets taps; with none set, taps do nothing.
                    if (listener != null) {
                        listener.click(bean.getProid(), bean.getProicon());
                    }
                }
            });

            ImageLoader.getInstance().displayImage(bean.getProicon(), holder.iv);
            if (AppUiUtils.isEmptyOrNull(bean.getProlabel())) {
                holder.tvLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(bean.getProlabel());
            }
            holder.tvProductName.setText(bean.getProname());
            holder.tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + bean.getProprice(), 10, 14));
            // The buyer count is followed by a fixed suffix, so 12 becomes "12人已买".
            holder.tvBuyNum.setText(bean.getProbuynumber() + "人已买");
        }
    }


    @Override
    public int getItemCount() {
        return likebuy.size();
    }

    /**
     * Replaces any earlier listener; passing null turns tap handling off.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    /**
     * Ids equal positions; RecyclerView uses them only when stable ids are enabled on the adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callback for a tapped card; it receives that product's proid and proicon.
     */
    public interface ItemClickListener {
        void click(String proId, String proIcon);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll;
        private ImageView iv;
        private TextView tvLabel;
        private TextView tvProductName;
        private TextView tvPrice;
        private TextView tvBuyNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvBuyNum = (TextView) itemView.findViewById(R.id.tv_buy_num);
        }
    }
}
