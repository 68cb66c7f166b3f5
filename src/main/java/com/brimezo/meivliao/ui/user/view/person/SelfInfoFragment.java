/*
 * Displays the detail part of a user's profile: index values, call durations and rates,
 * verification state, job, city, signature, contribution list, received gifts and comments.
 * onCreateView reads the arguments to decide whether the profile is the session user's own (from
 * "1") or another user's ("2"). It then wires the views to match and asks InfoPresenter for the
 * data. The UserResponse arrives in loadUserInfo, which stores the lists, groups the comments and
 * calls loadUIData to fill the views. The from flag, userinfo and the lists are shared by those
 * methods, the click handlers and mHandler, while a broadcast receiver on the host activity
 * patches address, job and signature text in place.
 */
package com.brimezo.meivliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.user.adater.DevGridViewAdapter;
import com.brimezo.meivliao.ui.user.adater.GiftGridViewAdapter;
import com.brimezo.meivliao.ui.user.adater.JudgeListViewAdapter;
import com.brimezo.meivliao.ui.user.presenter.InfoPresenter;
import com.brimezo.meivliao.ui.user.view.info.DevoteActivity;
import com.brimezo.meivliao.ui.user.view.info.IUserInfoView;
import com.brimezo.meivliao.ui.user.view.info.JudgePersonAct;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a PersonActivity, because loadUserInfo and showNetError cast getActivity() to
 * that type to forward the response and network errors.
 */
public class SelfInfoFragment extends SmartFragment implements View.OnClickListener, IUserInfoView {
    /**
     * Holds "1" for the session user's own profile or "2" for another user's; it decides which
     * listeners initView sets and which rows, labels and placeholders loadUIData shows.
     */
    private String from = "1";//1：查看自己的个人资料
    /**
     * User id read from the "info_userId" argument; it is the id requested from the presenter and
     * passed on to the gift, comment and contribution screens.
     */
    private String info_userId;

    private Context context;
    private NestedScrollView scrollView;
    //指数部分
    private LinearLayout contain_layout;
    /**
     * Profile record from the latest response; null until the first loadUserInfo, which is why the
     * click handlers check it before use.
     */
    private Userinfo userinfo;
    private ImageView ivZhishu1, ivZhishu2, ivVoice, ivVideo;
    private TextView tvZhishu1Name, tvZhishu1Value, tvZhishu2Name, tvZhishu2Value, tvVoice, tvVideo, tvVoiceVorates, tvVideoVorates;
    private LinearLayout llVoice, llVideo, llVorates, llCalltime, llRate;
    private View lineVorates, lineCalltime, lineRate;
    private TextView tvCalltime;
    //认证
    private LinearLayout llProving;
    private ImageView ivAuth;
    private TextView tvAuth, tvAuthTip;
    private ImageView imgProving;

    //工作
    private LinearLayout llJob, llAddr;
    private TextView txtJob, txtAddress,  txtRate;
    private View lineJob, lineAddr;

    //签名
    private LinearLayout llSign;
    private TextView txtSign;

    //贡献榜
    private RelativeLayout rl_rank;//整个贡献榜
    private TextView kick_name;//贡献榜或者守护榜
    private View line_2;
    private GridView dev_gridview;//贡献榜的gridview
    private ImageView img_icon;//图标
    /**
     * Contribution entries from the latest response; when null or empty, loadUIData hides the
     * whole rank section.
     */
    private List<UserResponse.DevoteinfoBean> devList;
    private DevGridViewAdapter devViewAdapter;
    private RelativeLayout devote_layout;//贡献榜 上方 灰色 横条

    //礼物部分
    private TextView line_3;
    private RelativeLayout rl_gift;//整个礼物布局
    private TextView gift_count;//礼物的（**）
    private TextView send_gift;//为他送礼物
    private GridView gift_gridview;
    private ImageView ivGiftToggle;//展开收起按钮
    private LinearLayout gift_empty;//没有礼物时显示
    /**
     * Gifts from the latest response; with more than 15, the grid starts with the first 15 and the
     * toggle switches between those and the full list.
     */
    private List<UserResponse.GiftinfoBean> giftList;
    private GiftGridViewAdapter giftAdapter;
    private ImageView arrow1, arrow2;

