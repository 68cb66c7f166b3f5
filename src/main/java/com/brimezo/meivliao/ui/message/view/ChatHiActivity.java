/*
 * Lists stored greeting lines and sends the tapped one to the account passed in through
 * startChatHiActivity. onCreate reads the saved JSON object, takes each key's value as one line
 * and binds the lines to CharHiAdapter2. The tap handler builds a P2P text message and routes it
 * by the stored sex and chat status, either through AppHelper.checkChatLimit or straight to the
 * SDK. It then toasts on success and closes the screen.
 */
package com.brimezo.meivliao.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.message.adapter.CharHiAdapter2;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.ToastUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ready-made greetings for a chat: a tap sends the line as a text message to the session
 * account, within the chat limit. The lines are the ones fetched from USER_GREET_SET and kept in
 * "key_chat_chat_hi".
 */
public class ChatHiActivity extends UI {

    /**
     * Set once in onCreate from the intent extra; the tap handler sends to it.
     */
    private String account;

    /**
     * Launch through this method so that the "account" extra is set; without it, getStringExtra
     * leaves account null.
     */
    public static void startChatHiActivity(Context context, String account) {
        Intent intent = new Intent(context, ChatHiActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_hi);
        account = getIntent().getStringExtra("account");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<String> lines = new ArrayList<>();
        try {
            // Each key's value becomes one line and the keys themselves are dropped; optString
            // turns a non-string value into its text form.
            JSONObject stored = new JSONObject(PrefsHelper.getStringOrDefault("key_chat_chat_hi", "{}"));
            Iterator<String> keys = stored.keys();
            while (keys.hasNext()) {
                lines.add(stored.optString(keys.next()));
            }
        } catch (Exception e) {
            // nothing stored yet: an empty list
        }
        ListView list = findViewById(R.id.list_hi);
        // The same final list backs the adapter and the click handler, so a tapped position
        // indexes straight into it.
        list.setAdapter(new CharHiAdapter2(this, lines));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // through the app's chat limit by the user's sex, as its other senders do
                IMMessage msg = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, lines.get(position));
                // The branches are tried in order. Example: sex "0" with chatstatus "1" takes the
                // third branch with mode "3"; sex "0" with any other chatstatus sends directly
                // with no limit check.
                String sex = PrefsHelper.getString("sex");
                if (sex.equals("1")) {
                    AppHelper.checkChatLimit("1", ChatHiActivity.this, msg, "需认证或开通任意特权,才可免费畅聊");
                } else if (sex.equals("2")) {
                    AppHelper.checkChatLimit("2", ChatHiActivity.this, msg, "");
                } else if ("1".equals(PrefsHelper.getString("chatstatus"))) {
                    AppHelper.checkChatLimit("3", ChatHiActivity.this, msg, "");
                } else {
                    // The second argument false marks this as a new message rather than a resend.
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);
                }
                // The status is read right after the call returns: any status other than fail
                // shows the toast, and the screen closes either way.
                if (msg.getStatus() != MsgStatusEnum.fail) {
                    ToastUtil.showToast(ChatHiActivity.this, "发送成功");
                }
                finish();
            }
        });
    }
}
