/*
 * Paged list of the user's visitors, driven by OnFeetPresenter. load() marks a request in flight
 * and asks for a page, and the presenter answers through one of the three IFeetView callbacks.
 * loadListData replaces the list on page 0 and appends later pages, showError ends paging on an
 * empty message, and showCache restores the list from DataCache. The loading and noMore flags, set
 * by load, the callbacks and a refresh, stop the scroll listener from sending a second request or
 * asking past the last page.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FeetResponse;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.user.adater.FootprintAdapter2;
import com.brimezo.meivliao.ui.user.bean.FeetBean;
import com.brimezo.meivliao.ui.user.presenter.OnFeetPresenter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * "Who visited me": the signed-in user's visitors, 20 per page, pull to refresh and more on
 * reaching the end. Visitors are shown blurred to users below gold VIP.
 */
public class FeetOnActivity2 extends UI implements IFeetView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed to the presenter as the name of its last-modified stamp, and reset here when the
     * cache cannot back an "unchanged" reply.
     */
    private static final String LAST_MODIFIED_KEY = "lastmodified_feet";

    private final List<FeetBean> mList = new ArrayList<>();
    private OnFeetPresenter presenter;
    private FootprintAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private View tvEmpty;
    /**
     * Last page loaded; the next scroll asks for currentPage + 1.
     */
    private int currentPage = 0;
    private boolean loading;
    private boolean noMore;

    public static void startFeetOnAct(Context context) {
        context.startActivity(new Intent(context, FeetOnActivity2.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feet_on2);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Visitors are open to gold VIPs and above ("2" to "4", who also have no counter on the Me
        // tab); the row's upsell asks the others for the gold privilege.
        String vip = PrefsHelper.getStringOrDefault("Isvip", "0");
        // For example, Isvip "1" gives blur true, and a user with no stored value falls back to
        // "0", which is also blurred.
        boolean blur = !("2".equals(vip) || "3".equals(vip) || "4".equals(vip));
        adapter = new FootprintAdapter2(this, mList, blur, PrefsHelper.getString("sex"));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on downward scrolls that reach the last row while no request is
                // pending and more pages may exist.
                if (dy > 0 && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(currentPage + 1);
                }
            }
        });
        presenter = new OnFeetPresenter(this, this, LAST_MODIFIED_KEY);
        load(0);
    }

    private void load(int page) {
        loading = true;
        presenter.loadDate(page, "");
    }

    @Override
    public void onRefresh() {
        // Clearing noMore lets scrolling page again after the list ran out; page 0 then replaces
        // the list rather than appending to it.
        noMore = false;
        load(0);
    }

    @Override
    public void showError(String msg) {
        loading = false;
        refreshLayout.setRefreshing(false);
        // An empty message means the page came back empty: no more visitors.
        if (TextUtils.isEmpty(msg)) {
            noMore = true;
        } else {
            ToastUtil.showToast(this, msg);
        }
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadListData(int page, FeetResponse response) {
        loading = false;
        refreshLayout.setRefreshing(false);
        // Stored only on success, so a page that failed is asked for again on the next scroll.
        currentPage = page;
        if (page == 0) {
            mList.clear();
        }
        mList.addAll(response.getList());
        adapter.updateData(mList);
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCache() {
        loading = false;
        refreshLayout.setRefreshing(false);
        FeetResponse cached = null;
        try {
            cached = (FeetResponse) DataCache.getInstance(this).getAsObject(CacheKeys.FEET_LIST);
        } catch (Exception e) {
            // an unreadable cache counts as none
        }
        if (cached != null && cached.getList() != null) {
            mList.clear();
            mList.addAll(cached.getList());
            adapter.updateData(mList);
            // Rebuilds the page counter from the cached size at 20 per page. For example, 45 rows
            // give (45 - 1) / 20 = 2, so the next scroll asks for page 3, and an empty list gives
            // 0.
            currentPage = Math.max(0, (mList.size() - 1) / 20);
        } else {
            // Nothing to show for "unchanged": forget the stamp and load again.
            PrefsHelper.putString(LAST_MODIFIED_KEY, "");
            // load also sets loading again, so scrolling waits for this request.
            load(0);
            return;
        }
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity before it goes away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
