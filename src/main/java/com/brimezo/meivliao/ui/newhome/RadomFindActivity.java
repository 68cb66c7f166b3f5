/*
 * Shows a looping globe animation and, four seconds after it opens or after the last tap on the
 * globe, pops a dialog for the match passed in by RadomLabelActivity, with playback of the match's
 * decrypted voice clip. Confirming that dialog either shows the result dialog at once, when the
 * stored "sex" preference is "1", or goes through a gift flow: fetch gift info, show a lock
 * dialog, send the gift, then show the result. The match, media player, dialogs and the isFinish
 * flag are shared between the handler, the dialog callbacks and the network callbacks. onDestroy
 * tears all of them down.
 */
package com.brimezo.meivliao.ui.newhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FindGiftInfo;
import com.brimezo.meivliao.bean.response.FindMatchResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.RadomFindDialog;
import com.brimezo.meivliao.wdiget.dialog.RadomGiftLockDialog;
import com.brimezo.meivliao.wdiget.dialog.RadomResultDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机匹配的个人信息页面
 */

public class RadomFindActivity extends UI implements View.OnClickListener {
    private ImageView backBtn;
    private TextView tvLable;
    private ImageView iv;

    /**
     * Each dialog is built when needed and kept in a field so onDestroy can dismiss whichever one
     * is still showing.
     */
    private RadomFindDialog findDialog;
    private RadomGiftLockDialog lockDialog;
    private RadomResultDialog resultDialog;
    /**
     * Shared by the duration probe in handleMessage and the play toggle; play() releases and
     * replaces it on each fresh start, and onDestroy releases it last.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Milliseconds as returned by MediaPlayer.getDuration, filled in only once the asynchronous
     * prepare in handleMessage completes.
     */
    private long duration;//录音时长
    private FindMatchResponse match;
    /**
     * Stays true until the user confirms the find dialog; while true, dismissing that dialog
     * closes the activity, and once false it does not.
     */
    private boolean isFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_find);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        tvLable = (TextView) findViewById(R.id.tv_lable);
        iv = (ImageView) findViewById(R.id.iv);
        backBtn.setOnClickListener(this);
        tvLable.setOnClickListener(this);
        iv.setOnClickListener(this);

        // Set by RadomLabelActivity.loadFindMatch under the same "match" key; every dialog and
        // request below reads this object.
        match = (FindMatchResponse) getIntent().getSerializableExtra("match");
        Glide.with(this).asGif().load(R.drawable.radom_globel).into(iv);
        // Starts the countdown to the find dialog; handleMessage ignores the message's what value.
        mHandler.sendEmptyMessageDelayed(0, 4000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv:
                // Clearing every pending message before re-posting means the dialog appears 4000
                // ms after the last tap, never once per tap.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 4000L);
                break;
            case R.id.tv_lable:
                startActivity(new Intent(this, RadomLabelActivity.class));
                break;
        }
    }

    /**
     * Each delivered message builds a fresh find dialog and a fresh player for the current match.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            findDialog = new RadomFindDialog(RadomFindActivity.this, match);
            findDialog.setClickItemListener(new RadomFindDialog.ClickItemListener() {
                @Override
                public void ok() {
                    // Cleared before findDialog.dismiss() below so its dismiss listener does not
                    // finish the activity while the result or lock dialog is still needed.
                    isFinish = false;
                    if (PrefsHelper.getString("sex").equals("1")) {
                        findDialog.dismiss();
                        resultDialog = new RadomResultDialog(RadomFindActivity.this, match);
                        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        resultDialog.show();
                    } else {
                        // The find dialog stays open here while the gift info request runs.
                        lock(match);
                    }
                }

                @Override
                public void play() {
                    try {
                        // Works as a toggle: a tap while playing stops playback, resets the
                        // dialog's audio state and returns; the stopped player is released on the
                        // next tap.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            findDialog.setAudioStop();
                            if (findDialog != null && findDialog.isShowing()) {
                                findDialog.setAudioStop();
                            }
                            return;
                        }
                        // A new player is created on each start; the previous one is released.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        // prepare() blocks until the source is ready, so start() can follow
                        // directly; on IOException the stack trace is printed and the dialog's
                        // audio state is left unchanged.
                        mediaPlayer.setDataSource(UserSession.getInstance().decrypt(match.getUservoice()));
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        if (findDialog != null && findDialog.isShowing()) {
                            findDialog.setAudioPlay();
                        }
                        // Resets the dialog's play state when the clip ends on its own, guarded in
                        // case the dialog was already dismissed.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Logger.getInstance().info(">>>>>>>>>录音播放完毕");
                                if (findDialog != null && findDialog.isShowing()) {
                                    findDialog.setAudioStop();
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            findDialog.show();
            try {
                // This player is only prepared asynchronously to read the clip length for the
                // dialog; a first tap on play releases it and builds its own.
                mediaPlayer = new MediaPlayer();
                Logger.getInstance().debug("audioUrl: " + UserSession.getInstance().decrypt(match.getUservoice()));
                mediaPlayer.setDataSource(UserSession.getInstance().decrypt(match.getUservoice()));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        if (findDialog != null) {
                            findDialog.setAudioTime(duration);
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Registered after show(); it fires on any dismissal, including the one in onDestroy,
            // where isFinish is already false if the user had confirmed.
            findDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isFinish) {
                        finish();
                    }
                }
            });
        }
    };

    /**
     * Posts the match's gift id, parses the reply as FindGiftInfo and shows a lock dialog with the
     * match's photo; its lock button leads to lockGift. Failures only show a toast, and cached
     * replies are ignored.
     */
    private void lock(final FindMatchResponse match) {
        JSONObject object = new JSONObject();
        try {
            object.put("giftid", match.getUsergift());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.HOME_FRIEND_GIFT_INFO, object, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                FindGiftInfo giftResponse = new Gson().fromJson(data, FindGiftInfo.class);
                lockDialog = new RadomGiftLockDialog(RadomFindActivity.this, giftResponse, match.getUserphoto());
                lockDialog.setClickItemListener(new RadomGiftLockDialog.ClickItemListener() {
                    @Override
                    public void lock() {
                        lockGift();
                    }
                });
                lockDialog.show();
            }

            @Override
            protected void onCache(String data) {

            }

            @Override
            protected void onError(String msg) {
                ToastUtil.showToast(RadomFindActivity.this, msg);
            }
        });
    }

    /**
     * 送出礼物后展示匹配结果
     */
    private void lockGift() {
        // Sends one of the match's gift to the match's user id; every value is put as a string.
        final JSONObject object = new JSONObject();
        try {
            object.put("scene", "11");
            object.put("number", "1");
            object.put("touserid", match.getUserid());
            object.put("giftid", match.getUsergift());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(this, ApiPaths.GIFT_SEND_INFO, object, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                // Only a successful send reveals the result; dismissing it closes the activity,
                // and onDestroy then dismisses the find and lock dialogs left underneath.
                resultDialog = new RadomResultDialog(RadomFindActivity.this, match);
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                resultDialog.show();
            }

            @Override
            protected void onCache(String data) {

            }

            @Override
            protected void onError(String msg) {
                ToastUtil.showToast(RadomFindActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so no callback builds a dialog on a
        // destroyed activity, then drops any pending countdown message.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        if (findDialog != null && findDialog.isShowing()) {
            findDialog.dismiss();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
        // Released and nulled last, after the dialogs are gone, so no dialog callback can reach a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
