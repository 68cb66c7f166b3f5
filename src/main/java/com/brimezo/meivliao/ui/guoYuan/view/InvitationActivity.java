package com.brimezo.meivliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ImageUtils;
import com.brimezo.meivliao.utils.QrCodeUtil;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends AppCompatActivity {
    private ImageView back_btn;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView invitation_weichat, invitation_weichat2, invitation_zone, invitation_qrcode;
    private ImageView iv_qrcode ;
    private LinearLayout ll_share ;
    /**
     * Plain-text fallback shared when uMWeb is null. The invite request sets it, and getShare may
     * replace it with the content followed by the URL.
     */
    private String shareContent;
    /**
     * The link encoded in the QR code. It stays null until one of the two requests succeeds.
     */
    private String shareUrl;
    /**
     * Link card built only by getShare, after a response with a non-empty shareurl. While it is
     * null, every button shares shareContent as text instead.
     */
    private UMWeb uMWeb;
    public static void startInvitationActivity(Context context){
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation);

        // The request callback writes only the two string fields and touches no views, so it does
        // not depend on initView having run.
        getData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvitePage");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvitePage");
    }


    private void getData(){
        getShareImgUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.prog);
        invitation_weichat = (ImageView) findViewById(R.id.invitation_weichat);
        invitation_weichat2 = (ImageView) findViewById(R.id.invitation_weichat2);
        invitation_zone = (ImageView) findViewById(R.id.invitation_zone);
        invitation_qrcode = (ImageView) findViewById(R.id.invitation_qrcode);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ll_share= (LinearLayout)findViewById(R.id.ll_share);
        // Hidden until the page asks to share or getShare succeeds.
        ll_share.setVisibility(View.GONE);
        invitation_weichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks by package name that the WEIXIN client is installed before attempting to
                // share.
                if (!DeviceUtils.isPackageInstalled(InvitationActivity.this, "com.tencent.mm")) {
                    ToastUtil.showToast(InvitationActivity.this, "您还没有安装微信");
                    return;
                }
                // Prefers the link card. Otherwise it shares plain text, which is empty or null if
                // no request has filled it yet.
                if (uMWeb != null) {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(uMWeb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(shareContent)
                            .setCallback(umShareListener)
                            .share();
                }

                // Message 1 hides the share panel, and any QR image, one second after the share
                // starts, whatever the share's outcome.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_weichat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPackageInstalled(InvitationActivity.this, "com.tencent.mm")) {
                    ToastUtil.showToast(InvitationActivity.this, "您还没有安装微信");
                    return;
                }
                // Same flow as the first button, but the target is WEIXIN_CIRCLE.
                if (uMWeb != null) {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(uMWeb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(shareContent)
                            .setCallback(umShareListener)
                            .share();
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again for QQ, checked against the QQ package name.
                if (!DeviceUtils.isPackageInstalled(InvitationActivity.this, "com.tencent.mobileqq")) {
                    ToastUtil.showToast(InvitationActivity.this, "您还没有安装QQ");
                    return;
                }
                if (uMWeb != null) {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(uMWeb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(InvitationActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withText(shareContent)
                            .setCallback(umShareListener)
                            .share();
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        invitation_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders shareUrl as a QR bitmap of size 600 into iv_qrcode. Appending an empty
                // string turns a null shareUrl into the text "null" rather than throwing.
                Bitmap bitmap = QrCodeUtil
                        .create(shareUrl + "")//二维码内容
                        .backColor(getResources().getColor(R.color.white))//二维码背景色
                        .frontColor(getResources().getColor(R.color.black))//二维码前景色
                        .size(600)//设置图片的分辨率
                        .into(iv_qrcode);
                iv_qrcode.setVisibility(View.VISIBLE);
                // The same bitmap is also passed to ImageUtils.saveBitmap. The QR image then stays
                // visible for three seconds before message 1 hides it.
                ImageUtils.saveBitmap(InvitationActivity.this, bitmap);

                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setVisibility(View.VISIBLE);
        // sid: user and app fields joined by "#", encrypted with the token
        String sid = CryptoUtils.aesEncryptHex(UserSession.getInstance().getUserId() + "#"
                + UserSession.getInstance().getLoginPhone() + "#"
                + "Android" + "#"
                + AppUtils.getVersionName(this) + "#"
                + BApplication.channelCode + "#"
                + BApplication.appTag, PrefsHelper.getString("Token"));
        // The page host comes from preferences and falls back to the built-in default.
        String host = PrefsHelper.getStringOrDefault("host","https://server.example");
        // The stored Token is sent as its own query parameter as well as inside the sid built
        // above. Only the path without the query is logged below.
        String url = host + "/inviteview/?token="+ PrefsHelper.getString("Token")+ "&sid=" + sid;
        Logger.getInstance().log("showBanner : " + host + "/inviteview/");
        webView.loadUrl(url);
        //设置页面跳转拦截
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 1 url : " + url);
                // ui_share shows the panel only if the invite request has already supplied
                // non-empty text. Otherwise nothing happens.
                if (url.equals("bingo://ui_share")) {
                    if (!AppUiUtils.isEmptyOrNull(shareContent))
                        ll_share.setVisibility(View.VISIBLE);
                } else if (url.equals("bingo://ui_girlshare")) {//女性分享
                    // "1" and "2" become the usersex field of the getShare request.
                    getShare("1");
                } else if (url.equals("bingo://ui_boyshare")) {//男性分享
                    getShare("2");
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }



    /**
     * Posts the invite category and the given usersex code to USER_SHARE_SET_ALT. On success with
     * a non-empty shareurl, it replaces shareUrl, builds uMWeb from whichever title, thumbnail and
     * description are present, and shows the share panel. Cache and error responses are ignored.
     */
    private void getShare(String category) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("category", "invite");
            json.put("usersex", category);//性别：男/女
            HttpClient.getInstance().post(this, ApiPaths.USER_SHARE_SET_ALT, json, new ApiCallback() {
                @Override
                protected void onSuccess(String content) {
                    JSONObject jsObject = null;
                    try {
                        // A body that is not JSON is only printed. jsObject then stays null, and
                        // the next block returns.
                        jsObject = new JSONObject(content);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (null == jsObject)
                            return;
                        // optString returns an empty string for an absent key, which the emptiness
                        // checks below treat as missing.
                        String shareTitle = jsObject.optString("sharetitle");//分享标题
                        String sharepic = jsObject.optString("sharepic");//分享头像
                        String sharecontent = jsObject.optString("sharecontent");//分享内容
                        String shareurl = jsObject.optString("shareurl");//分享Url

                        // Without a URL nothing changes, so the earlier shareUrl, shareContent and
                        // uMWeb values stay in effect.
                        if (!AppUiUtils.isEmptyOrNull(shareurl)) {
                            shareUrl = shareurl;
                            uMWeb = new UMWeb(shareurl);
                            if (!AppUiUtils.isEmptyOrNull(shareTitle))
                                uMWeb.setTitle(shareTitle);//标题
                            if (!AppUiUtils.isEmptyOrNull(sharepic))
                                uMWeb.setThumb(new UMImage(InvitationActivity.this, sharepic));  //缩略图
                            if (!AppUiUtils.isEmptyOrNull(sharecontent)) {
                                uMWeb.setDescription(sharecontent);//描述
                                shareContent = sharecontent + shareurl;

                            }
                            if (null != uMWeb)
                                ll_share.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any failure while building the card hides the panel again.
                        ll_share.setVisibility(View.GONE);
                    }

                }

                @Override
                protected void onCache(String content) {
                }

                @Override
                protected void onError(String error) {
                }
            });
        } catch (Exception e) {
            // If the request cannot be built or sent, the text fallback is cleared.
            shareContent = "";
        }

    }

    /**
     * Fetches the default share text and URL from USER_INVITE_SET, sending an empty JSON body.
     */
    public void getShareImgUrl() {
        try {
            JSONObject json = new JSONObject();
            HttpClient.getInstance().post(InvitationActivity.this, ApiPaths.USER_INVITE_SET, json, new ApiCallback() {
                @Override
                protected void onSuccess(String content) {
                    JSONObject jsObject = null;
                    try {
                        jsObject = new JSONObject(content);
                        // When the response lacks Url or Content, optString stores an empty string
                        // rather than null.
                        shareUrl = jsObject.optString("Url");
                        shareContent = jsObject.optString("Content");
                    } catch (JSONException e) {
                        // An unparseable response falls back to no text and the built-in invite
                        // link.
                        shareContent = "";
                        shareUrl = "https://share.example/invite";
                    }
                }

                @Override
                protected void onCache(String content) {
                }

                @Override
                protected void onError(String error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Both views are hidden for any queued message 1, regardless of which button sent
                // it.
                ll_share.setVisibility(View.GONE);
                iv_qrcode.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reports each share outcome with a toast and a log line. Every ShareAction built above uses
     * this listener.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showTip("分享成功");
            if (platform == SHARE_MEDIA.WEIXIN) {
                Logger.getInstance().log("分享成功 WEIXIN");
            } else if (platform == SHARE_MEDIA.QZONE) {
                Logger.getInstance().log("分享成功 QZONE");
            }
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showTip("分享失败");
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTip("分享取消");
            Logger.getInstance().log("分享取消");
        }
    };

    private void showTip(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
