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
import com.bumptech.glide.d_2;
import com.bumptech.glide.g.h;

import java.util.List;

import jp.a.a.a.b_2;
import jp.a.a.a.e;

/**
 * Short review list for the product page; unlike EvaluationAdapter it holds the caller's list by
 * reference and shows no time or pictures.
 */
public class ProductEvaluationAdapter extends RecyclerView.Adapter<ProductEvaluationAdapter.ViewHolder> {

    private Context context;
    private List<DetailBean.ProdiscussBean> prodiscuss;
    /**
     * Shared by all rows and changed on each bind, so each bind must set its transformation before
     * the load.
     */
    private final h options;

    public ProductEvaluationAdapter(Context context, List<DetailBean.ProdiscussBean> prodiscuss) {
        this.context = context;
        this.prodiscuss = prodiscuss;
        options = new h();
        options.c(R.drawable.use_head);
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
        // A null entry is skipped, so a reused holder keeps the previous review's content.
        if (prodiscussBean != null) {
            try {
                // A grade that is null or not a whole number falls back to five stars.
                int grade = Integer.parseInt(prodiscussBean.getGrade());
                holder.evaStar.setStar(grade);
            } catch (NumberFormatException e) {
                holder.evaStar.setStar(5);
            }

            // getAnonymous must not be null here or this call throws.
            if (prodiscussBean.getAnonymous().equals("1")) {
                // Anonymous users get the b_2(25) transformation plus e; named users get e only.
                com.bumptech.glide.load.h multiTransformation = new com.bumptech.glide.load.h(new b_2(25), new e());
                options.a(multiTransformation);
                holder.tvName.setText("匿名");
            } else {
                options.a(new e());
                holder.tvName.setText(prodiscussBean.getNickname() + "");
            }

            holder.ivHeader.setCornerRadius(com.scwang.smartrefresh.layout.d.b_2.a(34.0F));
            d_2.c(context).b(prodiscussBean.getIcon()).a(options).a(holder.ivHeader);
            holder.tvContent.setText(prodiscussBean.getContent() + "");

        }
    }

    @Override
    public int getItemCount() {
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
