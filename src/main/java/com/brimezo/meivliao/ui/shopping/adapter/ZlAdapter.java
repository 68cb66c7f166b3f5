/*
 * Lays out one vertical feed from three lists: guide articles first, then F1 banners, then a
 * single trailing row whose horizontal list shows the guidebuy products through ProductAdapter.
 * Positions map onto the lists by offsets: with two guides, one banner and a non-empty guidebuy
 * list, positions 0 and 1 are guides, 2 is banner 0 and 3 is the product row. getItemCount,
 * getItemViewType and the banner index in onBindViewHolder all rely on this same order. The three
 * lists are kept by reference, so a caller that changes them must notify the adapter.
 */
package com.brimezo.meivliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.shopping.ShoppingWebActivity;
import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ShoppingMainBean.GuideinfoBean> guideList;//变美攻略
    private List<ShoppingMainBean.F1bannerBean> f1bannerList;//f1banner
    private List<ShoppingMainBean.GuidebuyBean> guidebuyList;//变美清单
    /**
     * The nested RecyclerView gets its own layout manager on each bind; a LayoutManager can
     * belong to only one RecyclerView at a time.
     */
    private final LinearLayoutManager layoutManager;
    /**
     * Handed to each ProductAdapter built for the product row.
     */
    private String countdown;

    /**
     * Null guide or banner lists are accepted but make getItemCount return 0, so nothing is shown.
     */
    public ZlAdapter(Context context, List<ShoppingMainBean.GuideinfoBean> guideList, List<ShoppingMainBean.F1bannerBean> f1bannerList, List<ShoppingMainBean.GuidebuyBean> guidebuyList, String countdown) {
        this.context = context;
        this.guideList = guideList;
        this.f1bannerList = f1bannerList;
        this.guidebuyList = guidebuyList;
        this.countdown = countdown;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View inflate;
        // View types come from getItemViewType: 1 for a guide, 2 for a banner and 3 for the
        // product row; any other value also gets the product-row layout.
        switch (viewType) {
            case 1:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zl_guide, parent, false);
                viewHolder = new GuideViewHolder(inflate);
                break;
            case 2:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zl_f1, parent, false);
                viewHolder = new F1BannerViewHolder(inflate);
                break;
            case 3:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zl_guidebuy, parent, false);
                viewHolder = new GuideBuyViewHolder(inflate);
                break;
            default:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zl_guidebuy, parent, false);
                viewHolder = new GuideBuyViewHolder(inflate);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GuideViewHolder) {//变美攻略
            // The title is captured at bind time, while the URL is looked up from guideList by the
            // bound position when the tap happens.
            final String protitle = guideList.get(position).getProtitle();
            GuideViewHolder viewHolder = (GuideViewHolder) holder;
            viewHolder.tvTitle.setText(protitle);
            viewHolder.tvRead.setText(guideList.get(position).getProclick() + "人阅读");
            ImageLoader.getInstance().displayImage(guideList.get(position).getProicon(), viewHolder.iv1);
            viewHolder.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is the stored "host" preference, or a built-in fallback when it is
                    // unset, with the article's URL appended directly.
                    ShoppingWebActivity.start(context, protitle, PrefsHelper.getStringOrDefault("host", "https://app.example") + guideList.get(position).getProurl());
                }
            });
            // Only the first guide row shows its ll block; every later guide row hides it.
            if (position != 0) {
                viewHolder.ll.setVisibility(View.GONE);
            } else {
                viewHolder.ll.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof F1BannerViewHolder) {//F1banner
            // Banners start right after the guides: with three guides, position 3 maps to banner 0
            // and position 4 to banner 1.
            final int bannerIndex = position - guideList.size();
            final ShoppingMainBean.F1bannerBean f1bannerBean = f1bannerList.get(bannerIndex);
            ImageLoader.getInstance().displayImage(f1bannerBean.getIcon(), ((F1BannerViewHolder) holder).iv2);
            ((F1BannerViewHolder) holder).iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiUtils.handleBannerUrl(context, f1bannerBean.getTarget());
                }
            });
        } else if (holder instanceof GuideBuyViewHolder) {//变美清单
            GuideBuyViewHolder viewHolder = (GuideBuyViewHolder) holder;
            // Each bind builds a fresh horizontal layout manager and a new ProductAdapter over the
            // full guidebuyList.
            viewHolder.recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ProductAdapter adapter = new ProductAdapter(context, guidebuyList, countdown);
            viewHolder.recyclerview.setAdapter(adapter);

        }
    }

    @Override
    public int getItemCount() {
        // Both the guide and banner lists must be non-null for anything to show; getItemViewType
        // depends on this, since it reads their sizes unchecked and is only called when the count
        // is positive.
        if (guideList != null && f1bannerList != null) {
            // The product row counts as one item whatever guidebuyList's size, and is left out
            // when that list is null or empty; e.g. 2 guides, 3 banners and 5 products give 6
            // rows.
            if (guidebuyList == null || guidebuyList.size() <= 0) {
                return guideList.size() + f1bannerList.size();
            } else {
                return guideList.size() + f1bannerList.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything past the guides and banners is type 3, which with a non-empty guidebuyList is
        // only the final position.
        if (position < guideList.size()) {
            return 1;
        } else if (position >= guideList.size() && position < (guideList.size() + f1bannerList.size())) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Caches the guide row's views, looked up once per inflated item_zl_guide layout.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll;
        private final TextView tvHeaderTitle;
        private final TextView tvHeaderSbtitle;
        private final ImageView iv1;
        private final TextView tvTitle;
        private final LinearLayout llRead;
        private final TextView tvRead;

        public GuideViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            tvHeaderTitle = itemView.findViewById(R.id.tv_header_title);
            tvHeaderSbtitle = itemView.findViewById(R.id.tv_header_sbtitle);
            iv1 = itemView.findViewById(R.id.iv_1);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llRead = itemView.findViewById(R.id.ll_read);
            tvRead = itemView.findViewById(R.id.tv_read);
        }
    }


    /**
     * Holds the single banner image, whose listener is replaced on each bind with one for the
     * newly bound banner's target.
     */
    class F1BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv2;

        public F1BannerViewHolder(View itemView) {
            super(itemView);
            iv2 = itemView.findViewById(R.id.iv_2);
        }
    }


    /**
     * Holds the nested horizontal RecyclerView that lists the guidebuy products.
     */
    class GuideBuyViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerview;

        public GuideBuyViewHolder(View itemView) {
            super(itemView);
            recyclerview = itemView.findViewById(R.id.recyclerview);
        }
    }
}
