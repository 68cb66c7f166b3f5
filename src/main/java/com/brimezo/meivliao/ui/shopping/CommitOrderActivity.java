/*
 * Shows an order confirmation for one product whose details arrive as intent extras, computes the
 * total, collects a delivery address through a dialog and lets the user pick Alipay (pay "2",
 * preselected) or WeChat Pay (pay "3"). Submitting posts the order to PAY_SHOP. For Alipay, the
 * returned signed string is decoded and run through PayTask on a worker thread, and its result map
 * comes back through mHandler. For WeChat, the returned PayInfoBean becomes a PayReq, and the
 * result arrives through a handler installed on WXPayEntryActivity. Either successful payment
 * opens PaySuccessActivity with the receiver details and closes this screen.
 */
package com.brimezo.meivliao.ui.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.pay.PayResult;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 确认订单页面
 */

public class CommitOrderActivity extends Activity implements View.OnClickListener{
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the payment thread are
     * handled on the main thread, where toasts and starting an activity are allowed.
     */
    private Handler mHandler;
    /**
     * The what value the Alipay thread puts on its result message, and the only value
     * handleMessage acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView ivBack;
    private RelativeLayout rlAddress;
    private TextView tvAddress;
    private ImageView ivProduct;
    private TextView tvProductName;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvProductNum;
    private RelativeLayout rlAlipay;
    private ImageView ivAliSelect;
    private RelativeLayout rlWechat;
    private ImageView ivWechatSelect;
    private TextView tvAllPrice;
    private TextView tvFare;
    private EditText etMsg;
    private TextView tvCommit;
    /**
     * proid through express are copied from the intent extras in onCreate and kept as the strings
     * the caller passed.
     */
    private String proid;
    private String proUrl;
    private String proname;
    private String proprice;
    private String prooldprice;
    private String model;
    private String num;
    private String express;
    /**
     * name, phone, addr1 and addr2 are filled only by the address dialog and stay null until it
     * returns; commit refuses to go on while name or phone is empty.
     */
    private String name;
    private String phone;
    private String addr1;
    private String addr2;
    /**
     * Selected payment method: "2" for Alipay, "3" for WeChat. onClick keeps it in step with the
     * two selection ticks, and commit dispatches on it.
     */
    private String pay = "2";
    /**
     * Read from the note box at commit time and sent with either payment request.
     */
    private String message;
    private IWXAPI wxApi; // IWXAPI是第三方app和微信通信的openapi接口

