/*
 * Binds review entries into short rows that show an avatar, a name, a star grade and text. Unlike
 * EvaluationAdapter, it keeps the caller's list, has no update method and shows neither a time nor
 * photos. One RequestOptions, with use_head as the error image, is shared by all rows. Its
 * transformation is set again on each bind before the Glide load reads it, so only entries marked
 * "1" get the blurred round avatar.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.wdiget.EvaStarsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProductEvaluationAdapter extends RecyclerView.Adapter<ProductEvaluationAdapter.ViewHolder> {

    private Context context;
    private List<DetailBean.ProdiscussBean> prodiscuss;
    private final RequestOptions options;

    public ProductEvaluationAdapter(Context context, List<DetailBean.ProdiscussBean> prodiscuss) {
        this.context = context;
        this.prodiscuss = prodiscuss;
        options = new RequestOptions();
        options.error(R.drawable.use_head);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_eva, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailBean.ProdiscussBean prodiscussBean = prodiscuss.get(position);
        // A null entry leaves the row unbound rather than failing.
        if (prodiscussBean != null) {
            try {
                // A grade of "3" gives three stars; null or non-numeric text throws
                // NumberFormatException and falls back to 5 stars.
                int grade = Integer.parseInt(prodiscussBean.getGrade());
                holder.evaStar.setStar(grade);
            } catch (NumberFormatException e) {
                holder.evaStar.setStar(5);
            }

            if (prodiscussBean.getAnonymous().equals("1")) {
                // Anonymous users get BlurTransformation(25) plus CropCircleTransformation; named users
                // get CropCircleTransformation only.
                com.bumptech.glide.load.MultiTransformation multiTransformation = new com.bumptech.glide.load.MultiTransformation(new BlurTransformation(25), new CropCircleTransformation());
                // Because options is shared, this changes it for every row; setting it on each
                // bind, before the load below, keeps rows from inheriting each other's
                // transformation.
                options.transform(multiTransformation);
                holder.tvName.setText("匿名");
            } else {
                options.transform(new CropCircleTransformation());
                holder.tvName.setText(prodiscussBean.getNickname() + "");
            }

            // The corner radius is 34 dp converted to pixels by DensityUtil.dp2px, so it scales
            // with the screen density.
            holder.ivHeader.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(34.0F));
            Glide.with(context).load(prodiscussBean.getIcon()).apply(options).into(holder.ivHeader);
            holder.tvContent.setText(prodiscussBean.getContent() + "");

        }
    }

    @Override
    public int getItemCount() {
        // The size comes from the caller's list, so changes made there appear once the adapter is
        // notified.
        return prodiscuss.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView ivHeader;
        private TextView tvName;
        private EvaStarsView evaStar;
        private TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = (com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            evaStar = (EvaStarsView) itemView.findViewById(R.id.eva_star);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
