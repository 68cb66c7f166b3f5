/*
 * Shows one "total" ranking board, picked by the "rk_tag_total" argument, as a pull-to-refresh
 * list whose header shows the top three users. onCreateView sets the label and presenter and asks
 * RankingPresenter for page 0. The presenter answers through the IrankingView callbacks;
 * loadListData merges each page into allList. It then splits allList into hList, the first three
 * for the header, and mList, the rest for RankInfoAdapter. Refresh and load-more request further
 * pages until currentPage * 20 reaches total.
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

public class TotalFragment extends TFragment implements IrankingView {



    /**
     * Drives the refresh and load-more gestures; load-more is turned off once paging reaches total
     * or a page comes back without a list.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Ranking type from the fragment arguments, sent unchanged to the presenter and the adapter;
     * it stays null when no arguments are set.
     */
    private String tag;
    private ListView xList;
    private RelativeLayout empty_layout;
    private RelativeLayout rl_1, rl_2, rl_3;
    private LinearLayout ll_1, ll_3;
    private View headerView;
    TextView txt_1, txt_2, txt_3;
    TextView txt_age_1, txt_age_2, txt_age_3;
    TextView txt_lv_1, txt_lv_2, txt_lv_3;
    ImageView img_ranking1, img_ranking2, img_ranking3;
    LinearLayout sex_layout_1, sex_layout_2, sex_layout_3;
    ImageView sex_img_1, sex_img_2, sex_img_3;
    RoundedImageView img_person1, img_person2, img_person3;
    ImageView ranking_proving_1,ranking_proving_2,ranking_proving_3;
   private Context mContext;

    private TextView txt_kpi_1, txt_kpi_2, txt_kpi_3;
    private RelativeLayout rl_per1;
    /**
     * Index of the last page applied by loadListData; 0 means the lists were rebuilt from scratch.
     */
    private int currentPage;//当前页
    private String kpi_name;
    private RankingPresenter mPresenter;
    private RankInfoAdapter adapter;
    /**
     * Every ranked entry loaded so far, in page order, with each page sorted by sortid.
     */
    private List<RankingBean> allList;
    /**
     * Up to the first three entries of allList, shown in the header slots.
     */
    private List<RankingBean> hList;
    private List<RankingBean> mList;//除去前3

    /**
     * Cap on paging: load-more stops once currentPage * 20 reaches this value.
     */
    private int total = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Labels the board from tag: "1" to "4" each pick their own label. Any other value, null
        // included, falls to the last branch.
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frgment_ranking_total, container, false);
        Bundle b = getArguments();
        if (b != null) {
            tag = b.getString("rk_tag_total");
        }
        if ("1".equals(tag)) {
            kpi_name = "魅力指数";
        } else if ("2".equals(tag)) {
            kpi_name = "慷慨指数";
        } else if ("3".equals(tag)) {
            kpi_name = "女神指数";
        } else if ("4".equals(tag)) {
            kpi_name="男神指数";
        } else {
            kpi_name = "才华指数";
        }
        mContext = getActivity();
        mPresenter = new RankingPresenter(mContext, this);
        allList = new ArrayList<>();
        hList = new ArrayList<>();
        mList = new ArrayList<>();
        // The dialog stays up until the first presenter callback: loadListData, showError or
        // showCache each dismiss it.
        LoadingDialog.show(getContext());
        // initView must run after kpi_name is set, because initHeadLayout writes kpi_name into the
        // header placeholders.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment object, so responses started by it
        // are dropped after the fragment is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initView(View view) {
        // The header is built first because it must be added with addHeaderView before the adapter
        // is set on the ListView.
        initHeadLayout();
        empty_layout = view.findViewById(R.id.empty_layout);
        adapter = new RankInfoAdapter(getActivity(), tag);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        xList = view.findViewById(R.id.lv_pl);
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always asks for page 0, so loadListData will clear all three lists and
                // rebuild them from the new answer.
                mPresenter.asyncGetList("total", tag, 0, "");
                // Ends the refresh animation after 1000 ms, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(1000);
                // Re-enables load-more, which an earlier end-of-data check or an empty page may
                // have turned off.
                refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With pages of 20 and total 100: at currentPage 4, 80 < 100, so page 5 is asked
                // for. At currentPage 5, 100 >= 100, so load-more switches off. Pages 0 to 5 are
                // fetched in all.
                if (currentPage * 20 >= total) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    currentPage++;
                    mPresenter.asyncGetList("total", tag, currentPage, "");
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });

    }


    /**
     * Only mList is checked, which holds ranks from fourth place on. So with three or fewer
     * entries the empty view shows even when the header is filled.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }


    private void initHeadLayout() {
        // Inflates the header with no parent; ListView gives it list layout params when it is
        // added as a header.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ranking_heade_total, null);
        rl_3 = headerView.findViewById(R.id.rl_3);//第三
        img_person3 = headerView.findViewById(R.id.img_person3);

        // The first-place avatar uses a 65 dp radius; second and third use 60 dp.
        img_person3.setCornerRadius(DensityUtil.dp2px(60));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        img_ranking3 = headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3=headerView.findViewById(R.id.ranking_proving_3);
        txt_3 = headerView.findViewById(R.id.txt_3);
        sex_layout_3 = headerView.findViewById(R.id.sex_layout_3);
        sex_img_3 = headerView.findViewById(R.id.sex_img_3);
        txt_age_3 = headerView.findViewById(R.id.txt_age_3);
        txt_lv_3 = headerView.findViewById(R.id.txt_lv_3);
        txt_kpi_3 = headerView.findViewById(R.id.txt_kpi_3);
        // The placeholder uses two spaces before "0", while initHeadData writes the real value
        // with one space.
        txt_kpi_3.setText(kpi_name + "  0");
        ll_3 = headerView.findViewById(R.id.ll_3);


        rl_2 = headerView.findViewById(R.id.rl_2);//第二
        img_person2 = headerView.findViewById(R.id.img_person2);

        img_person2.setCornerRadius(DensityUtil.dp2px(60));
        img_person2.setScaleType(ImageView.ScaleType.FIT_XY);

        img_ranking2 = headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2=headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = headerView.findViewById(R.id.txt_2);
        sex_layout_2 = headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = headerView.findViewById(R.id.sex_img_2);
        txt_age_2 = headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2 = headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name + "  0");
        // ll_1 is the click target for the second-place slot; initHeadData puts the second user's
        // profile link on it.
        ll_1 = headerView.findViewById(R.id.ll_1);


        rl_per1 = headerView.findViewById(R.id.rl_per1);
        img_person1 = headerView.findViewById(R.id.img_person1);

        img_person1.setCornerRadius(DensityUtil.dp2px(65));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        img_ranking1 = headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1=headerView.findViewById(R.id.ranking_proving_1);
        txt_1 = headerView.findViewById(R.id.txt_1);
        sex_layout_1 = headerView.findViewById(R.id.sex_layout_1);
        sex_img_1 = headerView.findViewById(R.id.sex_img_1);
        txt_age_1 = headerView.findViewById(R.id.txt_age_1);
        txt_lv_1 = headerView.findViewById(R.id.txt_lv_1);
        txt_kpi_1 = headerView.findViewById(R.id.txt_kpi_1);
        txt_kpi_1.setText(kpi_name + "  0");
        // rl_1 is the click target for the first-place slot.
        rl_1 = headerView.findViewById(R.id.rl_1);//第一

    }


    /**
     * Fills each header slot whose rank exists in hList, so with two entries only slots one and
     * two are written. Slots with no entry keep whatever they showed before.
     */
    private void initHeadData() {
        // Any exception ends the fill at that point, so slots after the failing one are not
        // updated; the exception is only printed.
        try {
            if (hList.size() >= 1) {
                final RankingBean bean = hList.get(0);
                // Icons arrive encoded and are turned into a loadable URI through UserSession
                // before ImageLoader shows them.
                String icon = UserSession.getInstance().decrypt(bean.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person1);
                // The listener captures this bean, so a click opens the profile of the user shown
                // when the header was last filled.
                rl_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
                                            }
                                        }
                );
                txt_1.setText(bean.getNickname());
                txt_age_1.setText(bean.getAge());
                String kpi=bean.getKpi();
                // An empty or null kpi is shown as 0, for example "label 0".
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_1.setText(kpi_name + " " + kpi);
                // Sex "1" selects the pink oval, women's icon and pink age color; every other
                // value, null included, gets the blue set.
                if ("1".equals(bean.getSex())) {
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV." + bean.getLevel());
                // The verification badge shows only when isauth is exactly "1"; otherwise it is
                // hidden.
                if ("1".equals(bean.getIsauth())){
                    ranking_proving_1.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 2) {
                final RankingBean bean = hList.get(1);
                String icon = UserSession.getInstance().decrypt(bean.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person2);
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
                    }
                });
                txt_2.setText(bean.getNickname());
                txt_age_2.setText(bean.getAge());
                String kpi=bean.getKpi();
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_2.setText(kpi_name + " " +  kpi);
                if ("1".equals(bean.getSex())) {
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_2.setText("LV." + bean.getLevel());
                if ("1".equals(bean.getIsauth())){
                    ranking_proving_2.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            }

            if (hList.size() >= 3) {
                final RankingBean bean = hList.get(2);
                String icon = UserSession.getInstance().decrypt(bean.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person3);
                txt_3.setText(bean.getNickname());
                txt_age_3.setText(bean.getAge());
               String kpi=bean.getKpi();
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_3.setText(kpi_name + " " +  kpi);
                // The third slot's profile link goes on ll_3, while the first two use rl_1 and
                // ll_1.
                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
                    }
                });
                if ("1".equals(bean.getSex())) {
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV." + bean.getLevel());
                if ("1".equals(bean.getIsauth())){
                    ranking_proving_3.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts paging from page 0, which also makes loadListData clear any earlier lists.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.asyncGetList("total", tag, currentPage, "");
    }

    @Override
    public void showError(String info) {
		// On error the dialog closes and the empty view follows mList, which is still empty on
		// first load.
		LoadingDialog.dismiss(getContext());
		showEmptyLayout();
    }

    /**
     * Applies one page from the presenter. A null bean or a null list switches load-more off and
     * leaves the UI as it is.
     */
    @Override
    public void loadListData(int pageNo, RankingListBean bean) {
		LoadingDialog.dismiss(getContext());
        if (bean != null && bean.getList() != null) {
            // pageNo is taken from the callback, not from the page asked for, so currentPage
            // follows what the presenter reports.
            currentPage = pageNo;
            if (currentPage == 0) {
                allList.clear();
                mList.clear();
                hList.clear();
            }
            // The new page is sorted by sortid before it is appended; pages are not sorted against
            // each other.
            allList.addAll(getNeedList(bean, tag));
            if (allList != null && allList.size() != 0) {
                empty_layout.setVisibility(View.GONE);
                // With three or fewer entries all of them go to the header, and mList is not
                // refilled here.
                if (allList.size() <= 3) {
                    hList = new ArrayList<>(allList);
                } else {
                    hList.clear();
                    mList.clear();
                    // Example: with 25 entries, indices 0 to 2 go to hList and indices 3 to 24 go
                    // to mList at positions 0 to 21.
                    for (int i = 0; i < 3; i++) {
                        hList.add(i, allList.get(i));
                    }
                    for (int i = 3; i < allList.size(); i++) {
                        mList.add(i - 3, allList.get(i));
                    }
                }
            }
            //加载数据
            initHeadData();
            // The adapter receives the same mList object this fragment later clears and refills.
            adapter.setList(mList);

        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showCache() {
		// Cached data only closes the dialog and updates the empty view; no list data is applied
		// here.
		LoadingDialog.dismiss(getContext());
		showEmptyLayout();
    }

    @Override
    public void showNetError() {

    }


    /**
     * Sorts the page's list in place, ascending by sortid read as an int, and returns that same
     * list. The list may be null.
     */
    public List<RankingBean> getNeedList(RankingListBean bean, String tags) {
        List<RankingBean> cList = bean.getList();
        if (cList != null) {
            if (cList.size() >= 2) {
                // Lists with fewer than two entries need no sort and are returned as they are.
                Collections.sort(cList, new Comparator<RankingBean>() {
                    @Override
                    public int compare(RankingBean bean1, RankingBean bean2) {
                        // Compares the numbers, not the strings: sortids "3" and "10" give 3 < 10,
                        // returning -1, so "3" comes first. A sortid that is not a number throws
                        // NumberFormatException, which is not caught here or in loadListData.
                        if (Integer.parseInt(bean1.getSortid()) > Integer.parseInt(bean2.getSortid())) {
                            return 1;
                        } else if (Integer.parseInt(bean1.getSortid()) == Integer.parseInt(bean2.getSortid())) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }
        }
        return cList;
    }
}
