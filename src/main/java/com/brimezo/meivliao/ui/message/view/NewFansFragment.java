/*
 * Shows the user's fans as a paged, pull-to-refresh list and opens a one-to-one chat when a row is
 * tapped. The fragment asks FansPresenter for page 0 when its view is created, and again each time
 * it resumes while visible. The presenter answers through the IMsgView callbacks, which fill
 * mList, hand it to FansAdapter and toggle the empty or network-error layout. mList and
 * currentPage are shared between the refresh listeners and loadListData, which overwrites
 * currentPage with the page a response belongs to.
 */
package com.brimezo.meivliao.ui.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FoucePersonResponse;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.message.adapter.FansAdapter;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;
import com.brimezo.meivliao.ui.message.presenter.FansPresenter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFansFragment extends TFragment implements IMsgView {

    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private Context context;
    /**
     * cache
     */
    private DataCache cache;
    private SmartRefreshLayout refreshLayout;
    private ListView lv_pl;
    /**
     * Page index of the last request or response; it starts at 0 and grows by one per load-more.
     */
    private int currentPage;
    private FansPresenter mPresenter;
    /**
     * Backing list handed to the adapter; it is created empty in onCreateView before the presenter
     * exists.
     */
    private List<FoucusBean> mList;
    private FansAdapter adapter;
    private String userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Read before the presenter is created; every list request is made with this id.
        userid = PrefsHelper.getString("userid");
        mList = new ArrayList<>();
        View view = inflater.inflate(R.layout.frg_msg_fans, container, false);
        mPresenter = new FansPresenter(getActivity(), this);
        cache = DataCache.get(context);
        // initView must run before getData, since responses write into the refreshLayout, adapter
        // and empty layout that it binds.
        initView(view);
        getData();
        return view;
    }

    public void getData() {
        // Resets paging so the response replaces the list rather than extending it.
        currentPage = 0;
        mPresenter.asyncGetList(currentPage, userid);
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page start and reloads page 0 only while visible; this load comes in addition
        // to the one from onCreateView.
        if (getUserVisibleHint()) { // 加上判断
            MobclickAgent.onPageStart("FansPage"); // 统计页面
            getData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!getUserVisibleHint()) {
            MobclickAgent.onPageEnd("FansPage");
        }
    }

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        adapter = new FansAdapter(context);
        lv_pl = (ListView) view.findViewById(R.id.fans_list);
        lv_pl.setAdapter(adapter);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null) {
                    // Stores the tapped user's id before opening the chat; the session account id
                    // is that id with the fixed prefix "bingo".
                    PrefsHelper.putString("chatuser_userid", mList.get(position).getUserid());
                    com.netease.nim.demo.session.SessionHelper.startP2PSession(getActivity(), "bingo" + mList.get(position).getUserid());
                }
            }
        });

        // 下拉刷新
        refreshLayout.setEnableLoadMore(true);
        // 加载更多
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // A pending load-more may have disabled loading; a refresh re-enables it and asks
                // for page 0 without touching currentPage, which loadListData then sets to 0.
                refreshLayout.setEnableLoadMore(true);
                mPresenter.asyncGetList(0, userid);
                onLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Stays disabled until loadListData re-enables it, so a second load-more cannot
                // fire while this page is pending.
                refreshLayout.setEnableLoadMore(false);
                currentPage++;
                mPresenter.asyncGetList(currentPage, userid);
                onLoad();
            }
        });
    }


    private void showEmptyLayout() {
        // The empty state shows the fans placeholder, and its click handler does nothing.
        if (mList == null || mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_fans);
            ivStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Ends both the refresh and load-more animations 500 ms later, whatever the request outcome,
     * since the listeners call it right after starting the request.
     */
    private void onLoad() {
        refreshLayout.finishRefresh(500);
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void loadListData(final int pageIndex, List<FoucusBean> list, int totalPage) {
        // Adopts the response's page, so the next load-more asks for pageIndex + 1.
        currentPage = pageIndex;
        refreshLayout.setEnableLoadMore(true);
        // Compares the row count before this page is appended with totalPage. Once the count
        // reaches totalPage, the footer reports no more data; for example, 20 rows held with a
        // totalPage of 20.
        if (adapter.getCount() >= totalPage) {
            refreshLayout.setNoMoreData(true);
        }
        // Page 0 replaces the list; any other page appends to it.
        if (pageIndex == 0) {
            mList.clear();
        }
        mList.addAll(list);
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        FoucePersonResponse body = null;
        // Any error while reading the cache is treated like a missing entry.
        try {
            body = (FoucePersonResponse) cache.getAsObject(CacheKeys.FANS_LIST);
        } catch (Exception e) {
        }
        // With no usable cache, the value under LAST_MODIFIED_FANS is set to an empty string and
        // the list keeps its current rows.
        if (body == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_FANS, "");
        } else {
            if (body.getList() != null) {
                // Cached rows replace the current list.
                mList.clear();
                mList.addAll(body.getList());
                adapter.setList(mList);
            } else {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_FANS, "");
            }
        }
        showEmptyLayout();
    }

    @Override
    public void showEmpty() {
        showEmptyLayout();
    }

    @Override
    public void showNetError() {
        // Shows the network placeholder whatever the list holds; tapping it opens a chat with the
        // fixed account id "bingo2".
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
        ivStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(getActivity(), "bingo2");
            }
        });
    }

    @Override
    public void setAlisaSuccess(int position) {

    }
}
