/*
 * Shows one user's profile page, either the signed-in user's own or someone else's, chosen by
 * comparing the "id" extra with the stored "userid". onCreate builds the header views and a
 * three-tab pager (or a single tab) in findView, then starts the greeting list and the heart timer
 * in initData. The profile itself arrives later through loadUserInfo, which fills the header and
 * dismisses the loading dialog; showNetError is the other path that dismisses it. Follow, block,
 * report, share, greeting and call actions each post to the server or the chat SDK and update the
 * header in place. The mHandler field runs the timer's heart animation and the edit-result updates
 * on the main thread.
 */
package com.brimezo.meivliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.OnItemChildClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.adapter.ComFragmentAdapter;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.user.BigImageActivity;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.GoddessApplyActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.GifView;
import com.brimezo.meivliao.wdiget.HeartView.PeriscopeLayout;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.dialog.PersonHiDialog;
import com.brimezo.meivliao.wdiget.popupwindow.BottomSelectPopupWindow;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Also serves as the chat ModuleProxy for p2pContainer, so greetings and audio or video calls
 * started here send their messages through sendMessage below. It also relays the pager's refresh
 * and load-more events to the fragment on the current page.
 */
public class PersonActivity extends UI implements View.OnClickListener, ModuleProxy, OnRefreshLoadMoreListener {
    private AppBarLayout appbar;
    private RelativeLayout addFocusLayout;
    private RelativeLayout goddessLayout; //个人主页 - 女神等级
    private LinearLayout fansFocusLayout;
    private LinearLayout focusLayout;
    private LinearLayout sexLayout;
    private ImageView sexImg;
    private LinearLayout fansLayout;
    private List<SmartFragment> fragmentList;
    private TabLayout tabIndicator;
    private List<String> titleList;
    private PhotoFragment photoFragment;//相册
    private PersonEnventFragment enventFragment;//动态
    private SelfInfoFragment infoFragment;//个人资料
    private ViewPager viewpager;
    /**
     * Last scroll state reported by the pager's onPageScrollStateChanged; it is public and is only
     * written inside this class.
     */
    public int crollState;
    private ImageView navLeftImg;//返回
    private ImageView btnMore;//右上角 更多
    private TextView navTvEdit;//右上角 编辑
    private ImageView gyVoice;
    private GifView gyVoiceOn;
    private RelativeLayout rlImg;
    private ImageView ivParallax;
    private RoundedImageView imgPersonal;
    private ImageView personVip;
    private TextView personName;
    private TextView txtAge;
    private TextView txtLv;
    private TextView txtId;
    private TextView attentionCount;
    private TextView fansCount;
    private TextView addFocus;
    private TextView goddess;
    private ImageView goddessIcon;
    private ImageView imgBtn;
    private PeriscopeLayout periscope;
    private View menuLine;
    private LinearLayout llMenu;
    private TextView tvEdit, tvGoHi, tvGoChat, tvGoAudio, tvGoVideo;
    private BottomSelectPopupWindow pickDlg;
    private Dialog outDialog;
    private LinearLayout ll1;
    private LinearLayout llNetError;
    /**
     * Both arrays are indexed by random, which initData sets to 0, 1 or 2, so each needs at least
     * three entries.
     */
    private int[] man_drawable = {R.drawable.man_bg1, R.drawable.man_bg2, R.drawable.man_bg3};
    private int[] woman_drawable = {R.drawable.woman_bj1, R.drawable.woman_bj2, R.drawable.woman_bj3};
    private int random;
    /**
     * Request code for the header edit button; onActivityResult only reads results returned with
     * this code.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    private Timer timer;

    /**
     * Holds "0" when not following, or the server's isfollow string after loadUserInfo; onClick
     * sends any value other than "0", including null before the profile loads, down the unfollow
     * path.
     */
    private String isFollow;
    private String userId;
    /**
     * Opens the profile with no "position" extra, so onCreate falls back to page 1.
     */
    public static void startPersonInfoAct(Context context, String userId) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    //指定默认显示的页签
    public static void startPersonInfoAct(Context context, String userId, int position) {
        // The position is a pager index; onCreate applies it after findView, so it overrides the
        // page findView picked.
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Stays null until loadUserInfo runs, which is why the click handlers that read it return
     * early while it is null.
     */
    private Userinfo userinfo;
    private Container p2pContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        userId = getIntent().getStringExtra("id");
        // Decides isSelf before findView runs, because findView uses it to build the fragment
        // arguments and to choose which buttons show.
        if (userId.equals(PrefsHelper.getString("userid"))) {
            isSelf = true;
        }
        findView();
        initData();

        // Defaults to 1. When only one fragment is added, ViewPager clamps the index, so 1 becomes
        // page 0.
        int selectTab = getIntent().getIntExtra("position", 1);
        viewpager.setCurrentItem(selectTab);
        // Stays up until loadUserInfo or showNetError dismisses it, or until onDestroy.
        LoadingDialog.show(this);
    }
    private List<String> chatList;
    private PersonHiDialog hiDialog;
    /**
     * Sets up the chat container, the background index, the heart timer and the greeting list; it
     * runs after findView because the timer's messages touch periscope.
     */
    private void initData() {
        // The chat account is "bingo" followed by the profile's userId, the same form used by
        // tv_go_chat and sendHiMessage.
        p2pContainer = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);
        // Math.random() is in [0, 1), so times 3 and cast to int gives 0, 1 or 2; for example 0.72
        // gives 2.16, which becomes 2.
        random = (int) (Math.random() * 3);
        timer = new Timer();
        // Fires every 500 ms after a 500 ms start. Each run posts message 0 a further 500 ms
        // later, so hearts appear on the main thread at that rate.
        timer.schedule(task, 500, 500);
        chatList = new ArrayList<>();
        // A cached greeting list is used when present. Otherwise it is fetched once and cached by
        // getChatData, so later visits skip the request.
        String s = PrefsHelper.getString("key_chat_chat_hi");
        if(!AppUiUtils.isEmptyOrNull(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                Iterator iterator = jsonObject.keys();
                // Only the values of the JSON object go into chatList, one per key; the keys are
                // dropped. If parsing fails, the entries added so far stay and the rest are lost.
                while(iterator.hasNext()){
                    String key = (String)iterator.next();
                    String string = jsonObject.optString(key);
                    chatList.add(string);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            getChatData();
        }
    }
    //获取打招呼语列表
    private void getChatData() {
        // The request body is an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_GREET_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                try {
                    // The raw response is cached before it is parsed, so a response that fails to
                    // parse stays cached and later visits parse it again.
                    PrefsHelper.putString("key_chat_chat_hi", result);
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String string = jsonObject.optString(key);
                        chatList.add(string);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onCache(String result) {
            }

            @Override
            protected void onError(String errorCode) {

            }
        });
    }
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only queues a message; mHandler was created
            // with the activity and does the view work.
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    };
    private boolean isSelf = false;
    private void findView() {
        ivParallax = findViewById(R.id.iv_parallax);
        refreshLayout = findViewById(R.id.refreshLayout);
        appbar = findViewById(R.id.appbar);
        navLeftImg = findViewById(R.id.nav_left_img);//返回
        btnMore = findViewById(R.id.btn_more);//右上角 更多
        navTvEdit =  findViewById(R.id.nav_tv_edit);
        rlImg = findViewById(R.id.rl_img);
        imgPersonal = findViewById(R.id.img_personal);
        // Turns the avatar into a circle of 86 dp radius.
        imgPersonal.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(86.0F));
        imgPersonal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        personVip = findViewById(R.id.person_vip);
        goddessLayout = findViewById(R.id.goddess_layout);
        goddessIcon = findViewById(R.id.goddess_icon);
        goddess = findViewById(R.id.goddess);

        ll1 = findViewById(R.id.ll_1);
        personName = findViewById(R.id.person_name);
        sexLayout = findViewById(R.id.sex_layout);
        sexImg = findViewById(R.id.sex_img);
        txtAge = findViewById(R.id.txt_age);
        txtLv = findViewById(R.id.txt_lv);
        txtId = findViewById(R.id.txt_id);
        fansFocusLayout = findViewById(R.id.fans_focus_layout);
        focusLayout = findViewById(R.id.focus_layout);
        attentionCount = findViewById(R.id.attention_count);
        gyVoiceOn = findViewById(R.id.gy_voice_on);
        gyVoice = findViewById(R.id.gy_voice);
        fansLayout = findViewById(R.id.fans_layout);
        fansCount = findViewById(R.id.fans_count);
        addFocusLayout = findViewById(R.id.add_focus_layout);
        addFocus = findViewById(R.id.add_focus);
        tabIndicator = findViewById(R.id.tab_indicator);
        viewpager = findViewById(R.id.viewpager);
        imgBtn = findViewById(R.id.img_btn);
        periscope = findViewById(R.id.periscope);
        menuLine = findViewById(R.id.menu_line);
        llMenu = findViewById(R.id.ll_menu);
        tvEdit = findViewById(R.id.tv_edit);
        tvGoHi = findViewById(R.id.tv_go_hi);
        tvGoChat = findViewById(R.id.tv_go_chat);
        tvGoAudio = findViewById(R.id.tv_go_audio);
        tvGoVideo = findViewById(R.id.tv_go_video);
        llNetError = findViewById(R.id.ll_net_error);

        tvGoHi.setOnClickListener(this);
        tvGoChat.setOnClickListener(this);
        tvGoAudio.setOnClickListener(this);
        tvGoVideo.setOnClickListener(this);
        //fragment
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // The three fragments share one Bundle: info_userId is the profile id, and info_from is
        // "1" on the own profile and "2" otherwise.
        Bundle arguments = new Bundle();
        arguments.putString("info_userId", userId);
        if (isSelf) {
            arguments.putString("info_from", "1");
        } else {
            arguments.putString("info_from", "2");
        }

        enventFragment = new PersonEnventFragment();
        infoFragment = new SelfInfoFragment();
        photoFragment = new PhotoFragment();

        enventFragment.setArguments(arguments);
        infoFragment.setArguments(arguments);
        photoFragment.setArguments(arguments);

        // For channelCode 2005, 2000 or 2001 with the "shield" pref at "1", only the info fragment
        // is added, the tabs are hidden and the video button is removed. Otherwise the order is
        // events, info, photos, which makes info page 1.
        if ((BApplication.channelCode == 2005 ||
                BApplication.channelCode == 2000 ||
                BApplication.channelCode == 2001) && "1".equals(PrefsHelper.getString("shield"))) {
            fragmentList.add(infoFragment);
            tabIndicator.setVisibility(View.GONE);
            titleList.add("个人资料");
            tvGoVideo.setVisibility(View.GONE);
        } else {
            fragmentList.add(enventFragment);
            fragmentList.add(infoFragment);
            fragmentList.add(photoFragment);
            titleList.add("动态");
            titleList.add("个人资料");
            titleList.add("相册");
            tabIndicator.setVisibility(View.VISIBLE);
        }

        // The adapter's fragments list is the one onRefresh and onLoadMore index by the current
        // page, so its order must match the pager.
        if (pagerAdapter == null) {
            pagerAdapter = new ComFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        }
        viewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all pages alive while swiping, so each fragment keeps its loaded
        // state.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                crollState = state;
            }
        });
        tabIndicator.setupWithViewPager(viewpager);

        // With "shield" at "1", the first page shows and load-more is turned off for the whole
        // refresh layout; onCreate's position extra then sets the page again.
        if ("1".equals(PrefsHelper.getString("shield"))) {
            viewpager.setCurrentItem(0);
            refreshLayout.setEnableLoadMore(false);
        } else {
            viewpager.setCurrentItem(1);
        }


        // The own profile gets the edit controls; another user's profile gets the chat menu, the
        // follow button, the gift button, the hearts and the more menu.
        if (isSelf) {
            llMenu.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            addFocusLayout.setVisibility(View.GONE);
            imgBtn.setVisibility(View.GONE);
            periscope.setVisibility(View.GONE);
            navTvEdit.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
        } else {
            llMenu.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            addFocusLayout.setVisibility(View.VISIBLE);
            imgBtn.setVisibility(View.VISIBLE);
            periscope.setVisibility(View.VISIBLE);
            navTvEdit.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
        }
        if("1".equals(PrefsHelper.getString("shield"))){
            //送礼
            imgBtn.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshLoadMoreListener(this);

        navLeftImg.setOnClickListener(this);
        imgBtn.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        navTvEdit.setOnClickListener(this);
        addFocus.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        // The offset runs from 0 down to minus the bar's scroll range as it collapses. Copying it
        // to translationY makes the background image move up with the bar.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                ivParallax.setTranslationY(i);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Hearts are only added on another user's profile and never when "shield" is
                    // "1"; the null check covers the window after onDestroy nulls periscope.
                    if (!isSelf && !"1".equals(PrefsHelper.getString("shield"))) {
                        // 添加新的爱心
                        if (periscope != null)
                            periscope.addHeart();
                    }
                    break;
                case 2:
                    isFollow = "1";
                    // Shows the loaded fans count plus one; for example "12" becomes 13. It needs
                    // userinfo set and a numeric fans string.
                    int fans2 = Integer.parseInt(userinfo.getFans()) + 1;
                    fansCount.setText(fans2 + "");
                    addFocus.setText("已关注");
                    ToastUtil.getInstance().show(PersonActivity.this, "关注成功！");
                    break;
                case 3:
                    isFollow = "0";
                    fansCount.setText(userinfo.getFans());
                    addFocus.setText("+ 关注");
                    ToastUtil.getInstance().show(PersonActivity.this, "取消关注成功！");
                    break;
                case 4:
                    // Cases 4 to 6 read path, nickName and newAge, which onActivityResult sets
                    // just before it sends each message.
                    ImageLoader.getInstance().displayImage(path, imgPersonal);
                    break;
                case 5:
                    personName.setText(nickName);
                    break;
                case 6:
                    txtAge.setText(newAge);
                    break;
            }
        }
    };
    /**
     * Replaces the loading dialog with the error layout; tapping that layout opens a chat session
     * with the account "bingo2", not a reload.
     */
    public void showNetError(){
        LoadingDialog.dismiss(PersonActivity.this);
        llNetError.setVisibility(View.VISIBLE);
        llNetError.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(PersonActivity.this, "bingo2");
            }
        });
    }
    /**
     * Fills the header from the server profile and sets the follow, VIP, goddess and call
     * controls; it ends by dismissing the loading dialog.
     */
    public void loadUserInfo(UserResponse userResponse) {
        llNetError.setVisibility(View.GONE);
        userinfo = userResponse.getUserinfo();
        // A status of "1" shows a toast and closes the page before any view is filled.
        if(userinfo.getStatus().equals("1")){
            ToastUtil.getInstance().show(PersonActivity.this, "此账号严重违规，已被系统封停");
            finish();
            return;
        }
        isFollow = userinfo.getIsfollow();
        if ("0".equals(isFollow)) {
            addFocus.setText("+ 关注");
        } else {
            addFocus.setText("已关注");
        }
        // The icon field is passed through UserSession.decrypt before it is used as an image URL;
        // the gift and big-image handlers in onClick do the same.
        String personUrl = UserSession.getInstance().decrypt(userinfo.getIcon());
        Logger.getInstance().log(userId+"  personUrl : "+personUrl);
        ImageLoader.getInstance().displayImage(personUrl, imgPersonal);
        imgPersonal.setOnClickListener(this);

        // isvip "1" to "4" each pick a badge; any other value, including null, hides the badge.
        String isvip = userinfo.getIsvip();
        if("1".equals(isvip)){
            personVip.setImageResource(R.drawable.img_silver_right);
        }else if("2".equals(isvip)){
            personVip.setImageResource(R.drawable.img_gold_right);
        }else if("3".equals(isvip)){
            personVip.setImageResource(R.drawable.img_diamond_right);
        }else if("4".equals(isvip)){
            personVip.setImageResource(R.drawable.icon_mvp);
        }else{
            personVip.setVisibility(View.GONE);
        }
        personName.setText(userinfo.getNickname());
        txtAge.setText(userinfo.getAge());
        // The random background index is also saved to prefs under a key chosen by sex.
        if ("1".equals(userinfo.getSex())) {//1女2男
            PrefsHelper.putInt("key_myself_women", random);
            ivParallax.setImageResource(woman_drawable[random]);
            rlImg.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sexImg.setImageResource(R.drawable.icon_gender_women);
            sexLayout.setBackgroundResource(R.drawable.woman_age_bg);
        } else {
            PrefsHelper.putInt("key_myself_men", random);
            ivParallax.setBackgroundResource(man_drawable[random]);
            rlImg.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sexImg.setImageResource(R.drawable.icon_gender_men);
            sexLayout.setBackgroundResource(R.drawable.man_age_bg);
        }
        txtLv.setText("LV." + userinfo.getLevel());
        txtId.setText("ID:" + userinfo.getUserid());

        attentionCount.setText(userinfo.getFollow());
        fansCount.setText(userinfo.getFans());

        // The follow-count row only gets a click listener when the profile is the session user's
        // own.
        if (userId.equals(UserSession.getInstance().getUserId())) {
            focusLayout.setOnClickListener(this);
            focusLayout.setOnClickListener(this);
        }

        //个人主页 - 女神等级
        goddessLayout.setVisibility(View.VISIBLE);
        goddessLayout.setOnClickListener(this);
        //1普通女神，2铜牌女神，3银牌女神，4金牌女神，5皇冠女神
        if(userinfo.getGoddess() != null && userinfo.getSex().equals("1")){
            if (userinfo.getGoddess().equals("1")){
                goddessIcon.setImageResource(R.drawable.ordinary_goddess);
                goddess.setText("普通女神");
            }else if (userinfo.getGoddess().equals("2")){
                goddessIcon.setImageResource(R.drawable.copper_goddess);
                goddess.setText("铜牌女神");
            }else if (userinfo.getGoddess().equals("3")){
                goddessIcon.setImageResource(R.drawable.silver_goddess);
                goddess.setText("银牌女神");
            }else if (userinfo.getGoddess().equals("4")){
                goddessIcon.setImageResource(R.drawable.gold_goddess);
                goddess.setText("金牌女神");
            }else if (userinfo.getGoddess().equals("5")){
                goddessIcon.setImageResource(R.drawable.crown_goddess);
                goddess.setText("皇冠女神");
            }else {
                //自己还不是女神，显示成为女神
                if (isSelf) {
                    goddessIcon.setImageResource(R.drawable.become_goddess);
                    goddess.setText("成为女神");
                } else {
                    //不是女神，隐藏
                    goddessLayout.setVisibility(View.GONE);
                }
            }
        }else{
            //不是女神
            goddessLayout.setVisibility(View.GONE);
        }

        if (!isSelf) {
            // For another user, the audio and video buttons show only when vostatus or vistatus is
            // "0".
            if ("0".equals(userinfo.getVostatus())) {
                tvGoAudio.setVisibility(View.VISIBLE);
            } else {
                tvGoAudio.setVisibility(View.GONE);
            }
            if ("0".equals(userinfo.getVistatus())) {
                tvGoVideo.setVisibility(View.VISIBLE);
            } else {
                tvGoVideo.setVisibility(View.GONE);
            }
        } else {
            //根据资料完善度修改按钮显示内容
            tvEdit.setText("编辑资料（" + userinfo.getCompletratio() + "）");
        }

        // Runs after the vistatus check, so this channel and "shield" combination hides the video
        // button even when vistatus is "0".
        if ((BApplication.channelCode == 2005 ||BApplication.channelCode == 2000 || BApplication.channelCode == 2001) && "1".equals(PrefsHelper.getString("shield"))) {
            tvGoVideo.setVisibility(View.GONE);
        }
        LoadingDialog.dismiss(PersonActivity.this);
    }

    private ComFragmentAdapter pagerAdapter;

    /**
     * Called by the chat container. It adds push content, records the message UUID in
     * UserSession.prefix, and sends through the message service with false as the second argument;
     * it always returns false.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        appendPushConfig(msg);
        UserSession.getInstance().prefix = msg.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        return false;
    }

    /**
     * Push content and payload are set only when a provider is registered with the UI kit;
     * otherwise the message keeps its defaults.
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
     * Builds a fresh bottom sheet each time and stores it in outDialog, so onDestroy dismisses
     * only the most recent one.
     */
    public void showDialog() {
        if (PersonActivity.this.isFinishing()) {
            return;
        }
        outDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_choose, null);
        outDialog.setContentView(view);
        RelativeLayout rlReport = view.findViewById(R.id.rl_report);
        RelativeLayout rlBlack = view.findViewById(R.id.rl_black);
        RelativeLayout rlShare = view.findViewById(R.id.rl_share);

        // Each item cancels this sheet before starting its own action; report opens the reason
        // picker.
        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.cancel();
                pickDialogPop();
            }
        });
        rlBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.cancel();
                pullIntoBlack(userId);
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share flow is asynchronous: the share sheet only opens when the server
                // returns the image URL.
                getShareImgUrl(userId, "pic");
                outDialog.cancel();
            }
        });
        outDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        outDialog.setCancelable(true);
        // Full width, wrap-content height and bottom gravity make the dialog a bottom sheet.
        WindowManager.LayoutParams lp = outDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        outDialog.getWindow().setAttributes(lp);
        Window dialogWindow = outDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        outDialog.show();
    }

    /**
     * Requests a share image for the user and category. On success the result is decrypted into
     * shareUrl and the share sheet opens; errors show nothing.
     */
    public void getShareImgUrl(String userId, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);
            params.put("category",category);
            HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_SHARE_SET, params, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    shareUrl = UserSession.getInstance().decrypt(result);
                    showShareDialog();
                }

                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onError(String errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String shareUrl;

    /**
     * Both targets check that the package "com.tencent.mm" is installed, then share shareUrl as an
     * image through the same listener. They differ only in the SHARE_MEDIA constant.
     */
    public void showShareDialog() {
        if (PersonActivity.this.isFinishing()) {
            return;
        }
        shareDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(view);
        RelativeLayout rlReport = view.findViewById(R.id.rl_wx);

        RelativeLayout rlWchatGroup = view.findViewById(R.id.wchat_group_layout);

        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installed = DeviceUtils.isPackageInstalled(PersonActivity.this, "com.tencent.mm");
                if (!installed) {
                    ToastUtil.showMessage(PersonActivity.this, "您还没有安装微信APP");
                    return;
                }

                // shareUrl is set before showShareDialog is called in getShareImgUrl, so it holds
                // the decrypted URL here; it is trimmed first.
                UMImage image = new UMImage(PersonActivity.this, shareUrl.trim());
                new ShareAction(PersonActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });
        rlWchatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installed = DeviceUtils.isPackageInstalled(PersonActivity.this, "com.tencent.mm");
                if (!installed) {
                    ToastUtil.showMessage(PersonActivity.this, "您还没有安装微信APP");
                    return;
                }

                UMImage image = new UMImage(PersonActivity.this, shareUrl.trim());
                new ShareAction(PersonActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });
        shareDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        shareDialog.setCancelable(true);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(lp);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * Only shows a toast and a log line for each outcome; no state in the activity changes.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showMessage(PersonActivity.this, "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showMessage(PersonActivity.this, "分享失败");
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showMessage(PersonActivity.this, "分享取消");
            Logger.getInstance().log("onCancel  分享取消");
        }
    };

    private int reportId;
    private Dialog shareDialog;

    /**
     * The picker is created once and reused on later reports. Picker positions 0 to 4 map to class
     * ids 1 to 5, and any higher position maps to 5; for example position 2 sends "3".
     */
    public void pickDialogPop() {
        if (pickDlg == null) {
            pickDlg = new BottomSelectPopupWindow(this, new String[]{"广告欺骗", "淫秽色情", "骚扰谩骂", "反动政治", "其他内容"}, "选择举报的原因：");
            pickDlg.setOnItemClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemClick(View rootView, View view, int position) {
                    if(position == 0){
                        reportId = 1;
                        reportPeople(userId, reportId+"");
                    }else if(position == 1){
                        reportId = 2;
                        reportPeople(userId, reportId+"");
                    }else if(position == 2){
                        reportId = 3;
                        reportPeople(userId, reportId+"");
                    }else if(position == 3){
                        reportId = 4;
                        reportPeople(userId, reportId+"");
                    }else {
                        reportId = 5;
                        reportPeople(userId, reportId+"");
                    }
                }
            });
        }
        pickDlg.showAtLocation(rlImg, Gravity.BOTTOM, 0, 0);
    }
    /**
     * 拉黑目标用户
     */
    private void pullIntoBlack(String touserid) {
        // Only the target id is sent; success and failure each give just a toast.
        try {
            JSONObject params = new JSONObject();
            params.put("touserid", touserid);
            HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_BLACK_SET, params, new ApiCallback() {
                @Override
                protected void onError(String errorCode) {
                    ToastUtil.getInstance().show(PersonActivity.this, "拉黑失败！");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtil.getInstance().show(PersonActivity.this, "拉黑成功！");
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * 举报目标用户
     * class : 1广告欺骗，2淫秽色情，3骚扰谩骂，4反动政治，5其他内容
     */
    private void reportPeople(String touserid, String classs){
        // The class id travels as the string form of reportId under the key "classid".
        try {
            JSONObject params = new JSONObject();
            params.put("touserid", touserid);
            params.put("classid", classs);
            HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_REPORT_SET, params, new ApiCallback() {
                @Override
                protected void onError(String errorCode) {
                    ToastUtil.getInstance().show(PersonActivity.this, "举报失败！");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtil.getInstance().show(PersonActivity.this, "举报成功！");
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * 打开大图页面
     * @param url        图片URL
     * @param locationX  X轴点
     * @param locationY  Y轴点
     * @param width      宽
     * @param height     高
     */
    public void onOnclickGift(String url, int locationX, int locationY, int width, int height) {
        // The avatar's screen position and size are passed along so BigImageActivity receives
        // where the image sits.
        Logger.getInstance().log("  url：" + url + " location1:" + locationX + " location2:" + locationY + " width:" + width + " height:" + height);
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("giftUrl", url);
        intent.putExtra("locationX", locationX);
        intent.putExtra("locationY", locationY);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivity(intent);
        // Zero for both animation ids turns off the default activity transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity, then stops the timer and task so no
        // more heart messages are queued.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(PersonActivity.this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }

        if (pickDlg != null && pickDlg.isShowing()) {
            pickDlg.dismiss();
        }
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Clears messages already queued, such as the delayed heart posts and the edit updates, so
        // none reach the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // The heart view is only cleared when isActivated() is true.
        if(periscope != null && periscope.isActivated()){
            periscope.removeAllViews();
            periscope.clearAnimation();
            periscope = null;
        }
        // This clears the shared ImageLoader memory cache, which affects every screen that uses
        // it, not just this one.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * Follows the profile user. On success it sets isFollow and shows the new count computed from
     * the loaded profile.
     */
    private void onTakeCare(String followedid) {
        try {
            JSONObject params = new JSONObject();
            params.put("followedid", followedid);
            Logger.getInstance().log("关注 :" + params.toString());
            HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_FOLLOW_SET, params, new ApiCallback() {
                @Override
                protected void onError(String errorCode) {
                    ToastUtil.getInstance().show(PersonActivity.this, "关注失败！");
                }

                @Override
                protected void onSuccess(String result) {
                    isFollow = "1";
                    // The count is computed from the loaded fans value, which must be numeric or
                    // parseInt throws; it already counts me if the profile loaded as followed.
                    // userinfo is not null-checked here, unlike in cancleTakeCare.
                    int fans2 = Integer.parseInt(userinfo.getFans()) + ("1".equals(userinfo.getIsfollow()) ? 0 : 1);
                    fansCount.setText(fans2 + "");
                    addFocus.setText("已关注");
                    ToastUtil.getInstance().show(PersonActivity.this, "关注成功！");
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().show(PersonActivity.this, "关注失败！");
        }
    }

    /**
     * Unfollows the profile user. The count update only happens once the profile has loaded.
     */
    private void cancleTakeCare(String followedid) {
        try {
            JSONObject params = new JSONObject();
            params.put("followedid", followedid);
            Logger.getInstance().log("取消关注 :" + params.toString());
            HttpClient.getInstance().post(PersonActivity.this, ApiPaths.USER_UNFOLLOW_SET, params, new ApiCallback() {
                @Override
                protected void onError(String errorCode) {
                    ToastUtil.getInstance().show(PersonActivity.this, "取消关注失败！");

                }

                @Override
                protected void onSuccess(String result) {
                    if(userinfo != null){
                        isFollow = "0";
                        // The new count is the loaded value, less one if it counted me.
                        int fans2 = Integer.parseInt(userinfo.getFans()) - ("1".equals(userinfo.getIsfollow()) ? 1 : 0);
                        fansCount.setText(fans2 + "");
                        addFocus.setText("+ 关注");
                        ToastUtil.getInstance().show(PersonActivity.this, "取消关注成功！");
                    }
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
        }
    }
    private String path;
    private String nickName;
    private String newAge;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_img:
                finish();
                break;
            case R.id.btn_more://右上角 更多
                showDialog();
                break;
            case R.id.nav_tv_edit:
                // Started for a result, so onActivityResult can update the avatar, name and age
                // without reloading; tv_edit below finishes this page instead.
                startActivityForResult(new Intent(this, EditPersonalAct.class), REQUEST_CODE_EDIT);
                break;
            case R.id.img_btn://送礼
                if(userinfo == null) return;
                String myurl = UserSession.getInstance().decrypt(userinfo.getIcon());
                // The first argument is "1" on the own profile and "2" otherwise, matching
                // info_from in findView.
                SendGiftActivity.startSendGiftAct(PersonActivity.this, isSelf ? "1" : "2", userinfo.getUserid(), userinfo.getNickname(), userinfo.getSex(), myurl , "1", "");
                break;
            case R.id.add_focus:
                // Chooses the call from isFollow, which onTakeCare and cancleTakeCare flip on
                // success; a failed request leaves it unchanged.
                if ("0".equals(isFollow)) {
                    onTakeCare(userId);
                } else {
                    cancleTakeCare(userId);
                }
                break;
            case R.id.img_personal:
                if(userinfo == null) return;
                int[] loc = new int[2];
                imgPersonal.getLocationOnScreen(loc);
                int width = imgPersonal.getWidth();
                int height = imgPersonal.getHeight();
                String url = UserSession.getInstance().decrypt(userinfo.getIcon());
                onOnclickGift(url, loc[0],loc[1],width, height);
                break;
            case R.id.fans_layout:
                if ("1".equals(PrefsHelper.getString("shield"))) {
                    return;
                }
                // Sends an app-wide broadcast through the session context and closes this page;
                // nothing happens when "shield" is "1".
                Intent intent2 = new Intent("com.brimezo.meivliao.fans");
                UserSession.getInstance().context.sendBroadcast(intent2);
                finish();
                break;
            case R.id.tv_go_hi:
                if(userinfo == null) return;
                // The dialog receives chatList as it stands at click time, so it can be empty if
                // the greeting fetch has not finished or has failed.
                hiDialog = new PersonHiDialog(PersonActivity.this, chatList, userinfo.getNickname(), userinfo.getIcon());
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String hi) {
                        sendHiMessage(hi);
                    }
                });
                hiDialog.show();
                break;
            case R.id.tv_go_chat:
                SessionHelper.startP2PSession(this, "bingo"+userId);
                break;
            case R.id.tv_go_audio:
                if(userinfo == null) return;
                // Saves the callee's call status, rates, sex and money in the session before the
                // call action reads the container.
                UserSession.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(),
                        userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                AVChatAction actionAudio = new AVChatAction(ChannelType.AUDIO.getValue());
                actionAudio.setIndex(0);
                actionAudio.setContainer(p2pContainer);
                actionAudio.onClick();
                break;
            case R.id.tv_go_video:
                if(userinfo == null) return;
                UserSession.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(),
                        userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                AVChatAction actionVideo = new AVChatAction(ChannelType.VIDEO.getValue());
                actionVideo.setIndex(0);
                actionVideo.setContainer(p2pContainer);
                actionVideo.onClick();
                break;
            case R.id.tv_edit:
                EditPersonalAct.startEditPersonalAct(this);
                finish();
                break;
            case R.id.focus_layout:
                if ("1".equals(PrefsHelper.getString("shield"))) {
                    return;
                }
                Intent intent1 = new Intent("com.brimezo.meivliao.foucus");
                UserSession.getInstance().context.sendBroadcast(intent1);
                finish();
                break;
            case R.id.goddess_layout:
                //女神等级点击
                //非自己 - 点击无效
                //自己不是女神 - 去申请女神
                //自己是女神-查看等级
                if(userinfo == null) return;
                if (!isSelf){
                    return;
                }else {
                    // Both a null value and "0" count as not yet a goddess; the "Goddesstatus"
                    // pref then picks between the two application screens.
                    if (userinfo.getGoddess() == null || userinfo.getGoddess().equals("0")){
                        if("1".equals(PrefsHelper.getString("Goddesstatus"))){
                            GoddessApplyActivity.start(this);
                        }else{
                            //申请成为女神
                            GoddessTurnActivity.start(this);
                        }
                    }else{
                        GoddessGradeActivity.start(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a text message to the profile's chat account. A stored sex of "1" or "2" hands the
     * message to checkChatLimit with that kind; only when neither applies does chatstatus "1" use
     * kind "3".
     */
    private void sendHiMessage(String content) {
        IMMessage textMessage = MessageBuilder.createTextMessage("bingo" + userId, SessionTypeEnum.P2P, content);
        if (PrefsHelper.getString("sex").equals("1")) {
            AppHelper.checkChatLimit("1", PersonActivity.this, textMessage, "需认证或开通任意特权,才可免费畅聊");
            return;
        }else if(PrefsHelper.getString("sex").equals("2")) {
            AppHelper.checkChatLimit("2", PersonActivity.this, textMessage, "");
            return;
        }
        if("1".equals(PrefsHelper.getString("chatstatus"))){
            AppHelper.checkChatLimit("3", PersonActivity.this, textMessage, "");
            return;
        }
        // Sending directly and showing the toast only happen when none of the three checks above
        // returned.
        sendMessage(textMessage);
        ToastUtil.getInstance().showSuccess(PersonActivity.this, "发送成功");
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Page 1 is the info page in the three-tab layout, which has no more to load, so the
        // spinner stops at once.
        if(viewpager.getCurrentItem() == 1){
            refreshLayout.finishLoadMore();
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        // Load-more is turned back on before delegating, since findView turns it off for the
        // "shield" case.
        pagerAdapter.fragments.get(viewpager.getCurrentItem()).onLoadMore(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Delegates to the fragment on the current page; the pager's index must stay in step with
        // the adapter's list.
        pagerAdapter.fragments.get(viewpager.getCurrentItem()).onRefresh(refreshLayout);
    }

    private SmartRefreshLayout refreshLayout;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit result is handled, and only when data is present; each non-empty extra is
        // stored in a field and then applied through mHandler.
        if (requestCode == REQUEST_CODE_EDIT && data != null) {
            path = data.getStringExtra("img_header");
            if (!AppUiUtils.isEmptyOrNull(path)) {
                mHandler.sendEmptyMessage(4);
            }
            nickName = data.getStringExtra("nick_name");
            if (!AppUiUtils.isEmptyOrNull(nickName)) {
                mHandler.sendEmptyMessage(5);
            }
            newAge = data.getStringExtra("update_age");
            if (!AppUiUtils.isEmptyOrNull(newAge)) {
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * The remaining ModuleProxy callbacks need no work on this page, and long clicks are turned
     * off above.
     */
    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }
}
