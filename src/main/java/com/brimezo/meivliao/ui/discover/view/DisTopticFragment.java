/*
 * Lists topics in an XListView, loaded page by page through a TopicPresenter that reports back
 * through the ITopicView callbacks. onCreateView builds the presenter, cache, list and views, then
 * requests page 0. Refresh requests page 0 again and load-more requests currentPage + 1;
 * loadListData replaces mList on page 0 and appends to it otherwise. When showCache is called, it
 * falls back to a TopicResponse stored in DataCache under "DISCOVER_TOPIC_LIST". Tapping a row
 * opens DisTopicActivity for that topic.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.TopicResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.adapter.TopicAdapter;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.presenter.TopicPresenter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DisTopticFragment extends TFragment implements ITopicView, XListView.IXListViewListener {
    private Context context;
    private TopicPresenter topicPresenter;
    private XListView xListView;
    private TopicAdapter topicAdapter;
    private RelativeLayout empty_layout;
    private List<TopicInfo> mList;
    private int currentPage;
    private DataCache cache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frg_dis_topic, container,false);
        topicPresenter = new TopicPresenter(getActivity(), this, PrefsHelper.LAST_MODIFIED_DIS_TOPIC);
        context = getActivity();
        cache = DataCache.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(view);
        topicPresenter.loadDate(currentPage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicPage");
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, so none of them finish after the
        // fragment is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        xListView = (XListView) view.findViewById(R.id.lv_pl);
        topicAdapter = new TopicAdapter(getActivity());
        xListView.setAdapter(topicAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no list there is nothing to index, so the tap is ignored.
                if (mList == null) return;
                // the list has a header row, so item positions are shifted by one
                TopicInfo topicInfo = mList.get(position - 1);
                DisTopicActivity.start(context,topicInfo);
            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        xListView.setPullLoadEnable(true);
        // A refresh asks for page 0, and loadListData replaces the rows already shown when page 0
        // arrives.
        topicPresenter.loadDate(0);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        topicPresenter.loadDate(currentPage + 1);
        // The indicators are stopped right after the request is sent, not when the page arrives.
        onLoad();
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void showError(String cause) {
        // A toast appears only for a non-empty cause, but the empty view is updated either way.
        if (!AppUiUtils.isEmptyOrNull(cause)) ToastUtil.showToast(getContext(), cause);
        showEmptyLayout();
    }

    @Override
    public void loadListData(List<TopicInfo> list, int page, int totalCount) {
        currentPage = page;
        // Load-more turns off once page * 10 exceeds totalCount. With totalCount 25, page 2 gives
        // 20 and load-more stays on, while page 3 gives 30 and turns it off. Page 0 never turns it
        // off unless totalCount is negative.
        if (currentPage * 10 > totalCount) {
            xListView.setPullLoadEnable(false);
        }
        if (page == 0) mList.clear();
        mList.addAll(list);
        topicAdapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public void showEmpty(int currentPage) {
        // Only an empty first page updates the empty view; an empty later page leaves the rows as
        // they are.
        if (currentPage == 0){
            showEmptyLayout();
        }
    }

    @Override
    public void showCache() {
        TopicResponse response = null;
        // Any exception from the cache read, including a failed cast, leaves response null and
        // takes the empty path below.
        try {
            response = (TopicResponse) cache.get("DISCOVER_TOPIC_LIST");
        } catch (Exception e) {
        }
        if (response == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_TOPIC, "");
            showEmptyLayout();
        } else {
            List<TopicInfo> list = response.getList();
            if (list != null && list.size() > 0) {
                // Cached rows replace the list as one block, and load-more is switched off for
                // them.
                mList.clear();
                mList.addAll(list);
                topicAdapter.setList(mList);
                xListView.setPullLoadEnable(false);
            } else {
                // An empty cached list is handled like a missing one: the prefs key is cleared and
                // the empty view is shown.
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_TOPIC, "");
                showEmptyLayout();
            }
        }

    }
}
