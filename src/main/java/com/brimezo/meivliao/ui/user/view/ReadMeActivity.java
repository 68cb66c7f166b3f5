/*
 * Offline text screen. One boolean extra picks either the privacy policy or the user agreement,
 * and that choice sets both the title bar and the body from two built-in strings.
 */
package com.brimezo.meivliao.ui.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Local copy of the privacy policy (extra "private" true) or the user agreement (false), shown
 * when web pages are switched off.
 */
public class ReadMeActivity extends UI {

    /**
     * Each body repeats its title as the first line and separates its paragraphs with a blank
     * line.
     */
    private static final String PRIVACY = "隐私协议\n\n"
            + "我们会收集您注册时提供的手机号、昵称、头像、性别和年龄，用于创建和展示您的账号。\n\n"
            + "您发布的动态、照片、语音和视频会按您的设置展示给其他用户。\n\n"
            + "定位信息仅在您使用附近功能时获取，用于计算距离，不会向其他用户展示精确位置。\n\n"
            + "您可以在设置中修改个人资料、隐私选项，或申请注销账号。";

    private static final String AGREEMENT = "用户协议\n\n"
            + "注册即表示您同意遵守本协议及相关法律法规。\n\n"
            + "请勿发布违法、色情、暴力、骚扰或侵犯他人权益的内容，违者将被处理直至封号。\n\n"
            + "金币、礼物等虚拟物品仅限在本应用内使用，充值后不予退还。\n\n"
            + "如有疑问，请通过设置中的联系方式与客服联系。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_me);
        // A missing extra counts as true, so a caller that passes nothing gets the privacy policy.
        boolean privacy = getIntent().getBooleanExtra("private", true);
        ((TextView) findViewById(R.id.nav_tv_title)).setText(privacy ? "隐私协议" : "用户协议");
        ((TextView) findViewById(R.id.tv_content)).setText(privacy ? PRIVACY : AGREEMENT);
        // The back arrow only closes this screen, returning to whatever opened it.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
