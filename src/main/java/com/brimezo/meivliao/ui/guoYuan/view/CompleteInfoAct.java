/*
 * Collects contact details to complete a product exchange and submits them to SHOPS_EXCHANGE_INFO.
 * startCompleteInfoAct passes a category and a product id as extras, and onCreate reads them
 * before initView. The category then decides which labels show, whether the pay-way group appears
 * and which field names the request uses. onClick checks the inputs in a fixed order and stops at
 * the first failure with a toast; only a full pass calls completeInfo. After a successful post, a
 * dialog shows for three seconds, then this screen and any open GuoYuanInfoAct or
 * DrawMoneyActivity instances are finished.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.SimpleTextWatcher;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompleteInfoAct extends UI implements View.OnClickListener {
    private Context mContext;
    //返回键
    private ImageView back_btn;
    private TextView txt_1;
    private EditText et_name;
    private TextView phone_line;
    private EditText et_mobile;
    private TextView line_mobile;
    private LinearLayout pay_w;
    private TextView line_pay;
    private RadioGroup pay_way;

    private TextView txt_send;
    private EditText et_send;
    private TextView send_line;

    //确认按钮
    private TextView btn_ok;

    /**
     * Read from the category extra. "3" selects the payee-account form, "2" the top-up phone form,
     * and any other value, including null, the delivery-address form.
     */
    private String category;
    /**
     * Product id from the productId extra, sent as proid.
     */
    private String pid;
    private static AlertDialog outDialog;
    // 支付方式
    private String payWay = "2";


    /**
     * Static entry point. proId is stored under the key productId, which onCreate reads back.
     */
    public static void startCompleteInfoAct(Context mContext, String category, String proId) {
        Intent intent = new Intent(mContext, CompleteInfoAct.class);
        intent.putExtra("category", category);
        intent.putExtra("productId", proId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Extras are read before setContentView and initView because initView branches on
        // category.
        category = getIntent().getStringExtra("category");
        pid = getIntent().getStringExtra("productId");
        setContentView(R.layout.activity_complete_info);
        initView();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        //姓名
        txt_1 = (TextView) findViewById(R.id.txt_1);
        et_name = (EditText) findViewById(R.id.et_name);
        phone_line = (TextView) findViewById(R.id.phone_line);
        // Each input's underline turns darker (#555555) while its field has focus and lighter
        // (#999999) when focus leaves; the mobile and send fields repeat this pattern.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_line.setBackgroundColor(Color.parseColor("#555555"));
                } else {
                    phone_line.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });
        //手机号
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        line_mobile = (TextView) findViewById(R.id.line_mobile);
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_mobile.setBackgroundColor(Color.parseColor("#555555"));
                } else {
                    line_mobile.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });
        //支付方式
        pay_w = (LinearLayout) findViewById(R.id.pay_w);
        line_pay = (TextView) findViewById(R.id.line_pay);
        pay_way = (RadioGroup) findViewById(R.id.pay_way);

        txt_send = (TextView) findViewById(R.id.txt_send);
        et_send = (EditText) findViewById(R.id.et_send);
        send_line = (TextView) findViewById(R.id.send_line);
        et_send.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    send_line.setBackgroundColor(Color.parseColor("#555555"));
                } else {
                    send_line.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });

        // Only category "3" shows the pay-way row. Category "2" relabels the last field as the
        // top-up phone number (充值手机号), and any other category labels it as the delivery address
        // (收货地址).
        if ("3".equals(category)) {
            pay_w.setVisibility(View.VISIBLE);
            txt_send.setText("收款账号");
            txt_1.setText("请填写真实有效的收款人信息，以便收款无误\n");
        } else {
            pay_w.setVisibility(View.GONE);
            if ("2".equals(category)) {
                txt_1.setText("请填写真实有效的信息，并核对被充值的手机号码，以便充值无误\n");
                txt_send.setText("充值手机号");
            } else {
                txt_1.setText("请填写真实有效的收货信息，以便收货无误\n");
                txt_send.setText("收货地址");
            }
        }

        // Keeps payWay in step with the radio group: radioButton1 gives "3", radioButton2 gives
        // "2", and a cleared group gives an empty string that onClick rejects for category 3.
        // payWay starts at "2", so an untouched group submits the same value as radioButton2.
        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();

                if (radioButtonId == R.id.radioButton1) {
                    payWay = "3";
                } else if (radioButtonId == R.id.radioButton2) {
                    payWay = "2";
                } else {
                    // 没有选择方式
                    payWay = "";
                }
            }
        });

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        et_name.addTextChangedListener(nameTextWatcherImpl);
        et_mobile.addTextChangedListener(phoneTextWatcherImpl);
        et_send.addTextChangedListener(sendTextWatcherImpl);
    }

    private SimpleTextWatcher nameTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private SimpleTextWatcher sendTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before the base teardown runs.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                // All three inputs are trimmed, so entries made only of spaces count as empty.
                String mobile = et_mobile.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                String account = et_send.getText().toString().trim();
                if (AppUiUtils.isEmptyOrNull(name)) {
                    ToastUtil.showToast(mContext, "请输入真是姓名");
                    return;
                }
                // The mobile must be exactly 11 characters after trimming. A 10-digit or 12-digit
                // entry gets the "enter a correct number" toast; only the length is checked.
                if (AppUiUtils.isEmptyOrNull(mobile)) {
                    ToastUtil.showToast(mContext, "请输入手机号码");
                    return;
                } else if (mobile.length() != 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号码");
                    return;
                }
                // The pay way is required only for category 3, the one form where the group is
                // visible.
                if ("3".equals(category) && AppUiUtils.isEmptyOrNull(payWay)) {
                    ToastUtil.showToast(mContext, "请选择收款方式");
                    return;
                }
                // The empty-account message follows the same category split as the labels set in
                // initView.
                if (AppUiUtils.isEmptyOrNull(account)) {
                    if ("3".equals(category)) {
                        ToastUtil.showToast(mContext, "请填写收款账号");
                    } else if ("2".equals(category)) {
                        ToastUtil.showToast(mContext, "请填写充值手机号");
                    } else {
                        ToastUtil.showToast(mContext, "请填写收货地址");
                    }
                    return;
                }
                // payWay is passed for every category, but completeInfo sends it only for category
                // 3.
                completeInfo(pid, name, mobile, payWay, account, category);
                break;
        }
    }


    /**
     * exPayType holds the last input field and is sent under a key chosen by category: payaccount
     * for "3", paymobile for "2", and contactadders otherwise. The catch also covers the post
     * call, so an exception there is printed and the user sees nothing.
     */
    private void completeInfo(String proId, String name, String phone, String payType, String exPayType, String category) {

        try {
            JSONObject object = new JSONObject();
            object.put("proid", proId);
            object.put("contacts", name);
            object.put("contactphone", phone);
            if ("3".equals(category)) {
                // paytype carries the pay way chosen on the form.
                object.put("paytype", payType);
                object.put("payaccount", exPayType);
            } else if ("2".equals(category)) {
                object.put("paymobile", exPayType);
            } else {
                object.put("contactadders", exPayType);
            }
            HttpClient.getInstance().post(this, ApiPaths.SHOPS_EXCHANGE_INFO, object, new ApiCallback() {
                @Override
                protected void onError(String error) {
                    // A server error shows as a toast and leaves the form open for another try.
                    ToastUtil.getInstance().show(mContext, error);
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().d("CompleteInfoAct_result   result=" + result);
                    DialogHelper.showSuccessDialog(mContext);
                    // The success dialog stays up for 3000 ms before the cleanup runs.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissDialog();
                            // close the exchange screens that led here
                            for (Activity aty : (ArrayList<Activity>) AppHelper.getActivities().clone()) {
                                if (aty.getClass() == GuoYuanInfoAct.class || aty.getClass() == DrawMoneyActivity.class) {
                                    aty.finish();
                                    AppHelper.removeActivity(aty);
                                }
                            }
                            // This activity finishes last, after the earlier screens are closed.
                            finish();
                        }
                    }, 3000);
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
