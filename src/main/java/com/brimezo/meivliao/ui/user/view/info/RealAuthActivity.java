/*
 * Shows a verification prompt and routes the confirm button by the stored "Isauth" preference. For
 * "1" and "2" it only toasts and closes; for any other value it opens AuthActivity and closes this
 * screen. The tip text is chosen from the stored "sex" value.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.utils.ToastUtil;
import com.netease.nim.uikit.common.activity.UI;

public class RealAuthActivity extends UI {

    private ImageView back_btn;
    private TextView btn_ok;
    private TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realauth);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isAuth = PrefsHelper.getString("Isauth");
                // Only these two values end here without opening the verification flow; every
                // other value goes to AuthActivity.
                if (isAuth.equals("1")) {
                    ToastUtil.show(RealAuthActivity.this, "您已经通过认证，无需重复认证");
                    finish();
                } else if (isAuth.equals("2")) {
                    ToastUtil.show(RealAuthActivity.this, "认证审核中");
                    finish();
                } else {
                    Intent intent = new Intent(RealAuthActivity.this, AuthActivity.class);
                    startActivity(intent);
                    // finish() follows startActivity, so AuthActivity takes this screen's place
                    // and back navigation does not return here.
                    finish();
                }
            }
        });

        tips = (TextView) findViewById(R.id.tips);
        String sex = PrefsHelper.getString("sex");
        // Only "1" gets the withdrawal wording; every other value gets the dating-rate wording.
        if (sex.equals("1")) {
            tips.setText("根据相关规定，提现需要实名认证");
        } else {
            tips.setText("根据相关规定，认证能提高约会率");
        }
    }

    /**
     * These lifecycle overrides only call the superclass methods and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
