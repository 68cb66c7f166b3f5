/*
 * Runs identity verification: the user takes a face photo and, when no phone is bound yet, also
 * confirms a phone number with a verification code before submitting. onCreate reads the isbind
 * preference to choose between the phone-plus-photo path and the photo-only path, and the submit
 * button follows that choice. The network work is handed to AuthPresenter, which reports back
 * through the AuthView methods to toggle loading, show errors, start the code countdown or swap to
 * the success layout. The photo returns from FaceVerifyActivity through onActivityResult and is
 * kept in filepath for submission.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.ui.user.presenter.AuthPresenter;
import com.brimezo.meivliao.ui.user.view.FaceVerifyActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

public class AuthActivity extends AppCompatActivity implements View.OnClickListener, AuthView {

    private ImageView backBtn;
    private LinearLayout successLayout;
    private ScrollView authLayout;
    private EditText etPhone, etChek;
    private View phoneLine, lineCheck;
    private TextView tvGetCode, btnOk;
    private CountdownView countdown;
    private ImageView imgPersonal;

    private String filepath;

    private AuthPresenter presenter;

    /**
     * Chosen once in onCreate from the isbind preference; true means the phone row is shown and
     * its fields are required on submit.
     */
    private boolean isNeedPhone = true;
    private LinearLayout llRealPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        findView();
        // The form starts visible and the success panel hidden; only showSuccess reverses this.
        successLayout.setVisibility(View.GONE);
        authLayout.setVisibility(View.VISIBLE);
        // Any isbind value other than "1" counts as unbound and requires the phone fields.
        if (!PrefsHelper.getString("isbind").equals("1")) {
            llRealPhone.setVisibility(View.VISIBLE);
            isNeedPhone = true;
        } else {
            llRealPhone.setVisibility(View.GONE);
            isNeedPhone = false;
        }
        presenter = new AuthPresenter(this, this);
    }

    private void findView() {
        backBtn = findViewById(R.id.back_btn);
        successLayout = findViewById(R.id.success_layout);
        authLayout = findViewById(R.id.auth_layout);
        llRealPhone = findViewById(R.id.ll_real_phone);

        etPhone = findViewById(R.id.et_phone);
        etChek = findViewById(R.id.et_chek);
        phoneLine = findViewById(R.id.phone_line);
        lineCheck = findViewById(R.id.line_check);
        tvGetCode = findViewById(R.id.tv_get_code);
        countdown = findViewById(R.id.countdown);
        imgPersonal = findViewById(R.id.img_personal);
        btnOk = findViewById(R.id.btn_ok);

        backBtn.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        imgPersonal.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Focus changes only recolor the underline beneath each field, switching between two fixed
        // colors.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLine.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    phoneLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        etChek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lineCheck.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    lineCheck.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        // When the countdown ends the get-code button comes back so a new code can be requested;
        // until then it stays hidden.
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                tvGetCode.setVisibility(View.VISIBLE);
                countdown.setVisibility(View.GONE);
            }
        });

        etPhone.addTextChangedListener(phoneTextWatcherImpl);
        etChek.addTextChangedListener(checkNoTextWatcherImpl);
    }

    /**
     * Only warns: each change shows a toast while the trimmed text is over 11 characters, but
     * input is neither truncated nor blocked.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (etPhone.getText().toString().trim().length() > 11) {
                ToastUtil.showToast(AuthActivity.this, "请输入正确的手机号码！");
            }
        }
    };

    /**
     * Same warning-only rule for the code field, triggered when the trimmed text is over 6
     * characters.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (etChek.getText().toString().trim().length() > 6) {
                ToastUtil.showToast(AuthActivity.this, "请输入正确的验证码！");
            }
        }
    };

    @Override
    public void onClick(View v) {
        String phone, check$;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.tv_get_code:
                phone = etPhone.getText().toString().trim();
                // Length must be exactly 11 after trimming, and inner spaces count, so a number
                // typed as three space-separated groups is rejected.
                if (phone.length() != 11) {
                    ToastUtil.showToast(this, "请检查手机号");
                    return;
                }
                // The device UDID is sent with the phone. The countdown starts only when showCode
                // is called back, not here.
                presenter.getCheckNum(phone, DeviceUtils.getDeviceUdid(this));
                break;

            case R.id.img_personal:
                takePhoto();
                break;

            case R.id.btn_ok:
                // Checks run in order and stop at the first failure with a toast: phone present,
                // phone 11 characters, code present, photo taken. The code's length is not checked
                // here.
                if (isNeedPhone) {
                    phone = etPhone.getText().toString().trim();
                    check$ = etChek.getText().toString().trim();

                    if (AppUiUtils.isEmptyOrNull(phone)) {
                        ToastUtil.showToast(this, "请输入手机号");
                        return;
                    }
                    if(phone.length() != 11){
                        ToastUtil.showToast(this, "请输入正确的手机号码");
                        return;
                    }
                    if (AppUiUtils.isEmptyOrNull(check$)) {
                        ToastUtil.showToast(this, "请输入验证码");
                        return;
                    }
                    if (filepath == null || filepath.equals("")) {
                        ToastUtil.showToast(this, "您还没有拍照！");
                        return;
                    }
                    // The stored login_openid is sent along with the device UDID, phone, code and
                    // photo path.
                    String udid = DeviceUtils.getDeviceUdid(this);
                    String openid = PrefsHelper.getString("login_openid");

                    presenter.sendPhoneAndImage(udid, openid, phone, check$, filepath);
                } else {
                    // With a phone already bound, only the photo is required and submitted.
                    if (filepath == null || filepath.equals("")) {
                        ToastUtil.showToast(this, "您还没有拍照！");
                        return;
                    }
                    presenter.sendImage(filepath);
                }
                break;
        }
    }

    /**
     * Requests storage and camera permissions, then opens FaceVerifyActivity for a result under
     * request code 188. A denial leaves the screen unchanged.
     */
    private void takePhoto() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        String deviceInfo = AppUtils.getDeviceInfo(this);
        final PermissionUtils.PermissionDialogConfig permissionDialogConfig = new PermissionUtils.PermissionDialogConfig("提示", deviceInfo + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置");
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                Intent intent = new Intent(AuthActivity.this, FaceVerifyActivity.class);
                startActivityForResult(intent, 188);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permissions, true, permissionDialogConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only the request code and a non-null intent are checked; resultCode is logged but not
        // tested, so any returned Url extra is accepted.
        if (requestCode == 188 && data != null) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("Url");
            if (!AppUiUtils.isEmptyOrNull(path)) {
                // Glide shows the captured image in the same view that was tapped to start the
                // capture.
                Glide.with(this).load(path).into(imgPersonal);
                String rawfile = Uri.parse(path).getEncodedPath();
                String s = Uri.decode(rawfile);
                filepath = "file://" + s;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String msg) {
        // String concatenation turns a null msg into the text null before it is shown.
        ToastUtil.showToast(this, "" + msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(this);
    }

    @Override
    public void showSuccess() {
        // Hides the whole form, so no further submit is possible from this screen.
        successLayout.setVisibility(View.VISIBLE);
        authLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCode() {
        // Replaces the button with a 60000 ms (60 second) countdown; onEnd swaps them back.
        tvGetCode.setVisibility(View.GONE);
        countdown.setVisibility(View.VISIBLE);
        countdown.start(60000L);
        ToastUtil.showToast(this, "获取成功");
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
