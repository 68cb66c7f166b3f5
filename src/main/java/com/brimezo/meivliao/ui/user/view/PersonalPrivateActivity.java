/*
 * Settings screen with one switch that mirrors the private-location flag in prefs, off by default,
 * and saves each change straight away.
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
import com.netease.nim.uikit.common.activity.UI;

/**
 * Privacy settings. "key_private_location": new posts are published without the location
 * (read by PublishEventAct).
 */
public class PersonalPrivateActivity extends UI {

    public static final String KEY_PRIVATE_LOCATION = "key_private_location";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalPrivateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_private);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Switch sw = findViewById(R.id.switch_private_location);
        // The switch is set before the listener is attached, so showing the stored value does not
        // write it back.
        sw.setChecked(PrefsHelper.getBoolean(KEY_PRIVATE_LOCATION, false));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag is stored; nothing else changes now, and readers of the key pick
                // up the new value the next time they read it.
                PrefsHelper.putBoolean(KEY_PRIVATE_LOCATION, isChecked);
            }
        });
    }
}
