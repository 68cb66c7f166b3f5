/*
 * Shows the user's goddess level page: avatar, level badge and name, a progress bar, fee caps and
 * the points still needed for the next level. Everything is read once in onCreate from
 * preferences, with Goddessval as the points and Goddess as the level code 1 to 5. Nothing is
 * refreshed afterwards.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 女神等级页
 */
public class GoddessGradeActivity extends UI implements View.OnClickListener {

    private ImageView back_btn, goddess_img;
    private RoundedImageView img_personal;
    private ProgressBar groddress_progress;
    private TextView goddess_zhi, goddess_type, goddress_text01, goddress_text02;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoddessGradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_grade);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        goddess_img = findViewById(R.id.goddess_img);
        goddess_type = findViewById(R.id.goddess_type);
        goddess_zhi = findViewById(R.id.goddess_zhi);
        goddress_text01 = findViewById(R.id.goddress_text01);
        goddress_text02 = findViewById(R.id.goddress_text02);
        img_personal = findViewById(R.id.img_personal);
        // Rounds the avatar with an 86 dp corner radius converted to pixels and crops it to fill.
        img_personal.setCornerRadius(DensityUtil.dp2px(86));
        img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The stored icon address passes through UserSession.decrypt before the image is loaded.
        String url = UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon"));
        ImageLoader.getInstance().displayImage(url, img_personal);

        groddress_progress = findViewById(R.id.groddress_progress);

        String zhi = PrefsHelper.getString("Goddessval");
        String type = PrefsHelper.getString("Goddess");
        // Points out of 3000 scaled to a percentage with integer division; 1200 points gives
        // 1200*100/3000 = 40.
        int progress = Integer.parseInt(zhi) * 100 / 3000;
        groddress_progress.setProgress(progress);
        // Level codes 1 to 5 use next-level thresholds of 1500, 2000, 2500, 3000 and 3500, and the
        // shortfall shown is threshold minus points. For example, code 2 with 1800 points shows
        // 200. Any other code leaves the level views as the layout set them.
        if (type.equals("1")) {
            goddess_type.setText("普通女神");
            goddess_img.setImageResource(R.drawable.ordinary_goddess);

            int i = 1500 - Integer.parseInt(zhi);
            String text = "我的女神值：" + zhi + "    距铜牌女神还差" + i + "女神值";
            goddess_zhi.setText(text);
            goddress_text01.setText("可享受聊天资费设置每分钟≤30金币");
            goddress_text02.setText("升级为铜牌女神后可享受资费设置每分钟≤40金币\n最高可享受聊天资费设置每分钟150金币");

        } else if (type.equals("2")) {
            goddess_type.setText("铜牌女神");
            goddess_img.setImageResource(R.drawable.copper_goddess);
            int i = 2000 - Integer.parseInt(zhi);
            String text = "我的女神值：" + zhi + "    距银牌女神还差" + i + "女神值";
            goddess_zhi.setText(text);
            goddress_text01.setText("可享受聊天资费设置每分钟≤40金币");
            goddress_text02.setText("升级为银牌女神后可享受资费设置每分钟≤60金币\n最高可享受聊天资费设置每分钟150金币");
        } else if (type.equals("3")) {
            goddess_type.setText("银牌女神");
            goddess_img.setImageResource(R.drawable.silver_goddess);
            int i = 2500 - Integer.parseInt(zhi);
            String text = "我的女神值：" + zhi + "    距金牌女神还差" + i + "女神值";
            goddess_zhi.setText(text);
            goddress_text01.setText("可享受聊天资费设置每分钟≤60金币");
            goddress_text02.setText("升级为金牌女神后可享受资费设置每分钟≤80金币\n最高可享受聊天资费设置每分钟150金币");
        } else if (type.equals("4")) {
            goddess_type.setText("金牌女神");
            goddess_img.setImageResource(R.drawable.gold_goddess);
            int i = 3000 - Integer.parseInt(zhi);
            String text = "我的女神值：" + zhi + "    距皇冠女神还差" + i + "女神值";
            goddess_zhi.setText(text);
            goddress_text01.setText("可享受聊天资费设置每分钟≤80金币");
            goddress_text02.setText("升级为皇冠女神后可享受资费设置每分钟≤150金币\n最高可享受聊天资费设置每分钟150金币");
        } else if (type.equals("5")) {
            goddess_type.setText("皇冠女神");
            goddess_img.setImageResource(R.drawable.crown_goddess);
            int i = 3500 - Integer.parseInt(zhi);
            String text = "我的女神值：" + zhi + "距MVP会员还差" + i + "女神值";
            goddess_zhi.setText(text);
            goddress_text01.setText("可享受聊天资费设置每分钟≤150金币");
            goddress_text02.setText("你已经是皇冠女神可享受资费设置每分钟≤150金币");

            // At 3500 points or more, a level-5 user sees the MVP text instead of a shortfall.
            if (Integer.parseInt(zhi) >= 3500) {
                text = "我的女神值：" + zhi + "你已经是MVP会员";
                goddess_zhi.setText(text);
                goddress_text02.setText("你已经是MVP会员可享受资费设置每分钟≤150金币");
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the back button is wired to this listener.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
