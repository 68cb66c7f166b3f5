/*
 * Lets the user withdraw earned income to an Alipay account. On creation it asks the server for
 * the withdrawable income, turns it into a horizontal list of fixed-step amounts, and stores the
 * amount the user taps in excMoney. The submit button checks the locally stored verification
 * status and the three form fields, disables itself, and posts the withdrawal. A successful reply
 * shows the result panel, appends the account details to a preference-backed history string and
 * sends an "update_info" broadcast. The history icon opens a dialog whose chosen entry fills the
 * form back in.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.adapter.ExchangeAdapter;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.ExchargeHistoryDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DrawMoneyActivity extends UI implements View.OnClickListener {
    private Context mContext;
    private ImageView back_btn, ivHistory;
    private RecyclerView recyclerview;
    private TextView tvTips, success_money, account, btn_ok;
    private EditText zhifubao_account, zhifubao_name, mobile_phone;
    private LinearLayout draw_success_layout;
    /**
     * Income parsed from the balance reply; it stays or falls back to 0 when the value cannot be
     * parsed, which yields an empty amount list.
     */
    private float maxExcMoney = 0;
    /**
     * 可提现金额列表
     */
    private List<String> excList;
    /**
     * Amount picked from the list, as text; it is null until the first tap, and the submit checks
     * refuse to continue while it is empty.
     */
    private String excMoney;
    /**
     * Kept as a field only so onDestroy can dismiss a dialog that is still showing.
     */
    private ExchargeHistoryDialog historyDialog;

    public static void startExchangeAct(Context context) {
        context.startActivity(new Intent(context, DrawMoneyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_products_list);
        mContext = this;
        excList = new ArrayList<>();
        initView();
        // Runs after initView because the reply callback writes to the list, tips and button views
        // found there.
        getMoneyNumber();
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal so the amounts appear as one scrolling row of choices.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        tvTips = findViewById(R.id.tv_tips);
        zhifubao_account = findViewById(R.id.zhifubao_account);
        zhifubao_name = findViewById(R.id.zhifubao_name);
        mobile_phone = findViewById(R.id.mobile_phone);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        success_money = findViewById(R.id.success_money);
        account = findViewById(R.id.account);
        draw_success_layout = findViewById(R.id.draw_success_layout);

        ivHistory = findViewById(R.id.iv_history);
        ivHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                //是否是快速点击
                if (AppHelper.isFastClick())
                    return;
                // A missing status defaults to "0", so a user with nothing stored gets the
                // verification prompt rather than the form.
                String alphaStatus = PrefsHelper.getStringOrDefault("Isauth", "0");
                if ("0".equals(alphaStatus) || "3".equals(alphaStatus)) {
                    DialogHelper.showDialogPrivileged(this,
                            "为了配合支付宝最新规定，通过认证方可进行提现，请大家积极配合，谢谢！",
                            "去认证",
                            new DialogHelper.DialogItemClickListener() {
                                @Override
                                public void confirm(int flag) {
                                    // Confirming opens the verification screen on top of this one,
                                    // so the user comes back to the unchanged form afterwards.
                                    Intent intent = new Intent(DrawMoneyActivity.this, RealAuthActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel(int flag) {
                                    DialogHelper.dismissDialog();
                                }
                            });
                    return;
                }
                // Status "2" stops with an under-review message; any status other than "0", "2" or
                // "3" falls through to the form checks.
                if ("2".equals(alphaStatus)) {
                    ToastUtil.show(mContext, "您的资料正在审核中，请稍后重试");
                    return;
                }
                String account = zhifubao_account.getText().toString().trim();
                String name = zhifubao_name.getText().toString().trim();
                String mobile = mobile_phone.getText().toString().trim();
                // Checks run in order and each returns on failure, so a tap shows at most one
                // message, for the first missing item.
                if (AppUiUtils.isEmptyOrNull(excMoney)) {
                    ToastUtil.show(mContext, "请选择提现金额");
                    return;
                }
                if (AppUiUtils.isEmptyOrNull(account)) {
                    ToastUtil.show(mContext, "请输入支付宝账号");
                    return;
                }
                if (AppUiUtils.isEmptyOrNull(name)) {
                    ToastUtil.show(mContext, "请输入真实姓名");
                    return;
                }
                if (AppUiUtils.isEmptyOrNull(mobile)) {
                    ToastUtil.show(mContext, "请输入手机号码");
                    return;
                }
                // Only the trimmed length is checked, so exactly 11 characters pass whatever they
                // are.
                if (mobile.length() != 11) {
                    ToastUtil.show(mContext, "请输入正确的手机号码");
                    return;
                }
                // Disabled before posting so further taps cannot send the same request twice; the
                // failure paths in completeInfo turn it back on.
                btn_ok.setClickable(false);
                completeInfo(excMoney, account, name, mobile);
                break;
            case R.id.iv_history:
                // A fresh dialog is built on every tap and replaces the one held in the field.
                historyDialog = new ExchargeHistoryDialog(this);
                historyDialog.setOnDialogListener(new ExchargeHistoryDialog.OnDialogListener() {
                    @Override
                    public void onClick(String aliAccount, String aliName, String phone) {
                        zhifubao_account.setText(aliAccount);
                        zhifubao_name.setText(aliName);
                        mobile_phone.setText(phone);
                    }
                });
                historyDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取可提现金额
     */
    public void getMoneyNumber() {
        try {
            JSONObject params = new JSONObject();
            HttpClient.getInstance().post(this, ApiPaths.USER_SCORE_SET, params, new ApiCallback() {
                JSONObject jsonObject;

                @Override
                protected void onCache(String data) {
                }

                @Override
                protected void onSuccess(String data) {

                    try {
                        // The button is re-enabled whenever a balance reply arrives. The submit
                        // path disables it and turns it back on only when the submit fails.
                        btn_ok.setClickable(true);
                        jsonObject = new JSONObject(data);
                        Logger.getInstance().log("getMoneyNumber : " + data);
                        try {
                            // optString gives an empty string for a missing key, which makes
                            // parseFloat throw and lands in the fallback below.
                            maxExcMoney = Float.parseFloat(jsonObject.optString("Income"));
                        } catch (NumberFormatException e) {
                            maxExcMoney = 0;
                        }
                        // The step size comes from preferences with "50" as default; every offered
                        // amount is a multiple of it.
                        int minWithdrawMoney = Integer.parseInt(PrefsHelper.getStringOrDefault("moneyrate", "50"));
                        // The cast applies before the division, so it is integer division on the
                        // truncated income: Income "175.5" with step 50 gives 175 / 50 = 3.
                        int size = (int) maxExcMoney / minWithdrawMoney;
                        // For the example above this adds "50", "100" and "150"; an income below
                        // one step adds nothing and shows the tips text instead.
                        for (int i = 1; i <= size; i++) {
                            excList.add("" + (i * minWithdrawMoney));
                        }
                        if (excList.size() > 0) {
                            tvTips.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            final ExchangeAdapter adapter = new ExchangeAdapter(excList);
                            recyclerview.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new ExchangeAdapter.OnItemClickListener() {
                                @Override
                                public void click(int position) {
                                    // Stores the tapped entry; the list items are already strings,
                                    // and the selection lasts until another tap.
                                    excMoney = "" + excList.get(position);
                                }
                            });
                        } else {
                            tvTips.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String error) {
                    ToastUtil.getInstance().showError(DrawMoneyActivity.this, "" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交提现信息
    private void completeInfo(final String money, final String alipay, final String payname, final String mobile) {
        try {
            JSONObject params = new JSONObject();
            // The server keys are money, alipay, payname and paymobile, filled from the amount and
            // the three trimmed form fields.
            params.put("money", money);
            params.put("alipay", alipay);
            params.put("payname", payname);
            params.put("paymobile", mobile);
            HttpClient.getInstance().post(this, ApiPaths.USER_EXCHANGE_SET, params, new ApiCallback() {
                @Override
                protected void onCache(String data) {
                }

                @Override
                protected void onSuccess(String data) {
                    // Here account is the result TextView field, not the local string from
                    // onClick, and it shows the mobile number.
                    success_money.setText(money + "元");
                    account.setText(mobile);
                    draw_success_layout.setVisibility(View.VISIBLE);
                    String tmp = PrefsHelper.getStringOrDefault("excharge_history", "");
                    // Each history entry is account$name$mobile ending in "#", so
                    // "a@b$Li$13800000000#" is added after any earlier entries.
                    String input = alipay + "$" + payname + "$" + mobile + "#";
                    // The substring test keeps a repeated submission with identical details from
                    // being stored twice.
                    if (!tmp.contains(input)) {
                        tmp += input;
                        PrefsHelper.putString("excharge_history", tmp);
                    }
                    // Lets other parts of the app that listen for "update_info" refresh after a
                    // withdrawal.
                    AppBroadcastHelper.with(DrawMoneyActivity.this).send("update_info");
                }

                @Override
                protected void onError(String error) {
                    // Re-enabled here so the user can correct the input and submit again after a
                    // server error.
                    btn_ok.setClickable(true);
                    ToastUtil.getInstance().showError(mContext, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Also re-enabled when building the parameters or starting the request throws, since
            // no callback will run then.
            btn_ok.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so its window does not outlive the activity.
        if (historyDialog != null && historyDialog.isShowing()) {
            historyDialog.dismiss();
        }
        // Cancels OkGo requests tagged with this activity, so their callbacks do not touch views
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
