/*
 * Shows a paid offer carried by an EarnAttachment in the chat list and runs its purchase through
 * Alipay or WeChat Pay. bindContentView refreshes the static wxApi for the current context. For
 * received messages only, it then fills in the nickname, cash, price, struck-through old price and
 * optional label and wires the two pay buttons; sent messages hide the card. Each button posts the
 * product id and the sender's account to the server. The reply feeds either alipay, which runs the
 * Alipay SDK on a worker thread, or SetwxPay, which sets a one-shot response handler and sends a
 * PayReq.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.pay.PayResult;
import com.brimezo.meivliao.ui.message.EarnAttachment;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 付费消息盒子
 */

public class MsgViewHolderEarn extends MsgViewHolderBase {
    private LinearLayout llMessageLayout;
    private EarnAttachment earnAttachment;
    private TextView tvNickname, tvCash, tvPrice, tvOld, tvOldprice, tvFav;
    private RelativeLayout rlAlipay, rlWechat;
    private ImageView ivAli, ivWechat;
    public MsgViewHolderEarn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Shared by every holder and replaced on each bind. SetwxPay uses whichever instance the
     * latest bind created, so a bind must happen before any WeChat payment.
     */
    private static IWXAPI wxApi;


    @Override
    protected void inflateContentView() {
        llMessageLayout = findViewById(R.id.ll_message_layout);
        tvNickname = findViewById(R.id.tv_nickname);
        tvCash = findViewById(R.id.tv_cash);
        tvPrice = findViewById(R.id.tv_price);
        tvOld = findViewById(R.id.tv_old);
        tvOldprice = findViewById(R.id.tv_oldprice);
        tvFav = findViewById(R.id.tv_fav);
        rlAlipay = findViewById(R.id.rl_alipay);
        ivAli = findViewById(R.id.iv_ali);
        rlWechat = findViewById(R.id.rl_wechat);
        ivWechat = findViewById(R.id.iv_wechat);

    }

    @Override
    protected void bindContentView() {
        earnAttachment = (EarnAttachment) message.getAttachment();
        // A stored app id overrides the built-in WXPayEntryActivity.APP_ID. SetwxPay and the
        // PayReq make the same choice, so all three use one id.
        final String appId = PrefsHelper.getString("wxappid");

        if (TextUtils.isEmpty(appId)) {
            wxApi = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, appId);
        }


        // wxApi has already been replaced before this check, even for a message with no attachment
        // or no product id; those cases return without touching the card's views.
        if (earnAttachment == null){
            return;
        }else {
            String porid = earnAttachment.getPorid();
            if (porid == null) return;
            if (isReceivedMessage()) {

                    llMessageLayout.setVisibility(View.VISIBLE);
                String finalPorid = porid;
                tvNickname.setText("" + message.getFromNick());
                    tvCash.setText("" + earnAttachment.getCash());
                    tvPrice.setText("¥" + earnAttachment.getMoney());
                    // OR-ing in the strike-through flag keeps the view's other paint flags intact.
                    tvOldprice.setPaintFlags(tvOldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvOldprice.setText("¥" + earnAttachment.getSubtitle());
                String lb = earnAttachment.getLabel();
                // An empty or null label hides the tag view, so a reused row does not keep showing
                // a label from an earlier message.
                if (!AppUiUtils.isEmptyOrNull(lb)) {
                    tvFav.setVisibility(View.VISIBLE);
                    tvFav.setText(lb);
                } else {
                    tvFav.setVisibility(View.GONE);
                }

                    rlAlipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //doApay
                        getAliPayInfo(context, finalPorid, message.getFromAccount());

                        }
                    });

