/*
 * Shows a paged, filterable vertical list of people, with a row of switch tabs that choose the
 * query and a few entries that open other screens. Tab clicks, pull-to-refresh and load-more all
 * call PersonListPresenter.getinitList with the fields search, location and currentPage. The
 * presenter answers through the IPersonView callbacks, which fill mList, hand it to the adapter
 * and switch between the list and the empty view. A broadcast carrying chosen filter values runs a
 * separate asyncGetList query. Rows can start and stop a voice clip through one MediaPlayer shared
 * by all rows, which is replaced on each play and released on stop or destroy.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.adapter.DisPersonAdapter;
import com.brimezo.meivliao.ui.discover.presenter.PersonListPresenter;
import com.brimezo.meivliao.ui.user.view.info.GoddessApplyActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.SwitchImageView;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DisPersonFragment extends SmartFragment implements View.OnClickListener, IPersonView {
    public PersonListPresenter mPresenter;
    private Context context;
    private DataCache cache;
    private List<DisPersonResponse.PersonBean> mList;
    private DisPersonAdapter adapter;
    /**
     * Zero-based index of the last page applied to mList. It is set from loadListData's argument,
     * reset to 0 on each tab change, refresh or broadcast filter, and read by onLoadMore to decide
     * whether to fetch and which page comes next.
     */
    private int currentPage = 0;
    private Timer timer = null;
    public boolean isPageOnScreen = true;
    private RecyclerView lv_pl;
    private RelativeLayout empty_layout;
    private ImageView emptyImage;

    private SwitchImageView ivZuiXin, ivTuiJian, ivFuJin, ivSaiXuan, ivShousuo, ivGoddess, ivShake;
    private LinearLayout llGoddess, llShake;
    private TextView tvZuixin, tvTuijian, tvFujin, tvSaixuan, tvShousuo, tvGoddess, tvShake;
    /**
     * Tab query sent with every refresh and load-more: "new", "recommend" or empty. It and
     * location never both hold values, because selecting one tab clears the other field.
     */
    private String search = "";
    private String location = "";

    /**
     * Total count used by onLoadMore. It starts at 100 and is replaced by the server total in
     * loadListData, the cached size in showCache, or 0 in showEmpty.
     */
    private int mTotel = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.frg_dis_person, container, false);
        // The presenter is given the preference key for this list's last-modified value; showCache
        // and the broadcast receiver clear that same key.
        mPresenter = new PersonListPresenter(getContext(), this, PrefsHelper.LAST_MODIFIED_DIS_PERSON);
        cache = DataCache.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(rootView);
        // The initial load asks for page 0 with empty search and location.
        getData();
        // The null check on receiver stops a second registration when the view is created again;
        // the field is cleared only in onDestroy.
        if (receiver == null) {
            registerBrodcat();
        }
        return rootView;
    }


    public void getData() {
        mPresenter.getinitList(search, location, currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View rootView) {
        // Channels 2005 and 2000 show the tab title when the shield flag is set
        if (BApplication.channelCode == 2005 || BApplication.channelCode == 2000) {
            if ("1".equals(PrefsHelper.getString("shield"))) {
                rootView.findViewById(R.id.meg_tab_title).setVisibility(View.VISIBLE);
            }

        }
        empty_layout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        adapter = new DisPersonAdapter(context, false, 0);
        lv_pl = (RecyclerView) rootView.findViewById(R.id.dis_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_pl.setLayoutManager(linearLayoutManager);
        lv_pl.setAdapter(adapter);
        // A stop from a row releases the shared player and clears that row's playing flag. When mp
        // is already null, the row flag is left as it was. Posting to mHandler runs the work on
        // the handler's looper rather than inside the click dispatch.
        adapter.setMediaStopClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View clickedView, final int positiion) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                            mp.stop();
                            mp.release();
                            mp = null;
                            adapter.setShow(false, positiion);
                        }
                    }
                });
            }
        });
        // A play from a row marks the row as playing, then loadMedia replaces any existing player
        // with one for this position.
        adapter.setMediaPlayClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View clickedView, final int positiion) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setShow(true, positiion);
                        loadMedia(positiion);
                    }
                });

            }
        });

        ivZuiXin = (SwitchImageView) rootView.findViewById(R.id.iv_zuixin);
        ivTuiJian = (SwitchImageView) rootView.findViewById(R.id.iv_tuijian);
        ivFuJin = (SwitchImageView) rootView.findViewById(R.id.iv_fujin);
        ivSaiXuan = (SwitchImageView) rootView.findViewById(R.id.iv_saixuan);
        ivShousuo = (SwitchImageView) rootView.findViewById(R.id.iv_shousuo);
        ivGoddess = (SwitchImageView) rootView.findViewById(R.id.iv_goddess);
        ivShake = (SwitchImageView) rootView.findViewById(R.id.iv_shake);

        llGoddess = (LinearLayout) rootView.findViewById(R.id.ll_goddess);
        llShake = (LinearLayout) rootView.findViewById(R.id.ll_shake);

        tvZuixin = (TextView) rootView.findViewById(R.id.tv_zuixin);
        tvTuijian = (TextView) rootView.findViewById(R.id.tv_tuijian);
        tvFujin = (TextView) rootView.findViewById(R.id.tv_fujin);
        tvSaixuan = (TextView) rootView.findViewById(R.id.tv_saixuan);
        tvShousuo = (TextView) rootView.findViewById(R.id.tv_shousuo);
        tvGoddess = (TextView) rootView.findViewById(R.id.tv_goddess);
        tvShake = (TextView) rootView.findViewById(R.id.tv_shake);

        ivZuiXin.setOnClickListener(this);
        ivTuiJian.setOnClickListener(this);
        ivFuJin.setOnClickListener(this);
        ivSaiXuan.setOnClickListener(this);
        ivShousuo.setOnClickListener(this);
        ivGoddess.setOnClickListener(this);
        ivShake.setOnClickListener(this);

        // The first tab starts switched on and highlighted. Because onClick toggles the tapped
        // switch, the first tap on it turns it off and sends an empty search.
        ivZuiXin.setSwitchStatue(true);
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));

        ivTuiJian.setSwitchStatue(false);
        ivFuJin.setSwitchStatue(false);
        ivSaiXuan.setSwitchStatue(false);
        ivShousuo.setSwitchStatue(false);
        ivGoddess.setSwitchStatue(false);
        ivShake.setSwitchStatue(false);
        // sex defaults to "1" and Goddess to "0". For example, sex "2" shows only the shake entry;
        // sex "1" with Goddess "0" shows only the goddess entry; sex "1" with any other Goddess
        // value shows neither. The shield check below then hides both.
        if (!PrefsHelper.getStringOrDefault("sex", "1").equals("1")) {
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        } else {
            llShake.setVisibility(View.GONE);
            if (PrefsHelper.getStringOrDefault("Goddess", "0").equals("0")) {
                llGoddess.setVisibility(View.VISIBLE);
            } else {
                llGoddess.setVisibility(View.GONE);
            }
        }
        if (PrefsHelper.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }

    }


    /**
     * Only a non-null, empty mList shows the empty view; a null list is handled like a filled one
     * and shows the RecyclerView. The empty image gets a listener that does nothing, which
     * replaces the chat listener set by showNetError.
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
    }


    /**
     * Message 1 pushes the current mList into the adapter and updates the empty view; the
     * broadcast receiver sends it after clearing the list. The isAdded check skips the update once
     * the fragment is detached. The row media listeners also post their work here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zuixin:
                // resetOther turns off every switch except the tapped one, and resetTv greys all
                // labels before the tapped label is highlighted. The tapped switch then toggles,
                // so a second tap on the same tab clears its query and reloads page 0.
                resetOther(ivZuiXin);
                resetTv();
                tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZuiXin.changeSwitchStatue();
                if (ivZuiXin.getSwitchStatue()) {
                    search = "new";
                } else {
                    search = "";
                }
                location = "";
                currentPage = 0;
                // The recommend and new filters clear the location, so refresh and paging send
                // none either.
                mPresenter.getinitList(search, "", currentPage);
                break;
            case R.id.iv_tuijian:
                resetOther(ivTuiJian);
                resetTv();
                tvTuijian.setTextColor(getResources().getColor(R.color.gg_titile));
                ivTuiJian.changeSwitchStatue();
                if (ivTuiJian.getSwitchStatue()) {
                    search = "recommend";
                } else {
                    search = "";
                }
                location = "";
                currentPage = 0;
                mPresenter.getinitList(search, "", currentPage);
                break;
            case R.id.iv_fujin:

                resetOther(ivFuJin);
                resetTv();
                tvFujin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivFuJin.changeSwitchStatue();
                if (ivFuJin.getSwitchStatue()) {
                    // Location is sent as "longitude$latitude", for example "116.4$39.9". The
                    // search field is cleared, so refresh and paging send none either.
                    location = UserSession.getInstance().getLongitude() + "$" + UserSession.getInstance().getLatitude();
                } else {
                    location = "";
                }
                search = "";
                currentPage = 0;
                mPresenter.getinitList("", location, currentPage);
                break;
            // This tab only switches itself on or off and opens the search screen; search,
            // location and currentPage keep their values.
            case R.id.iv_saixuan:
                resetOther(ivSaiXuan);
                resetTv();
                tvSaixuan.setTextColor(getResources().getColor(R.color.gg_titile));
                ivSaiXuan.changeSwitchStatue();
                SearchPersonActivity.start(getActivity());

                break;
            // This entry and the goddess and shake entries below open other screens without
            // touching the switches, labels or query fields.
            case R.id.iv_shousuo:
                DisPersonActivity.startDisPersonActivity(getActivity());
                break;
            case R.id.iv_goddess:
                // A Goddess value other than "0" opens the grade screen. Otherwise a Goddesstatus
                // of "1" opens the apply screen, and any other value, null included, opens the
                // turn screen.
                if (!PrefsHelper.getStringOrDefault("Goddess", "0").equals("0")) {
                    GoddessGradeActivity.start(getActivity());
                } else {
                    String status = PrefsHelper.getString("Goddesstatus");
                    if (status != null && "1".equals(status))
                        GoddessApplyActivity.start(getActivity());
                    else
                        GoddessTurnActivity.start(getActivity());
                }
                break;
            case R.id.iv_shake:
                ShakeActivity.start(getActivity());
                break;
        }
    }

    /**
     * Removing the given switch from the list of all seven means it keeps its state, so the
     * caller's changeSwitchStatue toggles from where it was.
     */
    private void resetOther(SwitchImageView imageView) {
        List<SwitchImageView> list = new ArrayList<>();
        list.add(ivZuiXin);
        list.add(ivTuiJian);
        list.add(ivFuJin);
        list.add(ivSaiXuan);
        list.add(ivShousuo);
        list.add(ivGoddess);
        list.add(ivShake);
        list.remove(imageView);
        for (SwitchImageView image : list) {

            image.setSwitchStatue(false);
        }
    }

    private void resetTv() {
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvTuijian.setTextColor(getResources().getColor(R.color.gg_99));
        tvFujin.setTextColor(getResources().getColor(R.color.gg_99));
        tvSaixuan.setTextColor(getResources().getColor(R.color.gg_99));
        tvShousuo.setTextColor(getResources().getColor(R.color.gg_99));
        tvGoddess.setTextColor(getResources().getColor(R.color.gg_99));
        tvShake.setTextColor(getResources().getColor(R.color.gg_99));
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkGo requests tagged with this fragment, so their callbacks no longer
        // update these views.
        OkGo.getInstance().cancelTag(this);
        if (mp != null)
            mp.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops queued media runnables and any pending message 1 before the views go away.
        mHandler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            // Unregisters through the host activity, the same object that registered the receiver
            // in registerBrodcat.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void netError() {
        showEmptyLayout();
    }

    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> result, int currentPage, int allNumbers) {
        // currentPage comes from the presenter's response and not from the request, so a load-more
        // advances the page only once its data arrives. Page 0 replaces the list and later pages
        // append: page 0 with 20 items, then page 1 with 20, leaves 40 in mList and currentPage at
        // 1.
        this.currentPage = currentPage;
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(result);
        adapter.setList(mList);
        mTotel = allNumbers;
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        DisPersonResponse cachelist = null;
        try {
            // Falls back to the cached response stored under DISCOVER_PERSON_LIST. With no cache
            // or an empty cached list, the last-modified preference is cleared and mList keeps
            // whatever it already held.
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
                // The total becomes the cached count; for example, 15 cached entries give mTotel
                // 15. onLoadMore still fetches page 1 while currentPage is 0.
                mTotel = mList.size();
            } else {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_PERSON, "");
                showEmptyLayout();
            }
        }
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
    }

    @Override
    public void showNetError() {
        // Shows the network image over the list and makes a tap open a chat session with the
        // account "helpdesk_account". The next showEmptyLayout replaces this listener.
        empty_layout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.default_page_network);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(getActivity(), "helpdesk_account");
            }
        });
    }

    /**
     * Shared by every row. loadMedia and the stop listener both release it before they replace or
     * clear it, so at most one clip plays at a time.
     */
    private MediaPlayer mp;

    /**
     * Plays the voice clip stored under "VOCIE_" + position. Any previous player is released
     * before it is replaced.
     */
    public void loadMedia(int position) {
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            // The clip address is read from preferences by row position, so each row plays
            // whatever was stored under its index. start runs from the prepared callback because
            // prepareAsync returns before the player is ready.
            String url = PrefsHelper.getString("VOCIE_" + position);
            mp = new MediaPlayer();
            mp.setDataSource(url);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
        } catch (Exception e) {
            // Any failure, such as setDataSource rejecting the address, is only printed, and mp
            // still refers to the new player that never prepared.
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver;

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The local location declared below hides the field, so this query leaves search
                // and location unchanged; a later refresh or load-more goes back to the tab query.
                if (intent.getAction().equals("com.brimezo.meivliao.ACTION_CHOOSE_PERSON")) {
                    String sex = intent.getStringExtra("choose_sex");
                    String rates = intent.getStringExtra("choose_rates");
                    String city = intent.getStringExtra("choose_city");
                    String prove = intent.getStringExtra("choose_authen");
                    String location = intent.getStringExtra("choose_location");
                    String userId = intent.getStringExtra("choose_userid");
                    Logger.getInstance().log("筛选回来 -- sex: " + sex + "  time: " + rates +
                            "  city: " + city + "  Prove: " + prove + "  locatioin: " +
                            location);
                    // The list is emptied and message 1 sent before the request, so the old rows
                    // disappear at once. The last-modified value is cleared for the new query.
                    currentPage = 0;
                    if (mList != null) {
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_PERSON, "");

                    mPresenter.asyncGetList(sex, rates, city, prove, location, userId, currentPage);

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brimezo.meivliao.ACTION_CHOOSE_PERSON");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Entry visibility is checked again on refresh, since the sex and Goddess prefs can change
        // while this fragment is alive. The shield override from initView is applied again after.
        if (!PrefsHelper.getStringOrDefault("sex", "1").equals("1")) {
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        } else {
            llShake.setVisibility(View.GONE);
            if (PrefsHelper.getStringOrDefault("Goddess", "0").equals("0")) {
                llGoddess.setVisibility(View.VISIBLE);
            } else {
                llGoddess.setVisibility(View.GONE);
            }
        }
        if ("1".equals(PrefsHelper.getString("shield"))) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }
        // After 200 ms, page 0 is requested again with the current tab query, and load-more is
        // turned back on because onLoadMore turns it off at the end of the data. finishRefresh
        // runs right after the request is sent, not when its response arrives.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 0;
                refreshLayout.setEnableLoadMore(true);
                mPresenter.getinitList(search, location, currentPage);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // pages hold 20 entries; stop once all mTotel entries are loaded
        if (!(currentPage == 0 || currentPage * 20 < mTotel)) {
            // Example with mTotel 45: currentPage 1 gives 20 < 45 and currentPage 2 gives 40 < 45,
            // so both fetch; at currentPage 3, 60 is not below 45, so load-more is turned off
            // here.
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page is requested as currentPage + 1 without changing the field;
                // loadListData sets it when the page arrives.
                mPresenter.getinitList(search, location, currentPage + 1);
                refreshLayout.finishLoadMore();
            }
        }, 200);
    }
}
