// Stand-in for NetEase AVChatKit (module of the NIM demo, not published): the call screen.
// It shows whom it calls, takes an RTC token for the caller and a channel (kept in the "chat_uuid"
// preference until the call is settled); nobody answers, so after the ringing time the call ends.
// The hang-up button ends it sooner. At the end the call is left in the call records (CallRecordDao,
// with the time it was connected: none), and settled with USER_CALL_UPDATE_SET as MainPresenter
// does it; then the screen closes.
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

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.bean.response.NERTCTokenBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Dao.CallRecordDao;
import com.brimezo.meivliao.database.Entity.CallRecord;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.presenter.NERTCTokenPresenter;
import com.brimezo.meivliao.ui.user.view.info.NERTCTokenView;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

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
            endCall();
        }
    };
    private TextView status;
    private final NERTCTokenPresenter tokenPresenter = new NERTCTokenPresenter();
    private String channel = "";
    private long startTime;
    private boolean ended;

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
                status.setText("通话已取消");
                endCall();
            }
        });
        root.addView(hangUp);
        setContentView(root);
        startTime = System.currentTimeMillis();
        tokenPresenter.getToken(UserSession.getInstance().getUserId(), new NERTCTokenView() {
            @Override
            public void onSuccess(NERTCTokenBean data) {
                if (ended) {
                    return;
                }
                channel = UUID.randomUUID().toString();
                PrefsHelper.putString("chat_uuid", channel);
            }
        });
        handler.postDelayed(noAnswer, RING_MILLIS);
    }

    /** Ends the call (once): keeps its record, leaves the channel and settles it, then closes. */
    private void endCall() {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(noAnswer);
        saveRecord();
        tokenPresenter.exitSecurityBureau(channel);
        String chatUuid = PrefsHelper.getString("chat_uuid");
        if (chatUuid.isEmpty()) {
            finish();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("channelid", chatUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.USER_CALL_UPDATE_SET, body, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                PrefsHelper.putString("chat_uuid", "");
                finish();
            }

            @Override
            protected void onCache(String response) {
            }

            @Override
            protected void onError(String message) {
                // left in chat_uuid: MainPresenter settles it at the next start
                finish();
            }
        });
    }

    private void saveRecord() {
        CallRecord record = new CallRecord();
        record.startTime = startTime;
        record.isComing = false;
        record.activeTime = 0;
        record.userid = getIntent().getStringExtra(EXTRA_ACCOUNT).replace("bingo", "");
        Userinfo info = DatabaseManager.getInstance().findUserinfo(record.userid);
        record.username = info != null ? info.getNickname() : getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
        record.header = info != null ? info.getIcon() : "";
        record.sex = info != null ? info.getSex() : PrefsHelper.getString("chatuser_sex");
        record.age = info != null ? info.getAge() : "";
        new CallRecordDao(((BApplication) BApplication.context).getBoxStore().boxFor(CallRecord.class))
                .addCallRecord(record);
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(noAnswer);
        super.onDestroy();
    }
}
