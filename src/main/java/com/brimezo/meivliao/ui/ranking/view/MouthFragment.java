/*
 * Shows a monthly ranking screen. It asks RankingPresenter for pages of the "month" list for one
 * tag, sorts each page by sortid, shows the first three entries in a header podium and passes the
 * rest to a ListView adapter. The presenter answers through the IrankingView callbacks
 * loadListData, showError and showCache, and each of them dismisses the loading dialog opened in
 * onCreateView. allList builds up across pages and is split into hList (header) and mList (list
 * rows). Pull-to-refresh restarts at page 0, and load-more moves up a page at a time until a fixed
 * page-count limit is reached.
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

/**
 * 月榜
 */

public class MouthFragment extends TFragment implements IrankingView {

    /**
     * Category key read from the fragment arguments. It picks the score label and is passed to the
     * adapter and to every list request.
     */
    private String tag;
    /**
     * Label put before each score in the header, such as the charm index for tag "1".
     */
    private String kpi_name;
    private View headerView;
    RoundedImageView img_person3,img_person1,img_person2;
    ImageView img_ranking1,img_ranking2,img_ranking3;
    ImageView ranking_proving_1,ranking_proving_2,ranking_proving_3;
    TextView txt_1,txt_2,txt_3;
    LinearLayout sex_layout_3,sex_layout_2,sex_layout_1;
    ImageView sex_img_3,sex_img_2,sex_img_1;
    TextView txt_age_3,txt_age_2,txt_age_1;
    TextView txt_lv_3,txt_lv_2,txt_lv_1;
    private RelativeLayout rl_3,rl_2, rl_1;
    private LinearLayout ll_1,ll_3;
    private Context mContext;
    private RelativeLayout rl_per1;

    private RankingPresenter mPresenter;
    private RankInfoAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ListView xList;
    /**
     * Every entry received since the last page-0 load, in arrival order; hList and mList are
     * rebuilt from it.
     */
    private List<RankingBean> allList;
    private List<RankingBean> hList;
    private List<RankingBean> mList;

    private RelativeLayout empty_layout;

