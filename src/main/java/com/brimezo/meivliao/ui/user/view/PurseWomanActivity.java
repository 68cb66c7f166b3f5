/*
 * Shows a wallet screen with three figures (balance, points and income), first filled from the
 * launching Intent's float extras and then refreshed from the server. onCreate binds the views,
 * shows a loading dialog and starts the refresh; the response overwrites the string fields, is
 * saved in PrefsHelper and is written to the TextViews. Clicks open recharge, withdrawal, point
 * detail, goddess, privilege, invitation or help web pages. Returning from recharge or withdrawal
 * triggers another refresh. onDestroy dismisses the dialog and cancels OkGo requests tagged with
 * this activity.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.view.DrawMoneyActivity;
import com.brimezo.meivliao.ui.guoYuan.view.InvitationActivity;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseWomanActivity extends UI implements View.OnClickListener {

    private ImageView back_btn;
    private ImageView recharge, withdraw;
    /**
     * Kept as strings so server text can replace the float-derived values without parsing.
     */
    private String money, point, Income;
    private TextView myglod, mymoney, mypoint;
    private String sex;
    private String Isauth;
    private TextView pointDetail;
    private RelativeLayout gress_money;
    private RelativeLayout earn_money;
    private RelativeLayout questions;
    private RelativeLayout open_privilege;
    private RelativeLayout invitaion;
    /**
     * Shared by recharge and withdrawal; onActivityResult ignores it and refreshes for any
     * request.
     */
    public static final int REQUEST_CODE_EDIT = 2;
    private Context context;

    /**
     * The three floats travel as float extras and are read back with getFloatExtra, so a caller
     * must pass floats, not strings.
     */
    public static void start(Context mContext, String sex, float money, float point, float income) {
        Intent intent = new Intent(mContext, PurseWomanActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        intent.putExtra("income", income);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_purse_woman);
        Intent intent = getIntent();
        sex = intent.getStringExtra("sex");
        // String concatenation of a float gives its Java text form: 12.5f becomes "12.5", and a
        // missing extra gives the default 0f, shown as "0.0".
        money = intent.getFloatExtra("money", 0f) + "";
        point = intent.getFloatExtra("point", 0f) + "";
        Income = intent.getFloatExtra("income", 0f) + "";
        // initView must run before the refresh and the visibility check below, because both write
        // to views that it binds.
        initView();
        LoadingDialog.show(this);
        getMoneyNumber();


        // The goddess entry shows only when Goddess is "0" and Goddesstatus is "0" or "2". For
        // example, Goddess "0" with status "1" hides it, and any other Goddess value, null
        // included, hides it too.
        String goddess = PrefsHelper.getString("Goddess");
        String goddesstatus = PrefsHelper.getString("Goddesstatus");
        if ("0".equals(goddess)) {
            if ("0".equals(goddesstatus) || "2".equals(goddesstatus)) {
                gress_money.setVisibility(View.VISIBLE);
            } else {
                gress_money.setVisibility(View.GONE);
            }
        } else {
            gress_money.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each view, wires the clickable ones to onClick, and shows the Intent values until the
     * server answer arrives.
     */
    public void initView() {

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myglod = (TextView) findViewById(R.id.myglod);
        mymoney = (TextView) findViewById(R.id.mymoney);
        mypoint = (TextView) findViewById(R.id.mypoint);
        pointDetail = findViewById(R.id.pointDetail);
        recharge = (ImageView) findViewById(R.id.recharge);
        withdraw = (ImageView) findViewById(R.id.withdraw);
        gress_money = findViewById(R.id.gress_money);
        earn_money = findViewById(R.id.earn_money);
        questions = findViewById(R.id.questions);
        open_privilege = findViewById(R.id.open_privilege);
        invitaion = findViewById(R.id.invitaion);
        recharge.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        pointDetail.setOnClickListener(this);
        gress_money.setOnClickListener(this);
        earn_money.setOnClickListener(this);
        questions.setOnClickListener(this);
        open_privilege.setOnClickListener(this);
        invitaion.setOnClickListener(this);
        myglod.setText(money + "");
        mypoint.setText(point + "");
        mymoney.setText(Income + "");

    }


    /**
     * Routes by view id; only views given this listener in initView reach it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                Intent intent = new Intent(this, RechargeMoneyAct2.class);
                intent.putExtra("category", "1");
                // Started for a result so that coming back, with any result code, reloads the
                // figures.
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.withdraw:
                Intent intent1 = new Intent(this, DrawMoneyActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_EDIT);
                break;
            case R.id.pointDetail:
                PointDetailActivity.startDrawRecordActivity(this);
                break;
            case R.id.gress_money:
                GoddessTurnActivity.start(this);
                // This screen closes after opening the goddess screen, so back navigation skips
                // it.
                finish();
                break;
            case R.id.earn_money:
                // The sid is the user id, login phone, the literal "Android", version name,
                // channel code and app tag, joined by "#".
                String sid = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#Android#" + AppUtils.getVersionName(this) + "#"
                        + BApplication.channelCode + "#" + BApplication.appTag;

                // The sid is passed through CryptoUtils.aesEncryptHex with the stored Token as the
                // second argument, so it depends on a Token being present.
                sid = CryptoUtils.aesEncryptHex(sid, PrefsHelper.getString("Token"));

                String host = PrefsHelper.getStringOrDefault("host", "https://app.service.example");
                // The page URL carries the token itself and the encrypted sid as query parameters.
                // The host falls back to the default when no "host" preference is stored.
                HelpActivity.start(this, "赚钱攻略", host + "/zhuanqianview/?token=" + PrefsHelper.getString("Token") + "&sid=" + sid);
                break;
            case R.id.questions:
                String sid2 = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#Android#" + AppUtils.getVersionName(this) + "#"
                        + BApplication.channelCode + "#" + BApplication.appTag;

                sid2 = CryptoUtils.aesEncryptHex(sid2, PrefsHelper.getString("Token"));

                String host2 = PrefsHelper.getStringOrDefault("host", "https://app.service.example");
                // Same sid and host steps as the earn-money case, but the path comes from
                // ApiPaths.PAY_VIEW.
                HelpActivity.start(this, "常见问题", host2 + ApiPaths.PAY_VIEW + "?token=" + PrefsHelper.getString("Token") + "&sid=" + sid2);
                break;
            case R.id.open_privilege:
                OpenSpecialRightAct.start(this, "2","2");
                break;
            case R.id.invitaion:
                //邀请有礼
                InvitationActivity.startInvitationActivity(this);
                break;
            case R.id.btn_pay:
                EarnMoneyActivity2.start(context);
                break;
        }
    }

    /**
     * Every return refreshes, whether the child reported success or was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log(" requestCode : " + requestCode);
        Logger.getInstance().log(" resultCode : " + resultCode);
        getMoneyNumber();
    }

    /**
     * Public entry point for the refresh; it delegates to getMoney.
     */
    public void getMoneyNumber() {
        getMoney();
    }

    private void checkChat(String channelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelid", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpClient.getInstance().post(this, ApiPaths.USER_CALL_UPDATE_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String error) {
                dismissDialog();
                money = UserSession.getInstance().getMoney();
                point = PrefsHelper.getString("point");
                Isauth = PrefsHelper.getString("Isauth");
                Income = PrefsHelper.getString("income");
                myglod.setText(money + "");
                mypoint.setText(point + "");
                mymoney.setText(Income + "");
            }

            @Override
            protected void onSuccess(String data) {
                getMoney();
            }

            @Override
            protected void onCache(String data) {
            }
        });
    }


    /**
     * Loads the balance, points and income, caches them and shows them.
     */
    private void getMoney() {
        try {
            JSONObject data = new JSONObject();
            // Posts an empty JSON body. Every branch that reaches the callback dismisses the
            // loading dialog, so it does not stay up after an error.
            HttpClient.getInstance().post(this, ApiPaths.USER_SCORE_SET, data, new ApiCallback() {
                @Override
                protected void onError(String error) {
                    dismissDialog();
                    ToastUtil.getInstance().show(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String data) {
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString yields "" for a missing key, so an absent field shows blank
                        // text and stores "" in the preferences.
                        money = jsonObject.optString("Money");
                        point = jsonObject.optString("Point");
                        Income = jsonObject.optString("Income");
                        Isauth = jsonObject.optString("Isauth");
                        // The values are cached under "money", "point", "Isauth" and "income" for
                        // other code that reads PrefsHelper.
                        PrefsHelper.putString("money", "" + money);
                        PrefsHelper.putString("point", "" + point);
                        PrefsHelper.putString("Isauth", Isauth);
                        PrefsHelper.putString("income", Income);
                        myglod.setText(money + "");
                        mypoint.setText(point + "");
                        mymoney.setText(Income + "");

                    } catch (JSONException e) {
                        // On malformed JSON the dialog is already gone and the views keep their
                        // earlier values.
                        e.printStackTrace();
                    }
                }

                // Cached responses are ignored; only a live reply updates the screen.
                @Override
                protected void onCache(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both callbacks and onDestroy, so the dialog is dismissed on every exit path.
     */
    public void dismissDialog() {
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Cancels requests tagged with this activity so their callbacks stop reaching views of a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
