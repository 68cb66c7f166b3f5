/*
 * Runs the phone-number registration screen, which also offers third-party sign-in and records the
 * device location. onCreate starts location updates, whose listener writes coordinates, city and a
 * joined address into the UserSession singleton, then builds the views and a LoginPresenter that
 * gets this activity as its ILoginView. The verification-code button and the submit button
 * validate the form and hand the work to the presenter; results come back through showCode,
 * showSuccess, showError and dismissLoading. Social sign-in goes through UMShareAPI, whose result
 * callback passes an openid to the presenter. The back button and the back key both open
 * LoginActivity and finish this screen.
 */
package com.brimezo.meivliao.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.presenter.LoginPresenter;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegiterActivity extends UI implements View.OnClickListener, ILoginView {

    private ImageView back_btn;
    private EditText et_psw, et_phone, et_chek;
    private TextView btn_checkno, btn_ok;
    /**
     * Device identifier read once in onCreate and sent with every presenter request: code fetch,
     * registration and openid login.
     */
    private String udid;
    /**
     * Starts false, so registration is refused until the protocol tick box has been tapped an odd
     * number of times.
     */
    private boolean isAgree = false;

    private ImageView clearPhone;

    private ImageView login_wx, login_sina, login_qq;
    private TextView tvProtocol;

    private ImageView ivProtocol;

    private AMapLocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    Context mContext;

    private LoginPresenter presenter;

    /**
     * Holds the running 60-second resend countdown, or null when none is running; only startTimer
     * and cancelTimer change it.
     */
    private CountDownTimer mCountTimer;

    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter);

        // The client must exist before InitLocation, which sets its options and listener, and
        // InitLocation must run before startLocation so the first fix reaches the listener.
        mLocationClient = new AMapLocationClient(this);
        InitLocation();
        mLocationClient.startLocation();

        this.mContext = this;
        presenter = new LoginPresenter(this, this);
        umShareAPI = UMShareAPI.get(this);
        udid = DeviceUtils.getDeviceUdid(this);
        initView();
    }

    /**
     * Requests high-accuracy fixes every 2000 ms, taking the newest fix. The listener is created
     * only when mMyLocationListener is still null, which is always the case on the first call from
     * onCreate.
     */
    private void InitLocation() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        //设置是否返回最新的定位结果
        locationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(locationOption);

        //给定位客户端对象设置定位监听器
        if (mMyLocationListener != null) {
            mLocationClient.setLocationListener(mMyLocationListener);
        } else {
            mMyLocationListener = new MyLocationListener();
            mLocationClient.setLocationListener(mMyLocationListener);
        }
    }


    /**
     * Receives each location fix from mLocationClient and copies it into UserSession, where other
     * screens can read it.
     */
    public class MyLocationListener implements AMapLocationListener {


        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of 0 marks a successful fix; failed fixes are ignored and the
                // previous session values stay.
                if (aMapLocation.getErrorCode() == 0) {
                    UserSession.getInstance().setLatitude(aMapLocation.getLatitude());
                    //当前经度
                    UserSession.getInstance().setLongitude(aMapLocation.getLongitude());
                    // 当前城市
                    UserSession.getInstance().setLocationCity(aMapLocation.getCity());
                    // Joins city, district and street with a middle dot, for example city A,
                    // district B, street C gives "A·B·C".
                    String mAddressInfo = aMapLocation.getCity() + "·" + aMapLocation.getDistrict() + "·" + aMapLocation.getStreet();
                    //拼接后的当前地址信息
                    UserSession.getInstance().setAddressInfo(mAddressInfo);
                }

            }
        }
    }


    private void initView() {

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        clearPhone = (ImageView) findViewById(R.id.clearPhone);

        // Clearing the field also fires phoneTextWatcherImpl with an empty string, which hides
        // this icon a second time; either path leaves it GONE.
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
                clearPhone.setVisibility(View.GONE);
            }
        });
        et_chek = (EditText) findViewById(R.id.et_chek);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);
        et_psw.addTextChangedListener(newPswTextWatcherImpl);

        btn_checkno = (TextView) findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        ivProtocol = (ImageView) findViewById(R.id.iv_protocol);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);


        btn_ok.setOnClickListener(this);
        ivProtocol.setOnClickListener(this);


        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_sina = (ImageView) findViewById(R.id.login_sina);
        login_wx = (ImageView) findViewById(R.id.login_wx);

        login_qq.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wx.setOnClickListener(this);

        // Two HTML anchors whose base address comes from the "host" preference, falling back to a
        // built-in default, with the application tag as the last path segment; setTextLink picks
        // each link's title by the privacyxy or registexy segment.
        String mString = "注册前请阅读<a href='" + PrefsHelper.getStringOrDefault("host", "https://app.example") + "/registexy/" + BApplication.appTag + "/'>《用户协议》</a>和<a href='" + PrefsHelper.getStringOrDefault("host", "https://app.example") + "/privacyxy/" + BApplication.appTag + "/'>《隐私政策》</a>";

        // LinkMovementMethod is what lets taps on the ClickableSpans set by setTextLink reach
        // their onClick.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(setTextLink(this, mString));
        tvProtocol.setLinkTextColor(getResources().getColor(R.color.tab_red));
    }


    /**
     * Enables the code button only at exactly 11 characters, and disables it with a toast above
     * 11. Lengths 1 to 10 leave the button as it was, so deleting a digit from a valid number
     * keeps it enabled.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String phone = et_phone.getText().toString().trim();
            if (phone.length() == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else if (phone.length() > 11) {
                btn_checkno.setEnabled(false);
                btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                ToastUtil.showToast(mContext, "请输入正确的手机号码！");
            }
            // Shows the clear icon while the field holds any non-blank text.
            if (phone.length() > 0) {
                clearPhone.setVisibility(View.VISIBLE);
            } else {
                clearPhone.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 验证码输入监听
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Only warns, on each change, once the trimmed code is longer than 6 characters; the
            // text is neither cut nor blocked.
            String chek = et_chek.getText().toString().trim();
            if (chek.length() > 6) {
                ToastUtil.showToast(mContext, "请输入正确的验证码！");
            }
        }
    };
    /**
     * 新密码输入监听
     */
    private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Only warns above 12 characters; the lower bound of 6 is checked on submit.
            String newPsw = et_psw.getText().toString().trim();
            if (newPsw.length() > 12) {
                ToastUtil.showToast(mContext, "密码长度6-12位！");
            }
        }
    };


    /**
     * Turns the HTML string into styled text and swaps every URLSpan for a ClickableSpan that
     * opens HelpActivity in the app instead of a browser. Empty input or a result that is not a
     * SpannableStringBuilder returns the raw string, markup and all, with no links.
     */
    public SpannableStringBuilder setTextLink(final Context context, String str) {
        if (TextUtils.isEmpty(str))
            return new SpannableStringBuilder(str);
        Spanned spanned = Html.fromHtml(str);
        if (!(spanned instanceof SpannableStringBuilder))
            return new SpannableStringBuilder(str);
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
        // Collects the spans across the whole text; with no anchors the parsed text is returned
        // without changes.
        int cnt = spannableStringBuilder.length();
        Object[] objects = spannableStringBuilder.getSpans(0, cnt, URLSpan.class);
        if (objects == null || objects.length == 0)
            return spannableStringBuilder;
        for (Object object : objects) {
            // Start and end are read before the URLSpan is removed, because a removed span no
            // longer has a position.
            int start = spannableStringBuilder.getSpanStart(object);
            int end = spannableStringBuilder.getSpanEnd(object);
            if (object instanceof URLSpan) {
                final String url = ((URLSpan) object).getURL();
                spannableStringBuilder.removeSpan(object);
                // The new span covers the same range as the anchor it replaces. Its title is
                // chosen by the URL, so a link containing "privacyxy" opens as the privacy policy
                // and any other link as the user agreement.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (url.contains("privacyxy")) {
                            HelpActivity.start(context, "隐私政策", url);
                        } else {
                            HelpActivity.start(context, "用户协议", url);
                        }

                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Goes back to LoginActivity the same way as the hardware back key.
            case R.id.back_btn:
                LoginActivity.start(this);
                finish();
                break;
            case R.id.btn_checkno:
                String phone = et_phone.getText().toString().trim();
                // This guard fires when the phone is empty or does not have exactly 11 characters.
                if (AppUiUtils.isEmptyOrNull(phone) || phone.length() != 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }
                Logger.getInstance().log("btn_checkno  获取验证码");
                // The button is disabled before the request so it cannot be sent twice; showError
                // turns it back on, and showCode starts the countdown that keeps it locked.
                btn_checkno.setEnabled(false);
                // The leading 0 is a fixed argument to the presenter and is passed unchanged for
                // this screen.
                presenter.getCheckNum(0, phone, udid);
                break;
            case R.id.btn_ok:
                // Drops repeated taps that AppHelper.isFastClick treats as too quick, before any
                // checks or toasts.
                if (AppHelper.isFastClick()) return;
                if (!isAgree) {
                    ToastUtil.showToast(mContext, "您还没有同意用户协议和隐私政策");
                    return;
                }
                // Checks run in a fixed order and stop at the first failure, showing one toast.
                // For example a password "abc12" has 5 characters and gets the 6-to-12 message;
                // the code is only checked for being non-empty.
                String phoneNo = et_phone.getText().toString().trim();
                String chekNo = et_chek.getText().toString().trim();
                String psw = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    ToastUtil.showToast(mContext, "请输入手机号！");
                } else if (phoneNo.length() != 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号码！");
                } else if (TextUtils.isEmpty(chekNo)) {
                    ToastUtil.showToast(mContext, "请输入验证码！");
                } else if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(mContext, "请输入密码！");
                } else if (psw.length() < 6 || psw.length() > 12) {
                    ToastUtil.showToast(mContext, "请输入6到12位密码！");
                } else {
                    //请求注册
                    if (!AppHelper.checkNetwork(this)) return;
                    // Shown only after every check and the network check pass; showSuccess or
                    // dismissLoading closes it.
                    LoadingDialog.show(this);
                    presenter.regist(udid, phoneNo, psw, chekNo);
                }

                break;

            case R.id.iv_protocol:
                // Flips consent and swaps the tick image and submit background to match, so the
                // picture always shows the current isAgree value.
                isAgree = !isAgree;
                if (isAgree) {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
                    btn_ok.setBackgroundResource(R.drawable.login_btn);
                } else {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick);
                    btn_ok.setBackgroundResource(R.drawable.login_btn_d);
                }
                break;

            case R.id.login_qq:

                // Each platform button first checks that the matching app package is installed and
                // stops with a toast if not; otherwise UMShareAPI fetches the user's profile and
                // reports it to umAuthListtener.
                boolean installed = DeviceUtils.isPackageInstalled(mContext, "com.tencent.mobileqq");
                if (!installed) {
                    ToastUtil.showToast(mContext, "您还没有安装QQ App");
                    return;
                }
                umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.QQ, umAuthListtener);
                break;
            case R.id.login_sina:

                boolean sinaInstalled = DeviceUtils.isPackageInstalled(mContext, "com.sina.weibo");
                if (!sinaInstalled) {
                    ToastUtil.showToast(mContext, "您还没有安装新浪微博APP");
                    return;
                }
                umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.SINA, umAuthListtener);
                break;
            case R.id.login_wx:
                boolean wxInstalled = DeviceUtils.isPackageInstalled(mContext, "com.tencent.mm");
                if (!wxInstalled) {
                    ToastUtil.showToast(mContext, "您还没有安装微信APP");
                    return;
                }
                umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.WEIXIN, umAuthListtener);
                break;
        }
    }

    /**
     * Gets the result of the UMShareAPI profile request. onStart shows the loading dialog, and
     * onComplete reads the openid and passes it to the presenter with a platform label.
     */
    UMAuthListener umAuthListtener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadingDialog.show(RegiterActivity.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialog.show(RegiterActivity.this);
            if (platform == SHARE_MEDIA.SINA) {
                // The Sina result keys its user id as "id", while the QQ and WeChat branch reads
                // "openid"; gender and name are passed on as returned, possibly null.
                String openid = data.get("id");
                String sex = data.get("gender");
                String name = data.get("name");
                if (openid == null) {
                    ToastUtil.showToast(RegiterActivity.this, "授权有误");
                    return;
                }
                // A missing openid stops with a toast before any presenter call; the presenter
                // gets the platform label "sina", "qq" or "weixin".
                presenter.openidLogin(udid, openid, "sina", sex, name);
            } else {
                String openid = data.get("openid");
                String sex = data.get("gender");
                String name = data.get("name");
                if (openid == null) {
                    ToastUtil.showToast(RegiterActivity.this, "授权有误");
                    return;
                }
                // Only QQ and WeChat reach this branch, because the only other platform buttons
                // pass SINA, so exactly one of these two calls runs.
                if (platform == SHARE_MEDIA.QQ) {
                    presenter.openidLogin(udid, openid, "qq", sex, name);
                }

                if (platform == SHARE_MEDIA.WEIXIN) {
                    presenter.openidLogin(udid, openid, "weixin", sex, name);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors dismiss the loading dialog opened in onStart and show a toast.
            LoadingDialog.dismiss(RegiterActivity.this);
            ToastUtil.showToast(RegiterActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancelled authorization only closes the dialog, with no toast.
            LoadingDialog.dismiss(RegiterActivity.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets the platform's authorization result through this call; without it
        // umAuthListtener would not be called for flows that return through onActivityResult.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counts down 60 seconds in one-second ticks. Each tick shows whole seconds left, for example
     * 42500 ms gives "42s", and keeps the phone field locked so the number cannot change while a
     * code is pending.
     */
    protected void startTimer() {
        // Ends any earlier countdown first, so only one timer ever updates the button.
        cancelTimer(); //先清除
        mCountTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_checkno.setText(millisUntilFinished / 1000 + "s");
                btn_checkno.setTextColor(Color.parseColor("#999999"));
                btn_checkno.setClickable(false);
                et_phone.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btn_checkno.setText("获取验证码");
                btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
                btn_checkno.setClickable(true);
                btn_checkno.setEnabled(true);
                et_phone.setEnabled(true);
            }
        }.start();
    }

    private void cancelTimer() {
        if (mCountTimer != null) {
            // onFinish is called by hand because cancel alone does not run it, and the button and
            // phone field would stay locked.
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location updates started in onCreate when the screen is no longer visible.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so their callbacks do not reach a
        // destroyed screen; then the timer, dialog and UMShareAPI are released before the
        // superclass tears down.
        OkGo.getInstance().cancelTag(this);
        cancelTimer();
        LoadingDialog.dismiss(this);
        umShareAPI.release();
        super.onDestroy();
    }

    /**
     * Also used for a failed code request, so it re-enables the code button as well as showing the
     * message.
     */
    @Override
    public void showError(String e) {
        btn_checkno.setEnabled(true);
        ToastUtil.showToast(this, e);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(RegiterActivity.this);
    }

    /**
     * Closes the loading dialog and routes on the "isfull" preference, which counts as "0" when
     * missing. At "0" CompleteInfoActivity opens and this screen stays in the back stack; any
     * other value opens MainActivity and finishes this screen.
     */
    @Override
    public void showSuccess() {
        LoadingDialog.dismiss(RegiterActivity.this);
        if (PrefsHelper.getStringOrDefault("isfull", "0").equals("0")) {
            CompleteInfoActivity.start(this);
        } else {
            MainActivity.start(RegiterActivity.this);
            finish();
        }
    }


    /**
     * The countdown starts only after the code request succeeds, so a failed request leaves the
     * button free for another try.
     */
    @Override
    public void showCode() {
        startTimer();
        ToastUtil.showToast(this, "获取成功");
    }

    /**
     * Sends the user back to LoginActivity instead of popping the stack, matching the back button
     * and onKeyDown.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so it opens LoginActivity and finishes;
        // all other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