    //评价部分
    private TextView line_4;//评价部分上方灰色横线
    private RelativeLayout rl_judge;//整个留言布局
    private TextView judge_count;//留言的（**）
    private TextView send_judge;//给他留言
    private ListView msg_listview;
    private LinearLayout juge_empty;//没有留言时显示
    /**
     * Comments from the latest response with blank entries removed; its size is the count shown in
     * judge_count.
     */
    private List<String> msgList;
    private JudgeListViewAdapter msgAdapter;
    /**
     * Comments split into groups of at most four, one group per list row, each group being a
     * sublist of msgList.
     */
    private List<List<String>> msgAdapterList;

    private InfoPresenter infoPresenter;


    /**
     * True while the gift grid shows only the first 15 gifts, so the next toggle tap shows all of
     * them and sets it false. Example with 20 gifts: the first load shows 15 and sets true, one
     * tap shows 20 and sets false, another tap shows 15 again.
     */
    private boolean isExpand = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            info_userId = bundle.getString("info_userId");
            // Any id other than the session user's marks the profile as someone else's.
            if (!UserSession.getInstance().getUserId().equals(info_userId)) {
                from = "2";
            }
        }
        context = getContext();
        View view = inflater.inflate(R.layout.frg_self_info, container, false);
        initView(view);
        registerBrodcat();
        // The fragment is handed to the presenter as its IUserInfoView, so the request result
        // comes back through loadUserInfo below.
        infoPresenter = new InfoPresenter(this);
        infoPresenter.getOtherPersonInfo(info_userId, "all");
        return view;
    }

    @Override
    public void loadUserInfo(UserResponse userResponse) {
        if (userResponse ==null) {
            return;
        }
        PersonActivity activity = (PersonActivity) getActivity();
        if (activity!=null&&!activity.isFinishing()) {
            activity.loadUserInfo(userResponse);
            userinfo = userResponse.getUserinfo();
            // The returned user id is checked again, so from can switch to "2" here; loadUIData
            // then uses the updated value.
            if (!UserSession.getInstance().getUserId().equals(userinfo.getUserid())) {
                from = "2";
            }

            devList = userResponse.getDevoteinfo();
            giftList = userResponse.getGiftinfo();
            msgList = userResponse.getCommentinfo();
            // A fresh list is built on every load. Later loads give it to a new msgAdapter, so the
            // list shows the current comments.
            msgAdapterList = new ArrayList<List<String>>();
            if (msgList != null && msgList.size() > 0) {
                // Null and whitespace-only comments are collected first and removed afterwards,
                // because removing them inside the for-each loop would throw
                // ConcurrentModificationException.
                List<String> blackList = new ArrayList<>();
                for (String msg : msgList) {
                    if (msg == null || msg.trim().equals("")) {
                        blackList.add(msg);
                    }
                }
                msgList.removeAll(blackList);
                // page_4 is the number of groups of four, rounded up: 10 comments give 10 / 4 + 1
                // = 3 groups, while 8 comments give exactly 2.
                int page_4 = 0;
                if (msgList.size() % 4 == 0) {
                    page_4 = msgList.size() / 4;
                } else {
                    page_4 = msgList.size() / 4 + 1;
                }

                for (int i = 0; i < page_4; i++) {    //留言每4条分成一组，每组为列表的一项
                    // Every group except the last takes a full four, and the last takes what
                    // remains, so 10 comments become the ranges [0,4), [4,8) and [8,10).
                    if (i + 1 < page_4) {
                        msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                    }
                }
            }
            // Runs even when there are no comments, in which case msgAdapterList stays empty and
            // the list shows no rows.
            loadUIData();
        }
    }

    @Override
    public void showNetError() {
        // Network errors go to the host activity under the same check that it exists and is not
        // finishing.
        PersonActivity activity = (PersonActivity) getActivity();
        if (activity!=null&&!activity.isFinishing()) {
            activity.showNetError();
        }
    }

    @Override
    public void showError(String error) {

    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadUIData();
                    break;
                case 2:
                    if (rl_rank != null && rl_gift != null && rl_judge != null) {
                        rl_rank.setVisibility(View.GONE);
                        rl_gift.setVisibility(View.GONE);
                        rl_judge.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (rl_rank != null && rl_gift != null && rl_judge != null) {
                        rl_rank.setVisibility(View.VISIBLE);
                        rl_gift.setVisibility(View.VISIBLE);
                        rl_judge.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void checkNewVersions() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().info("SelfInfoFragment  onResume : ");
    }

    /**
     * Looks up every view in frg_self_info and sets the listeners that depend only on from. It
     * runs before any data arrives, so the gift handlers read userinfo at click time and return
     * while it is still null.
     */
    private void initView(View view) {
        if (view == null) {
            getActivity().finish();
        }
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        contain_layout = (LinearLayout) view.findViewById(R.id.contain_layout);
        //指数
        ivZhishu1 = (ImageView) view.findViewById(R.id.iv_zhishu1);
        tvZhishu1Name = (TextView) view.findViewById(R.id.tv_zhishu1_name);
        tvZhishu1Value = (TextView) view.findViewById(R.id.tv_zhishu1_value);
        ivZhishu2 = (ImageView) view.findViewById(R.id.iv_zhishu2);
        tvZhishu2Name = (TextView) view.findViewById(R.id.tv_zhishu2_name);
        tvZhishu2Value = (TextView) view.findViewById(R.id.tv_zhishu2_value);
        ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
        tvVoice = (TextView) view.findViewById(R.id.tv_voice);
        ivVideo = (ImageView) view.findViewById(R.id.iv_video);
        tvVideo = (TextView) view.findViewById(R.id.tv_video);
        llVoice = (LinearLayout) view.findViewById(R.id.ll_voice);
        llVideo = (LinearLayout) view.findViewById(R.id.ll_video);

        ivAuth = (ImageView) view.findViewById(R.id.iv_auth);
        tvAuth = (TextView) view.findViewById(R.id.tv_auth);
        tvAuthTip = (TextView) view.findViewById(R.id.tv_auth_tip);
        imgProving = (ImageView) view.findViewById(R.id.img_proving);
        //工作 地址
        txtJob = (TextView) view.findViewById(R.id.txt_job);
        txtAddress = (TextView) view.findViewById(R.id.txt_address);
        txtSign = (TextView) view.findViewById(R.id.txt_sign);
        llJob = (LinearLayout) view.findViewById(R.id.ll_job);
        llAddr = (LinearLayout) view.findViewById(R.id.ll_addr);
        lineJob = view.findViewById(R.id.line_job);
        lineAddr = view.findViewById(R.id.line_addr);
        //点击区域
        llProving = (LinearLayout) view.findViewById(R.id.ll_proving);
        llProving.setOnClickListener(this);
        llSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        //通话
        llVorates = (LinearLayout) view.findViewById(R.id.ll_vorates);
        tvVoiceVorates = (TextView) view.findViewById(R.id.tv_voice_vorates);
        tvVideoVorates = (TextView) view.findViewById(R.id.tv_video_vorates);
        lineVorates = view.findViewById(R.id.line_vorates);
        tvCalltime = (TextView) view.findViewById(R.id.tv_calltime);
        llRate = (LinearLayout) view.findViewById(R.id.ll_rate);
        txtRate = (TextView) view.findViewById(R.id.txt_rate);
        lineRate = view.findViewById(R.id.line_rate);
        llCalltime = (LinearLayout) view.findViewById(R.id.ll_calltime);
        lineCalltime = view.findViewById(R.id.line_calltime);
        //贡献榜
        rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);
        line_2 = view.findViewById(R.id.line_2);
        kick_name = (TextView) view.findViewById(R.id.kick_name);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);
        devote_layout = (RelativeLayout) view.findViewById(R.id.devote_layout);
        // The grid and list views are looked up only when no instance is held yet, so a repeated
        // call keeps the first instances.
        if (dev_gridview == null) {
            dev_gridview = (GridView) view.findViewById(R.id.dev_gridview);
        }

        //礼物
        line_3 = (TextView) view.findViewById(R.id.line_3);
        rl_gift = (RelativeLayout) view.findViewById(R.id.rl_gift);
        gift_count = (TextView) view.findViewById(R.id.gift_count);
        send_gift = (TextView) view.findViewById(R.id.send_gift);
        if (gift_gridview == null) {
            gift_gridview = (GridView) view.findViewById(R.id.gift_gridview);
        }
        ivGiftToggle = (ImageView) view.findViewById(R.id.iv_gift_toggle);
        ivGiftToggle.setOnClickListener(this);
        // Shows data_ic_an, the same icon onClick loads whenever isExpand becomes true.
        Glide.with(getContext()).load(R.drawable.data_ic_an).into(ivGiftToggle);
        gift_empty = (LinearLayout) view.findViewById(R.id.gift_empty);
        arrow1 = (ImageView) view.findViewById(R.id.icon_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.icon_arrow2);

        // On another user's profile, the gift area, the send-gift text and each gift cell all open
        // SendGiftActivity for that user with the decrypted icon. On the own profile, the arrows
        // and the send-gift text are hidden instead.
        if ("2".equals(from)) {
            rl_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userinfo == null) {
                        return;
                    }
                    String user_icon = UserSession.getInstance().decrypt(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), user_icon, "1", "");

                }
            });
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userinfo == null) {
                        return;
                    }
                    String user_icon = UserSession.getInstance().decrypt(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), user_icon, "1", "");
                }
            });

            gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (userinfo == null) {
                        return;
                    }
                    // Gift cell taps do nothing while the "shield" preference is "1", in line with
                    // the send-gift text being hidden under the same condition below.
                    if("1".equals(PrefsHelper.getString("shield"))){
                        return;
                    }
                    String user_icon = UserSession.getInstance().decrypt(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), user_icon, "1", "");
                }
            });
        } else {//是自己
            arrow1.setVisibility(View.GONE);
            arrow2.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        }
        //留言
        line_4 = (TextView) view.findViewById(R.id.line_4);
        rl_judge = (RelativeLayout) view.findViewById(R.id.rl_judge);
        judge_count = (TextView) view.findViewById(R.id.judge_count);
        send_judge = (TextView) view.findViewById(R.id.send_judge);
        if (msg_listview == null) {
            msg_listview = (ListView) view.findViewById(R.id.listview);
        }

        juge_empty = (LinearLayout) view.findViewById(R.id.juge_empty);
        //判断身份
        if ("2".equals(from)) {   //他人的显示
            rl_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JudgePersonAct.start(getActivity(), info_userId);
                }
            });
            send_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JudgePersonAct.start(getActivity(), info_userId);
                }
            });
        } else {
            send_judge.setVisibility(View.GONE);
        }
        // Checked last, so it overrides the send-gift visibility chosen above for either kind of
        // profile.
        if("1".equals(PrefsHelper.getString("shield"))){
            send_gift.setVisibility(View.GONE);
        }
    }

    private int viewHeight = 0;

    /**
     * Fills every view from userinfo and the lists stored by loadUserInfo. The whole body sits in
     * a try that only logs the exception message, so any exception stops the remaining updates
     * without crashing the screen.
     */
    private void loadUIData() {
        try {
            if (getActivity().isFinishing()) {
                return;
            }
            //指数部分
            if ("1".equals(userinfo.getSex())) {
                ivZhishu1.setImageResource(R.drawable.zhishu_ml);
                ivZhishu2.setImageResource(R.drawable.zhishu_goddess);
                tvZhishu1Name.setText("魅力指数");
                tvZhishu2Name.setText("女神指数");
                tvZhishu1Value.setText(userinfo.getCharm() + "");
                tvZhishu2Value.setText(userinfo.getGoddessval() + "");

                llVorates.setVisibility(View.VISIBLE);
                lineVorates.setVisibility(View.VISIBLE);
                tvCalltime.setText("接通时长");
                if ("0%".equals(userinfo.getCallsuccesrate()) ||  AppUiUtils.isEmptyOrNull(userinfo.getCallsuccesrate())) {
                    llRate.setVisibility(View.GONE);
                    lineRate.setVisibility(View.GONE);
                } else {
                    llRate.setVisibility(View.VISIBLE);
                    lineRate.setVisibility(View.VISIBLE);
                    txtRate.setText(userinfo.getCallsuccesrate());
                }

            } else {
                ivZhishu1.setImageResource(R.drawable.zhishu_cf);
                ivZhishu2.setImageResource(R.drawable.zhishu_ds);
                tvZhishu1Name.setText("财富指数");
                tvZhishu2Name.setText("打赏指数");
                tvZhishu1Value.setText(userinfo.getMoney() + "");
                tvZhishu2Value.setText(userinfo.getEnjoyplay() + "");

                llVorates.setVisibility(View.GONE);
                lineVorates.setVisibility(View.GONE);
                tvCalltime.setText("拨通时长");

                llRate.setVisibility(View.GONE);
                lineRate.setVisibility(View.GONE);
            }
            // The call-time row is hidden only when both durations are 0, and each minute line is
            // hidden when its own value is 0. Example: voice 5 and video 0 keep the row and show
            // only the voice line, reading "5分钟".
            int video_time = userinfo.getVideocalltime();
            int voice_time = userinfo.getVoicecalltime();
            if (video_time == 0 && voice_time == 0) {
                llCalltime.setVisibility(View.GONE);
                lineCalltime.setVisibility(View.GONE);
            } else {
                llCalltime.setVisibility(View.VISIBLE);
                lineCalltime.setVisibility(View.VISIBLE);
            }
            tvVoice.setText(voice_time + "分钟");
            tvVideo.setText(video_time + "分钟");
            if (voice_time == 0) {
                llVoice.setVisibility(View.GONE);
            } else {
                llVoice.setVisibility(View.VISIBLE);
            }
            if (video_time == 0) {
                llVideo.setVisibility(View.GONE);
            } else {
                llVideo.setVisibility(View.VISIBLE);
            }
            // Each rate is first written with the per-minute coin suffix, then replaced by the
            // free label when the rate string is exactly "0".
            tvVoiceVorates.setText(userinfo.getVorates() + "金币/分钟");
            tvVideoVorates.setText(userinfo.getVirates() + "金币/分钟");

            if ("0".equals(userinfo.getVorates())) {
                tvVoiceVorates.setText("  免费");
            }
            if ("0".equals(userinfo.getVirates())) {
                tvVideoVorates.setText("  免费");
            }
            //签名
            txtSign.setText(userinfo.getTxtsign());

            //工作地址
            String job = userinfo.getJob();
            // For another user, an empty job hides the row through AppUiUtils.isEmptyOrNull. For
            // the own profile, the row is shown unless job is null or exactly "". The city block
            // below follows the same pattern.
            txtJob.setText(job + "");
            if ("2".equals(from)&&AppUiUtils.isEmptyOrNull(job)) {
                llJob.setVisibility(View.GONE);
                lineJob.setVisibility(View.GONE);
            } else {
                llJob.setVisibility(View.VISIBLE);
                lineJob.setVisibility(View.VISIBLE);
                if(job == null || "".equals(job)){
                    llJob.setVisibility(View.GONE);
                    lineJob.setVisibility(View.GONE);
                }
            }
            String city = userinfo.getCity();
            txtAddress.setText(city + "");
            if ("2".equals(from) && AppUiUtils.isEmptyOrNull(city)) {
                llAddr.setVisibility(View.GONE);
                lineAddr.setVisibility(View.GONE);
            } else {
                llAddr.setVisibility(View.VISIBLE);
                lineAddr.setVisibility(View.VISIBLE);
                if(city == null || "".equals(city)){
                    llAddr.setVisibility(View.GONE);
                    lineAddr.setVisibility(View.GONE);
                }
            }
            // The contribution and comment adapters are rebuilt on later loads, so a new list
            // from a refresh reaches the views.
            if (devViewAdapter == null) {
                devViewAdapter = new DevGridViewAdapter(context, devList,from,info_userId);
                dev_gridview.setAdapter(devViewAdapter);
                // Focus is turned off only on the first setup; the grid keeps that state when
                // later adapters replace this one.
                dev_gridview.setFocusable(false);
            } else {
                devViewAdapter = new DevGridViewAdapter(context, devList,from,info_userId);
                dev_gridview.setAdapter(devViewAdapter);
            }


            // Example: 20 gifts show "(20)" with the toggle, 15 or fewer show the count without
            // the toggle, and none show "(0)".
            if (giftList == null || giftList.size() == 0) {
                gift_count.setText("(0)");
                ivGiftToggle.setVisibility(View.GONE);
            } else {
                gift_count.setText("(" + giftList.size() + ")");
                if (giftList.size() > 15) {
                    ivGiftToggle.setVisibility(View.VISIBLE);
                } else {
                    ivGiftToggle.setVisibility(View.GONE);
                }
            }
            // The gift adapter is created only while none exists and giftList is non-null. Later
            // loads update the count and toggle visibility but keep this adapter and its items.
            if (giftAdapter == null && giftList != null) {
                if (giftList.size() > 15) {
                    giftAdapter = new GiftGridViewAdapter(context, giftList.subList(0, 15));
                    isExpand = true;
                } else {
                    giftAdapter = new GiftGridViewAdapter(context, giftList);
                    isExpand = false;
                }
                gift_gridview.setAdapter(giftAdapter);
                gift_gridview.setFocusable(false);
            }


            if (msgList == null || msgList.size() == 0) {
                judge_count.setText("(0)");
            } else {
                judge_count.setText("(" + msgList.size() + ")");
            }

            if (msgAdapter == null) {
                msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
                msg_listview.setAdapter(msgAdapter);
                msg_listview.setFocusable(false);
            } else {
                msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
                msg_listview.setAdapter(msgAdapter);
            }
            // On the own profile, the verification row stays clickable; when isauth is not "1", it
            // shows the tip and the proving image. The rank section, grid cells and devote_layout
            // all open DevoteActivity, and the grid uses 4 columns.
            if ("1".equals(from)) {//是自己
                String userAuth = userinfo.getIsauth();
                llProving.setEnabled(true);
                if ("1".equals(userAuth)) {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("已认证");
                    ivAuth.setVisibility(View.VISIBLE);
                    tvAuthTip.setVisibility(View.INVISIBLE);
                    imgProving.setVisibility(View.GONE);
                } else {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("未认证");
                    ivAuth.setVisibility(View.GONE);
                    tvAuthTip.setVisibility(View.VISIBLE);
                    imgProving.setVisibility(View.VISIBLE);
                }
                kick_name.setText("贡献榜");
                img_icon.setVisibility(View.VISIBLE);
                rl_rank.setOnClickListener(this);
                dev_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        DevoteActivity.startDevoteActivity(getActivity());
                    }
                });
                devote_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DevoteActivity.startDevoteActivity(getActivity());
                    }
                });
                dev_gridview.setNumColumns(4);
            } else {
                // Another user's profile disables the verification row, never shows the tip, hides
                // an empty signature row and lays the grid out in 3 columns, with no rank click
                // targets set here.
                String userAuth = userinfo.getIsauth();
                llProving.setEnabled(false);
                if ("1".equals(userAuth)) {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("已认证");
                    ivAuth.setVisibility(View.VISIBLE);
                    tvAuthTip.setVisibility(View.GONE);
                    imgProving.setVisibility(View.GONE);
                } else {
                    tvAuth.setVisibility(View.VISIBLE);
                    tvAuth.setText("未认证");
                    ivAuth.setVisibility(View.GONE);
                    tvAuthTip.setVisibility(View.GONE);
                    imgProving.setVisibility(View.GONE);
                }
                if(AppUiUtils.isEmptyOrNull(userinfo.getTxtsign())){
                    llSign.setVisibility(View.GONE);
                }else{
                    llSign.setVisibility(View.VISIBLE);
                }
                kick_name.setText("守护榜");
                img_icon.setVisibility(View.GONE);
                dev_gridview.setNumColumns(3);
            }

            // A null or empty contribution list hides the rank section and the two separators
            // around it.
            if (devList == null || devList.size() == 0) {
                rl_rank.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                line_3.setVisibility(View.GONE);
            } else {
                rl_rank.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                line_3.setVisibility(View.VISIBLE);
            }
            // The empty-gift and empty-comment placeholders appear only when viewing someone else;
            // the own profile shows neither.
            if (giftList == null || giftList.size() == 0) {
                gift_empty.setVisibility(View.VISIBLE);
                if ("1".equals(from)) {
                    gift_empty.setVisibility(View.GONE);
                }
            } else {
                gift_empty.setVisibility(View.GONE);
            }
            if (msgList == null || msgList.size() == 0) {
                juge_empty.setVisibility(View.VISIBLE);
                if ("1".equals(from)) {
                    juge_empty.setVisibility(View.GONE);
                }
            } else {
                juge_empty.setVisibility(View.GONE);
            }
            // The height is read on each load until a nonzero value is stored, and is then kept.
            if (viewHeight == 0) {
                viewHeight = contain_layout.getHeight();
            }
            Logger.getInstance().info("setViewHeight  mHandler: " + viewHeight);
            // Comes after all the branches above, so a "shield" preference of "1" hides the rate,
            // call-time and success-rate rows whatever those branches set.
            if(PrefsHelper.getString("shield").equals("1")){
                llVorates.setVisibility(View.GONE);
                llCalltime.setVisibility(View.GONE);
                llRate.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger.getInstance().error(e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().info("SelfInfoFragment  onPause : ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_rank:
                DevoteActivity.startDevoteActivity(getActivity());
                break;
            case R.id.ll_proving:
                // Acts only on the own profile once data has loaded: isauth "0" or "3" opens
                // RealAuthActivity, "1" and "2" show a toast, and any other value does nothing.
                if (!from.equals("2")&&userinfo != null) {
                    String userAuth = userinfo.getIsauth();
                    if ("0".equals(userAuth) || "3".equals(userAuth)) {//没认证，跳认证页
                        Intent intent = new Intent(getActivity(), RealAuthActivity.class);
                        startActivity(intent);
                    } else if ("1".equals(userAuth)) {//已认证
                        ToastUtil.getInstance().show(context, "你已经认证成功！");
                    } else if ("2".equals(userAuth)) {//认证中
                        ToastUtil.getInstance().show(context, "认证中！");
                    }
                }
                break;

            case R.id.iv_gift_toggle:
                // Reachable only while the toggle is visible, which loadUIData allows only with
                // more than 15 gifts, so subList(0, 15) stays within bounds.
                if (isExpand) {
                    giftAdapter.update(giftList);
                } else {
                    giftAdapter.update(giftList.subList(0, 15));
                }
                // The flag flips after the grid is updated, and then the icon is swapped to match
                // the new state: data_ic_an for true, data_ic_pack for false.
                isExpand = !isExpand;
                if (isExpand) {
                    Glide.with(getContext()).load(R.drawable.data_ic_an).into(ivGiftToggle);
                } else {
                    Glide.with(getContext()).load(R.drawable.data_ic_pack).into(ivGiftToggle);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, then unregisters the receiver from the
        // activity it was registered on. Clearing the field means a later registerBrodcat call
        // would register again.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    //注册和接收地址、工作、签名更新的广播
    private BroadcastReceiver receiver;

    private void registerBrodcat() {
        // Returns early when a receiver is already held, so the activity never holds two
        // registrations from this fragment.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Address and job broadcasts replace only the text and leave row visibility as
                // loadUIData set it. A signature broadcast also shows the sign row, but only for a
                // non-empty value, so an empty one keeps the old text.
                String action = intent.getAction();
                if (action.equals("com.brimezo.meivliao.ACTION_UPDATE_ADDRESS")) {
                    String update_address = intent.getStringExtra("update_address");
                    txtAddress.setText(update_address);
                } else if (action.equals("com.brimezo.meivliao.ACTION_UPDATE_JOB")) {
                    String update_job = intent.getStringExtra("update_job");
                    txtJob.setText(update_job);
                } else if (action.equals("com.brimezo.meivliao.ACTION_UPDATE_SIGN")) {
                    String update_sign = intent.getStringExtra("update_sign");
                    if(!AppUiUtils.isEmptyOrNull(update_sign) ) {
                        llSign.setVisibility(View.VISIBLE);
                        txtSign.setText(update_sign);
                    }
                }

            }

        };

        // The filter covers exactly the three actions that onReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brimezo.meivliao.ACTION_UPDATE_ADDRESS");
        filter.addAction("com.brimezo.meivliao.ACTION_UPDATE_JOB");
        filter.addAction("com.brimezo.meivliao.ACTION_UPDATE_SIGN");
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator closes on a fixed 1000 ms delay, independent of the request, which
        // repeats the initial request for the same user.
        refreshLayout.finishRefresh(1000);
        infoPresenter.getOtherPersonInfo(info_userId, "all");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more fetches nothing; the indicator is closed at once.
        refreshLayout.finishLoadMore();
    }

}
