/*
 * Shows the account settings screen: each tappable row registered in initView routes through
 * onClick to another settings screen, a dialog or a web page. Logging out first posts a
 * user-settings request, and only after that request succeeds does it offer a confirm dialog that
 * logs out and opens the login screen. Clearing the cache goes through a confirm dialog that
 * cannot be cancelled and that wipes the last-modified preference and the DataCache instance.
 * onDestroy cancels requests tagged with this activity and dismisses the logout dialog so neither
 * outlives the screen.
 */
package com.brimezo.meivliao.ui.user.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.dialog.SeSettingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户设置
 */
public class UserSettingActivity extends UI implements View.OnClickListener{
    private ImageView back_btn;
    /**
     * Holds this activity; it is the context used to get DataCache and to build and inflate the
     * cache confirm dialog.
     */
    private Context context;
    /**
     * Obtained once in onCreate before initView, so it is set before any click can reach the cache
     * dialog's OK button.
     */
    private DataCache cache;
    /**
     * Kept so onClick can tell whether the cache dialog is still open; null until the first
     * showDialog call.
     */
    private Dialog outDialog;
    private RelativeLayout face_men,rlPhoto,rlVideo,rlHelp;
    private TextView beauty_line,addressTxt;
    /**
     * Created only after the logout request succeeds, and held as a field so onDestroy can dismiss
     * it if it is still showing.
     */
    private CustomAlertDialog alertDialog;

    /**
     * Filled by getAppVersionInfo; if the package lookup fails, both fields keep their initial
     * values.
     */
    private int versionCode = 0;
    private String versionName = "";

    private LinearLayout zifeiSetting;

    /**
     * Launches the screen from any Context without extras, so all state comes from session
     * singletons and preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Version info is read before initView, and setContentView must run first so findViewById can
     * find the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_setting);
        cache = DataCache.getInstance(context);
        getAppVersionInfo();
        initView();
    }

    /**
     * Wires the rows to this activity's onClick. Rows without a stored field are cast inline
     * because only their click is needed.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_msg)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_never)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_cache)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_private)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_blake)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_about)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_out)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.face_men)).setOnClickListener(this);
        beauty_line = (TextView) findViewById(R.id.beauty_line);
        zifeiSetting = (LinearLayout) findViewById(R.id.zifei_setting);

        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        rlPhoto.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        // zifeiSetting is visible only when the session's sex value equals "1". Any other value
        // hides it with GONE, so it takes no space.
        if(UserSession.getInstance().getSex().equals("1")){
            zifeiSetting.setVisibility(View.VISIBLE);
        }else {
            zifeiSetting.setVisibility(View.GONE);
        }

        addressTxt = (TextView) findViewById(R.id.address_txt);
        // Only channelCode 2000 replaces the address row label with the contact-us text; other
        // channels keep the layout's label.
        if(BApplication.channelCode == 2000){
            addressTxt.setText("联系我们");
        }

        rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
        rlHelp.setOnClickListener(this);
    }

    /**
     * Reads this package's own PackageInfo with flags 0 and prefixes versionName with "V", so
     * 2.3.1 becomes V2.3.1; both values are logged.
     */
    public void getAppVersionInfo() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = "V" + info.versionName;
            Logger.getInstance().log("-- versionCode : " + versionCode + "  --  versionName : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Navigation rows start their activity through its
        // static start helper, leaving this screen on the back stack.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_msg:
                MsgNotifyActivity.start(this);
                break;
            case R.id.rl_never:
                NoDisturbActivity.start(this);
                break;
            case R.id.rl_private:
                PersonalPrivateActivity.start(this);
                break;
            case R.id.rl_about:
                AboutUsActivity.start(this);
                break;
            case R.id.rl_out:
                logout();
                break;
            case R.id.rl_cache:
                // Prevents stacking a second cache dialog on top of one that is still showing.
                if (outDialog == null || !outDialog.isShowing()) {
                    showDialog();
                }
                break;
            case R.id.rl_blake:
                BlackListActivity.start(this);
                break;
            case R.id.face_men:
                // Storage, camera and microphone permissions are requested together. The rationale
                // text covers camera and microphone use, with the device description prepended to
                // each sentence.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                String deviceInfo = AppUtils.getDeviceInfo(this);
                final PermissionUtils.PermissionDialogConfig permissionDialogConfig = new PermissionUtils.PermissionDialogConfig("提示", deviceInfo + "需要使用相机权限，以正常使用拍照、视频等功能。\n" + deviceInfo + "需要使用麦克风权限，以正常使用语音等功能。", "取消", "设置");
                // FaceActivity opens only from the granted callback; a denial does nothing, so the
                // user stays on this screen.
                PermissionUtils.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        FaceActivity.start(UserSettingActivity.this);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, permissions, true, permissionDialogConfig);

