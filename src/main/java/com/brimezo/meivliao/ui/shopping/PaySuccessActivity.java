/*
 * Receipt screen after a paid order. A static starter packs the receiver's name, phone and address
 * into the Intent, and onCreate reads them back under the same three keys and prints each after
 * its Chinese label.
 */
package com.brimezo.meivliao.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Shown after an order is paid: the receiver's name, phone and delivery address.
 */
public class PaySuccessActivity extends UI {

    /**
     * The keys written here must match the getStringExtra calls in onCreate, or the labels show
     * nothing useful.
     */
    public static void startPaySuccess(Context context, String name, String phone, String address) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ((TextView) findViewById(R.id.tv_name)).setText("收货人：" + getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_phone)).setText("联系电话：" + getIntent().getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_address)).setText("收货地址：" + getIntent().getStringExtra("address"));
        // One listener serves both the back arrow and the done button, so either one just closes
        // the screen without setting a result.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.back_btn).setOnClickListener(close);
        findViewById(R.id.btn_done).setOnClickListener(close);
    }
}
