/*
 * Shows a paged list of chat entries from ChatSpacePresenter, grouped two per adapter row, and
 * lets the user filter it and start voice or video calls. onCreateView builds the presenter with
 * this fragment as its view, registers a filter broadcast receiver and asks for page 0. Results
 * come back through the IChatView callbacks (loadListData, showEmpty, showCache, showNetError,
 * showError, loadPersonInfo). These, the filter clicks, refresh and load-more all share mList,
 * currentPage, mTotel and ability. A call runs adapter click → voiceCall/videoCall →
 * presenter.getChatPersonInfo → loadPersonInfo → AVChatAction, with this fragment as the
 * container's ModuleProxy so its sendMessage handles outgoing messages.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisChatResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.ui.discover.adapter.DisSpaceAdapter;
import com.brimezo.meivliao.ui.discover.presenter.ChatSpacePresenter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.ExpandLayout;
import com.brimezo.meivliao.wdiget.SwitchImageView;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One object fills four roles: click listener for every filter icon and button, the adapter's
 * PhoneCall callback, the presenter's IChatView, and the ModuleProxy of the call containers built
 * in loadPersonInfo.
 */
public class DisSpaceFragment extends SmartFragment implements View.OnClickListener, DisSpaceAdapter.PhoneCall, IChatView, ModuleProxy {

    private ImageView choose_img, ivStatus;
    private RelativeLayout empty_layout;
    private ImageView ivMenuToggle;
    private boolean isToggle = false;
    /**
     * Eleven filter icons. Since resetOther turns off every icon but the clicked one before it
     * flips, at most one is ever on.
     */
    private SwitchImageView ivLaoke, ivPeiLiao, ivJiaoYou, ivDouXin, ivTanXin, ivMusic, ivSuiXin, ivZiXun, ivZXH, ivZiYou, ivMovie;
    /**
     * Labels for the icons. resetTv greys all twelve, including tvToggle, before a filter case
     * highlights its own label.
     */
    private TextView tvLaoke, tvPeiliao, tvJiaoyou, tvMusic, tvTanxin, tvToggle, tvSuixin, tvMovie, tvZixun, tvZxh, tvZiyou, tvDouxin;
    private ExpandLayout llMenu2;

    private RecyclerView xListView;
    private DisSpaceAdapter chatSpaceAdapter;

    public ChatSpacePresenter chatPresenter;
    private Context context;

    /**
     * Flat list of every entry loaded so far across pages. It is cleared for page 0 results, for a
     * filter broadcast, for showEmpty(0) and in showCache, and is regrouped into pairs on each
     * update.
     */
    private List<DisChatResponse.ChatBean> mList;
    /**
     * Zero-based page index. loadListData overwrites it with the page the presenter reports,
     * filter changes reset it to 0, and onLoadMore increments it.
     */
    private int currentPage;
    private DataCache cache;
    /**
     * Filter code of the selected icon, or "" when none is on. onRefresh and onLoadMore reuse it
     * so paging keeps the filter.
     */
    private String ability = "";
    private BroadcastReceiver receiver;