                break;
            case R.id.rl_help:
                // sid joins user id, login phone, platform, app channel, channel code and app tag
                // with # separators, then encrypts the result to hex using the stored Token as
                // key. The same Token also goes into the URL query.
                String sid = CryptoUtils.aesEncryptHex(UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#Android#" + AppUtils.getAppChannel(this) + "#" + BApplication.channelCode + "#" + BApplication.appTag, PrefsHelper.getString("Token"));
                // The page base comes from the stored host preference or a built-in default,
                // followed by /setting/ with token and sid as query parameters.
                HelpActivity.start(this,"权限设置",PrefsHelper.getStringOrDefault("host", "https://app.host.example") + "/setting/?token=" + PrefsHelper.getString("Token") + "&sid=" + sid);
                break;
            case R.id.rl_photo:
                // Both media rows open the same SeSettingDialog and differ only in the key string
                // passed.
                new SeSettingDialog(this,"sephoto").show();
                break;
            case R.id.rl_video:
                new SeSettingDialog(this,"sevideo").show();
                break;
        }
    }

    /**
     * Posts the stored userid with category userinfo to USER_GET_SET. The confirm dialog is built
     * only inside onSuccess, so an error or cached reply makes the tap show nothing.
     */
    private void logout(){
        JSONObject json = new JSONObject();
        try {
            json.put("userid", PrefsHelper.getString("userid"));
            json.put("category", "userinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(this, ApiPaths.USER_GET_SET, json, new ApiCallback() {
            @Override
            protected void onSuccess(String ret) {
                // Each successful reply replaces the field with a new dialog; onDestroy dismisses
                // only the latest one.
                alertDialog = new CustomAlertDialog(UserSettingActivity.this);
                alertDialog.setTitle("退出登录吗？");
                alertDialog.addItem("退出", new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        // LogoutHelper.logout runs before the login activity is started.
                        LogoutHelper.logout();
                        AppHelper.startLoginActivity((Context) UserSettingActivity.this);
                    }
                });
                alertDialog.show();
            }

            @Override
            protected void onError(String errorMsg) {}

            @Override
            protected void onCache(String cacheMsg) {}
        });

    }

    /**
     * 自定义Dialog/确定取消
     */
    public void showDialog() {
        // Skips showing while the activity is finishing, since a dialog needs a live window to
        // attach to.
        if (isFinishing()) {
            return;
        }
        // A fresh Dialog and view are built on each call and assigned to outDialog, which the
        // button listeners below then read.
        outDialog = new Dialog(context, R.style.MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_do_make_sure, null);
        outDialog.setContentView(v);
        TextView tvOK = (TextView) v.findViewById(R.id.btn_ok);
        TextView tvCancle = (TextView) v.findViewById(R.id.btn_cancle);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog first, then clears the last-modified preference and
                // the whole DataCache.
                outDialog.cancel();
                PrefsHelper.clearLastModified();
                cache.clear();
            }
        });
        // Neither outside taps nor Back close it, so only the two buttons can dismiss it.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests registered under this activity as their tag.
        OkGo.getInstance().cancelTag(this);
        // A dialog left showing on a destroyed activity would leak its window, so it is dismissed
        // before super.onDestroy.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }
}
