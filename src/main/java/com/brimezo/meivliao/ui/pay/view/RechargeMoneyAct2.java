/*
 * Shows a recharge screen where the user picks a product, chooses Alipay or WeChat, and may deduct
 * points before paying. onCreate reads the category and builds the views, then initData shows any
 * cached product list and banner at once and always requests a fresh list from the server, which
 * overwrites the cache. handlerData filters the products for the current pay way and picks the
 * selected one. It shares position, productId and isDefault with the list callback and with
 * initButtom, which prices the points bar from the selected item's ratio and the user's points.
 * The confirm button asks the server for signed order data and hands it to the Alipay or WeChat
 * SDK on a worker thread, and a success result reloads the balance.
 */
package com.brimezo.meivliao.ui.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.pay.PayResult;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.pay.adapter.RechargeListAdapter;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoundWebView;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面支付宝微信
 *
 */
public class RechargeMoneyAct2 extends UI implements View.OnClickListener {

    /**
     * Set to this activity in onCreate before initView runs, because initView inflates the header
     * with it and later callbacks use it for toasts and the adapter.
     */
    private Context context;

    //返回
    private ImageView backBtn;
    //listview
    private ListView list;
    //列表适配器
    private RechargeListAdapter listAdapter;
    //确认支付
    private TextView btnOk;
    //积分抵扣栏
    private RelativeLayout rechargePoint;
    //是否积分抵扣
    private CheckBox rechargeSelect;
    //积分兑换钱数的显示
    private TextView rechargeText;
    //实际支付
    private TextView rechargeMoney;

    //原始数据
    private List<RechargeBean> rechargeList, reList;
    /**
     * money is the balance shown in the header; point holds the user's points from the score
     * request, and every deduction check compares against it. While it is 0 and ratio1 is
     * positive, initButtom hides the points bar because point / ratio1 is below 1.
     */
    private float money, point;
    //选中的位置
    private int position;

    //当前已有数据或上次选中的数据id<可选 可不选>
    private String productId;
    //当前已有数据或上次选中的数据id<第一个必选>
    private String tempProductId;
    //当前已有数据或上次选中的数据id<位置>
    private int tempPosition;
    //支付宝或者微信默认支付宝，2：支付宝 3：微信
    private String payWay = "2";
    //是否选择积分抵扣
    private boolean isRecharge = false;
    //折扣率
    private int ratio1;
    //折扣率
    private int ratio2;
    //用户是否已手动选择商品
    private boolean isDefault = false;
    //拼接字符
    private SpannableString msp = null;

