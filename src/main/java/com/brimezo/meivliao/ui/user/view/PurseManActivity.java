/*
 * Shows the user's coin (Money) and point (Point) balances as a two-slice ring chart with
 * percentage labels, and links to the earn, exchange, recharge and detail screens. onCreate opens
 * a loading dialog, sets up the buttons and the pulsing WaveView, then calls getMoneyNumber. When
 * a chat_uuid is stored, that channel id is posted first and balances are fetched only if that
 * post succeeds; otherwise balances are fetched directly. Server balances are stored in
 * PrefsHelper and passed to initData, which turns money and point into slice angles. Coming back
 * from the recharge screen repeats the whole fetch.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.view.DrawMoneyActivity;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.utils.StringUtil;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.MyView;
import com.brimezo.meivliao.wdiget.ViewData;
import com.brimezo.meivliao.wdiget.WaveView;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseManActivity extends UI implements View.OnClickListener{

    private MyView img_1;
    private TextView tv_money;
    private TextView tv_point;
    /**
     * Two entries, coins then points, rebuilt on every initData call and handed to img_1.
     */
    private ArrayList<ViewData> histogramDatas;
    private TextView useinfor_jifen;
    private TextView useinfor_coin;
    private String sex ;
    /**
     * Balances start from the intent extras but are overwritten by each successful fetch or by the
     * stored fallback values.
     */
    private float money ;
    private float point ;
    private TextView consume_detail;
    private TextView btn_change;
    /**
     * Request code for the recharge screen; any result carrying it triggers a balance reload.
     */
    public final static int REQUEST_CODE_PURSE = 11;
    private TextView btn_pay;
    private WaveView mWaveView;
    private Context context;
    private String Isauth;
    private ImageView back_btn;
    private RelativeLayout rl_gong;

    /**
     * Callers pass sex, money and point as extras; a sex of "1" shows the earn button and the
     * recharge row.
     */
    public static void start(Context context, String sex ,float money ,float point) {
        Intent intent = new Intent(context, PurseManActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_purse_man);
        // Shown before any request; closed by the request callbacks or by onDestroy.
        LoadingDialog.show(this);
        sex  = getIntent().getStringExtra("sex");
        money  = getIntent().getFloatExtra("money",0.0f);
        point = getIntent().getFloatExtra("point",0.0f);

        consume_detail = (TextView) findViewById(R.id.consume_detail);
        consume_detail.setOnClickListener(this);
        useinfor_jifen = (TextView)  findViewById(R.id.useinfor_jifen);
        useinfor_coin = (TextView)  findViewById(R.id.useinfor_coin);
        tv_money = (TextView)  findViewById(R.id.tv_money);
        tv_point = (TextView)  findViewById(R.id.tv_point);
        btn_pay = (TextView)  findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        btn_change = (TextView)  findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
        // Button labels follow the stored sex preference (default "1"), while visibility below
        // follows the sex extra.
        String signString = PrefsHelper.getStringOrDefault("sex", "1");
        if (signString.equals("1")) {
            btn_pay.setText("赚金币");
            btn_change.setText("积分兑换");
        }else {
            btn_change.setText("充值金币");
        }

        rl_gong = (RelativeLayout)  findViewById(R.id.rl_gong);
        img_1 = (MyView) findViewById(R.id.img_1);
        initWaveView();
        // Only a sex extra of "1" shows btn_pay and the recharge row and makes the row clickable;
        // a null extra takes the else branch.
        if ("1".equals(sex)) {
            btn_pay.setVisibility(View.VISIBLE);
            rl_gong.setVisibility(View.VISIBLE);
            rl_gong.setOnClickListener(this);
        }else {
            btn_pay.setVisibility(View.GONE);
            rl_gong.setVisibility(View.GONE);

        }

        // Fetches balances; initData runs only after a response, so the chart stays empty until
        // then.
        getMoneyNumber();
    }

    /**
     * Besides starting the wave, this sets the back button to finish the screen.
     */
    public void initWaveView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWaveView = (WaveView) findViewById(R.id.img_water);
        // Radii go through DensityUtil.dp2px; the pulse grows from 38 to 60 over 2 seconds.
        mWaveView.setInitialRadius(DensityUtil.dp2px(38.0f));
        mWaveView.setMaxRadius(DensityUtil.dp2px(60.0f));
        mWaveView.setDuration(2000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(getResources().getColor(R.color.gg_yellow_main));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();
    }

    /**
     * Fills the percentage labels and the chart from money and point. Each ViewData gets its
     * balance cut to int and a sweep angle in degrees; the two angles add up to 360 whenever
     * either balance is positive.
     */
    public void initData() {
        Logger.getInstance().log("initData   money----- : "+money+"  point----- : "+point);
        // Balances are cut to int before summing, so small values such as money 0.5 and point 0.3
        // give a sum of 0 and take the zero branch, where both angles are 0.
        int sumValue = (int)money + (int)point;
        Logger.getInstance().log("initData   sumValue----- : "+sumValue);
        histogramDatas = new ArrayList<>();
        // For a zero sum both slices get 0 degrees and both labels read 0%.
        if (sumValue == 0) {
            Logger.getInstance().log("initData   sumValue == 0");
            float percentage = 0.0f;
            float percentage1 = 0.0f;

            Logger.getInstance().log("percentage : "+percentage+"   percentage1 : "+percentage1);

            img_1.setData(histogramDatas);
            useinfor_coin.setText("0%");
            useinfor_jifen.setText("0%");

            histogramDatas.add(new ViewData((int)money, "金币", percentage));
            histogramDatas.add(new ViewData((int)point, "积分", percentage1));
            img_1.setData(histogramDatas);

            tv_money.setText(""+money);
            tv_point.setText(""+point);
            return;
        }

        Logger.getInstance().log("initData   sumValue != 0");
        float percentage2 = 0.0f;
        // Defaults are 0 degrees for coins and 360 for points, which is the result left in place
        // by the point-only branch.
        float percentage3 = 360.0f;
        // When both are positive the shares come from the float totals: money 30 and point 10 give
        // labels 75.0% and 25.0% and sweeps of 270 and 90 degrees.
        if (money > 0 && point > 0 ) {
            float percentage = money / (money + point);
            float percentage1 = point / (money + point);

            Logger.getInstance().log("percentage : "+percentage+"   percentage1 : "+percentage1);

            double b1 = money / (money + point) * 100;
            double b2 = point / (money + point) * 100;

            // The "#.0" pattern keeps one decimal and drops a zero integer part, so half a percent
            // prints as .5.
            DecimalFormat decimalFormat1 = new DecimalFormat("#.0");
            String b1String = decimalFormat1.format(b1);
            String b2String = decimalFormat1.format(b2);
            useinfor_coin.setText(b1String + "%");
            useinfor_jifen.setText(b2String + "%");

            percentage3 = 360 * percentage1;
            percentage2 = 360 * percentage;

        } else if (point > 0) {

            useinfor_jifen.setText("100%");
            useinfor_coin.setText("0%");

        } else if (money > 0) {
            useinfor_jifen.setText("0%");
            useinfor_coin.setText("100%");

            // Money only: the coin slice is the full 360-degree ring.
            percentage3 = 0.0f;
            percentage2 = 360.0f;

        } else{

            // Reached when the int sum is non-zero but neither balance is positive, for example
            // with negative values; both slices get 0 degrees.
            useinfor_jifen.setText("0%");
            useinfor_coin.setText("0%");
            percentage3 = 0.0f;
        }

        histogramDatas.add(new ViewData((int)money, "金币", percentage2));
        histogramDatas.add(new ViewData((int)point, "积分", percentage3));
        img_1.setData(histogramDatas);

        // The labels show the float values, such as 30.0, replacing any raw server text set
        // earlier.
        tv_money.setText(""+money);
        tv_point.setText(""+point);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay://赚金币
                EarnMoneyActivity2.start(context);
                break;
            case R.id.consume_detail://消费明细
                PointDetailActivity.startDrawRecordActivity(this);
                break;
            // Opens recharge with category "1" and waits for its result so the balances reload on
            // return.
            case R.id.rl_gong://充值金币
                Logger.getInstance().log("onActivityResult  requestCode ");
                Intent intent=new Intent(context, RechargeMoneyAct2.class);
                intent.putExtra("category","1");
                startActivityForResult(intent, REQUEST_CODE_PURSE);
                break;
            case R.id.btn_change://积分兑换
                // With a sex extra of "1" this opens the exchange screen; otherwise it starts the
                // same recharge flow as rl_gong.
                if ("1".equals(sex)){
                    DrawMoneyActivity.startExchangeAct(context);
                } else {
                    //充值金币
                    Logger.getInstance().log("onActivityResult  requestCode ");
                    Intent intent2=new Intent(context, RechargeMoneyAct2.class);
                    intent2.putExtra("category","1");
                    startActivityForResult(intent2, REQUEST_CODE_PURSE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Any resultCode, cancel included, triggers a reload for the recharge request code.
        switch (requestCode) {
            case REQUEST_CODE_PURSE:
                getMoneyNumber();
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the fetch path: a stored chat_uuid goes through checkChat first, while an empty or
     * null one goes straight to getMoney.
     */
    public void getMoneyNumber(){
        String uuid = PrefsHelper.getString("chat_uuid");
        if (!StringUtil.isEmptyOrNull(uuid)){
            checkChat(uuid);
        } else {
            getMoney();
        }
    }

    /**
     * Posts the id as channelid. Success moves on to getMoney, which closes the dialog; on failure
     * the dialog closes here and the balances come from local storage instead of the server.
     */
    private void checkChat(String uuid) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelid",uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.USER_CALL_UPDATE_SET, json, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                dismissDialog();
                money = Float.parseFloat(UserSession.getInstance().getMoney());
                try {
                    // A missing or non-numeric stored point falls back to 0.
                    point = Float.parseFloat(PrefsHelper.getString("point"));
                }catch (NumberFormatException e){
                    point = 0.0f;
                }

                Isauth = PrefsHelper.getString("Isauth");
                initData();
            }

            @Override
            protected void onSuccess(String body) {
                getMoney();
            }

            @Override
            protected void onCache(String cacheData) {

            }
        });

    }

    private void getMoney() {
        try {
            // Posts with no body; the loading dialog closes on either outcome, and a failure only
            // shows a toast, leaving the views unchanged.
            HttpClient.getInstance().post(this, ApiPaths.USER_SCORE_SET, null, new ApiCallback() {
                @Override
                protected void onError(String msg) {

                    dismissDialog();
                    ToastUtil.getInstance().showToast(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String body) {
                    dismissDialog();
                    try {
                        JSONObject json = new JSONObject(body);
                        // The raw server strings are shown first, then parsed for the chart. A
                        // value that is not a number is caught below, and the chart stays as it was.
                        tv_money.setText(json.optString("Money"));
                        tv_point.setText(json.optString("Point"));
                        money = Float.parseFloat(json.optString("Money"));
                        point = Float.parseFloat(json.optString("Point"));
                        Isauth = json.optString("Isauth");

                        // Point and Isauth are read back from these keys by the checkChat error
                        // path.
                        PrefsHelper.putString("money",""+money);
                        PrefsHelper.putString("point",""+point);
                        PrefsHelper.putString("Isauth",Isauth);

                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onCache(String cacheData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the loading dialog tied to this activity; on some paths it runs more than once, for
     * example after a success and again in onDestroy.
     */
    public void dismissDialog() {
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Cancels OkGo requests tagged with this activity after the dialog is closed.
        OkGo.getInstance().cancelTag(this);
    }
}
