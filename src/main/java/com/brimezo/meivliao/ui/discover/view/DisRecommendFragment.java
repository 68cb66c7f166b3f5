/*
 * Shows recommended people in a three-column grid and always queries the presenter with search
 * "recommend" and no location. Refresh and load-more ask PersonListPresenter for a page, and the
 * IPersonView callbacks replace or append to mList, hand it to the adapter and switch between the
 * grid and the empty view. A loading dialog opens once when the view is created and is dismissed
 * by every presenter callback and on destroy.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.adapter.DisRecomendAdapter;
import com.brimezo.meivliao.ui.discover.presenter.PersonListPresenter;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DisRecommendFragment extends SmartFragment implements IPersonView {
    public PersonListPresenter mPresenter;
    private Context context;
    private DataCache cache;
    private List<DisPersonResponse.PersonBean> mList;
    private DisRecomendAdapter adapter;
    /**
     * Zero-based index of the last page applied to mList. It is set only by loadListData or reset
     * to 0 on create and refresh.
     */
    private int currentPage = 0;
    private Timer timer = null;
    private RecyclerView lv_pl;
    private RelativeLayout empty_layout;
    private ImageView emptyImage;
    /**
     * Total count for paging. It starts at 100 and is replaced by the server total, the cached
     * size, or 0 on an empty first page.
     */
    private int mTotel = 100;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.frg_recommend_person, container, false);
        mPresenter = new PersonListPresenter(getContext(), this, PrefsHelper.LAST_MODIFIED_DIS_PERSON);
        cache = DataCache.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(rootView);
        getData();
        // The dialog opens after the first request is sent; showEmptyLayout and each presenter
        // callback close it.
        LoadingDialog.show(getContext());
        return rootView;
    }


    public void getData() {
        mPresenter.getinitList("recommend", "", currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View rootView) {
        empty_layout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);


        adapter = new DisRecomendAdapter(context);
        lv_pl = (RecyclerView) rootView.findViewById(R.id.dis_list);
        // Three cells per row. Paging in onLoadMore still counts 20 entries per page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        lv_pl.setLayoutManager(gridLayoutManager);
        lv_pl.setAdapter(adapter);
    }

    /**
     * Only a non-null, empty mList shows the empty view. Every path through this method also
     * closes the loading dialog.
     */
    private void showEmptyLayout() {
        if (mList == null || mList.size() != 0) {
            empty_layout.setVisibility(View.GONE);
            lv_pl.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.default_data);
            emptyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            lv_pl.setVisibility(View.GONE);
        }
        LoadingDialog.dismiss(getContext());
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Skips the adapter update once the fragment is no longer added.
                    if (!isAdded())
                        return;
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment and closes the dialog if the view goes away
        // before any callback arrives.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void netError() {
        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> result, int currentPage, int allNumbers) {
        // Page 0 replaces the list and later pages append. currentPage takes the page number
        // passed back in, so load-more advances only when its data arrives.
        this.currentPage = currentPage;
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(result);
        adapter.setList(mList);
        mTotel = allNumbers;
        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    @Override
    public void showCache() {
        DisPersonResponse cachelist = null;
        try {
            // With no cache or an empty cached list, the last-modified preference is cleared and
            // mList keeps its rows. Otherwise the cached rows replace it, and mTotel becomes their
            // count.
            cachelist = (DisPersonResponse) cache.get("DISCOVER_PERSON_LIST");
        } catch (Exception e) {
            // an unreadable cache entry is treated as no cache
        }
        if (cachelist == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_PERSON, "");
            showEmptyLayout();
        } else {
            List<DisPersonResponse.PersonBean> auditList = cachelist.getList();
            if (auditList != null && auditList.size() > 0) {
                mList.clear();
                mList.addAll(auditList);
                adapter.setList(mList);
                showEmptyLayout();
                mTotel = mList.size();
            } else {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_PERSON, "");
                showEmptyLayout();
            }
        }
        LoadingDialog.dismiss(getContext());
    }

    @Override
    public void showEmpty(int currentPage) {
        // Only an empty first page clears the list and the total; an empty later page keeps the
        // rows already shown.
        if (currentPage == 0) {
            mTotel = 0;
            mList.clear();
        }
        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    @Override
    public void showNetError() {
        // Shows the network image, and a tap opens a chat session with the account
        // "helpdesk_account" until showEmptyLayout replaces the listener.
        empty_layout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.default_page_network);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(getActivity(), "helpdesk_account");
            }
        });
        LoadingDialog.dismiss(getContext());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // After 200 ms, page 0 of the recommend query is requested again and load-more is turned
        // back on. finishRefresh runs right after the request is sent.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 0;
                refreshLayout.setEnableLoadMore(true);
                mPresenter.getinitList("recommend", "", currentPage);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // pages hold 20 entries; stop once all mTotel entries are loaded
        if (!(currentPage == 0 || currentPage * 20 < mTotel)) {
            // Example with mTotel 30: currentPage 1 gives 20 < 30 and fetches page 2; at
            // currentPage 2, 40 is not below 30, so load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getinitList("recommend", "", currentPage + 1);
                refreshLayout.finishLoadMore();
            }
        }, 200);
    }
}
