/*
 * Builds the signed-in user's own page: a profile header, a membership card, a horizontal grid of
 * menu entries from the server, a web banner, voice and video price and on/off controls, the
 * balance, the verification state and a footprint count. Most values are stored strings in
 * PrefsHelper; initData re-reads them when the view is created, on each resume and on each
 * pull-to-refresh. onCreateView must call initView first, because initData, initWebView and
 * initMenu all use the views it binds, and initData branches on the sex value it stores. All taps
 * go through one onClick switch on view id. A switch toggle flips a local boolean pref and posts
 * the new status through setVoiceSwitch, which writes the confirmed status back to prefs on
 * success.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeMenuResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.adater.UserMenuAdapter;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.RoundWebView;
import com.brimezo.meivliao.wdiget.VerticalSwipeRefreshLayout;
import com.brimezo.meivliao.wdiget.dialog.RateSettingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment2 extends TFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * sex comes from the "sex" pref, and "1" selects the branch that hides recharge and keeps the
     * price rows. userid opens the profile screen and scopes the footprint query.
     */
    private String sex, userid;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private ImageView ivEdit;
    private CircleImageView ivHeader;
    private TextView tvNickname, tvId;
    private ImageView ivMore;

    private RelativeLayout rlVip;
    private TextView tvVipTitle, tvVipTips, tvGoVip;
    private RecyclerView recyclerMenu;
    private UserMenuAdapter menuAdapter;
    /**
     * menuAdapter holds this same list instance, so initMenu appends to it and notifies rather
     * than replacing it.
     */
    private List<HomeMenuResponse.MenuBean> menuList;
    private RoundWebView banner;
    private LinearLayout llAudio;
    private CheckBox audioSwitch;
    private TextView audioRate;
    private View lineAudio;
    private LinearLayout llVideo;
    private CheckBox videoSwitch;
    private TextView videoRate;
    private LinearLayout llRecharge;
    /**
     * Holds the balance parsed from the session string, or 0 when it cannot be parsed.
     */
    private float money;
    private TextView tvMoney;
    private LinearLayout llAuth;
    private TextView tvAuth;
    private LinearLayout llFooter;
    private TextView tvFooter;
    private LinearLayout llBeauty;
    private LinearLayout llSetting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user2, container, false);
        // Binding runs first: the calls after it read the bound views and the sex field it sets.
        initView(view);
        initData();
        initVisitotNum(PrefsHelper.getString( "Isvip"));
        initWebView();
        initMenu();
        return view;
    }

    private void initMenu() {
        // The request body is a JSON object with only a category field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.HOME_TASKS_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                // A failed request hides the menu grid, and nothing later in this class makes it
                // visible again.
                recyclerMenu.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(String result) {
                HomeMenuResponse response = new Gson().fromJson(result, HomeMenuResponse.class);
                // A missing or empty menu leaves the grid empty but still visible. Items are
                // appended to the list initView created for this view, so nothing is added twice.
                if (response != null && response.getMenu() != null && response.getMenu().size() > 0) {
                    menuList.addAll(response.getMenu());
                    menuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

    private void initWebView() {
        banner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = banner.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        banner.setWebChromeClient(new WebChromeClient());
        // This plain client is replaced below by one that intercepts navigation.
        banner.setWebViewClient(new WebViewClient());

        // The plain text joins six fields with '#': user id, login phone, the literal "Android",
        // the version name, the channel code and the app tag. For example, user id 42 gives
        // "42#<phone>#Android#<version>#<channel>#<tag>".
        String s = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#" + "Android" + "#" + AppUtils.getVersionName(getContext()) + "#" + BApplication.channelCode + "#" +BApplication.appTag;
        // The joined string is AES-encrypted, keyed by the stored Token, and hex-encoded for use
        // as a query value.
        String sid = CryptoUtils.aesEncryptHex(s, PrefsHelper.getString( "Token"));
        // The page host comes from the "host" pref and falls back to the built-in default when
        // that pref is absent.
        String host = PrefsHelper.getStringOrDefault( "host", "https://host.example");
        // The page receives both the raw Token and the encrypted sid as query parameters.
        String link = host + "/wode/?token=" + PrefsHelper.getString( "Token") + "&sid=" + sid;
        banner.loadUrl(link);
        // Only the host and path are logged, not the query with the token.
        Logger.getInstance().debug("banner : " + host + "/wode/");

        banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // every link is handed to the app instead of being loaded in the banner
                AppUiUtils.handleBannerUrl(getActivity(), url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On a main-page load error the banner is blanked, so the WebView's own error page
                // is never left showing.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                }
            }
        });
    }

    private void initData() {
        userid = PrefsHelper.getString( "userid");
        tvNickname.setText(PrefsHelper.getString("login_nickname"));
        tvId.setText(userid);
        String decrypt = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
        ImageLoader.getInstance().displayImage(decrypt, ivHeader);

        // For sex "1", a Goddesstatus of "1" shows the membership card. That card says "open now"
        // when Isvip is "0"; otherwise it shows the stored vipexpired text and "view privileges".
        // Any other status shows the goddess application card.
        if(sex.equals("1")){
            if ("1".equals(PrefsHelper.getString( "Goddesstatus"))) {
                tvVipTitle.setText("贵族特权");
                tvVipTips.setText("成为贵族，享受更多优质内容");
                if (PrefsHelper.getStringOrDefault( "Isvip", "0").equals("0")) {
                    tvGoVip.setText("立即开通");
                } else {
                    tvVipTips.setText(PrefsHelper.getString( "vipexpired"));
                    tvGoVip.setText("查看特权");
                }
            } else {
                tvVipTitle.setText("女神特权");
                tvVipTips.setText("成为女神，分享更高的提成收益");
                tvGoVip.setText("成为女神");
            }
        }else{
            // For any other sex value, tvVipTitle is never set here and keeps its layout text.
            // Only the tips and button change, depending on Isvip.
            if (PrefsHelper.getStringOrDefault( "Isvip", "0").equals("0")) {
                tvVipTips.setText("成为贵族，享受更多优质内容");
                tvGoVip.setText("立即开通");
            } else {
                tvVipTips.setText(PrefsHelper.getString( "vipexpired"));
                tvGoVip.setText("查看特权");
            }
        }

        // Isauth codes: "1" verified, "2" in review, "3" needs resubmitting, "0" or absent not
        // verified. Any other value leaves the previous text in place.
        String isauth = PrefsHelper.getStringOrDefault( "Isauth", "0");
        if (isauth.equals("1")) {
            tvAuth.setText("已认证");
        } else if (isauth.equals("2")) {
            tvAuth.setText("认证中");
        } else if (isauth.equals("3")) {
            tvAuth.setText("请重新认证");
        } else if (isauth.equals("0")) {
            tvAuth.setText("未认证");
        }

        // Both rates default to "5" when absent, giving "5金币/分钟". A rate of "0" is replaced by the
        // free label, and "8" shows as "8金币/分钟".
        String vorates = PrefsHelper.getStringOrDefault( "Vorates", "5");
        String vorites = PrefsHelper.getStringOrDefault( "Virates", "5");
        audioRate.setText(vorates + "金币/分钟");
        videoRate.setText(vorites + "金币/分钟");
        if ("0".equals(vorates)) {
            audioRate.setText("免费");
        }
        if ("0".equals(vorites)) {
            videoRate.setText("免费");
        }

        // Server status "0" means enabled; setVoiceSwitch's success toasts treat "0" as opened. So
        // the local switch pref is true for "0" and false for any other value.
        if (PrefsHelper.getStringOrDefault("Vostatus", "0").equals("0")) {
            PrefsHelper.putBoolean("key_voice_switch", true);
        } else {
            PrefsHelper.putBoolean("key_voice_switch", false);
        }
        if (PrefsHelper.getStringOrDefault( "Vistatus", "0").equals("0")) {
            PrefsHelper.putBoolean("key_video_switch", true);
        } else {
            PrefsHelper.putBoolean("key_video_switch", false);
        }

        // Both prefs were written just above, so the default here is never used.
        audioSwitch.setChecked(PrefsHelper.getBoolean("key_voice_switch", true));
        videoSwitch.setChecked(PrefsHelper.getBoolean("key_video_switch", true));

        // "12.5" shows as "12.5". An unparseable string falls back to 0 and shows as "0.0",
        // because a float is concatenated with "".
        try {
            money = Float.parseFloat(UserSession.getInstance().getMoney());
        } catch (NumberFormatException e) {
            money = 0f;
        }
        tvMoney.setText(money + "");
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        scrollView = view.findViewById(R.id.scroll_view);
        ivEdit = view.findViewById(R.id.iv_edit);
        ivHeader = view.findViewById(R.id.iv_header);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvId = view.findViewById(R.id.tv_id);
        ivMore = view.findViewById(R.id.iv_more);
        rlVip = view.findViewById(R.id.rl_vip);
        tvVipTitle = view.findViewById(R.id.tv_vip_title);
        tvVipTips = view.findViewById(R.id.tv_vip_tips);
        tvGoVip = view.findViewById(R.id.tv_go_vip);
        recyclerMenu = view.findViewById(R.id.recycler_menu);
        banner = view.findViewById(R.id.banner);
        llAudio = view.findViewById(R.id.ll_audio);
        audioSwitch = view.findViewById(R.id.audio_switch);
        audioRate = view.findViewById(R.id.audio_rate);
        lineAudio = view.findViewById(R.id.line_audio);
        llVideo = view.findViewById(R.id.ll_video);
        videoSwitch = view.findViewById(R.id.video_switch);
        videoRate = view.findViewById(R.id.video_rate);
        llRecharge = view.findViewById(R.id.ll_recharge);
        tvMoney = view.findViewById(R.id.tv_money);
        llAuth = view.findViewById(R.id.ll_auth);
        tvAuth = view.findViewById(R.id.tv_auth);
        llFooter = view.findViewById(R.id.ll_footer);
        tvFooter = view.findViewById(R.id.tv_footer);
        llBeauty = view.findViewById(R.id.ll_beauty);
        llSetting = view.findViewById(R.id.ll_setting);

        refreshLayout.setScrollUpChild(scrollView);
        // A span count of 2 with horizontal orientation lays items out in two rows that scroll
        // sideways. Each column fills top then bottom.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        recyclerMenu.setLayoutManager(glm);

        menuList = new ArrayList<>();
        menuAdapter = new UserMenuAdapter(getContext(), menuList);
        recyclerMenu.setAdapter(menuAdapter);
        menuAdapter.setItemOnClickListener(new UserMenuAdapter.ItemOnClickListener() {
            @Override
            public void game(String htmlAddress) {
            }
        });

        sex = PrefsHelper.getString( "sex");
        // Row visibility by sex is set only here, not in onResume. If sex changes while this view
        // lives, the rows stay as they were, while the card and button logic follow the new value.
        if(sex.equals("1")){
            llRecharge.setVisibility(View.GONE);
        }else{
            llAudio.setVisibility(View.GONE);
            lineAudio.setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(this);
        ivEdit.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvGoVip.setOnClickListener(this);
        llAudio.setOnClickListener(this);
        audioSwitch.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        videoSwitch.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        llFooter.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llSetting.setOnClickListener(this);

        // This runs after the sex-based hiding, so "shield" "1" hides the banner, price rows and
        // recharge whichever sex is stored.
        if ("1".equals(PrefsHelper.getString("shield"))) {
            banner.setVisibility(View.GONE);
            llAudio.setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            llRecharge.setVisibility(View.GONE);
        }

        //开启美颜
        if (PrefsHelper.getInt("beauty", 1) == 0) {
            llBeauty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this fragment, the same object passed to every
        // HttpClient post here, so callbacks do not touch views after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sex is re-read before initData because initData branches on it, and the pref may have
        // changed in another screen.
        sex = PrefsHelper.getString( "sex");
        // On first display this runs right after onCreateView, so initData runs twice. Later, it
        // brings in values changed elsewhere.
        initData();
        MobclickAgent.onPageStart("MineMainPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineMainPage");
    }

    @Override
    public void onRefresh() {
        // Only prefs and the footprint count are refreshed; the menu and banner are not reloaded.
        initData();
        initVisitotNum(PrefsHelper.getString( "Isvip"));
        // The spinner stops at once and does not wait for the footprint request to finish.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                startActivity(new Intent(getContext(), EditPersonalAct.class));
                break;
            case R.id.iv_header:
            case R.id.iv_more:
                // The avatar and the more icon both open the user's own profile by userid.
                PersonActivity.startPersonInfoAct(getContext(), userid);
                break;
            case R.id.tv_go_vip:
                // Follows the same branches as the card text in initData. A sex "1" user without
                // Goddesstatus "1" goes to the goddess application screen; everyone else goes to
                // the privileges screen.
                if(sex.equals("1")){
                    if ("1".equals(PrefsHelper.getString( "Goddesstatus"))) {
                        OpenSpecialRightAct.start(getContext(), "2", PrefsHelper.getString( "Isvip"));
                    } else {
                        GoddessTurnActivity.start(getContext());
                    }
                }else{
                    OpenSpecialRightAct.start(getContext(), "2", PrefsHelper.getString( "Isvip"));
                }
                break;
            case R.id.audio_switch:
                // The local pref is flipped before the server replies and is not reverted on
                // error. Turning on sends "0" and turning off sends "1", matching the server
                // meaning used in initData.
                if (!PrefsHelper.getBoolean("key_voice_switch", false)) {
                    PrefsHelper.putBoolean("key_voice_switch", true);
                    setVoiceSwitch("voice", "0");
                } else {
                    PrefsHelper.putBoolean("key_voice_switch", false);
                    setVoiceSwitch("voice", "1");
                }
                break;
            case R.id.video_switch:
                if (!PrefsHelper.getBoolean("key_video_switch", false)) {
                    PrefsHelper.putBoolean("key_video_switch", true);
                    setVoiceSwitch("video", "0");
                } else {
                    PrefsHelper.putBoolean("key_video_switch", false);
                    setVoiceSwitch("video", "1");
                }
                break;
            case R.id.ll_audio:
                // The dialog receives the type string "voice" or "video", the same values
                // setVoiceSwitch takes.
                RateSettingDialog sdDialog = new RateSettingDialog(getContext(), "voice");
                sdDialog.show();
                break;
            case R.id.ll_video:
                RateSettingDialog sd = new RateSettingDialog(getContext(), "video");
                sd.show();
                break;
            case R.id.ll_recharge:
                RechargeMoneyAct2.start(getContext(), "1");
                break;
            case R.id.ll_auth:
                String isauth = PrefsHelper.getStringOrDefault( "Isauth", "0");
                // Codes "0" and "3" open the verification screen, "1" and "2" only show a toast,
                // and any other value does nothing.
                if ("0".equals(isauth) || "3".equals(isauth)) {
                    startActivity(new Intent(getContext(), RealAuthActivity.class));
                } else if ("1".equals(isauth)) {
                    ToastUtil.show(getContext(), "你已经认证成功！");
                } else if ("2".equals(isauth)) {
                    ToastUtil.show(getContext(), "认证中！");
                }
                break;
            case R.id.ll_footer:
                FeetOnActivity2.startFeetOnAct(getActivity());
                break;
            case R.id.ll_beauty:
                // Storage, camera and microphone permissions are all requested together.
                String[] permissions = {
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                };
                String libraryName = AppUtils.getAppName(getActivity());
                PermissionUtils.PermissionDialogConfig dialogConfig = new PermissionUtils.PermissionDialogConfig(
                        "提示",
                        libraryName + "需要使用相机权限，以正常使用拍照、视频等功能。\n" +
                                libraryName + "需要使用麦克风权限，以正常使用语音等功能。",
                        "取消",
                        "设置");
                PermissionUtils.requestPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // The beauty screen opens only after the permissions are granted; a denial
                        // is ignored.
                        FaceActivity.start(getActivity());
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, permissions, true, dialogConfig);
                break;
            case R.id.ll_setting:
                UserSettingActivity.start(getActivity());
                break;
        }
    }

    //用来设置语音、视屏开关
    public void setVoiceSwitch(final String switchType, final String switchText) {
        try {
            Map<String, String> mhashmap = new HashMap<>();
            // "video" sets vistatus, and any other type sets vostatus, so "voice" falls to the
            // else branch.
            if (switchType.equals("video")) {
                mhashmap.put("vistatus", switchText);
            } else {
                mhashmap.put("vostatus", switchText);
            }

            HttpClient.getInstance().post(this, ApiPaths.USER_UPDATE_SET, mhashmap, "", new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().info("onException errorMsg : " + errorMsg);
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().info(switchType + " onSuccess   result: " + result);
                    if (switchType.equals("video")) {
                        // The confirmed code is stored as the server-side status, so the next
                        // initData derives the same switch state from it. A failed request leaves
                        // Vistatus/Vostatus unchanged, and the next initData then resets the
                        // switch pref from them.
                        PrefsHelper.putString( "Vistatus", switchText);
                        if ("0".equals(switchText)) {
                            ToastUtil.show(getContext(), "视频聊天已开启");
                        } else {
                            ToastUtil.show(getContext(), "视频聊天已关闭");
                        }
                    } else {
                        PrefsHelper.putString( "Vostatus", switchText);
                        if ("0".equals(switchText)) {
                            ToastUtil.show(getContext(), "语音聊天已开启");
                        } else {
                            ToastUtil.show(getContext(), "语音聊天已关闭");
                        }
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVisitotNum(String isVip) {
        // Isvip values "2", "3" and "4" hide the count without a request. Any other value,
        // including empty, asks for one footprint record for this user and uses only the Total
        // field.
        if ("2".equals(isVip) || "3".equals(isVip) || "4".equals(isVip)) {
            tvFooter.setVisibility(View.GONE);
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("limit", "1");
                params.put("offset", "0");
                params.put("visitedid", userid);
            } catch (JSONException e) {
            }
            HttpClient.getInstance().post(this, ApiPaths.USER_FOOTPRINT, params, new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    tvFooter.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        // A missing or non-numeric Total becomes 0 and shows "+0"; a Total of "7"
                        // shows "+7".
                        String strTotal = new JSONObject(result).optString("Total");
                        int total = 0;
                        try {
                            total = Integer.parseInt(strTotal);
                        } catch (NumberFormatException e) {
                        }
                        tvFooter.setText("+" + total);
                        tvFooter.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        // A reply that is not valid JSON hides the count, as a request error does.
                        tvFooter.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            });
        }
    }
}
