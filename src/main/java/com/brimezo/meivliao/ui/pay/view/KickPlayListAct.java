/*
 * Shows a payment screen where the signed-in user buys enough coins to push another user off a
 * ranking list, then pays through Alipay or WeChat. start() packs the ranking entry and a user id
 * into the Intent. onCreate reads them, builds the WeChat API object and calls initView, which
 * fills both profile cards and sets the starting coin count from the entry's index. The minus and
 * plus taps change the count in steps of 100 and show the price as count/10. On confirm, the
 * chosen channel asks the server for signed order data and launches that SDK; both result paths
 * call showSuccessView on success.
 */
package com.brimezo.meivliao.ui.pay.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.pay.PayResult;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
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
 * Serves as click listener for the back arrow, the minus and plus controls and the confirm button,
 * and onClick dispatches on the view id.
 */
public class KickPlayListAct extends UI implements View.OnClickListener{

    Context context;
    private ImageView nav_left_img;
    private ImageView img_success;
    private RelativeLayout rl_1;
    private RelativeLayout rl_no;
    private RelativeLayout rl_3;
    private RelativeLayout ll_money;
    private RelativeLayout rl_bn;
    private RelativeLayout rl_success;
    private TextView txt_reduce;
    private TextView txt_number;
    private TextView txt_add;
    private TextView txt_tag;
    private RadioGroup pay_way;
    private Button btn_ok;
    private int position;
    private boolean isC;
    private String money;
    private TextView money_count;
    private RoundedImageView img_personal;
    private ImageView my_proving;
    private ImageView person_right;
    private TextView name_personal;
    private RelativeLayout rl_img;
    private TextView txt_age;
    private RoundedImageView img_personal_1;
    private ImageView my_proving_1;
    private ImageView person_right_1;
    private TextView name_personal_1;
    private RelativeLayout rl_img_1;
    private TextView txt_age_1;
    private TextView text_money;
    /**
     * Channel code chosen in the RadioGroup: "3" for Alipay (radioButton1, the default) and "2"
     * for WeChat. onClick sends an order only for these two values.
     */
    private String payWay;
    /**
     * Ranking entry from the Intent. initView, initPointView and onClick read it with no null
     * check, so the activity needs the Devoteinfo extra.
     */
    private UserResponse.DevoteinfoBean info;
    /**
     * User id from the Intent, appended after "$" in the product id sent to both pay endpoints.
     */
    private String id;
    /**
     * Built in onCreate with the stored wxappid or, when that is empty, WXPayEntryActivity.APP_ID.
     * SetwxPay registers and sends through it using the same choice.
     */
    private IWXAPI wxApi;
    /**
     * Message code the Alipay worker thread posts, so the pay result is handled back on the main
     * thread in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // parseResult must run before getResultStatus reads the status out of the map.
                    payResult.parseResult();
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showSuccessView();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.getInstance().showToast(KickPlayListAct.this, "支付结果确认中");
                    } else {
                        ToastUtil.getInstance().showToast(KickPlayListAct.this, "支付失败");
                    }
                    break;
                }
                case 9:
                    money_count.setText(money);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * info：榜单条目，id：用户ID
     */
    public static void start(Context context, UserResponse.DevoteinfoBean info, String id){
        // The extra keys "Devoteinfo" and "Userid" must match the ones onCreate reads; info
        // travels as a Serializable.
        Intent intent = new Intent(context, KickPlayListAct.class);
        intent.putExtra("Devoteinfo",info);
        intent.putExtra("Userid",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_kick_play_list);
        // WeChat app id from prefs, falling back to WXPayEntryActivity.APP_ID when empty. SetwxPay
        // repeats this same choice for registerApp and PayReq.appId, so all three use one id.
        String wxappid = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            this.wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        }else {
            this.wxApi = WXAPIFactory.createWXAPI(this, wxappid);
        }
        // Both extras are read before initView because initView and its helpers use info at once.
        id = getIntent().getStringExtra("Userid");
        info = (UserResponse.DevoteinfoBean) getIntent().getSerializableExtra("Devoteinfo");
        initView();
    }

    /**
     * Looks up views, sets the pre-payment state (form sections visible, success parts hidden),
     * fills the two profile cards and sets the starting count and price. The starting count is 100
     * plus the entry's index, truncated to int: index "50.7" gives 100 + 50.7 = 150.7, shown as
     * 150.
     */
    private void initView() {
        rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
        Drawable drawable = this.getResources().getDrawable(R.drawable.userinfor_tibang_bg);
        rl_1.setBackgroundDrawable(drawable);
        rl_no = (RelativeLayout)findViewById(R.id.rl_no);
        rl_no.setVisibility(View.VISIBLE);
        rl_3 = (RelativeLayout)findViewById(R.id.rl_3);
        rl_3.setVisibility(View.VISIBLE);
        ll_money = (RelativeLayout)findViewById(R.id.ll_money);
        ll_money.setVisibility(View.VISIBLE);
        rl_bn = (RelativeLayout)findViewById(R.id.rl_bn);
        rl_bn.setVisibility(View.VISIBLE);
        img_success = (ImageView)findViewById(R.id.img_success);
        img_success.setVisibility(View.GONE);
        rl_success = (RelativeLayout)findViewById(R.id.rl_success);
        rl_success.setVisibility(View.GONE);
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        initMyView();
        initPointView();
        txt_reduce = (TextView)findViewById(R.id.txt_reduce);
        txt_reduce.setOnClickListener(this);
        txt_number = (TextView)findViewById(R.id.txt_number);
        txt_tag = (TextView)findViewById(R.id.txt_tag);
        txt_tag.setVisibility(View.VISIBLE);
        text_money = (TextView)findViewById(R.id.text_money);
        // An empty index falls back to 100 coins and ¥10. In that case txt_number shows "100", so
        // the first tap on add gives 200.
        String index = info.getIndex();
        if (!AppUiUtils.isEmptyOrNull(index)){
            int intindex = (int) (100 + Float.parseFloat(index));
            txt_number.setText("" + intindex);
            txt_tag.setText("您的积分不足，只需" + intindex + "金币就可将" + info.getNickname() + "踢下榜哦！");
            // intindex*10 is an int, Math.round gives back the same whole number for ordinary
            // counts, and dividing by 100f yields intindex/10 as a float. So 155 shows "¥  15.5"
            // here, while the minus and plus handlers use integer division and would show 255 as
            // "¥  25".
            float money = Math.round(intindex*10)/100f;
            text_money.setText("¥  " + money);
        }else {
            txt_number.setText("100");
            txt_tag.setText("您的积分不足，只需" + 100 + "金币就可将" + info.getNickname() + "踢下榜哦！");
            text_money.setText("¥  " + 10);
        }

        txt_add = (TextView)findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
        // Matches the radioButton1 pre-check just below. check() runs before the listener is
        // attached and so does not fire it, which means this assignment holds until the user
        // switches.
        payWay = "3";
        pay_way = (RadioGroup) findViewById(R.id.pay_way);
        pay_way.check(R.id.radioButton1);
        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkRadioButtonId = group.getCheckedRadioButtonId();
                if (checkRadioButtonId == R.id.radioButton1) {
                    payWay = "3";
                } else if (checkRadioButtonId == R.id.radioButton2) {
                    payWay = "2";
                }
            }
        });
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Puts the screen into its paid state: success background, form sections and hint hidden,
     * success panel and tick image shown. It then runs scale animators from 0.3 to 1.1 and from
     * 1.1 to 1.0 on img_success in one AnimatorSet with a 200 ms duration.
     */
    public void showSuccessView(){
        Drawable drawable = this.getResources().getDrawable(R.drawable.userinfor_tibang_success);
        rl_1.setBackgroundDrawable(drawable);
        rl_no.setVisibility(View.GONE);
        txt_tag.setVisibility(View.GONE);
        rl_3.setVisibility(View.GONE);
        ll_money.setVisibility(View.GONE);
        rl_bn.setVisibility(View.GONE);
        rl_success.setVisibility(View.VISIBLE);
        img_success.setVisibility(View.VISIBLE);
        AnimatorSet ats = new AnimatorSet();
        ats.setDuration(200);
        ObjectAnimator oaX = ObjectAnimator.ofFloat(img_success, "scaleX", 0.3f, 1.1f);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(img_success, "scaleY", 0.3f, 1.1f);
        ats.playTogether(oaX, oaY);
        ObjectAnimator oaX2 = ObjectAnimator.ofFloat(img_success, "scaleX", 1.1f, 1.0f);
        ObjectAnimator oaY2 = ObjectAnimator.ofFloat(img_success, "scaleY", 1.1f, 1.0f);
        ats.playTogether(oaX2, oaY2);
        ats.start();
    }

    /**
     * Fills the left card from the signed-in user's values in PrefsHelper. Sex "1" gives pink
     * styling and the women's age icon, and anything else gives blue. Isvip "1" to "4" picks a
     * badge, and any other value hides it. Isauth "1" shows the verified mark.
     */
    private void initMyView(){
        String sex = PrefsHelper.getString("sex");
        rl_img = (RelativeLayout)findViewById(R.id.rl_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_age.setText(PrefsHelper.getString("age"));
        if ("1".equals(sex)) {
            rl_img.setBackground(this.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable drawable = this.getResources().getDrawable(R.drawable.img_women_age);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age.setCompoundDrawables(drawable, null, null, null);
            txt_age.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        }else {
            rl_img.setBackground(this.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable drawable = this.getResources().getDrawable(R.drawable.img_men_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age.setCompoundDrawables(drawable, null, null, null);
            txt_age.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal = (RoundedImageView)findViewById(R.id.img_personal);
        String Url = PrefsHelper.getString("login_icon");
        // The stored icon URL is passed through UserSession.decrypt before ImageLoader loads it.
        String decrypt = UserSession.getInstance().decrypt(Url);
        img_personal.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80));
        img_personal.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(decrypt,img_personal);
        person_right = (ImageView)findViewById(R.id.person_right);
        String isvip = PrefsHelper.getString("Isvip");
        person_right.setVisibility(View.VISIBLE);
        if ("4".equals(isvip)) {//mvp
            person_right.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(isvip)) {//钻石
            person_right.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(isvip)) {//金
            person_right.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {//银
            person_right.setImageResource(R.drawable.img_silver_right);
        }else {
            person_right.setVisibility(View.GONE);
        }
        name_personal = (TextView)findViewById(R.id.name_personal);
        name_personal.setText(PrefsHelper.getString("login_nickname"));
        my_proving = (ImageView)findViewById(R.id.my_proving);
        String Isauth = PrefsHelper.getString("Isauth");
        if ("1".equals(Isauth)) {//认证
            my_proving.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the space the mark takes in the layout.
            my_proving.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same styling rules as initMyView, but every value comes from the ranking entry
     * in the Intent, so this fills the card of the user to be kicked off the list.
     */
    private void initPointView(){
        String sex = info.getSex();
        txt_age_1 = (TextView) findViewById(R.id.txt_age_1);
        txt_age_1.setText(info.getAge());
        rl_img_1 = (RelativeLayout)findViewById(R.id.rl_img_1);
        if ("1".equals(sex)) {
            rl_img_1.setBackground(this.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable drawable = this.getResources().getDrawable(R.drawable.img_women_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age_1.setCompoundDrawables(drawable, null, null, null);
            txt_age_1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_pink_can));
        }else {
            rl_img_1.setBackground(this.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable drawable = this.getResources().getDrawable(R.drawable.img_men_age);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_age_1.setCompoundDrawables(drawable, null, null, null);
            txt_age_1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal_1 = (RoundedImageView)findViewById(R.id.img_personal_1);
        String Url = info.getIcon();
        String decrypt = UserSession.getInstance().decrypt(Url);
        img_personal_1.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80));
        img_personal_1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(decrypt,img_personal_1);
        person_right_1 = (ImageView)findViewById(R.id.person_right_1);
        String isvip = info.getIsvip();
        person_right_1.setVisibility(View.VISIBLE);
        if ("4".equals(isvip)) {//mvp
            person_right_1.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(isvip)) {//钻石
            person_right_1.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(isvip)) {//金
            person_right_1.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {//银
            person_right_1.setImageResource(R.drawable.img_silver_right);
        }else {
            person_right_1.setVisibility(View.GONE);
        }
        name_personal_1 = (TextView)findViewById(R.id.name_personal_1);
        name_personal_1.setText(info.getNickname());
        my_proving_1 = (ImageView)findViewById(R.id.my_proving_1);
        String Isauth = info.getIsauth();
        if ("1".equals(Isauth)) {//认证
            my_proving_1.setVisibility(View.VISIBLE);
        }else {
            my_proving_1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_img:
                left();
                break;
            case R.id.txt_reduce:
                // Each tap lowers the count by 100. It never goes below the entry's index plus
                // 100. As in initView, an empty index gives a minimum of 100.
                int number = Integer.parseInt(txt_number.getText().toString().trim()) - 100;
                String index = info.getIndex();
                int intindex = AppUiUtils.isEmptyOrNull(index) ? 100 : (int) (100 + Float.parseFloat(index));
                if (number < intindex) {
                    ToastUtil.getInstance().showToast(context, "您最少需要" + intindex + "金币才能踢榜成功哦！");
                    txt_number.setText("" + intindex);
                    // Price is count/10 with integer division, so a floor of 155 shows "¥  15".
                    int i = intindex / 10;
                    text_money.setText("¥  " + i);
                }else {
                    txt_number.setText("" + number);
                    int i = number / 10;
                    text_money.setText("¥  " + i);
                }
                break;
            case R.id.txt_add:
                // There is no upper bound; each tap adds 100 and the price follows with integer
                // division, e.g. 255 gives "¥  25".
                int number_add = Integer.parseInt(txt_number.getText().toString().trim()) + 100;
                txt_number.setText("" + number_add);
                int i = number_add / 10;
                text_money.setText("¥  " + i);
                break;
            case R.id.btn_ok:
                // Product id is "coins$userId"; for example, count 250 and user id 42 give
                // "250$42". Only the coin count is sent, never the shown price.
                String money = txt_number.getText().toString().trim();
                // An unset or unknown payWay sends nothing.
                if ("3".equals(payWay)) {
                    getAliPayInfo(money + "$" + id);
                }else if ("2".equals(payWay)) {
                    getWXInfo(money + "$" + id);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, the same object both pay calls pass to
        // HttpClient.post.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 支付宝支付
     * proid - 金币数$用户ID
     * category - 分类
     */
    public void getAliPayInfo(String orderNo) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("proid",orderNo);
            jsonData.put("category","pk");
            // Posts the order to the Alipay endpoint. On success the "Sign" field is decoded with
            // CodecUtils.decode and passed to alipay as the order string. A parse failure is only
            // printed, with no toast.
            HttpClient.getInstance().post(this, ApiPaths.PAY_ALIPAY,jsonData,new ApiCallback() {
                @Override
                protected void onCache(String data) {
                }
                @Override
                protected void onSuccess(String data) {
                    try {
                        JSONObject mjsonob = new JSONObject(data);
                        String Sign = mjsonob.optString("Sign");
                        alipay(CodecUtils.decode(Sign));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().showToast(context,"支付宝支付失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payV2 returns only after the Alipay flow ends, so it runs on a new thread, and its result
     * map goes back through mHandler with SDK_PAY_FLAG. The second argument true asks the SDK to
     * show its loading UI.
     */
    private void alipay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(KickPlayListAct.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().info("msp  " + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     * proid - 金币数$用户ID
     * category - 分类
     */
    public void getWXInfo(String orderNo) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("proid",orderNo);
            jsonData.put("category","pk");
            // Same request body as getAliPayInfo but sent to the WeChat endpoint. The "Result"
            // field is parsed by Gson into PayInfoBean and handed to SetwxPay.
            HttpClient.getInstance().post(this, ApiPaths.PAY_WEIXIN,jsonData,new ApiCallback() {
                @Override
                protected void onCache(String data) {
                }
                @Override
                protected void onSuccess(String data) {
                    Gson gson = new Gson();
                    try {
                        JSONObject mjsonob = new JSONObject(data);
                        String res = mjsonob.optString("Result");
                        PayInfoBean payInfoBean = gson.fromJson(res, new
                                TypeToken<PayInfoBean>() {
                                }.getType());
                        SetwxPay(payInfoBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().showToast(context,"微信支付失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the app id, installs a one-shot result handler on WXPayEntryActivity, then builds
     * and sends the PayReq from the server's prepay data on a worker thread.
     */
    private void SetwxPay(final PayInfoBean payInfoBean) {
        String wxappid = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            this.wxApi.registerApp(WXPayEntryActivity.APP_ID);
        }else {
            this.wxApi.registerApp(wxappid);
        }
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }
            public void onResp(BaseResp baseResp) {
                // The handler clears itself on the first response, so a later WeChat result does
                // not reach this activity through it.
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().info("payway  onPayFinish, errCode = " + baseResp.errCode);
                // errCode 0 is success, -1 an error and -2 a user cancel; any other code is
                // ignored.
                switch (baseResp.errCode) {
                    case 0://成功
                        showSuccessView();
                        break;
                    case -1://错误
                        ToastUtil.getInstance().showToast(KickPlayListAct.this, "支付失败");
                        break;
                    case -2://取消
                        ToastUtil.getInstance().showToast(KickPlayListAct.this, "取消支付");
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
                    PayReq request = new PayReq();
                    String wxappid = PrefsHelper.getString("wxappid");
                    if (TextUtils.isEmpty(wxappid)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    }else {
                        request.appId = wxappid;
                    }
                    request.nonceStr = payInfoBean.getNonce_str();
                    // packageValue is the fixed "Sign=WXPay" used for WeChat app payment. The
                    // other fields are copied as-is from the server response, whose sign must
                    // match them.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = payInfoBean.getMch_id();
                    request.prepayId = payInfoBean.getPrepay_id();
                    request.timeStamp = payInfoBean.getTimestamp();
                    request.sign = payInfoBean.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    // A failure here is only logged; the user sees no toast.
                    Logger.getInstance().error("payway  pay exception：" + e.getMessage());
                }
            }
        }).start();
    }
}
