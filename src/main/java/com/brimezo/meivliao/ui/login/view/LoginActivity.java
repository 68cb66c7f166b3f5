/*
 * Runs the phone-and-password login screen. It also offers third-party login through UMShareAPI
 * and gates every login path behind a user-agreement checkbox whose state persists in PrefsHelper
 * under "login_is_agree". A manual login is validated in onClick and handed to LoginPresenter. A
 * third-party login goes out through umShareAPI.getPlatformInfo, comes back via onActivityResult
 * into umAuthListtener, and then goes to LoginPresenter.openidLogin. The presenter reports back
 * through the ILoginView callbacks at the end, where the loading dialog is dismissed and the next
 * screen is chosen. The activity also shows a notice when it is opened with the KICK_OUT extra.
 */
package com.brimezo.meivliao.ui.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.presenter.LoginPresenter;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.dialog.FirstInstallDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends UI implements View.OnClickListener,ILoginView {

    /**
     * Boolean intent extra key; onParseIntent shows the kicked-out dialog only when it is true.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private LinearLayout llRegister;
    private EditText et_phone, et_pw;
    private TextView btn_ok, tv_f;
    private CheckBox open_eye;
    private ImageView login_qq, login_sina, login_wx;
    private LoginPresenter mLoginPresenter;
    private ImageView clearPhone, ivProtocol;
    private TextView tvProtocol;//用户协议和隐私政策
    /**
     * Device identifier read once in initView and sent with every openidLogin call.
     */
    private String udid;
    private UMShareAPI umShareAPI;
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * In-memory copy of the "login_is_agree" preference; onClick checks it before any login and
     * the iv_protocol case keeps it in sync with the stored value.
     */
    private boolean isAgree = false;
    /**
     * Enables the password field only while the trimmed phone is exactly 11 characters, and shows
     * the clear button whenever any text is present. For example, typing a 12th digit disables the
     * password field and shows the toast.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String phone = et_phone.getText().toString().trim();
            if (phone.length() == 11) {
                et_pw.setEnabled(true);
            } else {
                et_pw.setEnabled(false);
            }
            if (phone.length() > 11) {
                ToastUtil.show(LoginActivity.this, "请输入正确的手机号码！");
            }
            if (phone.length() > 0) {
                clearPhone.setVisibility(View.VISIBLE);
            } else {
                clearPhone.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Warns once the trimmed password passes 12 characters; the 6-12 limit is enforced again in
     * onClick before login.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String checkNo = et_pw.getText().toString().trim();
            if (checkNo.length() > 12) {
                ToastUtil.show(LoginActivity.this, "密码长度6-12位！");
            }
        }
    };

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity on the stack instead of stacking
     * a new one. NEW_TASK lets callers start it from a non-activity Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0086DC"));
        }
        setContentView(R.layout.activity_login_app);
        // initView must run before the agreement check below, because that check uses ivProtocol
        // and btn_ok, which findView assigns.
        initView();
        isAgree = PrefsHelper.getBoolean("login_is_agree", false);
        if (isAgree) {
            ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
            btn_ok.setBackgroundResource(R.drawable.login_btn);
        } else {
            ivProtocol.setImageResource(R.drawable.content_ic_tick);
            btn_ok.setBackgroundResource(R.drawable.login_btn_d);
            // With no stored agreement, a first-install dialog asks for consent. Accepting toggles
            // the checkbox through the same path as a user tap, which also persists it; cancelling
            // closes the screen.
            FirstInstallDialog firstInstallDialog = new FirstInstallDialog(this);
            firstInstallDialog.setClickItemListener(new FirstInstallDialog.ClickItemListener() {
                @Override
                public void ok() {
                    // Guard so that accepting never toggles an already-agreed state back to false.
                    if (!isAgree) {
                        onClick(ivProtocol);
                    }
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
            firstInstallDialog.show();
        }
    }

    /**
     * Permissions are requested and the intent parsed before views are bound. The presenter and
     * udid are ready before any click can reach them.
     */
    private void initView() {
        requestBasicPermission();
        onParseIntent();
        umShareAPI = UMShareAPI.get(this);
        mLoginPresenter = new LoginPresenter(LoginActivity.this, this);
        udid = DeviceUtils.getDeviceUdid(this);
        findView();
    }

    private void findView() {
        llRegister = findViewById(R.id.ll_register);
        et_phone = findViewById(R.id.et_phone);
        clearPhone = findViewById(R.id.clearPhone);
        login_qq = findViewById(R.id.login_qq);
        login_sina = findViewById(R.id.login_sina);
        login_wx = findViewById(R.id.login_wx);
        ivProtocol = findViewById(R.id.iv_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        login_qq.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        // Clearing the text also fires phoneTextWatcherImpl, which disables the password field
        // because the length is no longer 11.
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
                clearPhone.setVisibility(View.GONE);
            }
        });
        et_pw = findViewById(R.id.et_checkNo);
        open_eye = (CheckBox) findViewById(R.id.img_eye);
        // 点击切换密码和文本显示
        open_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the password field between visible text and masked input; the stored
                // text is kept.
                if (isChecked) {
                    et_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        tv_f = (TextView) findViewById(R.id.tv_f);
        tv_f.setOnClickListener(this);

        // Watchers are attached before the saved phone is restored below, so restoring an
        // 11-character number runs phoneTextWatcherImpl and enables the password field.
        et_pw.addTextChangedListener(checkNoTextWatcherImpl);
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Restores the last phone; the cursor goes to the end of the text, and the saved password
        // is only filled in when a saved phone exists.
        String oldPhone = PrefsHelper.getString("login_phone");
        if (!AppUiUtils.isEmptyOrNull(oldPhone)) {
            et_phone.setText(oldPhone);
            et_phone.setSelection(oldPhone.length());
            clearPhone.setVisibility(View.VISIBLE);
            String pwd = PrefsHelper.getStringOrDefault("login_password", "");
            // The stored password is Base64-decoded bytes; the field is set only if the decoded
            // text is non-empty.
            String decodePwd = new String(CryptoUtils.decodeBase64Bytes(pwd.getBytes()));
            if (!AppUiUtils.isEmptyOrNull(decodePwd)) {
                et_pw.setText(decodePwd);
            }
        }

        llRegister.setOnClickListener(this);
        ivProtocol.setOnClickListener(this);

        // Builds HTML with two anchors from the "host" preference and BApplication.appTag; the
        // "/registexy/" and "/privacyxy/" path segments are what setTextLink uses to pick the page
        // title.
        String temp1 = "登录即同意<a href='" + PrefsHelper.getStringOrDefault("host", "https://app.example") + "/registexy/" + BApplication.appTag + "/'>《用户协议》</a>和<a href='" + PrefsHelper.getStringOrDefault("host", "https://app.example") + "/privacyxy/" + BApplication.appTag + "/'>《隐私政策》</a>";
        // LinkMovementMethod is required for the ClickableSpans set by setTextLink to receive
        // taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tvProtocol.setText(setTextLink(this, temp1));
        tvProtocol.setLinkTextColor(getResources().getColor(R.color.tab_red));
    }

    /**
     * Parses the HTML and replaces each URLSpan with a ClickableSpan over the same text range that
     * opens HelpActivity in the app. For temp1 this yields two spans: the one whose URL contains
     * "privacyxy" gets the privacy-policy title, and the other gets the user-agreement title.
     * Empty input, or a parse result that is not a SpannableStringBuilder, is returned as plain
     * text without links.
     */
    public SpannableStringBuilder setTextLink(final Context context, String startLinkText) {
        if (!TextUtils.isEmpty(startLinkText)) {

            Spanned spanned = Html.fromHtml(startLinkText);
            // 处理结果是SpannableStringBuilder时，替换其中的链接
            if (spanned instanceof SpannableStringBuilder) {

                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;

                // 获得URLSpan
                Object[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
                if (spans == null || spans.length == 0) {
                    return spannableStringBuilder;
                }
                for (Object span : spans) {

                    // Start and end are read before removeSpan, because a removed span no longer
                    // has a position in the builder.
                    int start = spannableStringBuilder.getSpanStart(span);
                    int end = spannableStringBuilder.getSpanEnd(span);
                    if (span instanceof URLSpan) {
                        final String url = ((URLSpan) span).getURL();
                        spannableStringBuilder.removeSpan(span);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (url.contains("privacyxy")) {
                                    HelpActivity.start(context, "隐私政策", url);
                                } else {
                                    HelpActivity.start(context, "用户协议", url);
                                }
                            }
                        };
                        // INCLUSIVE_EXCLUSIVE reapplies the span to exactly the original anchor
                        // text range.
                        spannableStringBuilder.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return spannableStringBuilder;
            }

        }
        return new SpannableStringBuilder(startLinkText);
    }

    /**
     * Requests storage, location and phone-state permissions together. The config supplies the
     * explanation dialog's title, message and two button labels; nothing in this activity depends
     * on whether they are granted.
     */
    private void requestBasicPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        String appName = AppUtils.getAppName(this);
        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig("提示", appName + "需要使用存储权限，以帮您缓存在" + appName + "中照片，视频等内容，节省流量。\n" + appName + "需要使用位置权限和电话权限，以帮助您发现同城的人和动态，来完成必要的账号安全检查。", "取消", "设置");
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permissions, true, config);
    }

    /**
     * 解析透传参数
     */
    private void onParseIntent() {
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            // The client type that caused the kick is mapped to a label for the message; any type
            // other than Web, Windows or REST is shown as mobile.
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                case ClientType.Windows:
                    client = "电脑端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }
            // kickout_content is a format string with one placeholder, which receives the client
            // label.
            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify), String.format(getString(R.string.kickout_content), client), getString(R.string.ok), true, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three third-party cases share one pattern: agreement check, then a check that
            // the matching app package is installed, then getPlatformInfo. The result arrives
            // asynchronously in umAuthListtener.
            case R.id.login_qq:
                if (!isAgree) {
                    ToastUtil.show(LoginActivity.this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (DeviceUtils.isPackageInstalled(LoginActivity.this, "com.tencent.mobileqq")) {
                    if (umAuthListtener != null) {
                        umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListtener);
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, "您还没有安装QQ");
                }
                break;
            case R.id.login_sina:
                if (!isAgree) {
                    ToastUtil.show(LoginActivity.this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (DeviceUtils.isPackageInstalled(LoginActivity.this, "com.sina.weibo")) {
                    if (umAuthListtener != null) {
                        umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListtener);
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, "您还没有安装新浪微博");
                }
                break;
            case R.id.login_wx:
                if (!isAgree) {
                    ToastUtil.show(LoginActivity.this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (DeviceUtils.isPackageInstalled(LoginActivity.this, "com.tencent.mm")) {
                    if (umAuthListtener != null) {
                        umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListtener);
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, "您还没有安装微信");
                }

                break;
            case R.id.btn_ok:
                // The fast-click check comes first, so a double tap cannot start two logins.
                if (AppHelper.isFastClick()) {
                    return;
                }
                if (!isAgree) {
                    ToastUtil.show(LoginActivity.this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                // Checks run in order: non-empty phone, 11 characters, non-empty password, then
                // 6-12 characters, all after trim. For example, "abc12" has length 5 and is
                // rejected.
                String phone = et_phone.getText().toString().trim();
                String passw = et_pw.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(LoginActivity.this, "请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(passw)) {
                    ToastUtil.show(LoginActivity.this, "请输入密码");
                    return;
                }
                if (passw.length() < 6 || passw.length() > 12) {
                    ToastUtil.show(LoginActivity.this, "请输入正确的密码");
                    return;
                }
                // If the network check fails, it returns before the loading dialog is shown, so
                // nothing is left to dismiss.
                if (!AppHelper.checkNetwork(this)) {
                    return;
                }
                // The dialog shown here is dismissed by dismissLoading or showSuccess when the
                // presenter reports back.
                LoadingDialog.show(this);
                mLoginPresenter.login(phone, passw, "");
                break;
            //用户协议
            case R.id.iv_protocol:
                // Toggles and persists the agreement, so the next onCreate restores the same
                // checkbox and button state.
                isAgree = !isAgree;
                if (isAgree) {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
                    btn_ok.setBackgroundResource(R.drawable.login_btn);
                } else {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick);
                    btn_ok.setBackgroundResource(R.drawable.login_btn_d);
                }
                PrefsHelper.putBoolean("login_is_agree", isAgree);
                break;
            case R.id.ll_register:
                // This activity finishes when opening registration but not when opening password
                // reset, so Back from the reset screen returns here.
                startActivity(new Intent(this, RegiterActivity.class));
                finish();
                break;
            case R.id.tv_f:
                startActivity(new Intent(this, ForgetPswActivity.class));
                break;
        }
    }

    /**
     * Receives third-party authorization results. In onComplete, SINA supplies the user id under
     * "id", while QQ and WEIXIN use "openid"; a missing id or null data dismisses the dialog and
     * shows an error.
     */
    UMAuthListener umAuthListtener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadingDialog.show(LoginActivity.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialog.show(LoginActivity.this);
            if (data == null || platform == null) {
                LoadingDialog.dismiss(LoginActivity.this);
                ToastUtil.show(LoginActivity.this, "授权有误");
                return;
            }
            if (platform == SHARE_MEDIA.SINA) {
                String openId = data.get("id");
                String sex = data.get("gender");
                String nike = data.get("name");
                if (openId == null) {
                    LoadingDialog.dismiss(LoginActivity.this);
                    ToastUtil.show(LoginActivity.this, "授权有误");
                    return;
                }
                // The platform string passed here ("sina", "qq", "weixin") tells the presenter
                // which account type the openId belongs to.
                mLoginPresenter.openidLogin(udid, openId, "sina", sex, nike);
            } else {
                String openId = data.get("openid");// QQ和微信授权
                String sex = data.get("gender");
                String nike = data.get("name");
                if (openId == null) {
                    LoadingDialog.dismiss(LoginActivity.this);
                    ToastUtil.show(LoginActivity.this, "授权有误");
                    return;
                }
                if (platform == SHARE_MEDIA.QQ) {
                    mLoginPresenter.openidLogin(udid, openId, "qq", sex, nike);
                }
                if (platform == SHARE_MEDIA.WEIXIN) {
                    mLoginPresenter.openidLogin(udid, openId, "weixin", sex, nike);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialog.dismiss(LoginActivity.this);
            ToastUtil.show(LoginActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialog.dismiss(LoginActivity.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the external authorization app to UMShareAPI; without this call,
        // umAuthListtener would never receive them.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity and releases the share API
        // before the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(LoginActivity.this);
        umShareAPI.release();
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        // Null or empty error messages are dropped instead of showing an empty toast.
        if (!AppUiUtils.isEmptyOrNull(error)) {
            ToastUtil.show(LoginActivity.this, error);
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(LoginActivity.this);
    }

    @Override
    public void showSuccess() {
        LoadingDialog.dismiss(LoginActivity.this);
        // An "isfull" value of "0", which is also the value when the key is missing, sends the
        // user to CompleteInfoActivity and keeps this screen in the back stack. Any other value
        // opens MainActivity and finishes this screen.
        String isFull = PrefsHelper.getStringOrDefault("isfull", "0");
        if (isFull.equals("0")) {
            CompleteInfoActivity.start(LoginActivity.this);
        } else {
            MainActivity.start(LoginActivity.this);
            finish();
        }
    }

    @Override
    public void showCode() {
    }

}
