/*
 * Shows the blocked-user list in a four-column grid with pull-to-refresh and load-more, and acts
 * as the BlacklistView that BlacklistPresenter calls back. initData creates the shared mList and
 * adapter, requests page 0 and wires up paging. loadBlackData clears the list on page 0, appends
 * each later page and decides from the reported total whether more pages exist. Deleting an item
 * goes through the presenter, and deleteSuccess then removes the item locally.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.BlacklistResponse;
import com.brimezo.meivliao.ui.user.adater.BlacklistAdapter;
import com.brimezo.meivliao.ui.user.presenter.BlacklistPresenter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends UI implements View.OnClickListener,BlacklistView {

    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack,emptyLayout;
    private RecyclerView recyclerview;
    private List<BlacklistResponse.BlackBean> mList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    private BlacklistPresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_black_list);
        // Created before initData, so the first getBlacklistData call already has a presenter.
        mPresenter=new BlacklistPresenter(this,this);
        initView();
        initData();
    }

    private BlacklistAdapter mAdapter;
    private int page=0;
    /**
     * Replaced by the server total on every loaded page.
     */
    private int mTotal=100;

    private void initData() {
        LoadingDialog.show(this);
        mList = new ArrayList<>();
        if (mAdapter == null) {
            mAdapter = new BlacklistAdapter(this, mList);
        } else {
            mAdapter.updateData(mList);
        }
        recyclerview.setAdapter(mAdapter);
        page = 0;
        mPresenter.getBlacklistData(page);
        // Load-more advances the local page before requesting. Refresh asks for page 0 without
        // changing the field, and loadBlackData then resets the field from the page that came
        // back.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                page++;
                mPresenter.getBlacklistData(page);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                refresh.setEnableLoadMore(true);
                mPresenter.getBlacklistData(0);

            }
        });
        mAdapter.setOnItemClickListener(new BlacklistAdapter.OnItemClickListener() {
            @Override
            public void delete(BlacklistResponse.BlackBean momentBean) {
                mPresenter.deleteBlack(momentBean);
            }
        });
    }



    private void initView() {
        ivBack=findViewById(R.id.iv_back);
        emptyLayout=findViewById(R.id.empty_layout);
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerview=findViewById(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void loadBlackData(int page, BlacklistResponse blacklistResponse) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(this);
        // Syncs the local page with the page that answered, so the next load-more continues after
        // it.
        this.page = page;
        if (page == 0) {
            mList.clear();
        }
        int total = 0;
        // If reading the total fails, total stays 0 and the list is marked as having no more data.
        try {
            total = blacklistResponse.getTotal();
        }catch (Exception e){}

        mTotal = total;
        // With 20 rows per page and a total of 45, loading stays open at pages 0, 1 and 2 (45 >
        // 40) and closes at page 3 (45 <= 60).
        if (mTotal <= page * 20) {
            refreshLayout.setNoMoreData(true);
        }
        List<BlacklistResponse.BlackBean> data = blacklistResponse.getList();
        mList.addAll(data);
        mAdapter.updateData(mList);
    }

    @Override
    public void netError(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(this);
        // An error with nothing loaded replaces the list with the empty image; with rows already
        // shown, it only stops further load-more.
        if(mList.size() == 0){
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void deleteSuccess(BlacklistResponse.BlackBean momentBean) {
        // List.remove matches by equals, so the row disappears only if the returned bean equals
        // one held in mList.
        mList.remove(momentBean);
        mAdapter.updateData(mList);
    }

    @Override
    public void deleteError(String message) {
        ToastUtil.showError(this,message+"");
    }

    @Override
    public void showCache() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }
}
