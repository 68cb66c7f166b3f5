/*
 * Shows the four ranking boards (money, girl, boy, charm) as rows of a RecyclerView, fed through
 * RankingPresenter, which calls back into the IrankingView methods here. A request starts on
 * create and on each pull-to-refresh. A fresh result replaces the rows and is saved in DataCache
 * under "ranking_list", and showCache rebuilds the rows from that entry. The empty layout appears
 * only when there are no rows, with a different image and tap action for data and network
 * failures.
 */
package com.brimezo.meivliao.ui.ranking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.ranking.adapter.RankingHomeAdapter;
import com.brimezo.meivliao.ui.ranking.bean.RankingBean;
import com.brimezo.meivliao.ui.ranking.bean.RankingListBean;
import com.brimezo.meivliao.ui.ranking.presenter.RankingPresenter;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RankingHomeFragment extends TFragment implements IrankingView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    /**
     * One entry per board, in the order money, girl, boy, charm. Both loadListData and showCache
     * use this order, so row positions are the same either way.
     */
    private List<List<RankingBean>> mList;
    private RankingHomeAdapter adapter;
    private RelativeLayout emptyLayout;
    private ImageView ivStatus;

    private RankingPresenter mPresenter;
    private DataCache cache;
    /**
     * Page sent with each request; initData always resets it to 0.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ranking_home, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.empty_layout);
        ivStatus = view.findViewById(R.id.iv_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        cache = DataCache.get(getActivity());
        mPresenter = new RankingPresenter(getContext(), this);
        mList = new ArrayList<>();
        adapter = new RankingHomeAdapter(getContext(), mList);
        recyclerview.setAdapter(adapter);

        // Load-more is off, so only pull-to-refresh reloads. finishRefresh(1000) ends the spinner
        // after one second whether or not the request has answered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh(1000);
            }
        });

        // Dismissed by whichever presenter callback runs, and again in onDestroy.
        LoadingDialog.show(getContext());
        initData();

        return view;
    }

    /**
     * Requests the first page with two empty strings and the key "Lastmodified_ranking". This is
     * the same preference key that showCache clears when no cached list can be read.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.asyncGetList("","",currentPage,"Lastmodified_ranking");
    }


    @Override
    public void showError(final String error) {
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    /**
     * Shows the data-empty image only when there are no rows. When rows exist, a failure hides the
     * empty layout and keeps the old rows, and a null mList also leads to hiding.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadListData(int currentPage, RankingListBean rankingListBean) {
        LoadingDialog.dismiss(getContext());
        // A null result is treated like an error: old rows stay, and the empty layout shows only
        // if there are none.
        if (rankingListBean != null) {
            emptyLayout.setVisibility(View.GONE);
            // Page 0 replaces the four rows; any other page value appends four more rows after
            // them.
            if (currentPage == 0) {
                mList.clear();
            }
            List<RankingBean> moneylist = rankingListBean.getMoneylist();
            List<RankingBean> girllist = rankingListBean.getGirllist();
            List<RankingBean> boylist = rankingListBean.getBoylist();
            List<RankingBean> charmlist = rankingListBean.getCharmlist();
            mList.add(moneylist);
            mList.add(girllist);
            mList.add(boylist);
            mList.add(charmlist);
            adapter.notifyDataSetChanged();
            // Saved after the list is shown; showCache reads this entry back.
            cache.put("ranking_list", rankingListBean);
        } else {
            showEmptyLayout();
        }
    }

    @Override
    public void showCache() {
        LoadingDialog.dismiss(getContext());
        recyclerview.setVisibility(View.VISIBLE);
        RankingListBean rankingListBean;
        // Any failure reading or casting the cached object counts as no cache and clears the
        // last-modified preference.
        try {
            rankingListBean = (RankingListBean) cache.getAsObject("ranking_list");
        } catch (Exception e) {
            rankingListBean = null;
            PrefsHelper.putString("Lastmodified_ranking", "");
        }
        if (rankingListBean != null) {
            // The getters are called in a different order here, but rows are still added as money,
            // girl, boy, charm.
            mList.clear();
            List<RankingBean> charmlist = rankingListBean.getCharmlist();
            List<RankingBean> moneylist = rankingListBean.getMoneylist();
            List<RankingBean> girllist = rankingListBean.getGirllist();
            List<RankingBean> boylist = rankingListBean.getBoylist();
            mList.add(moneylist);
            mList.add(girllist);
            mList.add(boylist);
            mList.add(charmlist);
            adapter.notifyDataSetChanged();
        } else {
            // 没有缓存，清空排行榜的最后修改时间
            PrefsHelper.putString("Lastmodified_ranking", "");
        }
        // Runs in both branches, so a missing or unreadable cache with no rows shows the
        // data-empty image.
        showEmptyLayout();
    }

    @Override
    public void showNetError() {
        LoadingDialog.dismiss(getContext());
        // A network failure changes the screen only when there are no rows. Tapping the image then
        // opens a chat with the "support01" account instead of retrying.
        if (mList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_network);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.startP2PSession(getActivity(), "support01");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the OkGo requests tagged with this fragment before its views go away.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }



}
