/*
 * Binds one row of a ranking list, drawn from the shared list kept by BaseListAdapter, using the
 * view-holder pattern so that reused rows skip view lookups. For each row it shows a rank number
 * offset past the first three, a decrypted avatar loaded by ImageLoader, colour styling chosen by
 * sex, verification and VIP badges, nickname, level, and a score whose label depends on the tag
 * given to the constructor. Tapping the avatar opens that user's profile through PersonActivity.
 */
package com.brimezo.meivliao.ui.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.BaseListAdapter;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.ranking.bean.RankingBean;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Has no state of its own apart from the constructor tag and a reusable label field; the row data
 * comes from mList and mContext in the base class.
 */
public class RankInfoAdapter extends BaseListAdapter<RankingBean> {

    /**
     * Fixed for the adapter's lifetime, and the only thing that decides which score label every
     * row shows.
     */
    private String mTag;

    public RankInfoAdapter(Context context, String tag) {
        super(context);
        mTag = tag;
    }

    /**
     * Shared by all rows and rewritten on every getView call, so it holds the label of whichever
     * row was bound last.
     */
    private String kpi_name;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cast from the base list; a null entry is allowed and leaves the row showing whatever it
        // held before.
        final RankingBean mRankingBean = (RankingBean) mList.get(position);
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the view tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_info_item,
                    null);
            viewHolder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.img_goods = (RoundedImageView) convertView.findViewById(R.id.img_goods);
            viewHolder.ranking_proving = (ImageView) convertView.findViewById(R.id.ranking_proving);
            viewHolder.one_right = (ImageView) convertView.findViewById(R.id.one_right);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            viewHolder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            viewHolder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            viewHolder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            viewHolder.tv_set = (TextView) convertView.findViewById(R.id.tv_set);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a null bean the view comes back unbound, so a recycled row keeps the previous user's
        // data.
        if (mRankingBean != null) {
            // Any exception while binding is caught and printed, so one bad bean leaves its row
            // partly filled and does not break the list.
            try {
                // The list starts counting at four, so position 0 shows "4" and position 5 shows
                // "9".
                int num = position + 3 + 1;
                viewHolder.tv_number.setText(num+"");
                String addr = mRankingBean.getIcon();    // 获取头像地址
                // The icon field is stored encrypted and must go through the session's decrypt
                // before it can be used as an image address.
                addr = UserSession.getInstance().decrypt(addr);
                viewHolder.img_goods.setCornerRadius(DensityUtil.dp2px(42.0F));
                viewHolder.img_goods.setScaleType(ImageView.ScaleType.FIT_XY);

                // The listener reads the final bean captured for this call, so a recycled row
                // opens the user it is bound to now, not the one it was first made for.
                viewHolder.img_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext,mRankingBean.getUserid());
                    }
                });

                String sex = mRankingBean.getSex();
                viewHolder.txt_age.setText(mRankingBean.getAge());
                // Only sex "1" gets the pink oval, women icon, tuo_yuan2 badge and pink age
                // colour; any other value, null included, gets the blue set, and each branch
                // resets all four views so reuse cannot mix them.
                if ("1".equals(sex)) {
                    viewHolder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                    viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                    viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    viewHolder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    viewHolder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                    viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    viewHolder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }


                ImageLoader.getInstance().displayImage(addr, viewHolder.img_goods);
                // The verified badge is shown only for isauth "1" and set to GONE otherwise, so a
                // recycled row does not keep an old badge.
                if ("1".equals(mRankingBean.getIsauth())) {
                    viewHolder.ranking_proving.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ranking_proving.setVisibility(View.GONE);
                }

                String isVip = mRankingBean.getIsvip();

                // 复用的行可能之前被隐藏
                viewHolder.one_right.setVisibility(View.VISIBLE);
                // VIP values "1" to "4" pick silver, gold, diamond and MVP images in that order;
                // any other value hides the badge.
                if ("1".equals(isVip)) {
                    viewHolder.one_right.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(isVip)) {
                    viewHolder.one_right.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(isVip)) {
                    viewHolder.one_right.setImageResource(R.drawable.img_diamond_right);
                } else if ("4".equals(isVip)) {
                    viewHolder.one_right.setImageResource(R.drawable.icon_mvp);
                } else {
                    viewHolder.one_right.setVisibility(View.GONE);
                }

                viewHolder.tv_content.setText(mRankingBean.getNickname());
                viewHolder.txt_lv.setText("LV." + mRankingBean.getLevel());

                // Tags "1" to "4" pick one of four score labels, and any other tag, null included,
                // falls back to the fifth label.
                if ("1".equals(mTag)){
                    kpi_name = "魅力指数";
                }else if ("2".equals(mTag)){
                    kpi_name = "慷慨指数";
                }else if ("3".equals(mTag)){
                    kpi_name = "女神指数";
                }else if ("4".equals(mTag)){
                    kpi_name = "男神指数";
                }else {
                    kpi_name = "才华指数";
                }

                viewHolder.tv_set.setText(kpi_name);
                // The number shown next to the label comes straight from the bean's kpi field,
                // with no formatting.
                viewHolder.tv_count.setText(mRankingBean.getKpi());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views once per inflated row, so binding a recycled row costs no
     * findViewById calls.
     */
    class ViewHolder {
        //        为了防止, ListView的缓冲重复取多次数据
        RoundedImageView img_goods;
        ImageView one_right,ranking_proving;
        TextView tv_content,tv_number;
        RelativeLayout rl_img;
        TextView tv_set,tv_count;
        LinearLayout sex_layout;
        ImageView sex_img;
        TextView txt_age, txt_lv;

    }
}
