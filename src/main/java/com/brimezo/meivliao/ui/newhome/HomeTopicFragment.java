/*
 * Shows a paged list of topics. Page 0 loads as soon as the view is built, and the pull-to-refresh
 * and load-more callbacks reload or extend the list. HomeTopicPresenter fetches the data and
 * answers through loadData or showError; loadData stores the page it was given, so page only
 * advances once that page actually arrives.
 */
package com.brimezo.meivliao.ui.newhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.TopicResponse;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.newhome.adapter.HomeTopicAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomeTopicPresenter;
import com.brimezo.meivliao.ui.newhome.view.HomeTopicView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeTopicFragment extends SmartFragment implements HomeTopicView {
    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private HomeTopicPresenter mPresenter;
    private List<TopicInfo> mList;
    private HomeTopicAdapter adapter;
    /**
     * Last page received. Load-more asks for page + 1 without changing it, so after a failure the
     * same next page is requested again.
     */
    private int page = 0;
    /**
     * Taken from the refresh callbacks. It stays null until the first pull, so the automatic first
     * load skips finishing the spinners.
     */
    private RefreshLayout refreshLayout;
    private ImageView ivStatus;

    public static HomeTopicFragment newInstance() {
        return new HomeTopicFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, group, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);
        LinearLayoutManager mgr = new LinearLayoutManager(getContext());
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(mgr);

        mPresenter = new HomeTopicPresenter(HomeTopicFragment.this);
        // mList is shared with the adapter, so loadData changes it in place and then notifies.
        mList = new ArrayList<>();
        adapter = new HomeTopicAdapter(getContext(), mList);
        recycler.setAdapter(adapter);
        //自动加载数据
        mPresenter.loadData(page);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Refresh goes back to page 0, which loadData treats as a replace.
        page = 0;
        mPresenter.loadData(page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        mPresenter.loadData(page + 1);
    }

    @Override
    public void showError(String message) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void loadData(int page, TopicResponse response) {
        this.page = page;
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (page == 0) {
            mList.clear();
        }
        // A null or empty list adds nothing. A refresh with no results therefore leaves the list
        // cleared, and an empty later page keeps what was already shown.
        if (response.getList() != null && response.getList().size() > 0) {
            mList.addAll(response.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment before the superclass teardown.
        OkGo.getInstance().cancelTag(HomeTopicFragment.this);
        super.onDestroy();
    }
}
