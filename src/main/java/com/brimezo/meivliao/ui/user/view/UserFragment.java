/*
 * Shows the signed-in user's profile tab: avatar, nickname, ID, VIP badge, coin or points balance,
 * video-verification status, visitor count and the voice/video rate and availability settings.
 * Almost every value is read from PrefsHelper and UserSession and not fetched here, so the screen
 * is only as fresh as those stores. Values are redrawn in onResume, on pull-to-refresh and when
 * broadcast intents arrive. Taps go through the single onClick switch, which opens other screens
 * or sends a status update to the server. The fragment registers a NIM message observer and a
 * broadcast receiver when it first builds its view, and releases both in onDestroy.
 */
package com.brimezo.meivliao.ui.user.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.RateSettingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps its inflated view in a field, so the layout is built and its listeners are
 * attached only once, even if onCreateView runs again.
 */
public class UserFragment extends TFragment implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when the profile editor is opened from the
     * compile button.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    /**
     * Cached root view. It stays non-null after the first onCreateView, which stops initView, the
     * receiver and the observer from being set up twice.
     */
    private View view;
    private Context context;
    /**
     * Both are read again on every onCreateView. initView treats sex "1" as the female layout and
     * any other value as male, but onResume and refresh update the coin text only when sex is
     * exactly "2".
     */
    private String userid, sex;
    private RelativeLayout rl_img;
    private RoundedImageView img_personal;
    private TextView compile, name, purse_text;
    /**
     * Picks one of three header backgrounds each time initView runs.
     */
    private Random random = new Random();
    private RelativeLayout open_vip_man, open_vip_women, rl_purse;
    /**
     * money is parsed from UserSession in onResume and onRefresh. point and income are never
     * assigned in this class and are passed to the wallet screens as they stand.
     */
    private float money, point, income;
    private CheckBox switchVoice, switchVideo;
    /**
     * 接单设置
     */
    private LinearLayout chat_rate_layout;
    private RelativeLayout video_chat, voice_chat;
    private TextView voice_glod, video_glod;
    /**
     * 男用户显示位置
     */
    private LinearLayout man_show_layout;
    // 设置三个不同的背景图
    private int[] man_drawable = {R.drawable.small_man_bj1, R.drawable.small_man_bj2, R.drawable
            .small_man_bj3};
    private int[] woman_drawable = {R.drawable.small_woman_bj1, R.drawable.small_woman_bj2, R
            .drawable.small_woman_bj3};
    /**
     * Created in registerBrodcat and set back to null after it is unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private ImageView unread_explosion;
    private ImageView zoomView, person_vip;
    private ImageView parallax;
    private SmartRefreshLayout refreshLayout;
    /**
     * mOffset comes from the pull-down header and mScrollY from the scroll view. Both listeners
     * set the parallax translation to mOffset - mScrollY, so each must store its latest value here
     * before it redraws.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    private NestedScrollView scrollView;
    private RelativeLayout face_women;
    private TextView visitor_count;
    private TextView video_auth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads user id and sex before the view check, so any changes to them are picked up on
        // every call, even when the cached view is returned.
        super.onCreate(savedInstanceState);
        context = getActivity();
        userid = PrefsHelper.getString("userid");
        sex = PrefsHelper.getStringOrDefault("sex", "1");
        if (view == null) {
            // 第一次加载的时候创建了实例，以后直接返回view
            view = inflater.inflate(R.layout.frg_home_user, container, false);
            initView(view);
            // Receiver and observer are registered only alongside the first inflate, which pairs
            // them one-to-one with the unregister calls in onDestroy.
            registerBrodcat();
            registerObservers(true);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Reloads the avatar on every resume, so a new icon saved while another screen was on top
        // shows up here.
        super.onResume();
        String imgUrl = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
        ImageLoader.getInstance().displayImage(imgUrl, img_personal);
        // If initView threw part of the way through, these views may still be null. The refresh of
        // balance and verification status is then skipped.
        if (purse_text != null && video_auth != null) {
            try {
                // A balance string that is not a number becomes 0, so money can never hold a parse
                // failure when it is passed to the wallet screens.
                money = Float.parseFloat(UserSession.getInstance().getMoney());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (sex.equals("2")) {//男
                // Shows the raw session string, not the parsed float. For example, "12.5" is shown
                // as "12.5金币", not reformatted.
                purse_text.setText(UserSession.getInstance().getMoney() + "金币");
            }
            // Verification status codes: "1" verified, "2" in review, "3" needs redoing, "0" not
            // verified. Any other value leaves the previous text in place.
            String result = PrefsHelper.getStringOrDefault("Isauth", "0");
            if (result.equals("1")) {
                video_auth.setText("已认证");
            } else if (result.equals("2")) {
                video_auth.setText("认证中");
            } else if (result.equals("3")) {
                video_auth.setText("重认证");
            } else if (result.equals("0")) {
                video_auth.setText("未认证");
            }
            // Analytics page start is paired with onPageEnd in onPause. It is reached only when
            // the guard above passes.
            MobclickAgent.onPageStart("MineMainPage"); //统计页面
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineMainPage");//暂停页面
    }

    /**
     * 注册/注销网易云信消息接收观察者
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * 新消息监听
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    // Empty or null batches are ignored, so nothing is logged for them.
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    Logger.getInstance().log("消息  incomingMessageObserver size： " + messages.size());
                    for (int i = 0; i < messages.size(); i++) {
                        if ("bingo2".equals(messages.get(i).getSessionId())) {
                            unread_explosion.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

    /**
     * Looks up all views, fills them from stored preferences and wires listeners. The whole body
     * sits in one try block, so a failure at any step leaves the later fields null and only prints
     * the stack trace.
     */
    private void initView(View view) {
        try {
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            scrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
            // Only pull-down refresh is used; load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            parallax = (ImageView) view.findViewById(R.id.parallax);
            compile = (TextView) view.findViewById(R.id.compile);
            compile.setOnClickListener(this);
            zoomView = (ImageView) view.findViewById(R.id.zoomView);
            // The chosen background index is also saved under a sex-specific key. For example,
            // nextInt returning 2 for sex "1" stores 2 in key_myself_women and uses
            // small_woman_bj3.
            if ("1".equals(sex)) { //女生背景
                int i = random.nextInt(3);
                PrefsHelper.putInt("key_myself_women", i);
                parallax.setBackgroundResource(woman_drawable[i]);
            } else {
                int i = random.nextInt(3);
                PrefsHelper.putInt("key_myself_men", i);
                parallax.setBackgroundResource(man_drawable[i]);
            }

            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            rl_img.setOnClickListener(this);
            img_personal = (RoundedImageView) view.findViewById(R.id.img_personal);
            // Radius of 72dp on the round avatar.
            img_personal.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(72f));//直接设置RadiusView
            img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imgUrl = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
            ImageLoader.getInstance().displayImage(imgUrl, img_personal);
            if ("1".equals(sex)) {//女
                rl_img.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            } else {
                rl_img.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            }
            name = (TextView) view.findViewById(R.id.name_personal);
            name.setText(PrefsHelper.getString("login_nickname"));
            person_vip = (ImageView) view.findViewById(R.id.person_vip);
            // VIP levels "1" to "4" each pick a badge image. Any other value, including the
            // default "0", hides the badge. The same value is later passed to initVisitotNum.
            String result = PrefsHelper.getStringOrDefault("Isvip", "0");
            person_vip.setVisibility(View.VISIBLE);
            if ("1".equals(result)) {
                person_vip.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(result)) {
                person_vip.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(result)) {
                person_vip.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(result)) {
                person_vip.setImageResource(R.drawable.icon_mvp);
            } else {
                person_vip.setVisibility(View.GONE);
            }
            TextView id = (TextView) view.findViewById(R.id.id_person);
            id.setText("ID:" + userid);
            man_show_layout = (LinearLayout) view.findViewById(R.id.man_show_layout);
            open_vip_man = (RelativeLayout) view.findViewById(R.id.open_vip_man);
            open_vip_women = (RelativeLayout) view.findViewById(R.id.open_vip_women);
            face_women = (RelativeLayout) view.findViewById(R.id.face_women);
            rl_purse = (RelativeLayout) view.findViewById(R.id.rl_purse);
            open_vip_man.setOnClickListener(this);
            open_vip_women.setOnClickListener(this);
            face_women.setOnClickListener(this);
            rl_purse.setOnClickListener(this);

            view.findViewById(R.id.more_info).setOnClickListener(this);
            view.findViewById(R.id.purseOrEarn).setOnClickListener(this);
            view.findViewById(R.id.upload_album).setOnClickListener(this);
            view.findViewById(R.id.rl_video).setOnClickListener(this);
            view.findViewById(R.id.in_money).setOnClickListener(this);
            view.findViewById(R.id.place_address).setOnClickListener(this);
            view.findViewById(R.id.rl_rule).setOnClickListener(this);
            view.findViewById(R.id.setting_function).setOnClickListener(this);

            switchVoice = (CheckBox) view.findViewById(R.id.voice_switch);
            switchVideo = (CheckBox) view.findViewById(R.id.video_switch);
            switchVoice.setOnClickListener(this);
            switchVideo.setOnClickListener(this);
            // The server status strings use "0" for accepting calls. Each one is mirrored into a
            // boolean key (status "0" becomes true) and then drives the checkbox, so the boolean
            // is reset from the status on every initView.
            if (PrefsHelper.getStringOrDefault("Vostatus", "0").equals("0")) {
                PrefsHelper.putBoolean("key_voice_switch", true);
            } else {
                PrefsHelper.putBoolean("key_voice_switch", false);
            }
            if (PrefsHelper.getStringOrDefault("Vistatus", "0").equals("0")) {
                PrefsHelper.putBoolean("key_video_switch", true);
            } else {
                PrefsHelper.putBoolean("key_video_switch", false);
            }
            switchVoice.setChecked(PrefsHelper.getBoolean("key_voice_switch", true));
            switchVideo.setChecked(PrefsHelper.getBoolean("key_video_switch", true));

            chat_rate_layout = (LinearLayout) view.findViewById(R.id.chat_rate_layout);
            voice_chat = (RelativeLayout) view.findViewById(R.id.voice_chat);
            video_chat = (RelativeLayout) view.findViewById(R.id.video_chat);
            voice_chat.setOnClickListener(this);
            video_chat.setOnClickListener(this);

            voice_glod = (TextView) view.findViewById(R.id.voice_glod);
            video_glod = (TextView) view.findViewById(R.id.video_glod);
            // Rates default to "5" when unset. A rate of exactly "0" replaces the "N金币/分钟" text
            // with "免费". For example, Vorates "0" shows free and "10" shows 10金币/分钟.
            String voRates = PrefsHelper.getStringOrDefault("Vorates", "5");
            String viRates = PrefsHelper.getStringOrDefault("Virates", "5");
            voice_glod.setText(voRates + "金币/分钟");
            video_glod.setText(viRates + "金币/分钟");
            if ("0".equals(voRates)) {
                voice_glod.setText("  免费");
            }
            if ("0".equals(viRates)) {
                video_glod.setText("  免费");
            }

            purse_text = (TextView) view.findViewById(R.id.purse_text);

            // Female users see the rate settings, the beauty entry and a wallet labelled 钱包 with
            // points. Everyone else sees the male block, the VIP button and a coin balance
            // labelled 赚金币.
            if (sex.equals("1")) {
                purse_text.setText(point + "积分");
                ImageView img_purse = (ImageView) view.findViewById(R.id.purseOrEarn_img);
                img_purse.setImageResource(R.drawable.userinfor_bag);
                // This local TextView hides the purse_text field inside the block; the field still
                // points to R.id.purse_text.
                TextView purse_text = (TextView) view.findViewById(R.id.purseOrEarn_txt);
                purse_text.setText("钱包");
                chat_rate_layout.setVisibility(View.VISIBLE);
                man_show_layout.setVisibility(View.GONE);
                open_vip_man.setVisibility(View.GONE);
                face_women.setVisibility(View.VISIBLE);
            } else {//男
                chat_rate_layout.setVisibility(View.GONE);
                man_show_layout.setVisibility(View.VISIBLE);
                open_vip_man.setVisibility(View.VISIBLE);
                face_women.setVisibility(View.GONE);
                purse_text.setText(money + "金币");
                TextView purse_text = (TextView) view.findViewById(R.id.purseOrEarn_txt);
                purse_text.setText("赚金币");
                ImageView img_purse = (ImageView) view.findViewById(R.id.purseOrEarn_img);
                img_purse.setImageResource(R.drawable.userinfor_zhuanjinbi);
            }
            // For channel codes 2005 and 2006, a shield value of "1" also hides the male block.
            if (BApplication.channelCode == 2005 || BApplication.channelCode == 2006) {
                if ("1".equals(PrefsHelper.getString("shield"))) {
                    man_show_layout.setVisibility(View.GONE);
                }
            }
            // Shield "1" hides the rate settings for every channel, after the sex branch has
            // already set their visibility.
            if ("1".equals(PrefsHelper.getString("shield"))) {
                chat_rate_layout.setVisibility(View.GONE);
            }

            video_auth = (TextView) view.findViewById(R.id.video_auth);
            String authResult = PrefsHelper.getStringOrDefault("Isauth", "0");
            if (authResult.equals("1")) {
                video_auth.setText("已认证");
            } else if (authResult.equals("2")) {
                video_auth.setText("认证中");
            } else if (authResult.equals("3")) {
                video_auth.setText("重认证");
            } else if (authResult.equals("0")) {
                video_auth.setText("未认证");
            }
            visitor_count = (TextView) view.findViewById(R.id.visitor_count);
            //未读消息提示
            unread_explosion = (ImageView) view.findViewById(R.id.unread_explosion);
            // The session flag shows whether an unread notice is pending when the view is built.
            // The observer, the feedback broadcast and rl_rule clicks keep it in step afterwards.
            if (UserSession.getInstance().flag) {
                unread_explosion.setVisibility(View.VISIBLE);
            } else {
                unread_explosion.setVisibility(View.GONE);
            }

            // Pull-to-refresh redraws verification, avatar, balance, rates and VIP badge from the
            // local stores only. It makes no network call, and the visitor count is not reloaded.
            refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    String result = PrefsHelper.getStringOrDefault("Isauth", "0");
                    if (result.equals("1")) {
                        video_auth.setText("已认证");
                    } else if (result.equals("2")) {
                        video_auth.setText("认证中");
                    } else if (result.equals("3")) {
                        video_auth.setText("重认证");
                    } else if (result.equals("0")) {
                        video_auth.setText("未认证");
                    }

                    String imgUrl = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
                    ImageLoader.getInstance().displayImage(imgUrl, img_personal);
                    try {
                        money = Float.parseFloat(UserSession.getInstance().getMoney());
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                    if (sex.equals("2")) {//男
                        purse_text.setText(UserSession.getInstance().getMoney() + "金币");
                    }
                    String voRates = PrefsHelper.getStringOrDefault("Vorates", "5");
                    String viRates = PrefsHelper.getStringOrDefault("Virates", "5");
                    voice_glod.setText(voRates + "金币/分钟");
                    video_glod.setText(viRates + "金币/分钟");
                    if ("0".equals(voRates)) {
                        voice_glod.setText("  免费");
                    }
                    if ("0".equals(viRates)) {
                        video_glod.setText("  免费");
                    }
                    String result1 = PrefsHelper.getStringOrDefault("Isvip", "0");
                    person_vip.setVisibility(View.VISIBLE);
                    if ("1".equals(result1)) {
                        person_vip.setImageResource(R.drawable.img_silver_right);
                    } else if ("2".equals(result1)) {
                        person_vip.setImageResource(R.drawable.img_gold_right);
                    } else if ("3".equals(result1)) {
                        person_vip.setImageResource(R.drawable.img_diamond_right);
                    } else if ("4".equals(result1)) {
                        person_vip.setImageResource(R.drawable.icon_mvp);
                    } else {
                        person_vip.setVisibility(View.GONE);
                    }
                    // Ends the refresh animation after a 1000 ms delay whatever was redrawn.
                    refreshLayout.finishRefresh(1000);
                }

                @Override
                public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                    // The header offset is halved for the parallax. For example, offset 300 gives
                    // mOffset 150, and with mScrollY 100 the background moves down by 50px.
                    mOffset = offset / 2;/*背景需要偏移的距离*/
                    parallax.setTranslationY(mOffset - mScrollY);
                }
            });

            /*滑动的ScrollView*/
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                private int lastScrollY = 0;/*上一次滑动的距离*/
                private int h = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170f);/*滑动的距离控制高度(170dp)*/

                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {/*滚动回调*/
                    // Checks the previous scroll position, so one more update runs on the event
                    // that first crosses h. After that, further scrolling leaves mScrollY at its
                    // last value until the view scrolls back below h.
                    if (lastScrollY < h) {
                        scrollY = Math.min(h, scrollY);
                        mScrollY = scrollY > h ? h : scrollY;
                        parallax.setTranslationY(mOffset - mScrollY);
                    }
                    lastScrollY = scrollY;
                }
            });

            // Passes the VIP level read above, not the verification status, so levels "2" to "4"
            // hide the visitor count without making a request.
            initVisitotNum(result);
            // A beauty value of 0 shows the beauty entry even for users the sex branch hid it for.
            // The default 1 leaves the earlier choice as it was.
            if (PrefsHelper.getInt("beauty", 1) == 0) {
                face_women.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化访客数量
     */
    private void initVisitotNum(String result) {
        if ("2".equals(result) || "3".equals(result) || "4".equals(result)) {
            visitor_count.setVisibility(View.GONE);
        } else {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("limit", "1");
                jsonRequest.put("offset", "0");
                jsonRequest.put("visitedid", userid);
            } catch (JSONException e) {
            }
            // Passes the fragment as the first argument; onDestroy gives the same object to
            // OkGo.cancelTag.
            HttpClient.getInstance().post(this, ApiPaths.USER_FOOTPRINT, jsonRequest, new
                    ApiCallback() {
                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onError(String errorMsg) {
                    // On a failed request the counter stays hidden rather than showing a stale
                    // number.
                    visitor_count.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-numeric Total leaves the count at 0, so the counter
                        // still shows "+0". Only a reply that is not valid JSON hides it.
                        String visitedSize = jsonObject.optString("Total");
                        int visitedSizeNum = 0;
                        try {
                            visitedSizeNum = Integer.parseInt(visitedSize);
                        } catch (NumberFormatException e) {
                        }
                        visitor_count.setText("+" + visitedSizeNum);
                        visitor_count.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        visitor_count.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_img:
                PersonActivity.startPersonInfoAct(getActivity(), userid);
                break;
            case R.id.compile://编辑用户信息
                Intent intent = new Intent(getActivity(), EditPersonalAct.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.more_info://查看更多
                PersonActivity.startPersonInfoAct(getActivity(), userid);
                break;
            case R.id.purseOrEarn://钱包与收益
                // Female users open the wallet screen with the current money, point and income
                // values. Others open the earn-coins screen.
                if (sex.equals("1")) {
                    PurseWomanActivity.start(getActivity(), sex, money, point, income);
                } else {
                    EarnMoneyActivity2.start(context);
                }
                break;
            case R.id.upload_album://上传相册
                PhotoGridActivity.startPhotoGridActivity(context, userid);
                break;
            case R.id.rl_video://视频认证
                // Statuses "0" and "3" start verification. "1" and "2" only show a toast. Any
                // other value does nothing.
                String Isauth = PrefsHelper.getStringOrDefault("Isauth", "0");
                if ("0".equals(Isauth) || "3".equals(Isauth)) {
                    startActivity(new Intent(getActivity(), RealAuthActivity.class));
                } else if ("1".equals(Isauth)) {
                    ToastUtil.show(context, "你已经认证成功！");
                } else if ("2".equals(Isauth)) {
                    ToastUtil.show(context, "认证中！");
                }
                break;
            case R.id.rl_purse://钱包
                PurseManActivity.start(getActivity(), sex, money, point);
                break;
            case R.id.in_money://充值
                RechargeMoneyAct2.start(context, "1");
                break;
            // Both VIP buttons open the same screen with the same two arguments.
            case R.id.open_vip_man://开通会员
                OpenSpecialRightAct.start(getActivity(), "2", "3");
                break;
            case R.id.open_vip_women://开通会员
                OpenSpecialRightAct.start(getActivity(), "2", "3");
                break;
            case R.id.place_address://足迹
                FeetOnActivity2.startFeetOnAct(getActivity());
                break;
            case R.id.rl_rule:
                // Clears both the badge and the session flag before opening the "bingo2" chat, so
                // the feedback broadcast will not show the badge again until the flag is set
                // elsewhere.
                unread_explosion.setVisibility(View.GONE);
                UserSession.getInstance().flag = false;
                SessionHelper.startP2PSession(getActivity(), "bingo2");
                break;
            case R.id.setting_function://设置
                UserSettingActivity.start(getActivity());
                break;
            case R.id.voice_chat://语音
                new RateSettingDialog(getActivity(), "voice").show();
                break;
            case R.id.video_chat://视频
                new RateSettingDialog(getActivity(), "video").show();
                break;
            case R.id.face_women://智能美颜
                // Storage, camera and microphone are requested together. The dialog text built
                // below covers camera and microphone.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                String name = AppUtils.getAppName(getActivity());
                final PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig("提示",
                        name + "需要使用相机权限，以正常使用拍照、视频等功能。\n" + name + "需要使用麦克风权限，以正常使用语音等功能。",
                        "取消", "设置");
                // The beauty screen opens only when the request is granted. On denial nothing
                // happens.
                PermissionUtils.requestPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        FaceActivity.start(getActivity());
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, permissions, true, config);
                break;
            case R.id.voice_switch://语音接单
                // Flips the stored boolean first and then sends the matching status. For example,
                // a stored false becomes true and sends "0", which means accepting calls. The
                // default of false treats a missing key as off.
                if (!PrefsHelper.getBoolean("key_voice_switch", false)) {
                    PrefsHelper.putBoolean("key_voice_switch", true);
                    setVoiceSwitch("voice", "0");
                } else {
                    PrefsHelper.putBoolean("key_voice_switch", false);
                    setVoiceSwitch("voice", "1");
                }
                break;
            case R.id.video_switch://视频接单
                if (!PrefsHelper.getBoolean("key_video_switch", false)) {
                    PrefsHelper.putBoolean("key_video_switch", true);
                    setVoiceSwitch("video", "0");
                } else {
                    PrefsHelper.putBoolean("key_video_switch", false);
                    setVoiceSwitch("video", "1");
                }
                break;
        }
    }

    /**
     * Creates the receiver that keeps avatar, nickname, unread badge and rate labels in step with
     * changes made elsewhere, and registers it on the host activity.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // An intent without an action would make this call throw, so each registered
                // action must be set on the intents it receives.
                if (action.equals("com.brimezo.meivliao.ACTION_UPDATE_IMG")) {
                    String imgUrl = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
                    // Removes the cached file for the icon URL before reloading it. Without this,
                    // a new image saved at the same URL could still show the old copy.
                    ImageLoader.getInstance().getDiskCache().remove(imgUrl);
                    ImageLoader.getInstance().displayImage(imgUrl, img_personal);
                } else if (action.equals("com.brimezo.meivliao.ACTION_UPDATE_NAME")) {
                    String update_name = intent.getStringExtra("update_name");
                    name.setText(update_name);
                } else if (action.equals("com.and.feedback")) {
                    if (UserSession.getInstance().flag) {
                        unread_explosion.setVisibility(View.VISIBLE);
                    } else {
                        unread_explosion.setVisibility(View.GONE);
                    }
                } else if (action.equals("com.brimezo.meivliao.ACTION_SET_VOICE_RATE")) {
                    // Uses getString without the "5" default that initView uses. Only the exact
                    // value "0" turns the label into free.
                    String voRates = PrefsHelper.getString("Vorates");
                    String viRates = PrefsHelper.getString("Virates");
                    voice_glod.setText(voRates + "金币/分钟");
                    video_glod.setText(viRates + "金币/分钟");
                    if ("0".equals(voRates)) {
                        voice_glod.setText("  免费");
                    }
                    if ("0".equals(viRates)) {
                        video_glod.setText("  免费");
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brimezo.meivliao.ACTION_UPDATE_IMG");
        intentFilter.addAction("com.brimezo.meivliao.ACTION_UPDATE_NAME");
        // Registered but handled by no branch, so this action arrives and is ignored.
        intentFilter.addAction("com.brimezo.meivliao.ACTION_UPDATE_ADDRESS");
        intentFilter.addAction("com.and.feedback");
        intentFilter.addAction("com.brimezo.meivliao.ACTION_SET_VOICE_RATE");
        // Registered on the activity context, so onDestroy must unregister it through
        // getActivity() too.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Sends one availability flag to the server: vistatus for "video", vostatus for any other
     * type. "0" means on and "1" means off.
     */
    public void setVoiceSwitch(final String switchType, final String switchText) {
        try {
            final Map<String, String> map = new HashMap<>();
            if (switchType.equals("video")) {
                map.put("vistatus", switchText);
            } else {
                map.put("vostatus", switchText);
            }
            // The request uses the map as form fields and passes an empty string for the upload
            // argument.
            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET, map, "", new ApiCallback() {
                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().log(switchType + " onSuccess   result: " + result);
                    // The status string in preferences is saved only after the server accepts it.
                    // The boolean key flipped in onClick is already saved whatever the result.
                    if (switchType.equals("video")) {
                        PrefsHelper.putString("Vistatus", switchText);
                        if ("0".equals(switchText)) {
                            ToastUtil.show(getActivity(), "视频聊天已开启");
                        } else {
                            ToastUtil.show(getActivity(), "视频聊天已关闭");
                        }
                    } else {
                        PrefsHelper.putString("Vostatus", switchText);
                        if ("0".equals(switchText)) {
                            ToastUtil.show(getActivity(), "语音聊天已开启");
                        } else {
                            ToastUtil.show(getActivity(), "语音聊天已关闭");
                        }
                    }
                }

                @Override
                protected void onError(String errorMsg) {
                    // A failed update is only logged. No toast is shown, and the boolean flipped
                    // in onClick stays as it is.
                    Logger.getInstance().log("onException errorMsg : " + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