    //商品类型
    private String category;
    //余额
    private TextView moneyCount;
    //选择支付宝
    private RadioButton radioButton1;
    //选择微信
    private RadioButton radioButton2;
    //支付方式指示条
    private View tab1;
    /**
     * Indicator under the WeChat option; handler message 11 and the radio clicks show it when
     * payWay is not "2", while tab1 marks Alipay.
     */
    private View tab2;
    /**
     * Banner page inside the list header; it is hidden unless showBanner receives data whose
     * status is not "1".
     */
    private RoundWebView webView;
    //Banner数据保存
    private ViewurlInfo viewurlInfo;
    //数据缓存
    private DataCache cache;
    //处理列表刷新、支付方式切换与支付宝支付结果
    private Handler mHandler = new Handler() {
        // Runs on the thread that created this handler, the UI thread for an activity field, so
        // the Alipay worker thread can post its result here and views may be touched. Messages 10
        // and 11 are not sent in this class; the adapter receives this handler in its constructor.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //刷新充值列表
                case 10:
                    // Pushes the current filtered list back into the existing adapter without
                    // building a new one.
                    listAdapter.setList(rechargeList);
                    break;

                //支付方式选中状态
                case 11:
                    // Syncs the radio buttons and indicators with payWay; any value other than "2"
                    // shows WeChat as chosen.
                    if (payWay.equals("2")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        tab1.setVisibility(View.VISIBLE);
                        tab2.setVisibility(View.INVISIBLE);
                    } else {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        tab2.setVisibility(View.VISIBLE);
                        tab1.setVisibility(View.INVISIBLE);
                    }
                    break;

                //支付宝支付结果
                case SDK_PAY_FLAG:
                    // The loading dialog shown by the confirm button is closed before any early
                    // return, so even a null result leaves the screen usable.
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);
                    if (msg == null || msg.obj == null) {
                        return;
                    }
                    // The worker in alipay puts the Map returned by payV2 into obj, which is what
                    // makes this cast match.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" is treated as success and reloads balance and points through
                    // getMoneyNumber; "8000" only reports a pending result without reloading; any
                    // other status counts as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "支付成功");
                        getMoneyNumber();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "支付结果确认中");
                    } else {
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * The what-code for the Alipay result message; it must stay distinct from 10 and 11, which are
     * handled in the same switch.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created in initData with the stored wxappid or, when that is empty, the default APP_ID;
     * SetwxPay registers the same id before each payment.
     */
    private IWXAPI wxApi;

    /**
     * Launches this screen; the category extra is read in onCreate and sent as the category field
     * of the product list request.
     */
    public static void start(Context context, String category) {
        Intent intent = new Intent(context, RechargeMoneyAct2.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money_act2);
        context = this;

        category = getIntent().getStringExtra("category");

        // Views must exist before initData, because its cached path already calls initButtom and
        // initAdapter, which write to them.
        initView();

        initData();

    }

    private void initData() {
        // The balance is requested first. Its callback may arrive before or after the product
        // list, and both paths call initButtom, so the points bar ends up priced from whichever
        // data arrived last.
        getMoneyNumber();
        //微信支付
        String wxappid = PrefsHelper.getString("wxappid");
        // An empty stored id falls back to the built-in APP_ID, the same choice SetwxPay makes, so
        // the API object and the registered app use one id.
        if (TextUtils.isEmpty(wxappid)) {
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, wxappid);
        }

        // Must be set before any list request, since getRechargeList's success path writes the
        // fresh list into this cache.
        cache = DataCache.get(context);
        // The cached copy of the last server Productlist, stored by getRechargeList; the banner is
        // read from a separate key and may be null.
        JSONArray array = cache.getAsJSONArray("RECHATGE");
        viewurlInfo = (ViewurlInfo) DataCache.get(context).getAsObject("RECHATGE_BANNER");
        List<RechargeBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Each field is read with getString, so an item missing any key throws. That
                    // item is skipped and a server request is fired, while the loop goes on with
                    // the remaining items.
                    JSONObject intemObject = array.getJSONObject(i);
                    String paymark = intemObject.getString("Paymark");
                    String chooseId = intemObject.getString("Chooseid");
                    String ratio = intemObject.getString("Ratio");
                    String porid = intemObject.getString("Porid");
                    String appid = intemObject.getString("Appid");
                    String title = intemObject.getString("Title");
                    String subtitle = intemObject.getString("Subtitle");
                    String tmatch = intemObject.getString("Tmatch");
                    String smatch = intemObject.getString("Smatch");
                    String label = intemObject.getString("Label");
                    String tags = intemObject.getString("Tags");
                    String countdown = intemObject.getString("Countdown");
                    String seckill = intemObject.getString("Seckill");
                    String desc = intemObject.getString("Desc");
                    String ico = intemObject.getString("Ico");
                    String paytype = intemObject.getString("Paytype");
                    String moneyText = intemObject.getString("Money");
                    String cash = intemObject.getString("Cash");
                    String grade = intemObject.getString("grade");
                    RechargeBean bean = new RechargeBean(paymark, porid, appid, title, subtitle, desc, ico, paytype, moneyText, ratio, chooseId, tags, grade, countdown, tmatch, smatch, cash, label, seckill);
                    list.add(bean);
                } catch (JSONException e) {
                    getRechargeList(category);
                }
            }

            // When every cached item failed, nothing is shown until the server list arrives.
            if (list.size() > 0) {
                // Filtering also picks the selected item and sets position, which initButtom and
                // initAdapter read next, so this order must be kept.
                rechargeList = handlerData(list, payWay);
                initButtom();
                initAdapter();

                if (viewurlInfo != null) {
                    showBanner(viewurlInfo);
                }
            }
        }
        // Runs even when the cache filled the screen, so the server list replaces the cached one
        // when its response arrives.
        getRechargeList(category);
    }

    /**
     * Posts the category together with the last stored modified marker. On success the marker is
     * replaced, and the list and banner are parsed, cached under the keys initData reads, filtered
     * for the current payWay and shown. A failure only shows a toast and leaves any cached list on
     * screen.
     */
    public void getRechargeList(String category) {
        try {
            JSONObject object = new JSONObject();
            object.put("category", category);
            HttpClient.getInstance().postWithModifiedSince(this, ApiPaths.PRODUCTS_LIST, object, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    // Saves what UserSession.getExtra returns as the marker for the next request;
                    // this happens before parsing, so a response that fails to parse still moves
                    // the marker forward.
                    PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECHARGE, UserSession.getInstance().getExtra());
                    try {
                        // A fresh list is built for each response; the beans keep server order
                        // until handlerData reorders them.
                        reList = new ArrayList<RechargeBean>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array1 = jsonObject.getJSONArray("Productlist");
                        // getJSONArray throws a JSONException when "Productlist" is absent, which
                        // the catch below handles.
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject intemObject = array1.getJSONObject(i);
                            String paymark = intemObject.getString("Paymark");
                            String chooseId = intemObject.getString("Chooseid");
                            String ratio = intemObject.getString("Ratio");
                            String porid = intemObject.getString("Porid");
                            String appid = intemObject.getString("Appid");
                            String title = intemObject.getString("Title");
                            String subtitle = intemObject.getString("Subtitle");
                            String tmatch = intemObject.getString("Tmatch");
                            String smatch = intemObject.getString("Smatch");
                            String label = intemObject.getString("Label");
                            String tags = intemObject.getString("Tags");
                            String countdown = intemObject.getString("Countdown");
                            String seckill = intemObject.getString("Seckill");
                            String desc = intemObject.getString("Desc");
                            String ico = intemObject.getString("Ico");
                            String paytype = intemObject.getString("Paytype");
                            String moneyText = intemObject.getString("Money");
                            String cash = intemObject.getString("Cash");
                            String grade = intemObject.getString("grade");
                            reList.add(new RechargeBean(paymark, porid, appid, title, subtitle, desc, ico, paytype, moneyText, ratio, chooseId, tags, grade, countdown, tmatch, smatch, cash, label, seckill));
                        }

                        //Viewurl 数据解析保存
                        JSONObject oViewurl = jsonObject.optJSONObject("Viewurl");
                        // optJSONObject gives null when Viewurl is missing, so the banner is
                        // skipped. When Viewurl is present, all four keys are required, and a
                        // missing one aborts the rest of this parse, including caching and
                        // display.
                        viewurlInfo = oViewurl == null ? null : new ViewurlInfo();
                        if (oViewurl != null) {
                            viewurlInfo.setHeight(oViewurl.getString("height"));
                            viewurlInfo.setStatus(oViewurl.getString("status"));
                            viewurlInfo.setTitle(oViewurl.getString("title"));
                            viewurlInfo.setUrl(oViewurl.getString("url"));
                        }

                        // The cached banner is only overwritten when one was sent, so an older
                        // cached banner stays for the next launch if the server omits it.
                        cache.putJSONArray("RECHATGE", array1);
                        if (viewurlInfo != null) {
                            cache.putObject("RECHATGE_BANNER", viewurlInfo);
                        }
                        // Filtered with the payWay current when the response arrives; if the user
                        // already picked an item, isDefault keeps that choice by productId.
                        rechargeList = handlerData(reList, payWay);
                        initButtom();
                        initAdapter();
                        if (viewurlInfo != null) {
                            showBanner(viewurlInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(context, "获取数据失败");
                }

                @Override
                protected void onCache(String response) {

                }
            }, PrefsHelper.getString(PrefsHelper.LAST_MODIFIED_RECHARGE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter once and wires the selection callback; later calls only swap in the new
     * list, so the same adapter and callback are reused.
     */
    private void initAdapter() {
        if (listAdapter == null) {
            listAdapter = new RechargeListAdapter(context, rechargeList, false, mHandler);
            list.setAdapter(listAdapter);
            listAdapter.setTextCallback(new RechargeListAdapter.TextCallback() {
                @Override
                public void onListen(int count, boolean isChecked) {
                    // From here on handlerData keeps the user's pick by productId instead of the
                    // seckill item or the server default.
                    isDefault = true;
                    position = count;

                    // Only the tapped item takes the reported checked state and all others are
                    // cleared, so at most one item is checked after a tap.
                    for (int i = 0; i < rechargeList.size(); i++) {
                        if (i == position) {
                            rechargeList.get(position).setChecked(isChecked);
                        } else {
                            rechargeList.get(i).setChecked(false);
                        }
                    }

                    listAdapter.notifyDataSetChanged();

                    // Unticks the deduction box on every product change; the bar text below shows
                    // the price before deduction.
                    rechargeSelect.setChecked(false);
                    productId = rechargeList.get(position).getPorid();
                    // Ratio must be "ratio1#ratio2" with two integers, for example "100#10"; a
                    // value without '#' or with a non-number throws here.
                    String[] split = rechargeList.get(position).getRatio().split("#");
                    ratio1 = Integer.parseInt(split[0]);
                    ratio2 = Integer.parseInt(split[1]);
                    rechargePoint.setVisibility(View.VISIBLE);
                    float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
                    // Worked case with ratio "100#10" and Money "30": the cap is 10 * 30 / 100 = 3
                    // yuan, costing 3 * 100 = 300 points. With 500 points the bar offers 3 yuan,
                    // with 250 points it offers (int)(250 / 100) = 2, and below 100 points it
                    // hides.
                    if ((ratio2 * proMoney / 100 * ratio1 < point)) {
                        rechargeText.setText("可用积分抵扣" + (int) (ratio2 * proMoney / 100) + "元");
                        rechargeMoney.setText("仅需支付" + proMoney + "元");
                    } else {
                        if (point / ratio1 < 1) {
                            rechargePoint.setVisibility(View.GONE);
                        } else {
                            rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                            rechargeMoney.setText("仅需支付" + proMoney + "元");
                        }
                    }
                    // "仅需支付" is four characters, so the span from index 4 to the last "元" colors
                    // just the amount, for example "30.0" in "仅需支付30.0元".
                    if (rechargePoint.getVisibility() == View.VISIBLE) {
                        msp = new SpannableString(rechargeMoney.getText().toString());
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rechargeMoney.setText(msp);
                    }
                }
            });
        } else {
            listAdapter.setList(rechargeList);
        }
    }

    //处理列表数据
    private List<RechargeBean> handlerData(List<RechargeBean> list, String paywary) {

        List<RechargeBean> tempList = new ArrayList<>();

        // A null input yields an empty list, and initButtom then returns early for it.
        if (list == null) {
            return tempList;
        }

        if ("2".equals(paywary)) {
            for (int i = 0; i < list.size(); i++) {
                //未手动选择时秒杀商品默认选中
                if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill()) && !isDefault) {
                    productId = list.get(i).getPorid();
                    list.get(i).setChecked(true);
                    //记录服务端默认选中的商品
                } else if (list.get(i).getChooseid().equals(list.get(i).getPorid()) && !isDefault) {
                    // Records where the server-default item will land: tempList.size() before it
                    // is appended, for example 2 when two kept items precede it.
                    tempPosition = tempList.size();
                    tempProductId = list.get(i).getPorid();
                    ///然后 如果存在选中 则直接获取
                } else if (isDefault && productId.equals(list.get(i).getPorid())) {
                    list.get(i).setChecked(true);
                    productId = list.get(i).getPorid();
                    position = tempList.size();
                    //其余取消选中
                } else {
                    list.get(i).setChecked(false);
                }
                //只保留支持该支付方式的商品
                if ((list.get(i).getPaytype().contains("2"))) {
                    //秒杀商品放在首位
                    if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill())) {
                        // Inserting at 0 shifts every item already kept up by one.
                        tempList.add(0, list.get(i));
                        //默认为顶首位为  position = 0;
                        if (!isDefault) {
                            position = 0;
                        }
                    } else {
                        tempList.add(list.get(i));
                    }
                }
            }
            //首位不是秒杀商品时
            if (!isDefault && (tempList.get(0).getSeckill() == null || "0".equals(tempList.get(0).getSeckill()))) {
                // 赋上上次或者首次进入的索引
                productId = tempProductId;
                // Without a manual pick and with no seckill item at the front, the server default
                // recorded above becomes the selection; the check above reads tempList.get(0), so
                // the filtered list must not be empty here.
                position = tempPosition;
                tempList.get(position).setChecked(true);
            }
        } else {
            // The WeChat branch follows the same rules with pay type "3"; here a null productId
            // after a manual pick simply leaves the item unchecked.
            for (int i = 0; i < list.size(); i++) {
                //未手动选择时秒杀商品默认选中
                if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill()) && !isDefault) {
                    productId = list.get(i).getPorid();
                    list.get(i).setChecked(true);
                    //记录服务端默认选中的商品
                } else if (list.get(i).getChooseid().equals(list.get(i).getPorid()) && !isDefault) {
                    tempPosition = tempList.size();
                    tempProductId = list.get(i).getPorid();
                    ///然后 如果存在选中 则直接获取
                } else if (isDefault && productId != null && productId.equals(list.get(i).getPorid())) {
                    list.get(i).setChecked(true);
                    productId = list.get(i).getPorid();
                    position = tempList.size();
                    //其余取消选中
                } else {
                    list.get(i).setChecked(false);
                }
                //只保留支持该支付方式的商品
                if ((list.get(i).getPaytype().contains("3"))) {
                    //秒杀商品放在首位
                    if (list.get(i).getSeckill() != null && "1".equals(list.get(i).getSeckill())) {
                        tempList.add(0, list.get(i));
                        //默认为顶首位为  position = 0;
                        if (!isDefault) {
                            position = 0;
                        }
                    } else {
                        tempList.add(list.get(i));
                    }
                }

            }
            //首位不是秒杀商品时
            if (!isDefault && (tempList.get(0).getSeckill() == null || "0".equals(tempList.get(0).getSeckill()))) {
                // 赋上上次或者首次进入的索引
                productId = tempProductId;
                position = tempPosition;
                tempList.get(position).setChecked(true);
            }
        }

        return tempList;
    }

    /**
     * Refreshes balance and points; when a chat_uuid is stored, a checkChat post goes first, and
     * getMoney follows only when that post succeeds.
     */
    public void getMoneyNumber() {
        //存在 chat_uuid 时先请求 checkChat 再获取余额
        String chatUuid = PrefsHelper.getString("chat_uuid");
        if (!AppUiUtils.isEmptyOrNull(chatUuid)) {
            checkChat(chatUuid);
        } else {
            getMoney();
        }
    }

    /**
     * Sends the stored id as channelid. On error the balance comes from UserSession instead of the
     * server, and the points bar is hidden or repriced based on the stored "point" preference.
     */
    private void checkChat(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelid", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.USER_CALL_UPDATE_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                getMoney();
            }

            @Override
            protected void onError(String msg) {
                money = Float.parseFloat(UserSession.getInstance().getMoney());
                moneyCount.setText("" + money);

                // The point preference only decides between hiding and repricing the bar; the
                // point field keeps its previous value, and initButtom prices with that.
                float pointMoney = 0.00f;
                try {
                    pointMoney = Float.parseFloat(PrefsHelper.getString("point"));
                } catch (NumberFormatException e) {

                }
                if (pointMoney == 0.00) {
                    rechargePoint.setVisibility(View.GONE);
                } else {
                    initButtom();
                }
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }

    /**
     * Posts with no body; the response's Money and Point fields update the header, the session
     * balance and point, and the points bar is then hidden for zero points or repriced.
     */
    private void getMoney() {
        try {
            HttpClient.getInstance().post(this, ApiPaths.USER_SCORE_SET, null, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        money = Float.parseFloat(object.optString("Money"));
                        moneyCount.setText("" + money);
                        // Stored as text so that checkChat's error path can show this balance
                        // later.
                        UserSession.getInstance().setMoney("" + money);
                        point = Float.parseFloat(object.optString("Point"));
                        if (point == 0.00) {
                            rechargePoint.setVisibility(View.GONE);
                        } else {
                            initButtom();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(context, "获取数据失败");
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理底部的数据
    private void initButtom() {
        // Prices the points bar for the item at position with the same rule as the list callback;
        // balance callbacks that arrive before any products hit this early return and do nothing.
        if (rechargeList == null || rechargeList.size() == 0) {
            return;
        }
        // Resyncs productId with the selected row, overwriting any id set during filtering.
        productId = rechargeList.get(position).getPorid();
        String[] split = rechargeList.get(position).getRatio().split("#");
        ratio1 = Integer.parseInt(split[0]);
        ratio2 = Integer.parseInt(split[1]);
        Logger.getInstance().log("money : " + position);
        float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
        Logger.getInstance().log("money : " + proMoney);
        rechargePoint.setVisibility(View.VISIBLE);
        Logger.getInstance().log("   proMoney : " + proMoney + "  ratio2 : " + ratio2 + "  ratio1 : " + ratio1);
        // Here the price line shows the full amount; the deducted amount only appears once the box
        // is ticked in onClick.
        if ((ratio2 * proMoney / 100 * ratio1 < point)) {
            rechargeText.setText("可用积分抵扣" + (int) (ratio2 * proMoney / 100) + "元");
            rechargeMoney.setText("仅需支付" + proMoney + "元");
        } else {
            if (point / ratio1 < 1) {
                Logger.getInstance().log("   point : " + point);
                rechargePoint.setVisibility(View.GONE);
            } else {
                rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                rechargeMoney.setText("仅需支付" + proMoney + "元");
            }
        }
        // Recolors the amount only when the bar is shown, using the same index-4 span as the list
        // callback.
        if (rechargePoint.getVisibility() == View.VISIBLE) {
            msp = new SpannableString(rechargeMoney.getText().toString());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rechargeMoney.setText(msp);
        }
    }

    // 处理布局
    private void initView() {
        // Finds the main views and adds the header holding balance, pay way and banner; this runs
        // before initAdapter sets the list's adapter.
        backBtn = (ImageView) findViewById(R.id.back_btn);
        list = (ListView) findViewById(R.id.list);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        rechargePoint = (RelativeLayout) findViewById(R.id.recharge_point);
        rechargeSelect = (CheckBox) findViewById(R.id.recharge_select);
        rechargeText = (TextView) findViewById(R.id.recharge_text);
        rechargeMoney = (TextView) findViewById(R.id.recharge_money);
        //单击
        rechargeSelect.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        View headView = LayoutInflater.from(context).inflate(R.layout.layout_recharge_header, null);
        initHeaderView(headView);
        // As a list header, the balance, pay options and banner scroll together with the products.
        list.addHeaderView(headView);
    }

    private void initHeaderView(View headerView) {
        moneyCount = (TextView) headerView.findViewById(R.id.money_count);
        radioButton1 = (RadioButton) headerView.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) headerView.findViewById(R.id.radioButton2);
        tab1 = headerView.findViewById(R.id.tab1);
        tab2 = headerView.findViewById(R.id.tab2);
        //支付点击
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        // Starts with Alipay shown as chosen, matching payWay's initial "2".
        radioButton1.setChecked(true);
        radioButton2.setChecked(false);
        tab1.setVisibility(View.VISIBLE);
        tab2.setVisibility(View.INVISIBLE);
        //banner 网页
        webView = (RoundWebView) headerView.findViewById(R.id.webView);
        // 1 is View.LAYER_TYPE_SOFTWARE, so the banner is rendered in software.
        webView.setLayerType(1, null);
        WebSettings webSettings = webView.getSettings();
        // 能够和JavaScript交互
        webSettings.setJavaScriptEnabled(true);
        // 设置文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置支持Js的对话框
        webView.setWebChromeClient(new WebChromeClient());
        // 添加Web客户端
        webView.setWebViewClient(new WebViewClient());

        // Replaces the plain client set just above. Every link tapped in the banner goes to
        // handleBannerUrl, and returning true stops the WebView from loading it itself; showBanner
        // installs another client like this later.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
                AppUiUtils.handleBannerUrl(RechargeMoneyAct2.this, url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the back button, the confirm button, the pay way radios and the
        // points box, all of which initView and initHeaderView register on this activity.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                if ("2".equals(payWay)) {
                    // Without a selected product no order is requested; once a request is sent,
                    // the loading dialog is closed by the pay result or by the request error.
                    if (!AppUiUtils.isEmptyOrNull(productId)) {
                        LoadingDialog.show(this);
                        getAliPayInfo(productId);
                    } else {
                        ToastUtil.getInstance().show(context, "请选择一件商品");
                    }
                } else if ("3".equals(payWay)) {
                    // When WeChat is missing a toast is shown, and only channel code 2010 stops
                    // here; on other channels the order is still requested.
                    if (!DeviceUtils.isPackageInstalled(context, "com.tencent.mm")) {
                        ToastUtil.showMessage(context, "您还没有安装微信");
                        if (BApplication.channelCode == 2010) {
                            break;
                        }
                    }
                    if (!AppUiUtils.isEmptyOrNull(productId)) {
                        LoadingDialog.show(this);
                        getWXInfo(productId);
                    } else {
                        ToastUtil.getInstance().show(context, "请选择一件商品");
                    }
                }
                break;
            case R.id.radioButton1:
                // Switching pay way updates payWay and the indicators but does not refilter the
                // list; the next server list uses the new value.
                payWay = "2";
                radioButton1.setChecked(true);
                tab1.setVisibility(View.VISIBLE);
                radioButton2.setChecked(false);
                tab2.setVisibility(View.INVISIBLE);
                break;
            case R.id.radioButton2:
                payWay = "3";
                radioButton2.setChecked(true);
                tab2.setVisibility(View.VISIBLE);
                radioButton1.setChecked(false);
                tab1.setVisibility(View.INVISIBLE);
                break;
            case R.id.recharge_select:
                // isRecharge sets the point flag sent with the order. The text below shows the
                // price after deduction, for example 30 - 3 = 27.0 in the ratio "100#10" case.
                isRecharge = rechargeSelect.isChecked();
                float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
                if ((ratio2 * proMoney / 100 * ratio1 < point)) {
                    rechargeText.setText("可用积分抵扣" + (int) (ratio2 * proMoney / 100) + "元");
                    rechargeMoney.setText("仅需支付" + (proMoney - (int) (ratio2 * proMoney / 100)) + "元");
                } else {
                    if (point / ratio1 < 1) {
                        rechargePoint.setVisibility(View.GONE);
                    } else {
                        rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                        rechargeMoney.setText("仅需支付" + (proMoney - (int) (point / ratio1)) + "元");
                    }
                }
                // When unticked, the full price replaces the deducted one while the offer text
                // stays.
                if (!isRecharge) {
                    rechargeMoney.setText("仅需支付" + proMoney + "元");
                }
                if (rechargePoint.getVisibility() == View.VISIBLE) {
                    msp = new SpannableString(rechargeMoney.getText().toString());
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rechargeMoney.setText(msp);
                }
                break;
        }
    }

    //开始支付宝支付
    public void getAliPayInfo(String productId) {
        // Sends the product id, the fixed category "pay", and point "1" when deduction is ticked
        // or "2" otherwise. The response's Sign field is passed through CodecUtils.decode and
        // handed to alipay as the order string.
        try {
            JSONObject object = new JSONObject();
            object.put("proid", productId);
            object.put("category", "pay");
            if (isRecharge) {
                object.put("point", "1");
            } else {
                object.put("point", "2");
            }
            HttpClient.getInstance().post(this, ApiPaths.PAY_ALIPAY, object, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        final String Sign = object.optString("Sign");
                        alipay(CodecUtils.decode(Sign));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);
                    ToastUtil.getInstance().show(context, "失败:" + msg);
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void alipay(final String payInfo) {
        // Runs payV2 on a new thread and posts its result map to mHandler as SDK_PAY_FLAG, where
        // the UI thread closes the dialog and reports the status.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeMoneyAct2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().log("msp  " + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //开始支付微信支付
    public void getWXInfo(final String productId) {
        // Sends the same request fields as the Alipay call; the response's Result field holds a
        // JSON string that Gson maps to PayInfoBean before SetwxPay starts the WeChat request.
        try {
            JSONObject object = new JSONObject();
            object.put("proid", productId);
            object.put("category", "pay");
            if (isRecharge) {
                object.put("point", "1");
            } else {
                object.put("point", "2");
            }
            HttpClient.getInstance().post(this, ApiPaths.PAY_WEIXIN, object, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    Gson gson = new Gson();
                    try {
                        JSONObject object = new JSONObject(response);
                        String payData = object.optString("Result");
                        PayInfoBean bean = gson.fromJson(payData, new TypeToken<PayInfoBean>() {
                        }.getType());

                        SetwxPay(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);
                    ToastUtil.getInstance().show(context, "失败:" + msg);
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetwxPay(final PayInfoBean bean) {
        // Registers the app id, installs a result handler on WXPayEntryActivity, then sends the
        // PayReq from a worker thread. The handler is set before sending so it is in place when
        // the result arrives, and it removes itself on the first response.
        String wxappid = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxappid);
        }
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                LoadingDialog.dismiss(RechargeMoneyAct2.this);
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + baseResp.errCode);
                // errCode 0 is handled as success and reloads the balance, -1 as failure and -2 as
                // a cancel; any other code only closes the dialog.
                switch (baseResp.errCode) {
                    case 0:
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "支付成功");
                        getMoneyNumber();
                        break;
                    case -1:
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "支付失败");
                        break;
                    case -2:
                        ToastUtil.getInstance().show(RechargeMoneyAct2.this, "取消支付");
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
                    PayReq req = new PayReq();
                    // Same id choice as initData and the registration above, so the request's
                    // appId matches the registered app.
                    if (TextUtils.isEmpty(wxappid)) {
                        req.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        req.appId = wxappid;
                    }
                    req.nonceStr = bean.getNonce_str();
                    // The package value is fixed; the remaining fields are copied unchanged from
                    // the server's order data.
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = bean.getMch_id();
                    req.prepayId = bean.getPrepay_id();
                    req.timeStamp = bean.getTimestamp();
                    req.sign = bean.getSign();
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 加载网页
     *
     * @param viewurlInfo banner数据
     */
    private void showBanner(final ViewurlInfo viewurlInfo) {
        // Status "1" hides the banner. Any other status shows it with the server height and 10dp
        // margins, and loads the url with the token and an encrypted session string appended.
        if (viewurlInfo != null) {
            Logger.getInstance().log("showBanner height :  " + viewurlInfo.getHeight() + "   " + viewurlInfo.getUrl());
        }
        if (viewurlInfo != null && !"1".equals(viewurlInfo.getStatus())) {
            // Height is parsed as an int and used directly as pixels, so it must be numeric.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(viewurlInfo.getHeight()));
            int dpToPx = AppUiUtils.convertDpToPx(context, 10);
            lp.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
            webView.setLayoutParams(lp);
            webView.setVisibility(View.VISIBLE);
            //启动参数
            String par = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#Android#" + AppUtils.getVersionName(this) +
                    "#" + BApplication.channelCode + "#" + BApplication.appTag;
            // The '#'-joined user id, login phone, platform, version name, channel code and app
            // tag are AES-encrypted with the stored Token as key, and the hex result is sent as
            // sid next to the token parameter.
            String encrypt = CryptoUtils.aesEncryptHex(par, PrefsHelper.getString("Token"));
            String url = viewurlInfo.getUrl();
            url = url + "?token=" + PrefsHelper.getString("Token") + "&sid=" + encrypt;
            Logger.getInstance().log("showBanner : " + viewurlInfo.getUrl());
            webView.loadUrl(url);
            // Routes banner links through handleBannerUrl with this activity's context, replacing
            // the client installed in initHeaderView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.getInstance().log("showBanner 1 url : " + url);
                    AppUiUtils.handleBannerUrl(context, url);
                    return true;
                }
            });
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity before the activity is torn
        // down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
