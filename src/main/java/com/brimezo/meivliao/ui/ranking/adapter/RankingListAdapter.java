/*
 * Renders each adapter row as a three-person podium for one ranking board. Every element of the
 * inherited mList is itself a List<RankingBean>, with first, second and third place at indices 0,
 * 1 and 2. getView inflates the row once and caches its child views in a ViewHold stored as the
 * view's tag, so recycled rows skip the lookups. It then picks a colour theme and rank badges from
 * the third bean's tag, fills each slot whose bean has a non-empty sortid, and wires taps to a
 * person page or to the board's detail page. Any exception while binding is printed, and the row
 * is returned as far as it got.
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
import com.brimezo.meivliao.ui.ranking.view.RankInfoAct;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * Row data is a List<RankingBean> per position rather than a single bean, because one row shows a
 * whole podium; binding reads indices 0 to 2, so each inner list needs at least three entries.
 */
public class RankingListAdapter extends BaseListAdapter<List<RankingBean>> {

    /**
     * Row background per board type, chosen by index in getView: tag "1" uses index 1, "2" uses 2,
     * "3" uses 3, and "4" wraps back to index 0.
     */
    private int[] drawables = {  R.drawable.abc_oval_gg_blue, R.drawable.abc_oval_gg_zise,
                                R.drawable.abc_oval_gg_yellow, R.drawable.abc_oval_gg_pink, };//item背景

