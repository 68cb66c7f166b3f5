/*
 * Offers three choices: view the goddess level, contact support, or apply. Each choice opens its
 * target and then finishes this screen, so back navigation skips it.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;

public class GoddessTurnActivity extends UI implements View.OnClickListener {


    private ImageView back_btn, btnLevel, btnService;
    private TextView btn_ok;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoddessTurnActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_turn);

        back_btn = findViewById(R.id.back_btn);
        btnLevel = findViewById(R.id.btn_level);
        btnService = findViewById(R.id.btn_service);
        back_btn.setOnClickListener(this);
        btnLevel.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_level:
                //查看女神等级
                GoddessGradeActivity.start(GoddessTurnActivity.this);
                finish();
                break;
            case R.id.btn_service:
                //联系客服
                UserSession.getInstance().flag = false;
                // Sets UserSession's flag to false, then opens a P2P session with a fixed account
                // string.
                SessionHelper.startP2PSession(GoddessTurnActivity.this, "bingo2");
                finish();
                break;
            case R.id.btn_ok:
                //成为女神
                GoddessApplyActivity.start(this);
                finish();
                break;
        }
    }
}
