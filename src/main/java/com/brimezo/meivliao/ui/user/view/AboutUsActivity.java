package com.brimezo.meivliao.ui.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.Notice;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.LogoutDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户设置页
 */
public class AboutUsActivity extends UI implements View.OnClickListener {
    private ImageView back_btn;
    private RelativeLayout rl_update, rlReadme, rlReadme2, rlLogout;
    private TextView tvEmail;
    private TextView copyright;
    private WebView webView;
    private TextView txt_version;
    private ImageView iv_icon;
    private TextView navTvTitle;
     private LogoutDialog logoutDialog;

    /**
     * Set by getAppVersionInfo; they stay 0 and empty if the package lookup fails.
     */
    private int versionCode = 0;
    private String versionName = "";



    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_us);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        txt_version = findViewById(R.id.txt_version);
        copyright = findViewById(R.id.copyright);
        // The year is taken from the device clock when the screen is created.
        copyright.setText("Copyright©" + new SimpleDateFormat("yyyy").format(new Date()));
        rl_update = findViewById(R.id.rl_update);
        rl_update.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        iv_icon = findViewById(R.id.img_1);
        iv_icon.setOnClickListener(this);
        // Must run after txt_version is found, because it writes the version text into that view.
        getAppVersionInfo();
        navTvTitle = findViewById(R.id.nav_tv_title);
        tvEmail = findViewById(R.id.tv_email);
        // For channel code 2000 the title becomes the contact text and the email row is shown;
        // other channels keep the layout defaults.
        if(BApplication.channelCode == 2000) {
            navTvTitle.setText("联系我们");
            tvEmail.setVisibility(View.VISIBLE);
        }
        rlReadme = findViewById(R.id.rl_readme);
        rlReadme.setVisibility(View.VISIBLE);
        rlReadme.setOnClickListener(this);
        rlReadme2 = findViewById(R.id.rl_readme2);
        rlReadme2.setVisibility(View.VISIBLE);
        rlReadme2.setOnClickListener(this);
        rlLogout = findViewById(R.id.rl_logout);
        rlLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_logout:
                // A new dialog is built on each tap and kept in the field so onDestroy can dismiss
                // it.
                logoutDialog = new LogoutDialog(this);
                logoutDialog.setOnItemClick(new LogoutDialog.OnItemClick() {
                    @Override
                    public void logout() {
                        // Sends no body. On success it only shows a toast saying the application
                        // is pending, and this screen performs no local logout.
                        HttpClient.getInstance().post(AboutUsActivity.this, ApiPaths.USER_LOGOUT_SET, null, new ApiCallback() {
                            @Override
                            protected void onError(String message) {
                                ToastUtil.getInstance().show(AboutUsActivity.this, message);
                                logoutDialog.dismiss();
                            }

                            @Override
                            protected void onSuccess(String message) {
                                ToastUtil.getInstance().show(AboutUsActivity.this, "申请成功，等待客服处理");
                                logoutDialog.dismiss();
                            }

                            @Override
                            protected void onCache(String cacheData) {

                            }
                        });
                    }
                });
                logoutDialog.show();
                break;
            case R.id.rl_readme:
                // The bundled ReadMeActivity is used only on the meizu channel when the stored
                // shield value is "1". Otherwise the agreement page is loaded from the stored
                // host, or the fallback host, with appTag as the last path segment. The private
                // extra is true here for the privacy text and false in the row below.
                if(BApplication.channel.equals("meizu")  && PrefsHelper.getString("shield").equals("1")){
                    Intent intent = new Intent(this, ReadMeActivity.class);
                    intent.putExtra("private",true);
                    startActivity(intent);
                }else{
                    HelpActivity.start(this, "隐私协议", PrefsHelper.getStringOrDefault("host","https://app.example") + "/privacyxy/"+ BApplication.appTag + "/");
                }
                break;
            case R.id.rl_readme2:
                if(BApplication.channel.equals("meizu") && PrefsHelper.getString("shield").equals("1")){
                    Intent intent = new Intent(this, ReadMeActivity.class);
                    intent.putExtra("private",false);
                    startActivity(intent);
                }else{
                    // Same rule as the privacy row, but using the registration-agreement path.
                    HelpActivity.start(this,  "用户协议", PrefsHelper.getStringOrDefault("host","https://app.example") + "/registexy/"+ BApplication.appTag + "/");
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void getAppVersionInfo() {
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            // A package versionName of 1.2.0 is shown as V1.2.0.
            this.versionName = "V" + packageInfo.versionName;
            txt_version.setText(versionName);
            Logger.getInstance().log("-- versionCode : " + versionCode + "  -- " + " versionName : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void getUpgradeInfo() {
        // Only a stored notice whose title is exactly the upgrade-notice text opens the dialog;
        // any other notice, or no notice, does nothing.
        Notice message = DatabaseManager.getInstance().getNotice();
        if (message != null && message.getTitle().equals("升级通知")) {
            upgradeApp(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every OkGo request tagged with this activity, so no callback runs against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if(logoutDialog != null && logoutDialog.isShowing()){
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }

    //跳应用市场
    private void upgradeApp(Notice message) {
        //提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Title and body come straight from the stored notice.
        builder.setTitle(message.getTitle());
        builder.setMessage(message.getMessgae());
        //确定按钮
        builder.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (TextUtils.isEmpty("com.brimezo.meivliao")) return;
                    // Opens the market details page for this app's package in a new task. Any
                    // launch failure, such as no app handling the market URI, is caught and only
                    // printed.
                    Uri uri = Uri.parse("market://details?id=com.brimezo.meivliao");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty("")) {
                        intent.setPackage("");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }


}
