/*
 * Runs a shake-to-match screen. While the screen is in the foreground it listens to the
 * accelerometer, and a hard enough jolt starts one round: a background thread posts START_SHAKE to
 * MyHandler on the main thread, which vibrates, animates the shake icon, asks the server for a
 * matched user and schedules END_SHAKE two seconds later to reveal the result. The isShake flag is
 * shared by the sensor callback, the handler and the animation listener, and stops a new round
 * from starting while one is running. The search fills userid, which the voice and video buttons
 * use to start a call through an AVChatAction.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends UI implements SensorEventListener, View.OnClickListener, ModuleProxy {
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private MyHandler mHandler;
    private ImageView ivBack;
    private ImageView ivShake;
    private TextView tvTip;
    private RoundedImageView ivPerson;
    private LinearLayout llBtn;
    private TextView tvVideo;
    private TextView tvVoice;
    private RelativeLayout ivBg;
    /**
     * Id from the last successful search. It is null until then and keeps the previous match
     * across later rounds until a new answer replaces it.
     */
    private String userid;

    //摇一摇开始
    private static final int START_SHAKE = 1;
    //摇一摇结束
    private static final int END_SHAKE = 3;
    /**
     * Set when a shake is detected and cleared by END_SHAKE or by the end of the shake animation.
     * onSensorChanged ignores jolts while it is set, so one shake starts only one round.
     */
    private boolean isShake = false;

    //震动服务
    private Vibrator mVibrator;

    /**
     * Opens the screen with no extras, because the matched user comes from the server on each
     * shake.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shake);

        initView();

        // The handler is built here on the main thread, so its messages run on the main looper,
        // where the views may be touched.
        mHandler = new MyHandler(this);
        //获取系统的震动服务
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void initView() {
        ivBack = findViewById(R.id.back_btn);
        ivShake = findViewById(R.id.iv_shake);
        tvTip = findViewById(R.id.tv_tip);
        ivPerson = findViewById(R.id.iv_find);
        llBtn = findViewById(R.id.ll_btn);
        tvVideo = findViewById(R.id.tv_video);
        tvVoice = findViewById(R.id.tv_voice);
        ivBg = findView(R.id.iv_bg);

        ivBack.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvVoice.setOnClickListener(this);

        // The tip and the call buttons stay hidden until the first round; ivPerson stays hidden
        // until END_SHAKE reveals it.
        tvTip.setVisibility(View.GONE);
        llBtn.setVisibility(View.GONE);

        ivPerson.setVisibility(View.GONE);
        // DensityUtil.dp2px(86) converts 86 into the pixel radius used for the matched user's picture.
        ivPerson.setCornerRadius(DensityUtil.dp2px(86));
        ivPerson.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }


    /**
     * The listener is registered in onResume and removed in onPause, so it is active whenever the
     * screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取传感器管理服务
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            //获取加速度传感器
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                //注册
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        //取消监听传感器
        if (mSensorManager != null) {
            // This removes the listener from every sensor it was registered for. It is skipped
            // when onResume got no sensor manager.
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            //通常在这里设置一个值就可以了
            if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && isShake == false) {
                isShake = true;
                // The message is sent from a new thread but lands on mHandler, which runs it on
                // the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Logger.getInstance().log("onSensorChanged: 摇动");
                        mHandler.obtainMessage(START_SHAKE).sendToTarget();
                    }
                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Push content is attached first, then the message uuid is stored in UserSession.prefix,
        // and the SDK is told this is not a resend. The method returns false.
        appendPushConfig(msg);
        UserSession.getInstance().prefix = msg.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        return false;
    }

    /**
     * When no custom push provider is registered with the UI kit, the message is left untouched.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Drives the two steps of a round on the main thread: START_SHAKE begins the round and queues
     * END_SHAKE 2000 ms later. It reaches the activity through mActivity, which is read once from
     * the weak reference in the constructor.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ShakeActivity> mReference;
        private ShakeActivity mActivity;

        public MyHandler(ShakeActivity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    // 开启手机震动
                    mActivity.mVibrator.vibrate(300);
                    // 开始动画
                    mActivity.startAnimation();
                    // 请求获取摇到的人的信息
                    mActivity.searchPerson();
                    //摇一摇结束
                    Message endShake = new Message();
                    endShake.what = END_SHAKE;
                    // END_SHAKE fires whether or not the search has answered. An answer that
                    // arrives later still updates the views.
                    sendMessageDelayed(endShake, 2000);
                    break;
                case END_SHAKE:
                    // Clearing the flag here lets the next jolt start a new round.
                    mActivity.isShake = false;
                    mActivity.clearAllAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity, so a pending search is dropped
        // along with the screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Posts an empty JSON body to the shake endpoint. On success it reads the Shakeinfo object,
     * saves the user's voice and video status and rates in UserSession, loads the picture, and
     * hides each call button whose status is "1". A reply that is not JSON or has no Shakeinfo
     * throws JSONException; the exception is printed and userid and the views stay as they were.
     * onCache and onError do nothing.
     */
    private void searchPerson() {
        JSONObject jsonObject = new JSONObject();
        HttpClient.getInstance().post(this, ApiPaths.USER_SHAKE_SET, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String temp) {
                try {
                    JSONObject json = new JSONObject(temp);
                    JSONObject userInfo = json.getJSONObject("Shakeinfo");
                    userid = userInfo.optString("Userid");
                    String icon = userInfo.optString("Dispaly");
                    String vorates = userInfo.optString("Vorates");
                    String vostatus = userInfo.optString("Vostatus");
                    String virates = userInfo.optString("Virates");
                    String vistatus = userInfo.optString("Vistatus");
                    String sex = userInfo.optString("Sex");
                    String money = userInfo.optString("Money");
                    UserSession.getInstance().saveChatUser(userid, vostatus, vorates, vistatus, virates, sex, money);
                    ImageLoader.getInstance().displayImage(icon, ivPerson);
                    // optString returns an empty string for an absent key, so a missing Vostatus
                    // or Vistatus shows the button instead of throwing.
                    if (vostatus.equals("1")) {
                        tvVoice.setVisibility(View.GONE);
                    } else {
                        tvVoice.setVisibility(View.VISIBLE);
                    }
                    if (vistatus.equals("1")) {
                        tvVideo.setVisibility(View.GONE);
                    } else {
                        tvVideo.setVisibility(View.VISIBLE);
                    }
                    // An answer that comes after END_SHAKE shows the buttons clearAllAnimation kept hidden.
                    if (ivPerson.getVisibility() == View.VISIBLE) {
                        llBtn.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onCache(String temp) {

            }

            @Override
            protected void onError(String temp) {

            }
        });
    }

    /**
     * Runs at END_SHAKE and reveals the picture and, once a user has been found, the buttons,
     * which may still show the previous result if the request has not returned yet.
     */
    private void clearAllAnimation() {
        // clearAnimation stops the icon wherever the slide has reached and draws it at its
        // laid-out position again.
        ivShake.clearAnimation();
        ivBg.setVisibility(View.VISIBLE);
        ivPerson.setVisibility(View.VISIBLE);

        tvTip.setVisibility(View.GONE);
        llBtn.setVisibility(userid != null ? View.VISIBLE : View.GONE);

    }

    /**
     * Hides the result views, then slides ivShake sideways. Each of the three translations lasts
     * 300 ms, with start offsets of 0, 300 and 600 ms, so one pass takes 900 ms. The distances are
     * fractions of the icon's own width: on a 200 px icon, -0.5 is 100 px to the left.
     */
    private void startAnimation() {
        llBtn.setVisibility(View.GONE);
        ivPerson.setVisibility(View.GONE);
        ivBg.setVisibility(View.GONE);

        // true makes the three children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        //开始从0.0到-0.5
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(300);
        //然后从-0.5到+0.5
        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation1.setDuration(300);
        translateAnimation1.setStartOffset(300);

        //最后从+0.5到0.0
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation2.setDuration(300);
        translateAnimation2.setStartOffset(600);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        // Asks the set to play one more time after the first pass.
        animationSet.setRepeatCount(1);

        ivShake.startAnimation(animationSet);

        // The listener is attached to the animation just started. When that animation ends it
        // clears isShake, in addition to END_SHAKE clearing it.
        ivShake.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShake = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The tip shows only while a round runs; clearAllAnimation hides it again.
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * The input panel, long-click and item footer callbacks exist only to satisfy ModuleProxy,
     * which the call Container needs. They do nothing here.
     */
    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_voice:
                // userid is null until a search succeeds, and the buttons show only once it is set.
                voiceCall(userid);
                break;
            case R.id.tv_video:
                videoCall(userid);
                break;
        }
    }

    /**
     * Starts an audio call. The Container targets the P2P account made of "bingo" followed by the
     * id and uses this activity as its ModuleProxy. The action gets index 0 and its container
     * before onClick is called.
     */
    public void voiceCall(String userid) {
        Container container = new Container(this, "bingo" + userid, SessionTypeEnum.P2P, this);
        AVChatAction avChatAction = new AVChatAction(ChannelType.AUDIO.getValue());
        avChatAction.setIndex(0);
        avChatAction.setContainer(container);
        avChatAction.onClick();
    }

    /**
     * Same as voiceCall but with the video channel type.
     */
    public void videoCall(String userid) {
        Container container = new Container(this, "bingo" + userid, SessionTypeEnum.P2P, this);
        AVChatAction avChatAction = new AVChatAction(ChannelType.VIDEO.getValue());
        avChatAction.setIndex(0);
        avChatAction.setContainer(container);
        avChatAction.onClick();
    }
}
