/*
 * Drives a RecyclerView in which each item is one ranking category, drawn from a list of
 * per-category bean lists. The item's position doubles as its view type, so positions 0 to 3 each
 * get their own podium layout and later positions reuse the charm layout. Binding fills the three
 * podium slots from the first three beans of that category, decrypting each avatar and loading it
 * with ImageLoader, and tapping a slot opens that user's profile. The item's "more" icon starts
 * RankInfoAct with a tag string picked by position.
 */
package com.brimezo.meivliao.ui.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.ranking.bean.RankingBean;
import com.brimezo.meivliao.ui.ranking.view.RankInfoAct;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * Holds no selection or paging state; everything it shows comes from the outer list passed in.
 */
public class RankingHomeAdapter extends RecyclerView.Adapter<RankingHomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so item count and binding read whatever the caller's list holds when the
     * RecyclerView asks for it.
     */
    private List<List<RankingBean>> ranklist;

    public RankingHomeAdapter(Context context, List<List<RankingBean>> ranklist) {
        this.context = context;
        this.ranklist = ranklist;
    }

    @Override
    public RankingHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The view type equals the adapter position (see getItemViewType), so each of the first
        // four items has its own layout.
        switch (viewType) {
            case 0:
                View rankingMoneyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ranking_money,parent,false);
                holder = new RankingHomeAdapter.ViewHolder(rankingMoneyView);
                break;
            case 1:
                View rankingGirlView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ranking_girl,parent,false);
                holder = new RankingHomeAdapter.ViewHolder(rankingGirlView);
                break;
            case 2:
                View rankingBoyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ranking_boy,parent,false);
                holder = new RankingHomeAdapter.ViewHolder(rankingBoyView);
                break;
            case 3:
                View rankingCharmView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ranking_charm,parent,false);
                holder = new RankingHomeAdapter.ViewHolder(rankingCharmView);
                break;
            // Positions 4 and above have no layout of their own and reuse the charm layout.
            default:
                View defaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ranking_charm,parent,false);
                holder = new RankingHomeAdapter.ViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RankingHomeAdapter.ViewHolder holder, int position) {
        // One inner list per category; its first three entries feed podium slots 1, 2 and 3.
        List<RankingBean> subLists = ranklist.get(position);
        if (subLists == null) {
            return;
        }
        // A category with fewer than three beans is skipped entirely, and so is its "more"
        // listener.
        if (subLists.size() < 3) {
            return;
        }

        final RankingBean rank1 = subLists.get(0);
        final RankingBean rank2 = subLists.get(1);
        final RankingBean rank3 = subLists.get(2);
        // A slot is bound only when its bean is non-null and its sortid matches the slot, "1" for
        // the first entry, "2" for the second and "3" for the third; otherwise that slot keeps
        // whatever the layout or an earlier bind left in it.
        if (rank1!=null && rank1.getSortid().equals("1")){
            holder.llItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(context,rank1.getUserid());
                }
            });
            String imgUrl1 = rank1.getIcon();
            imgUrl1 = UserSession.getInstance().decrypt(imgUrl1);
            ImageLoader.getInstance().displayImage(imgUrl1, holder.header1);
            // The first-place avatar gets a 52 dp corner radius, while second and third use 42 dp.
            holder.header1.setCornerRadius(DensityUtil.dp2px(52.0F));
            holder.header1.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.name1.setText(rank1.getNickname());
            if ("1".equals(rank1.getIsauth())){
                holder.rankingProving1.setVisibility(View.VISIBLE);
            }else {
                holder.rankingProving1.setVisibility(View.GONE);
            }
            holder.txtAge1.setText(rank1.getAge());
            holder.txtLv1.setText("LV."+ rank1.getLevel());
        }
        // Same steps as the first slot, but checks sortid "2" and fills the second set of views.
        if (rank2!=null && rank2.getSortid().equals("2")){
            holder.llItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(context,rank2.getUserid());
                }
            });
            String imgUrl2 = rank2.getIcon();
            imgUrl2 = UserSession.getInstance().decrypt(imgUrl2);
            ImageLoader.getInstance().displayImage(imgUrl2, holder.header2);
            holder.header2.setCornerRadius(DensityUtil.dp2px(42.0F));
            holder.header2.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.name2.setText(rank2.getNickname());
            if ("1".equals(rank2.getIsauth())){
                holder.rankingProving2.setVisibility(View.VISIBLE);
            }else {
                holder.rankingProving2.setVisibility(View.GONE);
            }
            holder.txtAge2.setText(rank2.getAge());
            holder.txtLv2.setText("LV."+ rank2.getLevel());
        }
        // Same steps again for the third slot, which needs sortid "3".
        if (rank3!=null && rank3.getSortid().equals("3")){
            holder.llItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(context,rank3.getUserid());
                }
            });
            String imgUrl3 = rank3.getIcon();
            imgUrl3 = UserSession.getInstance().decrypt(imgUrl3);
            ImageLoader.getInstance().displayImage(imgUrl3, holder.header3);
            holder.header3.setCornerRadius(DensityUtil.dp2px(42.0F));
            holder.header3.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.name3.setText(rank3.getNickname());
            if ("1".equals(rank3.getIsauth())){
                holder.rankingProving3.setVisibility(View.VISIBLE);
            }else {
                holder.rankingProving3.setVisibility(View.GONE);
            }
            holder.txtAge3.setText(rank3.getAge());
            holder.txtLv3.setText("LV."+ rank3.getLevel());
        }
        // The listener captures the bind-time position; because every position has its own view
        // type, a holder is only ever bound at the position it was created for.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps position to a tag: 0 gives "2", 1 gives "3", 2 gives "4" and 3 gives "1",
                // which are the same strings RankInfoAdapter branches on; any other position does
                // nothing.
                switch (position){
                    case 0:
                        RankInfoAct.startRankInfoAct(context,"2");
                        break;
                    case 1:
                        RankInfoAct.startRankInfoAct(context,"3");
                        break;
                    case 2:
                        RankInfoAct.startRankInfoAct(context,"4");
                        break;
                    case 3:
                        RankInfoAct.startRankInfoAct(context,"1");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returning the position makes each item its own view type, so onCreateViewHolder can choose
     * the layout from the position alone.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts categories, not beans, so there is one podium item per inner list.
        return ranklist.size();
    }

    /**
     * One holder type serves all four layouts, so each of them must define every id looked up
     * below.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem2;
        private RoundedImageView header2;
        private TextView name2;
        private ImageView rankingProving2;
        private TextView txtAge2;
        private TextView txtLv2;
        private LinearLayout llItem1;
        private RoundedImageView header1;
        private TextView name1;
        private ImageView rankingProving1;
        private TextView txtAge1;
        private TextView txtLv1;
        private LinearLayout llItem3;
        private RoundedImageView header3;
        private TextView name3;
        private ImageView rankingProving3;
        private TextView txtAge3;
        private TextView txtLv3;
        private ImageView ivMore;

        /**
         * All lookups happen once, when the holder is created, and onBindViewHolder only sets the
         * contents of these views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llItem2 = (LinearLayout) itemView.findViewById(R.id.ll_item2);
            header2 = (RoundedImageView) itemView.findViewById(R.id.header2);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            rankingProving2 = (ImageView) itemView.findViewById(R.id.ranking_proving_2);
            txtAge2 = (TextView) itemView.findViewById(R.id.txt_age_2);
            txtLv2 = (TextView) itemView.findViewById(R.id.txt_lv_2);
            llItem1 = (LinearLayout) itemView.findViewById(R.id.ll_item1);
            header1 = (RoundedImageView) itemView.findViewById(R.id.header1);
            name1 = (TextView) itemView.findViewById(R.id.name1);
            rankingProving1 = (ImageView) itemView.findViewById(R.id.ranking_proving_1);
            txtAge1 = (TextView) itemView.findViewById(R.id.txt_age_1);
            txtLv1 = (TextView) itemView.findViewById(R.id.txt_lv_1);
            llItem3 = (LinearLayout) itemView.findViewById(R.id.ll_item3);
            header3 = (RoundedImageView) itemView.findViewById(R.id.header3);
            name3 = (TextView) itemView.findViewById(R.id.name3);
            rankingProving3 = (ImageView) itemView.findViewById(R.id.ranking_proving_3);
            txtAge3 = (TextView) itemView.findViewById(R.id.txt_age_3);
            txtLv3 = (TextView) itemView.findViewById(R.id.txt_lv_3);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }
}
