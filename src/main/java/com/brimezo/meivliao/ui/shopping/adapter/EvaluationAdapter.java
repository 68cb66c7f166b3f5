/*
 * Binds review entries into rows that show an avatar, a name, a star grade, text, a time and an
 * optional three-column photo grid. The adapter keeps its own copy of the entries; the constructor
 * fills it, and update replaces it and redraws every row. One RequestOptions, with use_head as the
 * error image, is shared by all rows. Each bind sets its transformation before the Glide load
 * reads it, so the avatar style follows the anonymous flag. Photo grids are handed to
 * PicGridAdapter.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.wdiget.EvaStarsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter keeps its own list rather than the caller's, so later changes to the caller's
     * list do not reach it until update is called.
     */
    private List<DetailBean.ProdiscussBean> mList = new ArrayList<>();
    private final RequestOptions options;

    public EvaluationAdapter(Context context, List<DetailBean.ProdiscussBean> prodiscuss) {
        this.context = context;
        mList.addAll(prodiscuss);
        options = new RequestOptions();
        options.error(R.drawable.use_head);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailBean.ProdiscussBean prodiscussBean = mList.get(position);
        try {
            // A grade of "4" gives four stars; null or non-numeric text throws
            // NumberFormatException and falls back to 5 stars.
            int grade = Integer.parseInt(prodiscussBean.getGrade());
            holder.evaStar.setStar(grade);
        } catch (NumberFormatException e) {
            holder.evaStar.setStar(5);
        }
        // Only the exact value "1" counts as anonymous, and such rows show fixed text instead of
        // the nickname.
        if (prodiscussBean.getAnonymous().equals("1")) {
            // Anonymous users get BlurTransformation(25) plus CropCircleTransformation; named users
            // get CropCircleTransformation only.
            com.bumptech.glide.load.MultiTransformation multiTransformation = new com.bumptech.glide.load.MultiTransformation(new BlurTransformation(25), new CropCircleTransformation());
            // Because options is shared, this call changes it for every row; setting it on each
            // bind, before the load below, keeps one row's transformation from carrying into the
            // next.
            options.transform(multiTransformation);
            holder.tvName.setText("匿名");
        } else {
            options.transform(new CropCircleTransformation());
            holder.tvName.setText(prodiscussBean.getNickname() + "");
        }
        holder.ivHeader.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(34.0F));
        Glide.with(context).load(prodiscussBean.getIcon()).apply(options).into(holder.ivHeader);
        holder.tvContent.setText(prodiscussBean.getContent() + "");
        // A null or empty picture list hides the grid. Otherwise a fresh 3-span GridLayoutManager
        // and a new PicGridAdapter are attached on every bind, so a recycled row never keeps the
        // previous entry's photos.
        if (prodiscussBean.getPicurl() == null || prodiscussBean.getPicurl().size() <= 0) {
            holder.recyclerviewPic.setVisibility(View.GONE);
        } else {
            holder.recyclerviewPic.setVisibility(View.VISIBLE);
            holder.recyclerviewPic.setLayoutManager(new GridLayoutManager(context, 3));
            holder.recyclerviewPic.setAdapter(new PicGridAdapter(context, prodiscussBean.getPicurl()));
        }
        holder.tvTime.setText(prodiscussBean.getAddtime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Clears the list and copies the given entries in; notifyDataSetChanged then rebinds every
     * row, since no per-item changes are worked out.
     */
    public void update(List<DetailBean.ProdiscussBean> advertBeans) {
        mList.clear();
        mList.addAll(advertBeans);
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views of item_eva once per row view, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView ivHeader;
        private TextView tvName;
        private EvaStarsView evaStar;
        private TextView tvTime;
        private TextView tvContent;
        private RecyclerView recyclerviewPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHeader = (com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            evaStar = (EvaStarsView) itemView.findViewById(R.id.eva_star);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerviewPic = (RecyclerView) itemView.findViewById(R.id.recyclerview_pic);
        }
    }
}
