/*
 * Settings screen with one switch. It shows the stored do-not-disturb flag, off by default, and
 * each change saves it and re-applies IM notifications from it and the message-notify flag.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Do-not-disturb switch: while on, IM notifications are muted. Kept in prefs under
 * "key_no_disturb".
 */
public class NoDisturbActivity extends UI {

    public static final String KEY_NO_DISTURB = "key_no_disturb";

    public static void start(Context context) {
        context.startActivity(new Intent(context, NoDisturbActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturb);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch sw = findViewById(R.id.switch_no_disturb);
        sw.setChecked(PrefsHelper.getBoolean(KEY_NO_DISTURB, false));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved before the toggle below, so the two keys in prefs match what the SDK was
                // told.
                PrefsHelper.putBoolean(KEY_NO_DISTURB, isChecked);
                // Turning do-not-disturb off enables notifications only if the notify switch is
                // on, which it is by default; turning it on always mutes them.
                NIMClient.toggleNotification(!isChecked && PrefsHelper.getBoolean(MsgNotifyActivity.KEY_MSG_NOTIFY, true));
            }
        });
    }
}
