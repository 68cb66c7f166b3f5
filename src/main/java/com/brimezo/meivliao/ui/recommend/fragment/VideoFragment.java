/*
 * Fragment that shows recommended videos two per row in a pull-to-refresh list. The presenter
 * delivers pages to loadListData, and mList collects the videos as one flat list. getParseData
 * then regroups that list into pairs in videoList, which is the list the adapter draws. showCache
 * fills the same lists from the DataCache entry "gy_video". The SmartRefresh callbacks are empty,
 * so paging is driven by the XListView callbacks.
 */
package com.brimezo.meivliao.ui.recommend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.RecommVideoResopnse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.guoYuan.bean.ManVideo;
import com.brimezo.meivliao.ui.recommend.adapter.RecommendVideoAdapter;
import com.brimezo.meivliao.ui.recommend.presenter.IRecomVideoView;
import com.brimezo.meivliao.ui.recommend.presenter.RecommendVideoPresenter;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends SmartFragment implements IRecomVideoView, XListView.IXListViewListener {
    private Context mContext;
    private List<ManVideo> mList;
    private List<List<ManVideo>> videoList;
    /**
     * Starts at 100. onLoadMore stops once currentPage * 20 reaches this value.
     */
    private int total = 100;
    private int currentPage;
    private RecommendVideoAdapter adapter;
    private DataCache cache;

    private RecommendVideoPresenter mPresenter;
    private XListView listView;
    private RelativeLayout empty_layout; // 没有数据界面布局
    private RelativeLayout meg_tab_title;
    private TextView nav_tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendVideoPresenter(getActivity(), this);
        cache = DataCache.get(getActivity());
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        meg_tab_title = (RelativeLayout) view.findViewById(R.id.meg_tab_title);
        nav_tv_title = (TextView) view.findViewById(R.id.nav_tv_title);
        if ("1".equals(PrefsHelper.getString("shield"))) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("视频");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mList = new ArrayList<>();
        videoList = new ArrayList<>();
        // The adapter gets videoList itself. getParseData clears and refills that same list
        // object, which is then passed again through setList.
        adapter = new RecommendVideoAdapter(getActivity(), videoList);
        listView = (XListView) view.findViewById(R.id.gy_list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        currentPage = 0;
        mPresenter.loadDate(currentPage);
    }

    // groups the videos into rows of two
    private void getParseData() {
        // Only rebuilds when mList has items. Otherwise videoList keeps its previous rows.
        if (mList != null && mList.size() > 0) {
            videoList.clear();
            List<ManVideo> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {

                if (list.size() == 2) {
                    videoList.add(list);
                    list = new ArrayList<>();
                }
                list.add(mList.get(i));
                if (i + 1 == mList.size()) {
                    videoList.add(list);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Empty SmartFragment overrides. Refresh and load-more are handled by the XListView callbacks
     * below.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh() {
        // Asks for page 0, and loadListData clears mList when it arrives. The indicator is stopped
        // right away, not when the data comes back.
        mPresenter.loadDate(0);
        listView.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // 20 items per page
        if (total <= currentPage * 20) {
            listView.setPullLoadEnable(false);
            return;
        }
        // Incremented before the request. loadListData then sets it to the page the presenter
        // reports.
        currentPage++;
        mPresenter.loadDate(currentPage);
        onLoad();
    }


    @Override
    public void showError(String msg) {
        showEmptyLayout();
    }

    @Override
    public void loadListData(int currentPage, List<ManVideo> list, int count) {
        this.currentPage = currentPage;
        if (currentPage == 0) {
            // A page 0 result replaces the list, and later pages are appended in arrival order.
            mList.clear();
        }
        mList.addAll(list);
        getParseData();
        adapter.setList(videoList);
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        mList.clear();
        RecommVideoResopnse resopnse = null;
        try {
            // A read error or a failed cast is swallowed, and resopnse stays null.
            resopnse = (RecommVideoResopnse) cache.getAsObject("gy_video");
        } catch (Exception e) {
        }
        if (resopnse == null) {
            showEmptyLayout();
            // Without a cache, the stored last-modified value for recommended videos is reset
            // before returning.
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECOMMEND_VIDEO, "");
            return;
        }
        List<ManVideo> list = resopnse.getList();
        // Only a non-empty cached list is shown. Otherwise the empty view appears and the
        // last-modified value is reset.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            getParseData();
            adapter.setList(videoList);
        } else {
            showEmptyLayout();
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECOMMEND_VIDEO, "");
        }
    }

}