    /**
     * Total count from the last result. It starts at 100, so the load-more limit applies before
     * any data arrives, and becomes 0 after showEmpty(0) and the cached size after showCache.
     */
    private int mTotel = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.frg_dis_chat_space, container, false);
        // The presenter gets this fragment as its view and the prefs key that showCache clears
        // when no usable cache exists.
        chatPresenter = new ChatSpacePresenter(getActivity(), this, PrefsHelper.LAST_MODIFIED_DIS_CHAT);
        // The null check stops a second receiver from being registered if the view is created
        // again while the field still holds one.
        if (receiver == null) registerBrodcat();
        // The context, cache and list are set before initView and the first load, since the scroll
        // listener and the presenter callbacks use them.
        context=getActivity();
        cache=DataCache.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(view);
        chatPresenter.loadListDate(currentPage);

        return view;
    }

    /**
     * Binds the views, sets up the vertical list, starts the filter menu collapsed with every
     * switch off, and adds a scroll listener that slides the filter button aside.
     */
    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        choose_img = (ImageView) view.findViewById(R.id.choose_img);
        choose_img.setOnClickListener(this);
        xListView = (RecyclerView) view.findViewById(R.id.lv_pl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xListView.setLayoutManager(layoutManager);
        chatSpaceAdapter = new DisSpaceAdapter(getActivity(), this);
        xListView.setAdapter(chatSpaceAdapter);

        //以下为筛选按钮
        llMenu2 = (ExpandLayout) view.findViewById(R.id.ll_menu2);
        ivMenuToggle = (ImageView) view.findViewById(R.id.iv_menu_toggle);
        ivMenuToggle.setOnClickListener(this);
        // The menu starts collapsed, which matches isToggle starting false.
        llMenu2.initExpand(false);
        ivLaoke = (SwitchImageView) view.findViewById(R.id.iv_laoke);
        ivPeiLiao = (SwitchImageView) view.findViewById(R.id.iv_peiliao);
        ivJiaoYou = (SwitchImageView) view.findViewById(R.id.iv_jiaoyou);
        ivDouXin = (SwitchImageView) view.findViewById(R.id.iv_douxin);
        ivTanXin = (SwitchImageView) view.findViewById(R.id.iv_tanxin);
        ivMusic = (SwitchImageView) view.findViewById(R.id.iv_music);
        ivSuiXin = (SwitchImageView) view.findViewById(R.id.iv_suixin);
        ivZiXun = (SwitchImageView) view.findViewById(R.id.iv_zixun);
        ivZXH = (SwitchImageView) view.findViewById(R.id.iv_zxh);
        ivZiYou = (SwitchImageView) view.findViewById(R.id.iv_ziyou);
        ivMovie = (SwitchImageView) view.findViewById(R.id.iv_movie);

        tvLaoke = (TextView) view.findViewById(R.id.tv_laoke);
        tvPeiliao = (TextView) view.findViewById(R.id.tv_peiliao);
        tvJiaoyou = (TextView) view.findViewById(R.id.tv_jiaoyou);
        tvMusic = (TextView) view.findViewById(R.id.tv_music);
        tvTanxin = (TextView) view.findViewById(R.id.tv_tanxin);
        tvToggle = (TextView) view.findViewById(R.id.tv_toggle);
        tvMovie = (TextView) view.findViewById(R.id.tv_movie);
        tvSuixin = (TextView) view.findViewById(R.id.tv_suixin);
        tvZixun = (TextView) view.findViewById(R.id.tv_zixun);
        tvZxh = (TextView) view.findViewById(R.id.tv_zxh);
        tvZiyou = (TextView) view.findViewById(R.id.tv_ziyou);
        tvDouxin = (TextView) view.findViewById(R.id.tv_douxin);

        ivLaoke.setOnClickListener(this);
        ivPeiLiao.setOnClickListener(this);
        ivJiaoYou.setOnClickListener(this);
        ivDouXin.setOnClickListener(this);
        ivTanXin.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        ivSuiXin.setOnClickListener(this);
        ivZiXun.setOnClickListener(this);
        ivZXH.setOnClickListener(this);
        ivZiYou.setOnClickListener(this);
        ivMovie.setOnClickListener(this);

        // Every switch starts off, which matches ability starting as "" (no filter).
        ivLaoke.setSwitchStatue(false);
        ivPeiLiao.setSwitchStatue(false);
        ivJiaoYou.setSwitchStatue(false);
        ivDouXin.setSwitchStatue(false);
        ivTanXin.setSwitchStatue(false);
        ivMusic.setSwitchStatue(false);
        ivSuiXin.setSwitchStatue(false);
        ivZiXun.setSwitchStatue(false);
        ivZXH.setSwitchStatue(false);
        ivZiYou.setSwitchStatue(false);
        ivMovie.setSwitchStatue(false);


        // Each scroll state change starts a new 50 ms animation. Any non-idle state (dragging or
        // settling) moves choose_img right, and idle brings it back.
        xListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //说明当前滑动停止
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // Start and end are both 0, so the button returns to its resting place
                    // whatever offset it had.
                    objectAnimator = objectAnimator.ofFloat(choose_img, "translationX", 0, 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(objectAnimator);
                    animatorSet.setDuration(50);
                    animatorSet.start();
                } else {
                    //说明当前正在滑动
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // 50 dp is turned into pixels, so the slide covers the same physical distance
                    // on any screen density.
                    objectAnimator = objectAnimator.ofFloat(choose_img, "translationX", 0, AppUiUtils.convertDpToPx(context, 50.0F));
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(objectAnimator);
                    animatorSet.setDuration(50);
                    animatorSet.start();
                }

            }
        });
    }

    /**
     * The list counts as empty only when mList is non-null and has no entries. The empty branch
     * also replaces any tap listener that showNetError set on ivStatus with one that does nothing.
     */
    private void showEmptyLayout(){
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            xListView.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void voiceCall(String uid) {
        // The "audio" string comes back unchanged as the type in loadPersonInfo, where it picks
        // the voice branch.
        chatPresenter.getChatPersonInfo("audio", uid);
    }

    @Override
    public void videoCall(String uid) {
        // Same path as voiceCall, but "video" selects the video branch of loadPersonInfo.
        chatPresenter.getChatPersonInfo("video", uid);
    }

    @Override
    public boolean sendMessage(IMMessage imMessage) {
        // Push content and payload must be set before sending, or the sent message goes out
        // without them.
        appendPushConfig(imMessage);
        UserSession.getInstance().prefix=imMessage.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    /**
     * Long-press is disabled for containers that use this fragment as their proxy.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    /**
     * Only when NimUIKit has a custom push content provider are the provider's content and payload
     * set on the message. Without one, the message's push fields stay as they were.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * The filter result arrives as the ACTION_CHOOSE_CHAT broadcast. Its extras carry type,
     * ability, price and location, and they go to setSelectCondition in the same argument order
     * the icon filters use: type, price, ability, location.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.brimezo.meivliao.ACTION_CHOOSE_CHAT")) {
                    String type = intent.getStringExtra("choose_goddess_type");
                    String tag = intent.getStringExtra("choose_chat_ability");
                    String price = intent.getStringExtra("choose_chat_type");
                    String location = intent.getStringExtra("choose_location");
                    Logger.getInstance().log("筛选回来 -- chat_ability: " + tag + "  chat_type: " + price + "  locatioin: " + location);
                    // Paging resets and the old rows are dropped, so the filtered page 0 replaces
                    // them instead of being appended.
                    currentPage = 0;
                    if (mList != null) {
                        mList.clear();
                    }
                    chatPresenter.setSelectCondition(type, price, tag, location, currentPage);
                }
            }
        };
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brimezo.meivliao.ACTION_CHOOSE_CHAT");
        // The receiver is registered on the activity, so onDestroy must unregister it through the
        // same activity.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            // Clearing the field lets a later onCreateView register a fresh receiver.
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The eleven icon cases share one pattern: turn off the other switches, grey all labels,
        // highlight this label, flip this switch, then set ability to this icon's code if it is
        // now on or to "" if it is now off. Then page 0 is requested with fixed "3", "3" and an
        // empty location.
        switch (v.getId()) {
            //1 打开筛选页面
            case R.id.choose_img:
                SearchChatSpaceActivity.start(getActivity());
                break;
            case R.id.iv_menu_toggle:
                //扩展显示的位置
                llMenu2.toggleExpand();
                // isToggle flips on every toggle click to track the menu's expand state.
                isToggle = !isToggle;
                break;
            // Worked case: with all switches off, a click turns ivLaoke on and requests page 0
            // with ability "1". A second click turns it off and requests page 0 with ability "".
            case R.id.iv_laoke:
                resetOther(ivLaoke);
                resetTv();
                tvLaoke.setTextColor(getResources().getColor(R.color.gg_titile));
                // The flip runs after resetOther, which skips the clicked icon. Its previous state
                // therefore survives and can go from on to off.
                ivLaoke.changeSwitchStatue();
                if (ivLaoke.getSwitchStatue()) {
                    ability = "1";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_peiliao:
                resetOther(ivPeiLiao);
                resetTv();
                tvPeiliao.setTextColor(getResources().getColor(R.color.gg_titile));
                ivPeiLiao.changeSwitchStatue();
                if (ivPeiLiao.getSwitchStatue()) {
                    ability = "17";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_jiaoyou:
                resetOther(ivJiaoYou);
                resetTv();
                tvJiaoyou.setTextColor(getResources().getColor(R.color.gg_titile));
                ivJiaoYou.changeSwitchStatue();
                if (ivJiaoYou.getSwitchStatue()) {
                    ability = "15";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_douxin:
                resetOther(ivDouXin);
                resetTv();
                tvDouxin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivDouXin.changeSwitchStatue();
                if (ivDouXin.getSwitchStatue()) {
                    ability = "30";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_tanxin:
                resetOther(ivTanXin);
                resetTv();
                tvTanxin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivTanXin.changeSwitchStatue();
                if (ivTanXin.getSwitchStatue()) {
                    ability = "24";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_music:
                resetOther(ivMusic);
                resetTv();
                tvMusic.setTextColor(getResources().getColor(R.color.gg_titile));
                ivMusic.changeSwitchStatue();
                if (ivMusic.getSwitchStatue()) {
                    ability = "2";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_suixin:
                resetOther(ivSuiXin);
                resetTv();
                tvSuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivSuiXin.changeSwitchStatue();
                if (ivSuiXin.getSwitchStatue()) {
                    ability = "28";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_zixun:
                resetOther(ivZiXun);
                resetTv();
                tvZixun.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZiXun.changeSwitchStatue();
                if (ivZiXun.getSwitchStatue()) {
                    ability = "10";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_zxh:
                resetOther(ivZXH);
                resetTv();
                tvZxh.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZXH.changeSwitchStatue();
                if (ivZXH.getSwitchStatue()) {
                    ability = "22";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_ziyou:
                resetOther(ivZiYou);
                resetTv();
                tvZiyou.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZiYou.changeSwitchStatue();
                if (ivZiYou.getSwitchStatue()) {
                    ability = "29";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_movie:
                resetOther(ivMovie);
                resetTv();
                tvMovie.setTextColor(getResources().getColor(R.color.gg_titile));
                ivMovie.changeSwitchStatue();
                if (ivMovie.getSwitchStatue()) {
                    ability = "26";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            default:
                break;
        }
    }

    /**
     * Returns every label to the unselected colour, so only the label the current click highlights
     * stands out.
     */
    private void resetTv() {
        tvLaoke.setTextColor(getResources().getColor(R.color.gg_99));
        tvPeiliao.setTextColor(getResources().getColor(R.color.gg_99));
        tvJiaoyou.setTextColor(getResources().getColor(R.color.gg_99));
        tvMusic.setTextColor(getResources().getColor(R.color.gg_99));
        tvTanxin.setTextColor(getResources().getColor(R.color.gg_99));
        tvToggle.setTextColor(getResources().getColor(R.color.gg_99));
        tvMovie.setTextColor(getResources().getColor(R.color.gg_99));
        tvSuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvZixun.setTextColor(getResources().getColor(R.color.gg_99));
        tvZxh.setTextColor(getResources().getColor(R.color.gg_99));
        tvZiyou.setTextColor(getResources().getColor(R.color.gg_99));
        tvDouxin.setTextColor(getResources().getColor(R.color.gg_99));
    }

    /**
     * Puts all eleven icons in a list, removes the clicked one and turns the rest off. If the
     * clicked icon stayed in the list, it would be forced off before flipping, and a second click
     * could never switch it off.
     */
    private void resetOther(SwitchImageView view) {
        List<SwitchImageView> list = new ArrayList<>();
        list.add(ivLaoke);
        list.add(ivPeiLiao);
        list.add(ivJiaoYou);
        list.add(ivDouXin);
        list.add(ivTanXin);
        list.add(ivMusic);
        list.add(ivSuiXin);
        list.add(ivZiXun);
        list.add(ivZXH);
        list.add(ivZiYou);
        list.add(ivMovie);
        list.remove(view);
        for (SwitchImageView siv : list) {
            siv.setSwitchStatue(false);
        }
    }


    /**
     * 刷新数据
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // After a 200 ms delay, page 0 is requested with the current ability. The indicator closes
        // right after the request is made, not when data arrives. setNoMoreData(false) turns
        // load-more back on after an earlier no-more-data state.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPresenter.setSelectCondition("3", "3", ability, "", 0);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        }, 200);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // After a 200 ms delay, either the limit check ends load-more or the next page is
        // requested with the current ability.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pages hold 20 items in this check. With a total of 100, page 5 gives 5*20 = 100
                // >= 100, so no further page is requested and the spinner closes; load-more stays
                // on for a later query. Page 0 is exempt so a second page can always be asked for.
                if (currentPage != 0 && currentPage * 20 >= mTotel) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The increment happens before the request, so the presenter is asked for the page
                // after the last one loadListData reported.
                currentPage++;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);

                // This compares the adapter's item count right after the request with the last
                // reported total. Above the total, load-more closes with no-more-data. Otherwise
                // it closes and stays enabled.
                if (chatSpaceAdapter.getItemCount() > mTotel) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
            }
        }, 200);
    }

    @Override
    public void showError(String error) {
        // Null or empty error strings show nothing.
        if (!AppUiUtils.isEmptyOrNull(error))
            ToastUtil.show(getContext(), error);
    }

    @Override
    public void loadPersonInfo(final String type, Userinfo userinfo) {
        String persona_uid = userinfo.getUserid();
        UserSession.getInstance().saveChatUser(persona_uid, userinfo.getVostatus(), userinfo.getVorates(), userinfo.getVistatus(), userinfo.getVirates(),
                userinfo.getSex(), userinfo.getMoney());
        if (type.equals("audio")) {
            if (userinfo.getVostatus().equals("1")) {
                ToastUtil.show(getContext(), "对方语音暂未开启，请稍后再试");
                return;
            }
            // The account is "bingo" followed by the user id, so uid "123" gives "bingo123".
            // Because this fragment is the container's proxy, any message the action sends through
            // the container reaches sendMessage.
            Container container = new Container(getActivity(), "bingo" + persona_uid, SessionTypeEnum.P2P, this);
            AVChatAction avChatAction = new AVChatAction(ChannelType.AUDIO.getValue());
            avChatAction.setIndex(0);
            avChatAction.setContainer(container);
            avChatAction.onClick();
        } else if (type.equals("video")) {
            if (userinfo.getVistatus().equals("1")) {
                ToastUtil.show(getContext(), "对方视频暂未开启，请稍后再试");
                return;
            }
            // Same setup as the audio branch, with the VIDEO channel type.
            Container container = new Container(getActivity(), "bingo" + persona_uid, SessionTypeEnum.P2P, this);
            AVChatAction avChatAction = new AVChatAction(ChannelType.VIDEO.getValue());
            avChatAction.setIndex(0);
            avChatAction.setContainer(container);
            avChatAction.onClick();
        }
    }


    @Override
    public void loadListData(List<DisChatResponse.ChatBean> loadMore, int page, int total) {

        // Keeping the presenter's page here lets refresh and load-more continue from what was
        // actually loaded.
        this.currentPage = page;
        if (currentPage == 0) {
            mList.clear();
        }
        this.mTotel = total;
        mList.addAll(loadMore);

        // An empty list skips updateData, so the adapter keeps its old rows. showEmptyLayout then
        // hides the list instead.
        if (mList != null && mList.size() > 0){
            List<List<DisChatResponse.ChatBean>> lists = new ArrayList<>();
            int rows;
            if (mList.size()%2==0){
                rows=mList.size()/2;
            }else {
                rows=(mList.size()/2)+1;
            }
            for (int i=0;i<rows;i++){
                List<DisChatResponse.ChatBean> list_row=new ArrayList<>();
                // The last row takes everything from i*2 to the end, which is one or two entries,
                // so an odd count never reads past the list.
                if ((i + 1) >= rows){
                    list_row.addAll(mList.subList(i*2,mList.size()));
                }else {
                    list_row.addAll(mList.subList(i*2,(i*2)+2));
                }
                lists.add(list_row);
            }
            chatSpaceAdapter.updateData(lists);
        }

        showEmptyLayout();
    }

    @Override
    public void showEmpty(int page) {
        if (page == 0) {
            mTotel = 0;
            mList.clear();
        }
        showEmptyLayout();
    }

    /**
     * This fills the list from the cached response stored under "DISCOVER_CHAT_LIST". A missing,
     * unreadable or empty cache clears the stored value for PrefsHelper.LAST_MODIFIED_DIS_CHAT
     * and shows the empty layout.
     */
    @Override
    public void showCache() {
        DisChatResponse response=null;
        try {
            response = (DisChatResponse) cache.getAsObject("DISCOVER_CHAT_LIST");
        }catch (Exception e){}
        if (response == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_CHAT, "");
            showEmptyLayout();
            return;
        }
        // Cached entries replace whatever was loaded before. On success, showEmptyLayout is not
        // called, so view visibility stays as it was.
        mList.clear();
        List<DisChatResponse.ChatBean> list=response.getList();
        if (list!=null&&list.size()>0){
            mList.addAll(list);
        }else{
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_CHAT, "");
            showEmptyLayout();
            return;
        }
        // Same two-per-row grouping as loadListData. For example, 3 cached entries give rows [0,2)
        // and [2,3).
        if (mList != null && mList.size() > 0){
            List<List<DisChatResponse.ChatBean>> lists = new ArrayList<>();
            int rows;
            if (mList.size()%2==0){
                rows=mList.size()/2;
            }else {
                rows=(mList.size()/2)+1;
            }
            for (int i=0;i<rows;i++){
                List<DisChatResponse.ChatBean> list_row=new ArrayList<>();
                if ((i + 1) >= rows){
                    list_row.addAll(mList.subList(i*2,mList.size()));
                }else {
                    list_row.addAll(mList.subList(i*2,(i*2)+2));
                }
                lists.add(list_row);
            }
            chatSpaceAdapter.updateData(lists);
        }
        // The limit check in onLoadMore then uses the cached size. With 30 entries and currentPage
        // 2, 2*20 = 40 >= 30, so no further page is requested.
        mTotel = mList.size();
    }

    @Override
    public void showNetError() {
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(getActivity(), "bingo2");
            }
        });
    }

}