    /**
     * The extra keys written here must match the ones onCreate reads; the product id goes under
     * "productid" and every other value under its own parameter name. onCreate needs express to be
     * non-null, num to parse as an integer and proprice to parse as a float.
     */
    public static void startCommitOrder(Context context, String proid, String proUrl, String proname, String proprice, String prooldprice, String model, String num, String express) {
        Intent intent = new Intent(context, CommitOrderActivity.class);
        intent.putExtra("productid",proid);
        intent.putExtra("proUrl",proUrl);
        intent.putExtra("proname",proname);
        intent.putExtra("proprice",proprice);
        intent.putExtra("prooldprice",prooldprice);
        intent.putExtra("model",model);
        intent.putExtra("num",num);
        intent.putExtra("express",express);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        // A non-empty "wxappid" preference overrides the built-in WXPayEntryActivity.APP_ID.
        // SetwxPay and the PayReq repeat the same choice, so the registered id and the request id
        // agree.
        String weixinConfig = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(weixinConfig)){
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        }else {
            wxApi = WXAPIFactory.createWXAPI(this, weixinConfig);
        }
        proid = getIntent().getStringExtra("productid");
        proUrl = getIntent().getStringExtra("proUrl");
        proname = getIntent().getStringExtra("proname");
        proprice = getIntent().getStringExtra("proprice");
        prooldprice = getIntent().getStringExtra("prooldprice");
        model = getIntent().getStringExtra("model");
        num = getIntent().getStringExtra("num");
        express = getIntent().getStringExtra("express");
        findView();
        ImageLoader.getInstance().displayImage(proUrl,ivProduct);
        tvProductName.setText(proname);
        tvDesc.setText("规格： " + model);
        tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + proprice,10, 18));
        // Sets the strike-through flag on the paint, so the old price is drawn crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + prooldprice);
        tvProductNum.setText("X" + num);
        // A fare of "0" or "包邮" (free shipping) shows the free-shipping label; any other value is
        // shown with the 元 unit.
        if (express.equals("0") || express.equals("包邮")){
            tvFare.setText("包邮");
        }else {
            tvFare.setText(express + "元");
        }
        int iexpress = 0;
        // Only an integer fare is added to the total: "包邮", or a decimal such as "5.5", falls back
        // to 0.
        try{
            iexpress = Integer.parseInt(express);
        }catch (NumberFormatException e){
            iexpress = 0;
        }
        // Example: num "2", proprice "10.5" and express "包邮" give 2 × 10.5 + 0 = 21.0, shown as
        // "21.0元".
        float allPrice = Integer.parseInt(num) *  Float.parseFloat(proprice) + iexpress;
        tvAllPrice.setText(allPrice + "元");
        mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // A message without a result map is dropped.
                        if (msg == null || msg.obj == null) {
                            return;
                        }
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.getInstance().showToast(CommitOrderActivity.this,"支付成功");
                            PaySuccessActivity.startPaySuccess(CommitOrderActivity.this, name, phone, tvAddress.getText().toString());
                            CommitOrderActivity.this.finish();
                        } else {
                            // Here and on any other non-9000 status the screen stays open, so the
                            // user can try again.
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.getInstance().showToast(CommitOrderActivity.this,"支付结果确认中");
                            } else {
                                // 其他值就可以判断为支付失败
                                ToastUtil.getInstance().showToast(CommitOrderActivity.this,"支付失败");
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            };
        };
    }

    /**
     * Binds every view and routes the back button, the address row, both payment rows and the
     * commit button to onClick.
     */
    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        ivAliSelect = (ImageView) findViewById(R.id.iv_ali_select);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        ivWechatSelect = (ImageView) findViewById(R.id.iv_wechat_select);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        tvFare = (TextView) findViewById(R.id.tv_fare);
        etMsg = (EditText) findViewById(R.id.et_msg);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        ivBack.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_address:
                // The dialog is prefilled with the current values. Its callback returns name,
                // phone and the two address parts in that order, and the shown address is the two
                // parts joined without a separator.
                DialogHelper.showAddressDialog(this, name, phone, addr1, addr2, new DialogHelper.DialogSendInfoListener() {
                    @Override
                    public void sendInfo(String... args) {
                        name = args[0];
                        phone = args[1];
                        addr1 = args[2];
                        addr2 = args[3];
                        tvAddress.setText(args[2]+args[3]);
                    }
                });
                break;
            case R.id.rl_alipay:
                // Each payment row sets pay and shows only its own tick, so exactly one method
                // appears selected.
                pay = "2";
                ivAliSelect.setVisibility(View.VISIBLE);
                ivWechatSelect.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_wechat:
                pay = "3";
                ivAliSelect.setVisibility(View.INVISIBLE);
                ivWechatSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit:
                // Only name and phone are checked before an order is placed.
                if (AppUiUtils.isEmptyOrNull(name) || AppUiUtils.isEmptyOrNull(phone)){
                    ToastUtil.show(CommitOrderActivity.this, "请填写你的收货地址");
                    return;
                }
                // Removes the placeholder text "给我们留言" (leave us a message) wherever it appears,
                // so a note holding only that text is sent as an empty string.
                message = etMsg.getText().toString().replace("给我们留言","");
                if (pay.equals("2")) {
                    getAliPayInfo(proid);
                } else if (pay.equals("3")) {
                    // Without the WeChat app installed, the user is warned. Commit stops here only
                    // for channel code 2010; otherwise the WeChat order is still requested.
                    if (!DeviceUtils.isPackageInstalled(this, "com.tencent.mm")) {
                        ToastUtil.show(this, "您还没有安装微信");
                        if (BApplication.channelCode == 2010) {
                            return;
                        }
                    }
                    getWXInfo(proid);
                }
                break;
        }
    }

    /**
     * Posts the order with method "weixin". The reply's "Result" field holds the JSON for
     * PayInfoBean, which is handed to SetwxPay. Server errors are shown as a toast with their
     * message; parse failures are only printed.
     */
    private void getWXInfo(String proid) {
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proid);
            params.put("method", "weixin");
            params.put("receiver", name);
            params.put("contacts", phone);
            params.put("address", addr1+addr2);
            params.put("message", message);
            params.put("model", model);
            params.put("amount", num);
            HttpClient.getInstance().post(CommitOrderActivity.this, ApiPaths.PAY_SHOP, params, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.show(CommitOrderActivity.this, msg + "");
                }

                @Override
                protected void onSuccess(String resultJson) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        PayInfoBean payInfo = gson.fromJson(jsonObject.optString("Result"), new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(payInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cached replies are ignored for this request.
                @Override
                protected void onCache(String cacheJson) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the app id, installs a one-shot result handler on WXPayEntryActivity, and then
     * sends the pay request from a new thread. The handler is set before the request goes out, so
     * it is in place when the result comes back.
     */
    private void SetwxPay(final PayInfoBean payInfo) {
        String weixinConfig = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(weixinConfig)) wxApi.registerApp(WXPayEntryActivity.APP_ID);
        else wxApi.registerApp(weixinConfig);
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {

            }

            @Override
            public void onResp(BaseResp resp) {
                // Clears the static handler on the first response, so later WeChat results no
                // longer reach this activity.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + resp.errCode);
                // Codes other than 0, -1 and -2 produce no message.
                switch (resp.errCode) {
                    case 0://支付成功
                        ToastUtil.getInstance().showToast(CommitOrderActivity.this,"支付成功");
                        PaySuccessActivity.startPaySuccess(CommitOrderActivity.this, name, phone, tvAddress.getText().toString());
                        CommitOrderActivity.this.finish();
                        break;
                    case -1://支付失败
                        ToastUtil.getInstance().showToast(CommitOrderActivity.this,"支付失败");
                        break;
                    case -2://取消支付
                        ToastUtil.getInstance().showToast(CommitOrderActivity.this,"取消支付");
                        break;
                }
            }
        });
        final Runnable toWxRun = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();
                    String weixinConfig = PrefsHelper.getString("wxappid");
                    if (TextUtils.isEmpty(weixinConfig)) req.appId = WXPayEntryActivity.APP_ID;
                    else req.appId = weixinConfig;
                    req.nonceStr = payInfo.getNonce_str();
                    // Fixed package value the WeChat Pay SDK expects for app payments; the other
                    // fields come straight from the server's PayInfoBean.
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = payInfo.getMch_id();
                    req.prepayId = payInfo.getPrepay_id();
                    req.timeStamp = payInfo.getTimestamp();
                    req.sign = payInfo.getSign();
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }
            }
        };
        new Thread(toWxRun).start();
    }

    /**
     * Posts the order with method "alipay". The reply's "Sign" field is decoded by
     * CodecUtils.decode into the order string that alipay passes to the SDK. Any server error
     * shows the fixed Alipay-failure text instead of the server message.
     */
    public void getAliPayInfo(String proid) {
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proid);
            params.put("method", "alipay");
            params.put("receiver", name);
            params.put("contacts", phone);
            params.put("address", addr1+addr2);
            params.put("message", message);
            params.put("model", model);
            params.put("amount", num);
            HttpClient.getInstance().post(CommitOrderActivity.this, ApiPaths.PAY_SHOP, params, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.show(CommitOrderActivity.this, "支付宝支付失败");
                }

                @Override
                protected void onSuccess(String resultJson) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        String orderInfo = jsonObject.optString("Sign");
                        String signInfo = CodecUtils.decode(orderInfo);
                        alipay(signInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String cacheJson) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread; the true argument
     * asks the SDK to show its loading indicator. The result map reaches handleMessage through
     * mHandler, with what set to SDK_PAY_FLAG.
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CommitOrderActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().log("msp  " + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before the activity is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
