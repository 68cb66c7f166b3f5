/*
 * Shows the daily ranking for one category, chosen by the "rk_tag" argument: the first three
 * entries fill a header above the list and the rest go to a RankInfoAdapter. onCreateView reads
 * the tag, picks the score label, builds the header and list, then asks the presenter for page 0
 * with period "day". Pull-to-refresh asks for page 0 again, and load-more asks for the next page
 * until currentPage times 20 reaches total. The presenter answers through the IrankingView
 * methods, and loadListData appends each sorted page to allList. It then splits allList into hList
 * (the first three) and mList (everything after).
 */
package com.brimezo.meivliao.ui.ranking.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.ranking.adapter.RankInfoAdapter;
import com.brimezo.meivliao.ui.ranking.bean.RankingBean;
import com.brimezo.meivliao.ui.ranking.bean.RankingListBean;
import com.brimezo.meivliao.ui.ranking.presenter.RankingPresenter;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DayFragment extends TFragment implements IrankingView {
    private Context mContext;
    private RankInfoAdapter adapter;
    /**
     * allList gathers every entry received since the last page-0 response. hList and mList are
     * rebuilt from it on each response, and mList is the list the adapter shows.
     */
    private List<RankingBean> allList, mList, hList;
    /**
     * Page of the last response, or of the last load-more request; the next load-more asks for
     * this plus one.
     */
    private int currentPage;
    private SmartRefreshLayout refreshLayout;
    private ListView xList;
    private RelativeLayout empty_layout;
    private RankingPresenter mPresenter;
    private View headerView;//头部布局
    private LinearLayout ll_1, ll_3;//排行点击布局；1：第二名；3：第三名
    private RelativeLayout rl_1, rl_2, rl_3;//排行布局；1第一名；3第三名；2；第二名
    private RelativeLayout rl_per1;
    private TextView txt_kpi_1, txt_kpi_2, txt_kpi_3;//评分；kpi_kpi_;1第一名；2第二名；3第三名
    private String kpi_name;//魅力/壕/女神
    /**
     * Not changed anywhere in this class, so load-more stops after page 5: at currentPage 4, 80 <
     * 100 and page 5 is requested; at currentPage 5, 100 >= 100 and load-more is disabled.
     */
    private int total = 100;
    /**
     * Sent to the presenter as the category and to the adapter. If no "rk_tag" argument was given
     * it stays null, and the presenter then sends neither category nor period.
     */
    private String tag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frgment_ranking_day, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("rk_tag");
        }
        // Any tag outside "1" to "4", null included, falls through to the last label.
        if ("1".equals(tag)) {
            kpi_name = "魅力指数";//1:魅力
        } else if ("2".equals(tag)) {
            kpi_name = "慷慨指数";//2:慷慨
        } else if ("3".equals(tag)) {
            kpi_name = "女神指数";//3:女神
        } else if ("4".equals(tag)) {
            kpi_name = "男神指数";//4:男神
        } else {
            kpi_name = "才华指数";//才华
        }
        //初始化
        mContext = getActivity();
        mPresenter = new RankingPresenter(mContext, this);
        allList = new ArrayList<>();
        mList = new ArrayList<>();
        hList = new ArrayList<>();
        // Dismissed by loadListData, showError, showCache and onDestroy.
        LoadingDialog.show(getContext());
        // Must run before initData, because the response callbacks write to the adapter,
        // refreshLayout, empty layout and header views created here.
        initView(view);

        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, so pending responses are dropped when
        // the views are torn down.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }

    private void initView(View view) {
        //排行header
        initHeadLayout();
        //空界面
        empty_layout = view.findViewById(R.id.empty_layout);
        //列表
        adapter = new RankInfoAdapter(getActivity(), tag);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        xList = view.findViewById(R.id.lv_pl);
        // Added before setAdapter, which older ListView versions require. The header takes list
        // position 0, so adapter rows start at position 1.
        xList.addHeaderView(headerView);//添加排行header
        xList.setAdapter(adapter);
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Uses the fixed total, not a count from the response, to decide when to stop.
                if ((currentPage * 20) >= total) {
                    refreshlayout.setEnableLoadMore(false);//是否启用“上拉加载更多”功能
                } else {
                    currentPage++;
                    //异步获取数据
                    mPresenter.asyncGetList("day", tag, currentPage,"");
                    // Ends the load-more animation after 1000 ms whether or not the response has
                    // arrived.
                    refreshlayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //异步获取数据
                mPresenter.asyncGetList("day", tag, 0,"");
                refreshlayout.finishRefresh(1000);
                // Re-enables load-more in case an earlier load-more call or a null response turned
                // it off.
                refreshlayout.setEnableLoadMore(true);
            }
        });
    }

    private void showEmptyLayout() {
        // mList excludes the top three, so with three or fewer entries the empty layout shows even
        // though the header shows them; for example, 2 entries give a 2-item hList and an empty
        // mList.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);

        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }


    RoundedImageView img_person3, img_person2, img_person1;//头像;3：第3名；2：第2名；1：第1名
    ImageView img_ranking3, img_ranking2, img_ranking1;//排名；3：第3名；2：第2名；1：第1名
    ImageView ranking_proving_3, ranking_proving_2, ranking_proving_1;//认证图标；3：第3名；2：第2名；1：第1名
    TextView txt_3, txt_2, txt_1;//昵称；3：第3名；2：第2名；1：第1名
    LinearLayout sex_layout_3, sex_layout_2, sex_layout_1;//性别年龄背景；3：第3名；2：第2名；1：第1名
    ImageView sex_img_3, sex_img_2, sex_img_1;//性别图标；3：第3名；2：第2名；1：第1名
    TextView txt_age_3, txt_age_2, txt_age_1;//年龄；3：第3名；2：第2名；1：第1名
    TextView txt_lv_3, txt_lv_2, txt_lv_1;//等级；3：第3名；2：第2名；1：第1名

    private void initHeadLayout() {
        // Inflated with a null parent because ListView attaches the header itself.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ranking_heade_dayr, null);
        //第三名
        rl_3 = headerView.findViewById(R.id.rl_3);
        img_person3 = headerView.findViewById(R.id.img_person3);
        // 60 dp corners for the second and third slots, and 65 dp for the first.
        img_person3.setCornerRadius(DensityUtil.dp2px(60.0F));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking3 = headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3 = headerView.findViewById(R.id.ranking_proving_3);
        txt_3 = headerView.findViewById(R.id.txt_3);
        sex_layout_3 = headerView.findViewById(R.id.sex_layout_3);
        sex_img_3 = headerView.findViewById(R.id.sex_img_3);
        txt_age_3 = headerView.findViewById(R.id.txt_age_3);
        txt_lv_3 = headerView.findViewById(R.id.txt_lv_3);

        txt_kpi_3 = headerView.findViewById(R.id.txt_kpi_3);//评分
        // Placeholder score shown until the first response fills the slot.
        txt_kpi_3.setText(kpi_name + "  0");
        ll_3 = headerView.findViewById(R.id.ll_3);

        //第二名
        rl_2 = headerView.findViewById(R.id.rl_2);
        img_person2 = headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(DensityUtil.dp2px(60.0F));
        img_person2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking2 = headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2 = headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = headerView.findViewById(R.id.txt_2);
        sex_layout_2 = headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = headerView.findViewById(R.id.sex_img_2);
        txt_age_2 = headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = headerView.findViewById(R.id.txt_lv_2);

        txt_kpi_2 = headerView.findViewById(R.id.txt_kpi_2);//评分
        txt_kpi_2.setText(kpi_name + "  0");
        // Per the field notes, ll_1 is the click area of the second-place slot, not the first.
        ll_1 = headerView.findViewById(R.id.ll_1);

        //第一名
        rl_per1 = headerView.findViewById(R.id.rl_per1);
        img_person1 = headerView.findViewById(R.id.img_person1);
        img_person1.setCornerRadius(DensityUtil.dp2px(65.0F));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking1 = headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1 = headerView.findViewById(R.id.ranking_proving_1);
        txt_1 = headerView.findViewById(R.id.txt_1);
        sex_layout_1 = headerView.findViewById(R.id.sex_layout_1);
        sex_img_1 = headerView.findViewById(R.id.sex_img_1);
        txt_age_1 = headerView.findViewById(R.id.txt_age_1);
        txt_lv_1 = headerView.findViewById(R.id.txt_lv_1);

        txt_kpi_1 = headerView.findViewById(R.id.txt_kpi_1);//评分
        txt_kpi_1.setText(kpi_name + "  0");
        rl_1 = headerView.findViewById(R.id.rl_1);

    }

    /**
     * Fills as many of the three header slots as hList has entries. A slot with no entry keeps
     * whatever it showed before, so a refresh with fewer entries leaves older data in it. One try
     * block covers all three slots, so an exception in one skips the slots after it.
     */
    private void initHeadData() {
        try {
            if (hList.size() >= 1) {
                //第一名数据
                final RankingBean bean_1 = hList.get(0);
                String pt_1 = bean_1.getIcon();
                // The stored icon value must be decrypted before it can be used as an image
                // address.
                pt_1 = UserSession.getInstance().decrypt(pt_1);
                ImageLoader.getInstance().displayImage(pt_1, img_person1);
                // The first-place slot uses rl_1 for clicks, while its sex-based background goes
                // on rl_per1.
                rl_1.setOnClickListener(new View.OnClickListener() {//点击
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean_1.getUserid());
                    }
                });

                txt_1.setText(bean_1.getNickname());//昵称
                txt_age_1.setText(bean_1.getAge());//年龄
                String kpi_1 = bean_1.getKpi();
                // An empty or null score shows as "0"; with tag "1" the text becomes "魅力指数 0".
                kpi_1 = AppUiUtils.isEmptyOrNull(kpi_1) ? "0" : kpi_1;
                txt_kpi_1.setText(kpi_name + " " + kpi_1);//评分

                // Only "1" selects the pink styling; null or any other value gets the blue
                // styling.
                if ("1".equals(bean_1.getSex())) {//性别
                    rl_per1.setBackgroundResource(R.drawable.abc_oval_gg_pink);//头像背景-女
                    sex_img_1.setImageResource(R.drawable.img_women_age);//性别图标-女
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);//年龄背景-女
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));//年龄字体-女
                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));//头像背景-男
                    sex_img_1.setImageResource(R.drawable.img_men_age);//性别图标-男
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);//年龄背景-男
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));//年龄字体-男
                }
                txt_lv_1.setText("LV." + bean_1.getLevel());//等级
                if ("1".equals(bean_1.getIsauth())) {//认证
                    ranking_proving_1.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 2) {
                //第二名数据
                final RankingBean bean_2 = hList.get(1);
                String pt_2 = bean_2.getIcon();
                pt_2 = UserSession.getInstance().decrypt(pt_2);
                ImageLoader.getInstance().displayImage(pt_2, img_person2);
                ll_1.setOnClickListener(new View.OnClickListener() {//点击
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean_2.getUserid());
                    }
                });
                txt_2.setText(bean_2.getNickname());//昵称
                txt_age_2.setText(bean_2.getAge());//年龄

                String kpi_2 = bean_2.getKpi();
                kpi_2 = AppUiUtils.isEmptyOrNull(kpi_2) ? "0" : kpi_2;
                txt_kpi_2.setText(kpi_name + " " + kpi_2);//评分

                if ("1".equals(bean_2.getSex())) {//性别
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);//头像背景-女
                    sex_img_2.setImageResource(R.drawable.img_women_age);//性别图标-女
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);//年龄背景-女
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));//年龄字体-女
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));//头像背景-男
                    sex_img_2.setImageResource(R.drawable.img_men_age);//性别图标-男
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);//年龄背景-男
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));//年龄字体-男
                }
                txt_lv_2.setText("LV." + bean_2.getLevel());//等级
                if ("1".equals(bean_2.getIsauth())) {//认证
                    ranking_proving_2.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 3) {
                //第三名数据
                final RankingBean bean_3 = hList.get(2);
                String pt_3 = bean_3.getIcon();
                pt_3 = UserSession.getInstance().decrypt(pt_3);
                ImageLoader.getInstance().displayImage(pt_3, img_person3);

                txt_3.setText(bean_3.getNickname());//昵称
                txt_age_3.setText(bean_3.getAge());//年龄

                String kpi_3 = bean_3.getKpi();
                kpi_3 = AppUiUtils.isEmptyOrNull(kpi_3) ? "0" : kpi_3;
                txt_kpi_3.setText(kpi_name + " " + kpi_3);//评分
                ll_3.setOnClickListener(new View.OnClickListener() {//点击
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean_3.getUserid());
                    }
                });
                if ("1".equals(bean_3.getSex())) {//性别
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);//头像背景-女
                    sex_img_3.setImageResource(R.drawable.img_women_age);//性别图标-女
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);//年龄背景-女
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));//年龄字体-女
                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));//头像背景-男
                    sex_img_3.setImageResource(R.drawable.img_men_age);//性别图标-男
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);//年龄背景-男
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));//年龄字体-男
                }
                txt_lv_3.setText("LV." + bean_3.getLevel());//等级
                if ("1".equals(bean_3.getIsauth())) {//认证
                    ranking_proving_3.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the page to 0 and requests the first page for this tag.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.asyncGetList("day", tag, currentPage,"");
    }

    /**
     * 截取需要数据
     */
    public List<RankingBean> getNeedList(RankingListBean rankingListBean, String s) {
        List<RankingBean> list = rankingListBean.getList();
        if (list == null || list.size() < 2) {
            return list;
        } else {
            //集合排序
            Collections.sort(list, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean o1, RankingBean o2) {
                    // Each comparison parses both Sortids, so one null or non-numeric value makes
                    // the sort throw, and the exception leaves loadListData before any UI update.
                    if (Integer.parseInt(o1.getSortid()) > Integer.parseInt(o2.getSortid())) {
                        return 1;
                    } else if (Integer.parseInt(o1.getSortid()) == Integer.parseInt(o2.getSortid())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            return list;
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown; the view only reflects whatever mList already holds.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void loadListData(int page, RankingListBean listBean) {
        LoadingDialog.dismiss(getContext());
        if (listBean != null) {
            // A null bean skips this, so currentPage keeps the value load-more already raised it
            // to.
            currentPage = page;
            // A page-0 response replaces the data rather than adding to it, which is how refresh
            // starts over.
            if (page == 0) {
                allList.clear();
                mList.clear();
                hList.clear();
            }
            //拿到数据
            List<RankingBean> needList = getNeedList(listBean,tag);
            if (needList != null) {
                allList.addAll(needList);
            }
            //对拿到的集合分割
            if (allList != null && allList.size() != 0) {
                // With three or fewer entries hList holds a copy of every entry in allList.
                if (allList.size() <= 3) {
                    hList.clear();
                    hList.addAll(allList);
                } else {
                    hList.clear();
                    mList.clear();
                    // Example: 25 entries give an hList of indexes 0 to 2 and an mList of the
                    // remaining 22, shifted down by 3.
                    for (int i = 0; i < 3; i++) {
                        hList.add(i, allList.get(i));
                    }
                    for (int i = 3; i < allList.size(); i++) {
                        mList.add(i - 3, allList.get(i));
                    }
                }
            }
            //更新UI
            initHeadData();
            // The same mList instance is handed over on each response.
            adapter.setList(mList);
            showEmptyLayout();
        } else {
            // A null parse result is taken as the end of the data, so pulling up no longer loads.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showCache() {
        // No cached data is loaded here; the screen keeps its current lists.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showNetError() {
    }
}
