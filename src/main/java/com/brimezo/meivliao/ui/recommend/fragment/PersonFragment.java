/*
 * Fragment that shows a paged, pull-to-refresh list of recommended person cards and can play each
 * card's voice clip. A presenter loads pages and calls back into loadProducts, showError or
 * showCache. mList holds the cards in display order, and userIdList holds their user ids so cards
 * whose user is already shown are dropped. Each non-null response is written to DataCache for
 * showCache to restore later. A single MediaPlayer serves the adapter's play and stop buttons.
 * loadMedia replaces it, and onPause and onDestroy release it.
 */
package com.brimezo.meivliao.ui.recommend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.CardInfo;
import com.brimezo.meivliao.bean.response.CardPersonResponse;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.recommend.adapter.RecommendPersonAdapter;
import com.brimezo.meivliao.ui.recommend.presenter.IRecomPersonView;
import com.brimezo.meivliao.ui.recommend.presenter.RecommendPersonPresenter;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends TFragment implements IRecomPersonView, XListView.IXListViewListener {
    private Context mContext;
    private List<CardInfo> mList;
    /**
     * Starts at 100 so load-more can run before the first response sets the real total.
     */
    private int total = 100;
    /**
     * Zero-based page index. The presenter's callback overwrites it with the page that actually
     * arrived.
     */
    private int currentPage;
    private RecommendPersonAdapter adapter;
    private DataCache cache;

    private RecommendPersonPresenter mPresenter;
    private XListView xList;
    private MediaPlayer mediaPlayer;
    private RelativeLayout empty_layout; // 没有数据界面布局
    private RelativeLayout meg_tab_title;
    private TextView nav_tv_title;
    private List<String> userIdList;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendPersonPresenter(getActivity(), this);
        cache = DataCache.get(getActivity());
        // Both lists must exist before initView and initData, because click handlers and presenter
        // callbacks read them.
        mList = new ArrayList<>();
        userIdList = new ArrayList<>();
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
        // Only a player that is playing is released here. A player still preparing is left for
        // loadMedia or onDestroy to release.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initView(View view) {
        meg_tab_title = (RelativeLayout) view.findViewById(R.id.meg_tab_title);
        nav_tv_title = (TextView) view.findViewById(R.id.nav_tv_title);
        // Writing the constant first means a missing "shield" preference, which is null, just
        // hides the title bar.
        if ("1".equals(PrefsHelper.getString("shield"))) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("推荐");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        adapter = new RecommendPersonAdapter(getActivity(), false, 0);
        adapter.setMediaPlayClickListener(new OnViewClickListener() {

            @Override
            public void onClick(final View view, final int postion) {
                // Posting defers the play switch and the load to the handler's queue, after the
                // current click has finished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setShow(true,postion);
                        loadMedia(postion);
                    }
                });
            }
        });
        adapter.setMediaStopClickListener(new OnViewClickListener() {

            @Override
            public void onClick(final View view, final int postion) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setShow(false) is only called when a player existed, so pressing stop
                        // with no player leaves the adapter unchanged.
                        if(mediaPlayer != null){
                            if(mediaPlayer.isPlaying()){
                                mediaPlayer.pause();
                            }
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            adapter.setShow(false,postion);
                        }
                    }
                });

            }
        });
        xList = (XListView) view.findViewById(R.id.gy_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so list positions are shifted by one
                if (position - 1 < 0 || position - 1 >= mList.size()) {
                    return;
                }
                // For example, list position 3 opens the card at mList index 2.
                PersonActivity.startPersonInfoAct(mContext, mList.get(position - 1).getUserid());
            }
        });
        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        // The result depends only on mList, so a failed load with cards already shown keeps the
        // list visible.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        currentPage = 0;
        mPresenter.loadDate(currentPage, PrefsHelper.LAST_MODIFIED_RECOMMEND_PERSON);
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment instance, so their callbacks do not
        // touch views after destruction.
        OkGo.getInstance().cancelTag(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onLoad() {
        xList.stopRefresh();
        xList.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Requests page 0, and loadProducts clears both lists when that page arrives. onLoad runs
        // right away, so the refresh indicator stops before the response comes back.
        mPresenter.loadDate(0, PrefsHelper.LAST_MODIFIED_RECOMMEND_PERSON);
        xList.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // 20 items per page
        if (currentPage * 20 >= total) {
            xList.setPullLoadEnable(false);
            return;
        }
        onLoad();
        currentPage++;
        mPresenter.loadDate(currentPage, PrefsHelper.LAST_MODIFIED_RECOMMEND_PERSON);
    }

    public void loadMedia(int position) {
        try {
            // Releases any previous player so that only one player exists at a time.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The clip URL is read from preferences under "VOCIE_" plus the list position. Any
            // failure, such as a bad data source, is caught and printed below.
            final String mediaUrl = PrefsHelper.getString("VOCIE_" + position);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaUrl);
            // Preparation runs in the background, and playback starts only in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void showError(String msg) {
        showEmptyLayout();
    }

    @Override
    public void loadProducts(int currentPage, CardPersonResponse resopnse) {
        // Adopts the page the presenter reports, so a refresh resets paging to 0 here.
        this.currentPage = currentPage;
        if (resopnse != null) {
            if(currentPage == 0){
                userIdList.clear();
                mList.clear();
            }

            try {
                // If getTotal fails, total becomes 0, and the next onLoadMore turns load-more off.
                total = resopnse.getTotal();
            } catch (Exception e) {
                total = 0;
            }
            List<CardInfo> list = resopnse.getList();
            if (list != null) {
                // skip cards whose user is already listed
                for (CardInfo cardPersonInfoa : list){
                    if(userIdList.contains(cardPersonInfoa.getUserid())){
                        mList.remove(cardPersonInfoa);
                    }else{
                        // userIdList mirrors mList. For example, if page 0 has users A and B and
                        // page 1 has B and C, only C is appended.
                        userIdList.add(cardPersonInfoa.getUserid());
                        mList.add(cardPersonInfoa);
                    }
                }

            }
            adapter.setList(mList);
            showEmptyLayout();
            // Overwrites the cache with the latest response only, so after several pages the cache
            // holds just the last one.
            cache.put(CacheKeys.RECOMMEND_PERSON_RESPONSE, resopnse);
        } else {
            // A null response stops further paging until onRefresh turns load-more back on.
            xList.setPullLoadEnable(false);
            showEmptyLayout();
        }
    }


    @Override
    public void showCache() {
        // Rebuilds both lists from the cached response, using the same duplicate-user filter as
        // loadProducts.
        mList.clear();
        userIdList.clear();
        CardPersonResponse resopnse = null;
        try {
            // A read error or a failed cast is swallowed, and resopnse stays null.
            resopnse = (CardPersonResponse) cache.getAsObject(CacheKeys.RECOMMEND_PERSON_RESPONSE);
        } catch (Exception e) {
        }
        if (resopnse == null) {
            showEmptyLayout();
            // Without a cache, the stored last-modified value for recommended people is reset
            // before returning.
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECOMMEND_PERSON, "");
            return;
        }
        List<CardInfo> list = resopnse.getList();
        if (list != null) {
            for (CardInfo cardPersonInfoa : list){
                if(userIdList.contains(cardPersonInfoa.getUserid())){
                    mList.remove(cardPersonInfoa);
                }else{
                    userIdList.add(cardPersonInfoa.getUserid());
                    mList.add(cardPersonInfoa);
                }
            }

            adapter.setList(mList);
        } else {
            showEmptyLayout();
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECOMMEND_PERSON, "");
        }
    }

}
