/*
 * Shows a screen for buying one of three privilege tiers and lets the user pay for a chosen
 * product through Alipay or WeChat. The tier is held in `way` as "3", "2" or "1". onCreate reads
 * the category and the tier from the Intent, then builds the tabs, one banner pager per tier and a
 * product list. initData then shows the cached product list and asks the server for a fresh one.
 * Both lists are filtered by tier into rightList, which the list adapter, the tab clicks and the
 * payment buttons all share, with `position` marking the selected row. A successful payment
 * through either SDK stores the tier under "Isvip" and sends a broadcast that carries it.
 */
package com.brimezo.meivliao.ui.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.brimezo.meivliao.ui.pay.adapter.RightListAdapter;
import com.brimezo.meivliao.ui.pay.adapter.RightViewPageAdapter;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.listview.NoScrollListview;
import com.brimezo.meivliao.wdiget.recyleBanner.ViewPager.SwViewPager;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 开通特权界面
 */

public class OpenSpecialRightAct extends UI implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for toasts, the adapter and the cache.
     */
    private Context context;
    private RelativeLayout rl_rank;
    private SwViewPager viewpager;
    private RightViewPageAdapter rAdapter;

    private RelativeLayout rl_rank_gold;
    private SwViewPager viewpager_gold;
    private RightViewPageAdapter gAdapter;

    private RelativeLayout rl_rank_silver;
    private SwViewPager viewpager_silver;
    private RightViewPageAdapter sAdapter;

    private NoScrollListview listview;
    private RightListAdapter adapter;

    private RelativeLayout damon_right;
    private TextView lin_1;
    private TextView txt_damon;

    private RelativeLayout gold_right;
    private TextView lin_2;
    private TextView txt_gold;

    private RelativeLayout silver_right;
    private TextView lin_3;
    private TextView txt_silver;

    private ImageView bt_ali;
    private ImageView bt_wx;

    private ImageView back_btn;
    /**
     * Index into rightList of the row last reported by the adapter callback. It starts at 0, which
     * matches handlerData marking the first filtered item as checked.
     */
    private int position = 0;

    private String category;
    private String way; //3 - 钻石；2 - 黄金；1 - 白银（传入"0"时按3处理）

    /**
     * The full product list, taken from the cache or the server response.
     */
    private List<RechargeBean> reList;
    /**
     * The subset of reList for the current tier. It is rebuilt by handlerData on every data load
     * and every tab click.
     */
    private List<RechargeBean> rightList;

    private DataCache cache;

    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI wxApi;
    /**
     * what-code for the Alipay result message. The list refresh uses code 10 in the same handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    // msg.obj is the map returned by payV2 in alipay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.getInstance().show(OpenSpecialRightAct.this, "支付成功");

                        // Only a non-empty tier is saved as the user's VIP level.
                        if (way != null && !way.equals("")){
                            PrefsHelper.putString("Isvip",way);
                        }

                        Intent intent = new Intent("com.brimezo.meivliao.ACTION_OPEN_RIGHT_WX");
                        intent.putExtra("right_lv", way);
                        sendBroadcast(intent);

                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.getInstance().show(OpenSpecialRightAct.this, "支付结果确认中");

                        } else {
                            // 其他值视为支付失败
                            ToastUtil.getInstance().show(OpenSpecialRightAct.this, "支付失败");

                        }
                    }
                    break;
                }
                // Sent after rightList is rebuilt from the cache or the network, so the adapter is
                // refreshed through the handler.
                case 10:
                    adapter.setList(rightList);
                    break;
                default:
                    break;
            }
            ;
        };
    };

    /**
     * category is sent with the product-list request and way selects the starting tier. Any value
     * other than "1" or "2" shows the diamond tier.
     */
    public static void start(Context context,String category,String way) {
        Intent intent = new Intent(context, OpenSpecialRightAct.class);
        intent.putExtra("category",category);
        intent.putExtra("way", way);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_open_special_right);

        // A non-empty "wxappid" preference overrides WXPayEntryActivity.APP_ID. SetwxPay applies
        // the same rule to registerApp and request.appId, so all three use the same id.
        String wxAppId = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId)){
            wxApi = WXAPIFactory.createWXAPI(OpenSpecialRightAct.this, WXPayEntryActivity.APP_ID);
        }else{
            wxApi = WXAPIFactory.createWXAPI(OpenSpecialRightAct.this, wxAppId);
        }

        category = getIntent().getStringExtra("category");
        way = getIntent().getStringExtra("way");
        // The caller must pass a non-null way extra. "0" is mapped to "3", so it opens on the
        // diamond tab.
        if (way.equals("0")){
            way = "3";
        }
        cache = DataCache.get(context);

        // initView must run before initData, because the refresh message that initData queues
        // calls setList on the adapter that initView creates.
        initView();


        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the page visit is timed for analytics.
        MobclickAgent.onPageStart("PayPrivilegePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayPrivilegePage");
    }

    private void initView() {

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        damon_right = findViewById(R.id.damon_right);
        damon_right.setOnClickListener(this);
        lin_1 = findViewById(R.id.lin_1);
        txt_damon = findViewById(R.id.txt_damon);

        gold_right = findViewById(R.id.gold_right);
        gold_right.setOnClickListener(this);
        lin_2 = findViewById(R.id.lin_2);
        txt_gold = findViewById(R.id.txt_gold);

        silver_right = findViewById(R.id.silver_right);
        silver_right.setOnClickListener(this);
        lin_3 = findViewById(R.id.lin_3);
        txt_silver = findViewById(R.id.txt_silver);

        // Needs the lin_ and txt_ views found just above.
        setTab(way);

        listview = findViewById(R.id.listview);
        // rightList is still null here because initData has not run yet. The list is filled later
        // through setList.
        adapter = new RightListAdapter(context,rightList,way,false);
        // count is the tapped row and choose is its new checked state. The loop clears every other
        // row, so at most one is checked. For example, with three rows and a tap on row 2 with
        // choose true, row 2 becomes checked and rows 0 and 1 are cleared.
        adapter.setTextCallback(new RightListAdapter.TextCallback() {
            @Override
            public void onListen(int count, boolean choose) {
                Logger.getInstance().log("setTextCallback : " + count + " isChoose : " + choose);
                position = count;

                for (int i=0;i<rightList.size();i++){
                    if (i == position){
                        rightList.get(position).setChecked(choose);
                    }else {
                        rightList.get(i).setChecked(false);
                    }
                }

                adapter.setList(rightList);
            }
        });
        listview.setAdapter(adapter);

        rl_rank =  findViewById(R.id.rl_rank);

        viewpager = findViewById(R.id.viewpager);
        // All three tier pagers are built up front, and showViewPager leaves only one of them
        // visible.
        rAdapter = new RightViewPageAdapter(this,getAdData("3"));
        viewpager.updateIndicatorView(getAdData("3").size());
        viewpager.setAdapter(rAdapter);
        viewpager.endScorll();

        rl_rank_silver =  findViewById(R.id.rl_rank_silver);

        viewpager_silver = findViewById(R.id.viewpager_silver);
        sAdapter = new RightViewPageAdapter(this,getAdData("1"));
        viewpager_silver.updateIndicatorView(getAdData("1").size());
        viewpager_silver.setAdapter(sAdapter);
        viewpager_silver.endScorll();

        rl_rank_gold =  findViewById(R.id.rl_rank_gold);

        viewpager_gold = findViewById(R.id.viewpager_gold);
        gAdapter = new RightViewPageAdapter(this,getAdData("2"));
        viewpager_gold.updateIndicatorView(getAdData("2").size());
        viewpager_gold.setAdapter(gAdapter);
        viewpager_gold.endScorll();

        showViewPager(way);

        bt_ali = findViewById(R.id.bt_ali);
        bt_ali.setOnClickListener(this);
        bt_wx = findViewById(R.id.bt_wx);
        bt_wx.setOnClickListener(this);

    }

    /**
     * "1" highlights silver and "2" highlights gold; any other value highlights diamond. The
     * selected tab shows its underline and the title color, and the other tabs get the grey color
     * with a hidden underline.
     */
    public void setTab(String way){
        if ("1".equals(way)){
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.VISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_titile));
        }else if ("2".equals(way)){
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.VISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        }else {
            lin_1.setVisibility(View.VISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        }
    }

    /**
     * Uses the same mapping as setTab: only the banner block for the selected tier stays VISIBLE
     * and the other two are GONE.
     */
    public void showViewPager(String way){
        if ("1".equals(way)){
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.VISIBLE);
        }else if ("2".equals(way)){
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.VISIBLE);
            rl_rank_silver.setVisibility(View.GONE);
        }else {
            rl_rank.setVisibility(View.VISIBLE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The cache entry "OpenSpecial" is written by getRechargeList. An empty value or "{}"
        // skips the cached display.
        String json = cache.getString("OpenSpecial");
        if(!AppUiUtils.isEmptyOrNull(json) && !json.equals("{}")){
            Gson gson = new Gson();
            reList = gson.fromJson(json, new TypeToken<List<RechargeBean>>() {}.getType());
            rightList = handlerData(reList,way);
            mHandler.sendEmptyMessage(10);
        }
        // The network request is made whether or not cached data was shown, and its response
        // replaces the cached list.
        getRechargeList(category);
    }

    @Override
    public void onClick(View view) {
        // Each tab click sets way, re-filters reList and passes the new tier to the adapter, so
        // its rows and the banners match the tab.
        switch (view.getId()){
            case R.id.damon_right:
                way = "3";
                setTab(way);
                rightList = handlerData(reList,way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.gold_right:
                way = "2";
                setTab(way);
                rightList = handlerData(reList,way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.silver_right:
                way = "1";
                setTab(way);
                rightList = handlerData(reList,way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.bt_ali:
                // Returns without feedback when there is no product, or when position is past the
                // end of the current filtered list.
                if (rightList == null || rightList.size() == 0 || position >= rightList.size()) {
                    return;
                }
                String poride = rightList.get(position).getPorid();
                if (AppUiUtils.isEmptyOrNull(poride)) {
                    ToastUtil.getInstance().show(context, "请选择一件商品");
                } else {
                    LoadingDialog.show(OpenSpecialRightAct.this);
                    getAliPayInfo(poride);
                }

                break;
            case R.id.bt_wx:
                if (rightList == null || rightList.size() == 0 || position >= rightList.size()) {
                    return;
                }
                String poride1 = rightList.get(position).getPorid();
                if (AppUiUtils.isEmptyOrNull(poride1)) {
                    ToastUtil.getInstance().show(context, "请选择一件商品");
                } else {

                    // When WeChat is not installed, a toast is shown. The method only stops there
                    // when BApplication.channelCode equals 2010; otherwise it goes on to request
                    // payment.
                    if (!DeviceUtils.isPackageInstalled(context, "com.tencent.mm")) {
                        ToastUtil.showText(context, "您还没有安装微信");
                        if (BApplication.channelCode == 2010)
                            return;
                    }
                    LoadingDialog.show(OpenSpecialRightAct.this);
                    getWXInfo(poride1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before it is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

    // 获取充值列表数据
    public void getRechargeList(String category) {

        // The request body is {"category": category}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category",category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the stored LAST_MODIFIED_OPEN_SPECIAL value, or an empty string when none is
        // stored.
        HttpClient.getInstance().postWithModifiedSince(this, ApiPaths.PRODUCTS_LIST, jsonObject, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onSuccess(String result) {
                // Saves UserSession's extra as the new LAST_MODIFIED_OPEN_SPECIAL value for the
                // next request.
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_OPEN_SPECIAL, UserSession.getInstance().getExtra());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String json = jsonObject.optString("Productlist");
                    // Keeps the raw "Productlist" JSON so that the next launch can show it through
                    // initData before the network answers.
                    cache.put("OpenSpecial",json);
                    reList = new ArrayList<>();
                    Gson gson = new Gson();
                    reList = gson.fromJson(json, new TypeToken<List<RechargeBean>>() {}.getType());
                    rightList = handlerData(reList,way);
                    mHandler.sendEmptyMessage(10);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String s) {
                ToastUtil.getInstance().show(context, s);

            }
        }, PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_OPEN_SPECIAL, ""));
    }


    //获取支付宝信息
    public void getAliPayInfo(String poride) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The server receives the product id as "proid" and a fixed category of "pay".
            jsonObject.put("proid",poride);
            jsonObject.put("category","pay");
            HttpClient.getInstance().post(this, ApiPaths.PAY_ALIPAY, jsonObject, new ApiCallback() {
                @Override
                protected void onCache(String s) {

                }

                @Override
                protected void onSuccess(String result) {

                    try {
                        JSONObject jb = new JSONObject(result);
                        String payinfo = jb.optString("Sign");
                        // The "Sign" field is decoded with CodecUtils and trimmed, and the result
                        // is used as the Alipay order string.
                        alipay(CodecUtils.decode(payinfo).trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onError(String s) {
                    // On error, the loading dialog shown by onClick is dismissed here. On success,
                    // it stays until mHandler receives the Alipay result.
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    ToastUtil.getInstance().show(context, "失败:" + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付业务
     */
    private void alipay(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to mHandler with SDK_PAY_FLAG.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenSpecialRightAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.getInstance().log("msp  s" + result.toString()); //9000支付成功

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //微信获取支付信息
    public void getWXInfo(String poride) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("proid",poride);
            jsonObject.put("category","pay");
            HttpClient.getInstance().post(this, ApiPaths.PAY_WEIXIN, jsonObject, new ApiCallback() {
                @Override
                protected void onCache(String s) {

                }

                @Override
                protected void onSuccess(String result) {

                    // The "Result" field is itself a JSON string and is parsed into a PayInfoBean.
                    Gson gson = new Gson();
                    try {
                        JSONObject jb = new JSONObject(result);
                        String payinfo = jb.optString("Result");
                        PayInfoBean bean = gson.fromJson(payinfo, new TypeToken<PayInfoBean>() {}.getType());
                        SetwxPay(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String s) {
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    ToastUtil.getInstance().show(context, "失败:" + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付业务
     */
    private void SetwxPay(final PayInfoBean bean) {

        // Registers the app with WeChat using the same id rule as onCreate before any request is
        // sent.
        String wxAppId = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId)){
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        }else{
            wxApi.registerApp(wxAppId);
        }

        // The result arrives through a static handler on WXPayEntryActivity, so it is installed
        // before sendReq. onResp clears it again, so one response is handled per payment.
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp resp) {
                LoadingDialog.dismiss(OpenSpecialRightAct.this);
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + resp.errCode);

                // Only success, general error and user cancel show a toast; any other code just
                // dismisses the dialog.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK: {
                        // 支付成功后的界面显示;
                        ToastUtil.getInstance().show(OpenSpecialRightAct.this, "支付成功");

                        if (way != null && !way.equals("")){
                            PrefsHelper.putString("Isvip",way);
                        }

                        Intent intent = new Intent("com.brimezo.meivliao.ACTION_OPEN_RIGHT_ALI");
                        intent.putExtra("right_lv", way);
                        sendBroadcast(intent);

                        break;
                    }

                    case BaseResp.ErrCode.ERR_COMM:
                        ToastUtil.getInstance().show(OpenSpecialRightAct.this, "支付失败");
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.getInstance().show(OpenSpecialRightAct.this, "取消支付");
                        break;
                }
            }
        });

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayReq request = new PayReq();
                    String wxAppId = PrefsHelper.getString("wxappid");
                    if (TextUtils.isEmpty(wxAppId)){
                        request.appId = WXPayEntryActivity.APP_ID;
                    }else{
                        request.appId = wxAppId;
                    }

                    request.nonceStr = bean.getNonce_str();

                    // "Sign=WXPay" is the fixed package value that the WeChat app-pay request
                    // expects. The other fields come from the server's prepay response.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    // Runs on its own thread, and any exception is only logged, with no toast.
                    wxApi.sendReq(request);

                } catch (Exception e) {

                    Logger.getInstance().d("payway  pay exception：" + e.getMessage());

                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Returns banner drawable ids for a tier: one image for "1" or "2" and two for any other
     * value. initView calls it twice per pager, and each call builds a new list.
     */
    public static List<Integer> getAdData(String way){

        List<Integer> lists = new ArrayList<>();

        if ("1".equals(way)){
            lists.add(R.drawable.tequan_baiying);
        }else if ("2".equals(way)){
            lists.add(R.drawable.tequan_huangjin);
        }else{
            lists.add(R.drawable.tequan_diamond);
            lists.add(R.drawable.tequan_zuanshi2);
        }
        return lists;
    }

    /**
     * Keeps the items whose grade string contains the tier digit. A grade such as "23" therefore
     * appears under both gold and diamond. A null list gives an empty result.
     */
    private List<RechargeBean> handlerData(List<RechargeBean> list,String way){
        List<RechargeBean> filtered  = new ArrayList<>();
        if (list==null) return  filtered;
        if ("1".equals(way)){
            for (int i=0;i<list.size();i++){
              if (list.get(i).getGrade().contains("1")){
                  filtered.add(list.get(i));
              }
            }
        }else if ("2".equals(way)){
            for (int i=0;i<list.size();i++){
                if (list.get(i).getGrade().contains("2")){
                    filtered.add(list.get(i));
                }
            }
        }else{
            for (int i=0;i<list.size();i++){
                if (list.get(i).getGrade().contains("3")){
                    filtered.add(list.get(i));
                }
            }
        }

        // Pre-selects the first item so that the default position of 0 points at a checked row.
        if (!filtered.isEmpty()) {
            filtered.get(0).setChecked(true);
        }

        return filtered;
    }

}