    public RankingListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One position is one board, so this list holds that board's top three and not a single
        // user.
        final List<RankingBean> rankingList = mList.get(position);
        ViewHold holder ;
        if(convertView== null){
            // Inflation and the findViewById calls below run only when no recycled view is
            // supplied; afterwards the holder is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_item, null) ;
            holder = new ViewHold() ;
            holder.tag = (TextView) convertView.findViewById(R.id.tag) ;
            holder.rl_ranking = (RelativeLayout) convertView.findViewById(R.id.rl_ranking) ;
            //第三名
            holder.rl_3 = (RelativeLayout)convertView.findViewById(R.id.rl_3) ;
            holder.img_person3 = (RoundedImageView) convertView.findViewById(R.id.img_person3) ;
            holder.img_ranking3 = (ImageView) convertView.findViewById(R.id.img_ranking3) ;
            holder.ranking_proving_3 = (ImageView) convertView.findViewById(R.id.ranking_proving_3) ;
            holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3) ;
            holder.sex_layout_3 = (LinearLayout) convertView.findViewById(R.id.sex_layout_3);
            holder.sex_img_3 = (ImageView) convertView.findViewById(R.id.sex_img_3);
            holder.txt_age_3 = (TextView) convertView.findViewById(R.id.txt_age_3);
            holder.txt_lv_3 = (TextView) convertView.findViewById(R.id.txt_lv_3) ;
            //第二名
            holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.rl_2) ;
            holder.img_person2 = (RoundedImageView) convertView.findViewById(R.id.img_person2) ;
            holder.img_ranking2 = (ImageView) convertView.findViewById(R.id.img_ranking2) ;
            holder.ranking_proving_2 = (ImageView) convertView.findViewById(R.id.ranking_proving_2) ;
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2) ;
            holder.sex_layout_2 = (LinearLayout) convertView.findViewById(R.id.sex_layout_2);
            holder.sex_img_2 = (ImageView) convertView.findViewById(R.id.sex_img_2);
            holder.txt_age_2 = (TextView) convertView.findViewById(R.id.txt_age_2);
            holder.txt_lv_2 = (TextView) convertView.findViewById(R.id.txt_lv_2) ;

            //第一名
            holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1) ;
            holder.img_person1 = (RoundedImageView) convertView.findViewById(R.id.img_person1) ;
            holder.img_ranking1 = (ImageView) convertView.findViewById(R.id.img_ranking1) ;
            holder.ranking_proving_1 = (ImageView) convertView.findViewById(R.id.ranking_proving_1) ;
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1) ;
            holder.sex_layout_1 = (LinearLayout) convertView.findViewById(R.id.sex_layout_1);
            holder.sex_img_1 = (ImageView) convertView.findViewById(R.id.sex_img_1);
            holder.txt_age_1 = (TextView) convertView.findViewById(R.id.txt_age_1);
            holder.txt_lv_1 = (TextView) convertView.findViewById(R.id.txt_lv_1) ;
            // Storing the holder on the view lets the else branch fetch every child view without
            // searching the hierarchy again.
            convertView.setTag(holder);
        }else{
            holder = (ViewHold) convertView.getTag();
        }
        // A null element binds nothing, so a recycled view keeps the content of the row it last
        // showed.
        if (rankingList != null) {
            // The rank-area listener is cleared first because it is attached again only when the
            // third slot binds; without this, a recycled row would keep opening the previous
            // board.
            holder.rl_ranking.setOnClickListener(null);
            try {
                //根据Tag确定item背景颜色和头像上的名次图片
                String string = rankingList.get(2).getTag();
                // Only "1" to "4" change the theme; an empty or other tag leaves the badge images,
                // the tag background and the slot backgrounds as they were last set on this view.
                if(!AppUiUtils.isEmptyOrNull(string)) {       //string数据为1,2,3,4
                    if ("1".equalsIgnoreCase(string)) {
                        holder.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_charm));
                        holder.img_ranking3.setImageResource(R.drawable.ranking_charm_3);
                        holder.img_ranking2.setImageResource(R.drawable.ranking_charm_2);
                        holder.img_ranking1.setImageResource(R.drawable.ranking_charm_1);
                        holder.rl_1.setBackgroundResource(drawables[1]);
                        holder.rl_2.setBackgroundResource(drawables[1]);
                        holder.rl_3.setBackgroundResource(drawables[1]);
                    } else if ("2".equalsIgnoreCase(string)) {
                        holder.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_richest));
                        holder.img_ranking3.setImageResource(R.drawable.ranking_richest_3);
                        holder.img_ranking2.setImageResource(R.drawable.ranking_richest_2);
                        holder.img_ranking1.setImageResource(R.drawable.ranking_richest_1);
                        holder.rl_1.setBackgroundResource(drawables[2]);
                        holder.rl_2.setBackgroundResource(drawables[2]);
                        holder.rl_3.setBackgroundResource(drawables[2]);
                    } else if ("3".equalsIgnoreCase(string)) {
                        holder.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_goddness));
                        holder.img_ranking3.setImageResource(R.drawable.ranking_goddness_3);
                        holder.img_ranking2.setImageResource(R.drawable.ranking_goddness_2);
                        holder.img_ranking1.setImageResource(R.drawable.ranking_goddness_1);
                        holder.rl_1.setBackgroundResource(drawables[3]);
                        holder.rl_2.setBackgroundResource(drawables[3]);
                        holder.rl_3.setBackgroundResource(drawables[3]);
                    } else if ("4".equalsIgnoreCase(string)) {
                        holder.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_men_king));
                        holder.img_ranking3.setImageResource(R.drawable.ranking_men_king_3);
                        holder.img_ranking2.setImageResource(R.drawable.ranking_men_king_2);
                        holder.img_ranking1.setImageResource(R.drawable.ranking_men_king_1);
                        holder.rl_1.setBackgroundResource(drawables[0]);
                        holder.rl_2.setBackgroundResource(drawables[0]);
                        holder.rl_3.setBackgroundResource(drawables[0]);
                    }
                }
                //第一名
                final RankingBean bean = rankingList.get(0);
                // A slot whose sortid is empty or null is skipped entirely, so its views keep
                // whatever they showed before.
                if (!AppUiUtils.isEmptyOrNull(bean.getSortid())) {//第一名
                    // The icon value goes through UserSession's decrypt, and the result is the URI
                    // handed to ImageLoader below.
                    String icon = UserSession.getInstance().decrypt(bean.getIcon());
                    // dp2px converts density-independent units to pixels for the current screen;
                    // first place uses 52 dp while second and third use 42 dp.
                    holder.img_person1.setCornerRadius(DensityUtil.dp2px(52.0F)) ;     //设置圆角
                    holder.img_person1.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The click handler captures this final bean, so a tap opens the profile of
                    // the user bound at the time of binding, not a later one.
                    holder.img_person1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
                        }
                    });
                    ImageLoader.getInstance().displayImage(icon, holder.img_person1);
                    holder.txt_1.setText(bean.getNickname()) ;
                    holder.txt_age_1.setText(bean.getAge()) ;
                    // Only the exact string "1" selects the women icon, the pink background and
                    // the pink text; any other value, including null, falls to the blue branch.
                    if ("1".equals(bean.getSex())) {
                        holder.sex_img_1.setImageResource(R.drawable.img_women_age);
                        holder.sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                        holder.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        holder.sex_img_1.setImageResource(R.drawable.img_men_age);
                        holder.sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                        holder.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }
                    // The level is appended to a fixed prefix, so a level of 12 displays as
                    // "LV.12".
                    holder.txt_lv_1.setText("LV." + bean.getLevel());

                    if("1".equals(bean.getIsauth())){   //isauth 为 1 表示已认证
                        holder.ranking_proving_1.setVisibility(View.VISIBLE);    //显示认证图片
                    }else{
                        holder.ranking_proving_1.setVisibility(View.GONE);    //隐藏认证图片
                    }
                }
                //第二名
                final RankingBean bean2 = rankingList.get(1);
                // Same skip rule as first place: an empty sortid leaves this slot's recycled
                // content in place.
                if (!AppUiUtils.isEmptyOrNull(bean2.getSortid())) {//第二名
                    String icon = UserSession.getInstance().decrypt(bean2.getIcon()) ;
                    // Second and third place share the 42 dp radius, smaller than first place's 52
                    // dp.
                    holder.img_person2.setCornerRadius(DensityUtil.dp2px(42.0F)) ;  //设置圆角
                    holder.img_person2.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.img_person2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonActivity.startPersonInfoAct(mContext,bean2.getUserid());
                        }
                    });
                    ImageLoader.getInstance().displayImage(icon, holder.img_person2);
                    holder.txt_2.setText(bean2.getNickname()) ;
                    holder.txt_age_2.setText(bean2.getAge()) ;
                    // Same sex rule as first place: "1" gives the women icon with pink styling,
                    // and everything else gives the men icon with blue.
                    if ("1".equals(bean2.getSex())) {
                        holder.sex_img_2.setImageResource(R.drawable.img_women_age);
                        holder.sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                        holder.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        holder.sex_img_2.setImageResource(R.drawable.img_men_age);
                        holder.sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                        holder.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }
                    holder.txt_lv_2.setText("LV." + bean2.getLevel());
                    // "1" shows the certified badge; any other value hides it with GONE, so it
                    // takes no layout space.
                    if("1".equals(bean2.getIsauth())){
                        holder.ranking_proving_2.setVisibility(View.VISIBLE) ;
                    }else{
                        holder.ranking_proving_2.setVisibility(View.GONE);
                    }
                }
                //第三名
                final RankingBean bean3 = rankingList.get(2);
                // The rank-area click is set inside this block, so a board whose third entry has
                // no sortid gets no tap target, because of the reset at the top.
                if (!AppUiUtils.isEmptyOrNull(bean3.getSortid())) {//第三名
                    String icon = UserSession.getInstance().decrypt(bean3.getIcon()) ;
                    // Converted per device density, just as for the other two slots.
                    holder.img_person3.setCornerRadius(DensityUtil.dp2px(42.0F)) ;  //设置圆角
                    holder.img_person3.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.img_person3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean3 reference is captured when the row binds, so the profile
                            // opened matches what was on screen.
                            PersonActivity.startPersonInfoAct(mContext,bean3.getUserid());
                        }
                    });
                    ImageLoader.getInstance().displayImage(icon, holder.img_person3);
                    holder.txt_3.setText(bean3.getNickname()) ;
                    holder.txt_age_3.setText(bean3.getAge()) ;
                    if ("1".equals(bean3.getSex())) {
                        holder.sex_img_3.setImageResource(R.drawable.img_women_age);
                        holder.sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                        holder.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        holder.sex_img_3.setImageResource(R.drawable.img_men_age);
                        holder.sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                        holder.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }
                    holder.txt_lv_3.setText("LV." + bean3.getLevel());
                    if("1".equals(bean3.getIsauth())){
                        holder.ranking_proving_3.setVisibility(View.VISIBLE) ;
                    }else{
                        holder.ranking_proving_3.setVisibility(View.GONE);
                    }
                    // Tapping the podium area outside the avatars opens the detail page for this
                    // board.
                    holder.rl_ranking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The tag is read again from the captured list when tapped, so it
                                // passes the same value that chose the theme, as long as that list
                                // is not changed in the meantime.
                                RankInfoAct.startRankInfoAct(mContext,rankingList.get(2).getTag());
                        }
                    });
                }
            } catch (Exception e) {
                // Catching every Exception keeps a bad row from crashing the list; the stack trace
                // is printed, and views set before the failure stay as bound.
                e.printStackTrace();
            }
        }
        // The same view is returned whether binding completed, failed part-way or was skipped.
        return convertView;
    }

    /**
     * One holder is created per inflated row and lives in that view's tag; its fields are grouped
     * by podium slot (third, second, first) and are overwritten on every bind.
     */
    class ViewHold {
        /**
         * Board label whose background drawable is replaced for tags "1" to "4".
         */
        TextView tag ;
        /**
         * 排行榜区域*/
        RelativeLayout rl_ranking ;
        /**
         * 第三名*/
        RelativeLayout rl_3 ;
        /**
         * 第三名图片*/
        RoundedImageView img_person3 ;
        /**
         * 第三名名次图片*/
        ImageView img_ranking3 ;
        /**
         * 第三名认证图片*/
        ImageView ranking_proving_3 ;
        /**
         * 第三名名字*/
        TextView txt_3 ;
        /**
         * 第三名性别背景*/
        LinearLayout sex_layout_3 ;
        /**
         * 第三名性别图片*/
        ImageView sex_img_3 ;
        /**
         * 第三名年龄*/
        TextView txt_age_3 ;
        /**
         * 第三名等级*/
        TextView txt_lv_3 ;

        /**
         * 第二名*/
        RelativeLayout rl_2 ;
        /**
         * 第二名图片*/
        RoundedImageView img_person2 ;
        /**
         * 第二名名次图片*/
        ImageView img_ranking2 ;
        /**
         * 第二名认证图片*/
        ImageView ranking_proving_2 ;
        /**
         * 第二名名字*/
        TextView txt_2 ;
        /**
         * 第二名性别背景*/
        LinearLayout sex_layout_2 ;
        /**
         * 第二名性别图片*/
        ImageView sex_img_2 ;
        /**
         * 第二名年龄*/
        TextView txt_age_2 ;
        /**
         * 第二名等级*/
        TextView txt_lv_2 ;

        /**
         * 第一名*/
        RelativeLayout rl_1 ;
        /**
         * 第一名图片*/
        RoundedImageView img_person1 ;
        /**
         * 第一名名次图片*/
        ImageView img_ranking1 ;
        /**
         * 第一名认证图片*/
        ImageView ranking_proving_1 ;
        /**
         * 第一名名字*/
        TextView txt_1 ;
        /**
         * 第一名性别背景*/
        LinearLayout sex_layout_1 ;
        /**
         * 第一名性别图片*/
        ImageView sex_img_1 ;
        /**
         * 第一名年龄*/
        TextView txt_age_1 ;
        /**
         * 第一名等级*/
        TextView txt_lv_1 ;
    }

}
