/*
 * Edits the user's job title. The field is prefilled with the title from the "job" extra. Saving
 * runs the trimmed text through ContentChecker and then uploads it as the "jobs" field to the
 * user-settings endpoint. On success it broadcasts the new title, returns it to the caller with
 * result code 3 and finishes. The back button compares the field with the starting title and asks
 * for confirmation when they differ.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

public class EditJobAct extends UI {

    private ImageView back_btn;
    private TextView complete;
    private EditText ed_name;
    /**
     * Title received from the caller; the back button compares the edited text against it to
     * decide whether to warn about unsaved changes.
     */
    private String job;
    private Context context;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        context = this;
        setContentView(R.layout.activity_edit_job);
        job = getIntent().getStringExtra("job");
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
                // ed_name is assigned later in initView, which works because clicks only arrive
                // after initView has returned. Trimmed text equal to the original title means
                // there is nothing to save, so the screen just closes.
                if (!ed_name.getText().toString().trim().equals(job)) {
                    DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips, "您的职业尚未保存，确认退出吗？", "", "", true);
                } else {
                    finish();
                }
            }
        });

        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = ed_name.getText().toString().trim();
                // Rejects empty input and also the prompt wording itself, so saving the
                // placeholder text is treated the same as saving nothing.
                if (AppUiUtils.isEmptyOrNull(name) || name.equals("请添加你的职称")) {
                    ToastUtil.getInstance().show(EditJobAct.this, "职称不能为空");
                    return;
                }
                // The check id joins the user id with the current millisecond time, so repeated
                // saves send different ids.
                ContentChecker.checkText(UserSession.getInstance().getUserId() + "" + System.currentTimeMillis(), name, new ContentChecker.CheckCallback() {
                    @Override
                    public void pass() {
                        // The content check answers asynchronously; skipping the upload when the
                        // screen is closing keeps a late callback from acting on a finished
                        // activity.
                        if (!isFinishing() && !isDestroyed()) {
                            editNickName(name);
                        }
                    }

                    @Override
                    public void del() {
                        if (!isFinishing() && !isDestroyed()) {
                            ToastUtil.showToast(EditJobAct.this, "");
                        }
                    }
                });
            }
        });
        ed_name = (EditText) findViewById(R.id.ed_name);
        // Prefills the field with the current title, which is also the value the back button
        // compares against.
        ed_name.setText("" + job);
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before teardown, so their callbacks do
        // not run against a destroyed screen.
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
     * 修改职称
     */
    public void editNickName(final String job) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The request body carries only the "jobs" field.
            params.put("jobs", job);

            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET, params, "", new ApiCallback() {
                @Override
                protected void onSuccess(String responseBody) {
                    ToastUtil.getInstance().show(context, "添加职称成功");
                    // Listeners for this action get the new title in "update_job", and the caller
                    // that started this screen for a result also receives it under "job" with
                    // result code 3.
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_JOB");
                    intent.putExtra("update_job", job);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.putExtra("job", job);
                    setResult(3, intent2);
                    finish();
                }

                @Override
                protected void onError(String errorMessage) {
                    ToastUtil.getInstance().show(context, "");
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