    /**
     * Index of the page last requested or received; 0 means the first page.
     */
    private int currentPage; // 分页，当前页数
    /**
     * Never changed in this class, so load-more stops at page 5 (5 * 20 = 100).
     */
    private int total = 100; // 分页，总条数
    private TextView txt_kpi_3,txt_kpi_2,txt_kpi_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frgment_mouth_rank, container, false);

            // With no arguments, tag stays null and falls through to the default talent-index
            // label below.
            Bundle bundle = getArguments();
            if (bundle != null) {
                tag=bundle.getString("rk_tag_mouth");
            }
            if ("1".equals(tag)){
                kpi_name="魅力指数";
            }else if ("2".equals(tag)){
                kpi_name="慷慨指数";
            }else if ("3".equals(tag)){
                kpi_name="女神指数";
            }else if ("4".equals(tag)){
                kpi_name="男神指数";
            }else {
                kpi_name="才华指数";
            }

        // The activity context is used by the presenter, the click listeners and the colour
        // lookups in initHeadData.
        mContext = getActivity();
        mPresenter=new RankingPresenter(mContext,this);
        // The lists must exist before initData, because a presenter callback may read them.
        allList=new ArrayList<>();
        hList=new ArrayList<>();
        mList = new ArrayList<>();

        // Each presenter callback and onDestroy dismisses this dialog, so it does not outlive the
        // first response.
        LoadingDialog.show(getContext());
        // initView has to run before initData, because loadListData uses refreshLayout, the
        // adapter and the header views.
        initView( view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment object, then closes the dialog in
        // case no callback ever arrived.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();

    }

    private void initView(View view) {
        initHeadLayout();
        empty_layout=(RelativeLayout)view.findViewById(R.id.empty_layout);

        // The adapter gets the same tag, so the rows can match the chosen category.
        adapter = new RankInfoAdapter(getActivity(),tag);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        xList=(ListView)view.findViewById(R.id.lv_pl);
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresher) {
                // Example: with currentPage 4, 80 < 100, so page 5 is requested. On the next pull,
                // 100 >= 100, and load-more is switched off instead.
                if (currentPage*20>=total) {
                    refresher.setEnableLoadMore(false);
                }else {
                    currentPage++;
                    mPresenter.asyncGetList("month",tag,currentPage,"");
                    // Stops the load-more animation after 1000 ms, whether or not the response has
                    // arrived yet.
                    refresher.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refresher) {
                // Page 0 makes loadListData clear all three lists, so a refresh replaces the data
                // rather than adding to it. Load-more is turned back on because the end of the
                // list may have turned it off.
                mPresenter.asyncGetList("month",tag,0,"");
                refresher.finishRefresh(1000);
                refresher.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Looks only at mList, which holds entries after the top three, so one to three results show
     * the empty layout under a filled header.
     */
    private void showEmptyLayout() {
        if (mList != null&&mList.size()==0){
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initHeadLayout() {
        LayoutInflater mInflater =(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent, so it can be passed to addHeaderView and the ListView attaches
        // it.
        headerView =  mInflater.inflate(R.layout.ranking_heade_week,null);
        rl_3=(RelativeLayout)headerView.findViewById(R.id.rl_3);
        img_person3=(RoundedImageView)headerView.findViewById(R.id.img_person3);
        // Ranks 2 and 3 get a 60 corner radius and rank 1 gets 65, converted through DensityUtil.dp2px.
        img_person3.setCornerRadius(DensityUtil.dp2px(60.0F));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking3=(ImageView)headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3=(ImageView)headerView.findViewById(R.id.ranking_proving_3);
        txt_3=(TextView)headerView.findViewById(R.id.txt_3);
        sex_layout_3=(LinearLayout)headerView.findViewById(R.id.sex_layout_3);
        sex_img_3=(ImageView)headerView.findViewById(R.id.sex_img_3);
        txt_age_3=(TextView)headerView.findViewById(R.id.txt_age_3);
        txt_lv_3=(TextView)headerView.findViewById(R.id.txt_lv_3);
        txt_kpi_3=(TextView)headerView.findViewById(R.id.txt_kpi_3);
        // Placeholder score of 0, with two spaces, shown until data arrives; real scores are
        // written with one space.
        txt_kpi_3.setText(kpi_name+"  "+"0");

        ll_3=(LinearLayout)headerView.findViewById(R.id.ll_3);


        rl_2=(RelativeLayout)headerView.findViewById(R.id.rl_2);
        img_person2=(RoundedImageView)headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(DensityUtil.dp2px(60.0F));
        img_person2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking2=(ImageView)headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2=(ImageView)headerView.findViewById(R.id.ranking_proving_2);
        txt_2=(TextView)headerView.findViewById(R.id.txt_2);
        sex_layout_2=(LinearLayout)headerView.findViewById(R.id.sex_layout_2);
        sex_img_2=(ImageView)headerView.findViewById(R.id.sex_img_2);
        txt_age_2=(TextView)headerView.findViewById(R.id.txt_age_2);
        txt_lv_2=(TextView)headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2=(TextView)headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name+"  "+"0");
        // ll_1 is looked up here, next to rank 2's views, and initHeadData uses it as the click
        // target for rank 2.
        ll_1=(LinearLayout)headerView.findViewById(R.id.ll_1);

        rl_per1=(RelativeLayout)headerView.findViewById(R.id.rl_per1);
        img_person1=(RoundedImageView)headerView.findViewById(R.id.img_person1);
        img_person1.setCornerRadius(DensityUtil.dp2px(65.0F));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking1=(ImageView)headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1=(ImageView)headerView.findViewById(R.id.ranking_proving_1);
        txt_1=(TextView)headerView.findViewById(R.id.txt_1);
        sex_layout_1=(LinearLayout)headerView.findViewById(R.id.sex_layout_1);
        sex_img_1=(ImageView)headerView.findViewById(R.id.sex_img_1);
        txt_age_1=(TextView)headerView.findViewById(R.id.txt_age_1);
        txt_lv_1=(TextView)headerView.findViewById(R.id.txt_lv_1);
        txt_kpi_1=(TextView)headerView.findViewById(R.id.txt_kpi_1);
        txt_kpi_1.setText(kpi_name+"  "+"0");
        // rl_1 is the click target for rank 1, and rl_per1 gets rank 1's coloured background.
        rl_1=(RelativeLayout)headerView.findViewById(R.id.rl_1);
    }

    /**
     * Fills the podium slots only for entries that exist. A slot with no entry is left untouched
     * and keeps its placeholder or earlier values.
     */
    private void initHeadData() {
        try {
            if (hList.size()>=1){
                final RankingBean bean1=hList.get(0);
                // The stored icon value is passed through UserSession.decrypt before the image
                // loader gets it.
                String icon = UserSession.getInstance().decrypt(bean1.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person1);
                // bean1 is final so the listener can open the profile of this entry's userid when
                // tapped.
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext , bean1.getUserid());
                    }
                });

                txt_1.setText(bean1.getNickname());
                txt_age_1.setText(bean1.getAge());

                // A null or empty score is shown as "0".
                String kpi = bean1.getKpi();
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_1.setText(kpi_name+" "+kpi);
                // 1:女
                if ("1".equals(bean1.getSex())){
                    rl_per1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                }else {
                    // Every sex value other than "1", null included, gets the blue styling.
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV."+bean1.getLevel());
                // The badge appears only when isauth is exactly "1"; any other value hides it.
                if ("1".equals(bean1.getIsauth())){
                    ranking_proving_1.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_1.setVisibility(View.GONE);
                }

            }

            // Second place goes in the slot whose avatar is img_person2, and ll_1 is its tap
            // target.
            if (hList.size()>=2){
                final RankingBean bean1=hList.get(1);
                String icon = UserSession.getInstance().decrypt(bean1.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person2);
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext , bean1.getUserid());
                    }
                });

                txt_2.setText(bean1.getNickname());
                txt_age_2.setText(bean1.getAge());
                String kpi = bean1.getKpi();
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_2.setText(kpi_name+" "+kpi);
                // 1:女
                if ("1".equals(bean1.getSex())){
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                }else {
                    rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_2.setText("LV."+bean1.getLevel());
                if ("1".equals(bean1.getIsauth())){
                    ranking_proving_2.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            }

            // Third place is tapped through ll_3, and its listener is set after the text fields.
            if (hList.size()>=3){
                final RankingBean bean = hList.get(2);
                String icon = UserSession.getInstance().decrypt(bean.getIcon());
                ImageLoader.getInstance().displayImage(icon, img_person3);

                txt_3.setText(bean.getNickname());
                txt_age_3.setText(bean.getAge());
                String kpi = bean.getKpi();
                if (AppUiUtils.isEmptyOrNull(kpi)){
                    kpi="0";
                }
                txt_kpi_3.setText(kpi_name+" "+kpi);

                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext , bean.getUserid());
                    }
                });


                // 1:女
                if ("1".equals(bean.getSex())){
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                }else {
                    rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV."+bean.getLevel());

                if ("1".equals(bean.getIsauth())){
                    ranking_proving_3.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Any exception from decrypt, the image loader or a getter is only printed, and the
            // slots after the failing one stay unfilled.
            e.printStackTrace();
        }

    }

    /**
     * Starts at page 0, the same request a pull-to-refresh sends.
     */
    private void initData() {
        currentPage=0;
        mPresenter.asyncGetList("month",tag,currentPage,"" );

    }

    @Override
    public void showError(String error) {
        // Only updates the empty view from whatever mList already holds; the lists are not
        // changed.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void loadListData(int current_Page, RankingListBean date) {

        LoadingDialog.dismiss(getContext());
        // A missing body or list turns off load-more and returns before currentPage, the lists or
        // the header are touched.
        if (date==null||date.getList()==null){
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        // Takes the page number from the callback, so the next onLoadMore check uses the page that
        // actually arrived.
        currentPage=current_Page;
        if (currentPage==0){
            allList.clear();
            mList.clear();
            hList.clear();
        }
        // Only the new page is sorted, so allList is sorted within each page but not across pages.
        allList.addAll(getNeedList(date,tag));

        if (allList==null||allList.size()==0){
        }else {
            // Example: 5 entries give hList = entries 0–2 and mList = entries 3–4. 2 entries give
            // hList = both, and mList keeps its earlier contents.
            if (allList.size()<=3){
                // Swaps in a new list object instead of filling the old one; nothing else holds
                // hList, so this is safe to do.
                hList=new ArrayList<>(allList);
            }else {
                hList.clear();
                mList.clear();
                for(int i=0;i<3;i++){
                    hList.add(i, allList.get(i));
                }
                for(int i=3;i<allList.size();i++){
                    mList.add(i-3, allList.get(i));
                }
            }
        }
        // The header and the rows are refreshed after each page, followed by the empty-view check.
        initHeadData();
        adapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        // Only closes the dialog and updates the empty view; no cached entries are applied here.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    /**
     Collections.sort，默认是升序
     0是等于；1是大于；-1是小于
     */

    public List<RankingBean> getNeedList(RankingListBean datas, String rk_tag) {

        // The returned list is the same object held by datas, and it is sorted in place.
        List<RankingBean> list = datas.getList();
        if (list!=null&&list.size()>=2){
            // Sorts ascending by sortid as a number, so "3","1","2" become 1,2,3. A sortid that is
            // null or not numeric makes parseInt throw, and loadListData does not catch it.
            Collections.sort(list, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean o1, RankingBean o2) {
                    //根据排名sortid来比较
                    if (Integer.parseInt(o1.getSortid()) > Integer.parseInt(o2.getSortid()))
                        return 1;
                    // Equal sortid values compare as 0, so Collections.sort, which is stable,
                    // keeps their server order.
                    if (Integer.parseInt(o1.getSortid()) == Integer.parseInt(o2.getSortid()))
                        return 0;
                    return -1;
                }
            });
        }

        return list;
    }
}
