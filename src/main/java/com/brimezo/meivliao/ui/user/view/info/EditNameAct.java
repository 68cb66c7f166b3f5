/*
 * Edits the user's nickname in three stages: local checks, a server lookup for an identical
 * existing nickname, and a ContentChecker text check. Only after all three is the name uploaded to
 * the user-settings endpoint. The lookup's success callback means the name is taken, and only its
 * error callback continues the chain, so the upload happens only when the lookup fails and the
 * content check passes. A saved name is written to preferences, broadcast, and returned to the
 * caller with RESULT_OK. The back button warns when the field differs from the name passed in the
 * "name" extra.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNameAct extends UI {

    private ImageView back_btn;
    private TextView complete;
    private EditText ed_name;
    private Context context;
    /**
     * Starts as an empty string and is then replaced by the "name" extra, which is null when the
     * caller passes none.
     */
    private String nickName = "";

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        context = this;
        setContentView(R.layout.activity_edit_name);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the trimmed field with the starting nickname. When no extra was given,
                // nickName is null and equals(null) is false, so the warning dialog appears.
                if (!ed_name.getText().toString().trim().equals(nickName)) {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的昵称尚未保存，确认退出吗？", "", "", true);
                } else {
                    finish();
                }
            }
        });

        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String string = ed_name.getText().toString().trim();
                if (AppUiUtils.isEmptyOrNull(string)) {
                    ToastUtil.getInstance().show(EditNameAct.this, "昵称不能为空");
                    return;
                }
                // An unchanged name shows the success message and finishes without sending any
                // request.
                if (nickName != null && string.trim().equals(nickName)) {
                    ToastUtil.showToast(context, "修改昵称成功");
                    finish();
                    return;
                }
                // The limit counts Java chars after trimming, so a 9-char name is refused here
                // while an 8-char name passes on to the lookup.
                if (string.length() > 8) {
                    ToastUtil.showToast(context, "您输入的昵称过长（限8个字符）！");
                    return;
                }

                testnickname(string);
            }
        });
        ed_name = (EditText) findViewById(R.id.ed_name);
        nickName = getIntent().getStringExtra("name");
        if (nickName != null) {
            ed_name.setText(nickName);
        }
    }

    private void testnickname(final String name) {
        // Records a compact timestamp under "login_cudtime" before each lookup.
        PrefsHelper.putString("login_cudtime", DateUtils.getCompactTimestamp());
        String udId = "";
        String openId = PrefsHelper.getString("login_openid");
        // The device id is combined with the third-party open id when one was stored at login, and
        // otherwise with the stored phone number. The result is hashed with MD5 and sent in the
        // lookup body along with the nickname.
        if (!AppUiUtils.isEmptyOrNull(openId)) {
            udId = DeviceUtils.getDeviceUdid(BApplication.context) + "" + openId;
        } else {
            String phone = PrefsHelper.getString("login_phone");
            udId = DeviceUtils.getDeviceUdid(BApplication.context) + "" + phone;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("nickname", name);
            jsonObject.put("", CryptoUtils.md5Hex(udId));

            HttpClient.getInstance().post(this, ApiPaths.USER_TEST_NICKNAME_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String responseBody) {
                    // A successful lookup response is taken to mean another user already has this
                    // nickname, so the chain stops here.
                    ToastUtil.showToast(EditNameAct.this, "存在同名昵称");
                }

                @Override
                protected void onError(String errorMessage) {

                    // The lookup's error path is the one that proceeds: the name is treated as
                    // free and goes on to the content check.
                    ContentChecker.checkText(UserSession.getInstance().getUserId() + "" + System.currentTimeMillis(), name, new ContentChecker.CheckCallback() {
                        @Override
                        public void pass() {
                            // Checks that the activity is still alive, since the content check may
                            // answer after the user has left the screen.
                            if (!EditNameAct.this.isFinishing() && !EditNameAct.this.isDestroyed()) {
                                editNickName(name);
                            }
                        }

                        @Override
                        public void del() {
                            if (!EditNameAct.this.isFinishing() && !EditNameAct.this.isDestroyed()) {
                                ToastUtil.showToast(EditNameAct.this, "");
                            }
                        }
                    });


                }

                @Override
                protected void onCache(String cachedData) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so the lookup and upload callbacks do
        // not fire after teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void left() {
        super.left();
    }

    @Override
    public void right() {

    }

    /**
     * 修改昵称
     */
    public void editNickName(final String name) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("nickname", name);

            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET, params, "", new ApiCallback() {
                @Override
                protected void onSuccess(String responseBody) {
                    ToastUtil.showToast(context, "修改昵称成功");
                    // Stores the new nickname locally under "login_nickname", so later preference
                    // reads see the new name.
                    PrefsHelper.putString("login_nickname", name);
                    // Listeners receive the name in "update_name", and the caller gets it as the
                    // "name" result extra with RESULT_OK.
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_NAME");
                    intent.putExtra("update_name", name);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.putExtra("name", name);
                    setResult(RESULT_OK, intent2);
                    finish();
                }

                @Override
                protected void onError(String errorMessage) {
                    // Shows the server's error message; the "" + prefix turns a null message into
                    // the text null instead of failing.
                    ToastUtil.getInstance().show(context, "" + errorMessage);
                }

                @Override
                protected void onCache(String cachedData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
