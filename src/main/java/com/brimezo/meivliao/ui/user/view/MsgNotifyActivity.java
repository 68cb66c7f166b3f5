/*
 * Settings screen with one switch. It shows the stored notify flag, on by default, and each change
 * saves the flag and re-applies IM notifications from it together with the do-not-disturb flag.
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
 * New-message notification switch. It is kept in prefs under "key_msg_notify" and applied to
 * the IM notifications, unless do-not-disturb mutes them.
 */
public class MsgNotifyActivity extends UI {

    public static final String KEY_MSG_NOTIFY = "key_msg_notify";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgNotifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch sw = findViewById(R.id.switch_notify);
        // The switch is set before the listener is attached, so showing the stored value does not
        // write it back.
        sw.setChecked(PrefsHelper.getBoolean(KEY_MSG_NOTIFY, true));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(KEY_MSG_NOTIFY, isChecked);
                // Notifications stay on only when this flag is on and do-not-disturb is off.
                // NoDisturbActivity applies the same rule from its side, so either screen leaves
                // the SDK in line with both flags. For example, turning this on while
                // do-not-disturb is on still mutes them.
                NIMClient.toggleNotification(isChecked && !PrefsHelper.getBoolean(NoDisturbActivity.KEY_NO_DISTURB, false));
            }
        });
    }
}
