// Stand-in for NetEase AVChatKit (module of the NIM demo, not published): the call screen.
// It shows whom it calls; nobody answers, so after the ringing time the call ends and the screen
// closes. The hang-up button ends it sooner.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public class AVChatActivity extends Activity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_CALL_TYPE = "callType";
    /** How long the call rings before it ends unanswered. */
    private static final long RING_MILLIS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            status.setText("对方无应答，通话已结束");
            finish();
        }
    };
    private TextView status;

    public static void outgoingCall(Context context, String account, String displayName, int callType) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra(EXTRA_ACCOUNT);
        }
        boolean video = getIntent().getIntExtra(EXTRA_CALL_TYPE, ChannelType.AUDIO.getValue())
                == ChannelType.VIDEO.getValue();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView callee = new TextView(this);
        callee.setTextColor(Color.WHITE);
        callee.setTextSize(22);
        callee.setText(name);
        root.addView(callee);
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setText(video ? "正在等待对方接受视频通话…" : "正在等待对方接受语音通话…");
        root.addView(status);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
        handler.postDelayed(noAnswer, RING_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(noAnswer);
        super.onDestroy();
    }
}
