/*
 * Runs a matchmaking screen that spins a scan image, fetches a pool of users from the server and,
 * when the go button is tapped, reveals six avatars one by one before calling one of them. A
 * successful fetch loads six avatars, picks one entry at random and sets isSuccess. The handler
 * then reveals one avatar per message and schedules the next, carrying the count in step. The
 * message after the sixth avatar stores the picked user in the session and hands it to doAudio.
 * doAudio then checks sex and coin balance before starting an audio call or showing a top-up
 * dialog.
 */
package com.brimezo.meivliao.ui.newhome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeLuckResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class HomeLuckActivity extends UI implements View.OnClickListener {

    private ImageView backBtn;
    private ImageView ivScan;
    private TextView tvCount;
    private CircleImageView ivHeader1;
    private CircleImageView ivHeader2;
    private CircleImageView ivHeader3;
    private CircleImageView ivHeader4;
    private CircleImageView ivHeader5;
    private CircleImageView ivHeader6;
    private TextView tvGo;

    /**
     * Spins ivScan endlessly for as long as the screen is shown.
     */
    private RotateAnimation rotate;

    /**
     * Each avatar has its own pop-in animation, so one avatar starting its animation does not
     * restart another's.
     */
    private ScaleAnimation scale1;
    private ScaleAnimation scale2;
    private ScaleAnimation scale3;
    private ScaleAnimation scale4;
    private ScaleAnimation scale5;
    private ScaleAnimation scale6;

    /**
     * The user picked at random from the last successful fetch. It stays null until a fetch
     * returns at least six entries, and it is replaced by each later one.
     */
    private HomeLuckResponse.CallinfoBean bean;

    /**
     * Code of the next message the handler expects: 1 to 6 reveal an avatar, and 7 triggers the
     * call.
     */
    private int step = 1;
    /**
     * Gates the reveal chain. It is set only when a fetch returns six or more entries and cleared
     * on a request error.
     */
    private boolean isSuccess = false;

    /**
     * The handler is created without an explicit looper, so it runs on the thread that builds the
     * activity, which is the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Returning here without rescheduling ends the chain, so a failed or too-small fetch
            // leaves the reveal at the avatar it had reached.
            if (!isSuccess) {
                return;
            }
            switch (msg.what) {
                // Each case shows one avatar, bumps step and posts step 500 ms later. After a tap,
                // messages 1 to 7 arrive at 500, 1000, 1500, 2000, 2500, 3000 and 3500 ms.
                case 1:
                    ivHeader1.setVisibility(View.VISIBLE);
                    ivHeader1.startAnimation(scale1);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 2:
                    ivHeader2.setVisibility(View.VISIBLE);
                    ivHeader2.startAnimation(scale2);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 3:
                    ivHeader3.setVisibility(View.VISIBLE);
                    ivHeader3.startAnimation(scale3);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 4:
                    ivHeader4.setVisibility(View.VISIBLE);
                    ivHeader4.startAnimation(scale4);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 5:
                    ivHeader5.setVisibility(View.VISIBLE);
                    ivHeader5.startAnimation(scale5);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                case 6:
                    ivHeader6.setVisibility(View.VISIBLE);
                    ivHeader6.startAnimation(scale6);
                    step += 1;
                    mHandler.sendEmptyMessageDelayed(step, 500);
                    break;
                // Only step 7 reaches this branch, because the only messages sent carry codes 1 to
                // 7 and codes 1 to 6 are handled above.
                default:
                    if (step > 6) {
                        if (bean != null) {
                            // The sex argument is the opposite of the local user's: own sex "1"
                            // gives "2", and any other value gives "1".
                            UserSession.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0",
                                    "20", PrefsHelper.getString("sex").equals("1") ? "2" : "1", bean.getWealth());
                            // The peer id passed on is the picked user's id with a fixed prefix,
                            // and the rate sent is that user's vorates.
                            doAudio("bingo" + bean.getUserid(), bean.getVorates());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_luck);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ivHeader1 = (CircleImageView) findViewById(R.id.iv_header1);
        ivHeader2 = (CircleImageView) findViewById(R.id.iv_header2);
        ivHeader3 = (CircleImageView) findViewById(R.id.iv_header3);
        ivHeader4 = (CircleImageView) findViewById(R.id.iv_header4);
        ivHeader5 = (CircleImageView) findViewById(R.id.iv_header5);
        ivHeader6 = (CircleImageView) findViewById(R.id.iv_header6);
        tvGo = (TextView) findViewById(R.id.tv_go);
        backBtn.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        // Pivot at 0.5 of the view's own width and height, so the image turns about its centre,
        // one full turn every 2 s, with no end.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000L);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());

        // Grows the avatar from zero to full size about its centre over 2 s. No repeat count is
        // set, so it runs once despite the repeat mode.
        scale1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(2000L);
        scale1.setFillAfter(false);
        scale1.setRepeatMode(Animation.RESTART);
        scale1.setInterpolator(new AccelerateDecelerateInterpolator());

        scale2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(2000L);
        scale2.setFillAfter(false);
        scale2.setRepeatMode(Animation.RESTART);
        scale2.setInterpolator(new AccelerateDecelerateInterpolator());

        scale3 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale3.setDuration(2000L);
        scale3.setFillAfter(false);
        scale3.setRepeatMode(Animation.RESTART);
        scale3.setInterpolator(new AccelerateDecelerateInterpolator());

        scale4 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale4.setDuration(2000L);
        scale4.setFillAfter(false);
        scale4.setRepeatMode(Animation.RESTART);
        scale4.setInterpolator(new AccelerateDecelerateInterpolator());

        scale5 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale5.setDuration(2000L);
        scale5.setFillAfter(false);
        scale5.setRepeatMode(Animation.RESTART);
        scale5.setInterpolator(new AccelerateDecelerateInterpolator());

        scale6 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale6.setDuration(2000L);
        scale6.setFillAfter(false);
        scale6.setRepeatMode(Animation.RESTART);
        scale6.setInterpolator(new AccelerateDecelerateInterpolator());

        // The spin and the first fetch start at once, so avatars may already be loaded before the
        // first tap.
        ivScan.startAnimation(rotate);
        getData();
    }

    private void getData() {
        // The request body is an empty JSON object, and the response arrives through the callback
        // below.
        HttpClient.getInstance().post(this, ApiPaths.HOME_CALL_MATCH_INFO, new JSONObject(), new ApiCallback() {
            @Override
            protected void onError(String msg) {
                // Clearing the flag makes any pending reveal message return at once.
                isSuccess = false;
                ToastUtil.show(HomeLuckActivity.this, msg);
            }

            @Override
            protected void onSuccess(String model) {
                HomeLuckResponse response = new Gson().fromJson(model, HomeLuckResponse.class);
                if (null == response) {
                    return;
                }
                // Shows the server's player total followed by a fixed label.
                tvCount.setText(response.getTotal() + "人在玩");
                List<HomeLuckResponse.CallinfoBean> beans = response.getCallinfo();
                // Six or more entries are needed because exactly six avatar views are filled. With
                // fewer entries, isSuccess and bean keep whatever the previous fetch set.
                if (beans.size() > 5) {
                    isSuccess = true;
                    // Icon URLs come encoded, so each one is passed through the session's decrypt
                    // before Glide loads it.
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt((beans.get(0).getIcon()))).into(ivHeader1);
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt(beans.get(1).getIcon())).into(ivHeader2);
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt(beans.get(2).getIcon())).into(ivHeader3);
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt(beans.get(3).getIcon())).into(ivHeader4);
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt(beans.get(4).getIcon())).into(ivHeader5);
                    Glide.with(HomeLuckActivity.this).load(UserSession.getInstance().decrypt(beans.get(5).getIcon())).into(ivHeader6);

                    // nextInt(6) yields 0 to 5, so the picked user is always one of the six whose
                    // avatars are shown.
                    bean = beans.get(new Random().nextInt(6));
                }
            }

            @Override
            protected void onCache(String model) {

            }
        });
    }


    /**
     * 拨打语音通话功能
     */
    private void doAudio(String userId, String vorates) {
        // Refuses the call when the local sex setting equals the stored sex of the chat user.
        if (PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))) {
            ToastUtil.show(this, "抱歉，同性不允许音视频通话");
            return;
        }
        // For sex "1" the stored chat-user balance must strictly exceed the stored rate. This path
        // starts the call but does not finish the activity.
        if (PrefsHelper.getString("sex").equals("1")) {
            if (Float.parseFloat(PrefsHelper.getString("chatuser_money")) > Float.parseFloat(PrefsHelper.getString("Vorates"))) {
                AVChatKit.outgoingCall(HomeLuckActivity.this, userId, UserInfoHelper.getUserDisplayName(userId),
                        ChannelType.AUDIO.getValue());
            } else {
                ToastUtil.show(this, "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
            return;
        }
        // From here on, the local user's own balance is compared with the peer's rate passed in.
        String money = UserSession.getInstance().getMoney();
        float fMoney = Float.parseFloat(money);
        int iVorates;
        try {
            iVorates = Integer.parseInt(vorates);
        } catch (NumberFormatException e) {
            // An unparsable rate falls back to 5: with balance "10" and rate "abc", 10 > 5, so the
            // call starts.
            iVorates = 5;
        }
        // A zero rate starts the call whatever the balance.
        if (iVorates == 0) {
            AVChatKit.outgoingCall(HomeLuckActivity.this, userId, UserInfoHelper.getUserDisplayName(userId),
                    ChannelType.AUDIO.getValue());
            finish();
        } else if (fMoney > iVorates) {
            AVChatKit.outgoingCall(HomeLuckActivity.this, userId, UserInfoHelper.getUserDisplayName(userId),
                    ChannelType.AUDIO.getValue());
            finish();
        } else {
            // The pay dialog gets the required rate. Nothing happens here after a successful
            // payment, so the user must tap go again.
            DialogHelper.showPayDialog(this, iVorates, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                @Override
                public void payShowExg(String message) {
                    ToastUtil.show(HomeLuckActivity.this, message);
                }

                @Override
                public void paySuccess() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_go:
                // Matching requires the stored auth flag to equal "1". Otherwise an authentication
                // dialog is shown instead.
                if (PrefsHelper.getString("Isauth").equals("1")) {
                    // Clearing pending messages first means a repeat tap restarts the reveal from
                    // avatar 1 instead of running two chains at once.
                    mHandler.removeCallbacksAndMessages(null);
                    if (isSuccess) {
                        step = 1;
                        mHandler.sendEmptyMessageDelayed(step, 500);
                    } else {
                        // With no successful data yet, a new fetch is issued and the chain starts
                        // after 2 s. It only proceeds if that fetch has succeeded by then.
                        getData();
                        step = 1;
                        mHandler.sendEmptyMessageDelayed(step, 2000);
                    }
                } else
                    DialogHelper.showDialogAuth(HomeLuckActivity.this, "为保障您的体验，需认证后可匹配缘份电话");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages stops the reveal chain from touching views or starting a call
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels OkGo requests tagged with this activity, so a late reply does not update a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