                    rlWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DeviceUtils.isPackageInstalled(context, "com.tencent.mm")) {
                                ToastUtil.show(context, "您还没有安装微信");
                                if (BApplication.channelCode == 2010) {

                                return;
                            }
                            }
                        getWXInfo(context, finalPorid, message.getFromAccount());
                        }
                    });

                }else {
                    llMessageLayout.setVisibility(View.GONE);

            }
        }


    }
    /**
     * 获取支付宝支付信息
     */
    public void getAliPayInfo(final Context context, String porid, String touserid) {
        // org.json's put declares JSONException, which is why building the body sits in a try; any
        // failure is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", porid);
            jsonObject.put("category", "pay");
            jsonObject.put("point", "2");
            // Every occurrence of the literal bingo is removed from the account before it is sent.
            jsonObject.put("touserid", touserid.replace("bingo",""));

            HttpClient.getInstance().post(this, ApiPaths.PAY_ALIPAY, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        // The signed order string is read from the Sign field and passed through
                        // CodecUtils.decode before it reaches the SDK. A parse failure is only
                        // printed with no toast, whereas onError shows one.
                        String payinfo = jsonObject1.optString("Sign");
                        alipay(context,CodecUtils.decode(payinfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String result) {
                ToastUtil.show(context, "支付宝支付失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取微信支付信息
     */
    public void getWXInfo(final Context context, String porid, String touserid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid", porid);
            jsonObject.put("category", "pay");
            jsonObject.put("point", "2");
            jsonObject.put("touserid", touserid.replace("bingo",""));

            HttpClient.getInstance().post(this, ApiPaths.PAY_WEIXIN, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String info = jsonObject.optString("Result");
                        // Result is read as text and parsed by Gson into PayInfoBean, whose fields
                        // fill the PayReq in SetwxPay.
                        PayInfoBean infoBean = gson.fromJson(info, new TypeToken<PayInfoBean>() {
                        }.getType());
                        //调起微信支付
                        SetwxPay(context, infoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String result) {
                    ToastUtil.show(context, "微信支付失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 支付宝支付
     */
    private static void alipay(final Context context, final String payInfo) {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The context
                // must be an Activity, because it is cast to one for PayTask and the cast fails
                // otherwise.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Logger.getInstance().log("msp  " + result.toString());

                        // PayResult wraps the result map; only resultStatus decides which toast
                        // follows.
                        PayResult payResult = new PayResult(result);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Runs on this worker thread, as do the toasts below.
                            DialogHelper.getMoney();
                            try {
                                // ToastUtil shows the toast on the main thread, so the worker
                                // thread ends here.
                                ToastUtil.show(context, "支付成功");
                            } catch (Exception e) {
                            }
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // “8000”代表支付结果还在等待确认
                            ToastUtil.show(context, "支付结果确认中");
                        } else {
                            // 其他状态说明该笔订单号支付失败

                            try {
                                ToastUtil.show(context, "支付失败");
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
    }
    /**
     * 微信支付
     */
    private static void SetwxPay(final Context context, final PayInfoBean bean) {
        // Registers wxApi using the same app id rule as bindContentView before the request is
        // sent.
        final String appId = PrefsHelper.getString("wxappid");

        if (TextUtils.isEmpty(appId)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(appId);
        }


        // Set before sendReq so the handler is in place when the response arrives through
        // WXPayEntryActivity.
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Clears itself on the first response, so a later response gets no handling from
                // this payment.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + baseResp.errCode);
                switch (baseResp.errCode) {
                    case 0:// 成功
                        DialogHelper.getMoney();
                        break;
                    case -1://支付失败
                        try {
                            // Looper.prepare gives the calling thread a message queue so a toast
                            // can be built there. If the thread already has one, prepare throws,
                            // the empty catch swallows the exception and the toast is skipped.
                            Looper.prepare();
                            ToastUtil.show(context, "支付失败");
                            Looper.loop();
                        } catch (Exception e) {
                        }
                        break;
                    case -2://取消支付

                        try {
                            Looper.prepare();
                            ToastUtil.show(context, "取消支付");
                            Looper.loop();
                        } catch (Exception e) {
                        }

                        break;
                    default:
                        break;

                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Fields map one to one from the server's PayInfoBean; packageValue is the
                    // fixed value that WeChat Pay's app API expects.
                    PayReq request = new PayReq();

                    String appIds = PrefsHelper.getString("wxappid");

                    if (TextUtils.isEmpty(appIds)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = appIds;
                    }


                    request.nonceStr = bean.getNonce_str();
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();

                    // sendReq hands the request to the WeChat app; the outcome arrives later
                    // through the handler set above, not as the return value of this call.
                    wxApi.sendReq(request);

                } catch (Exception e) {
                    // Any exception while building or sending is logged, and the user sees no
                    // message.
                    Logger.getInstance().log("payway " + "  pay exception：" + e.getMessage());
                }
            }
        }).start();
    }
    @Override
    protected int getContentResId() {
        // Layout inflated for this holder; inflateContentView expects it to contain every id it
        // looks up.
        return R.layout.nim_message_item_earn;
    }

}
