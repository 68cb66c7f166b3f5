/*
 * Presents a random-match result. It shows a circular progress bar set to the match value, the
 * signed-in user's avatar, the other side's friendship preference and hobby, and an audio row with
 * a play icon and a countdown. Tapping the audio row calls the listener's play and leaves the
 * dialog open. Tapping OK calls ok and closes it. setAudioTime, setAudioPlay and setAudioStop
 * switch the audio row between an animated playing state with a running countdown and a stopped
 * icon. setAudioTime should come before setAudioPlay, because play starts the countdown from the
 * stored length.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iwgang.countdownview.CountdownView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FindMatchResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.newhome.RadomFindActivity;
import com.brimezo.meivliao.wdiget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class RadomFindDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private RoundProgressBar progressMatch;
    /**
     * Receives the play and ok taps. While it is null, taps are ignored, but OK still closes the
     * dialog.
     */
    private ClickItemListener listener;
    private CircleImageView ivLeftHeader;
    private TextView tvFriend;
    private TextView tvLike;
    private LinearLayout llAudioPlay;
    private ImageView ivPlay;
    private CountdownView tvAudioTime;
    private TextView tvOk;
    /**
     * Match data that initView reads for the progress bar and labels. The two-argument constructor
     * assigns it before calling initView.
     */
    private FindMatchResponse match;
    /**
     * Countdown length in milliseconds, last set by setAudioTime. It stays 0 until that call, and
     * setAudioPlay always starts the countdown from this value.
     */
    private long duration = 0;
    public RadomFindDialog(@NonNull Context context) {
        super(context);
        // Android requires the title to be removed before initView calls setContentView. The
        // transparent window background means only the layout's own shapes are visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    public RadomFindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RadomFindDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Uses the same window setup as the single-argument constructor, but stores the match before
     * initView reads it.
     */
    public RadomFindDialog(RadomFindActivity context, FindMatchResponse match) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        this.match = match;
        initView(context);
    }

    /**
     * Views are looked up through the dialog after setContentView. The left avatar comes from the
     * "login_icon" preference, passed through UserSession decrypt, so it shows the signed-in user
     * rather than the match.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_find,null);
        this.setContentView(rootView);
        progressMatch = this.findViewById(R.id.progress_match);
        ivLeftHeader = this.findViewById(R.id.iv_left_header);
        tvFriend = this.findViewById(R.id.tv_friend);
        tvLike = this.findViewById(R.id.tv_like);
        llAudioPlay = this.findViewById(R.id.ll_audio_play);
        ivPlay = this.findViewById(R.id.iv_play);
        tvAudioTime = this.findViewById(R.id.tv_audio_time);
        tvOk = this.findViewById(R.id.tv_ok);
        llAudioPlay.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        //加载图片
        Glide.with(context)
                .load(UserSession.getInstance().decrypt(PrefsHelper.getString("login_icon")))
                .into(ivLeftHeader);


        // The progress bar is set from the match value. The preference is prefixed with "交友：" and
        // the hobby with "喜欢：".
        progressMatch.setProgress(match.getMatchval());
        tvFriend.setText("交友："+match.getMatchprefer());
        tvLike.setText("喜欢："+match.getMatchhobby());
    }

    @Override
    public void onClick(View v) {
        // The audio row does not dismiss, so setAudioPlay and setAudioStop can still update the
        // row afterwards. OK notifies the listener and then dismisses.
        switch (v.getId()){
            case R.id.ll_audio_play:
                if (listener != null){
                    listener.play();
                }
                break;
            case R.id.tv_ok:
                if (listener != null){
                    listener.ok();
                }
                dismiss();
                break;

        }
    }

    /**
     * Switches the icon to the static stop image and halts the countdown. duration is left as it
     * is, so a later setAudioPlay restarts from the full length rather than from where playback
     * stopped.
     */
    public void setAudioStop(){
        Glide.with(context)
                .load(R.drawable.audio_play_stop)
                .into(ivPlay);
        tvAudioTime.stop();
    }
    /**
     * Stores the length and shows it without starting the countdown. For example, 15000 displays
     * 15 seconds, ready for setAudioPlay.
     */
    public void setAudioTime(long time){
        duration = time;
        tvAudioTime.updateShow(duration);
    }

    /**
     * Loads the playing drawable as an animated GIF, then starts the countdown from duration. If
     * setAudioTime was never called, it starts from 0.
     */
    public void setAudioPlay() {
        Glide.with(context).asGif().load(R.drawable.audio_playing).into(ivPlay);
        if (tvAudioTime != null){
            tvAudioTime.start(duration);
        }
    }
    public void setClickItemListener(ClickItemListener listener){
        this.listener = listener;
    }

    public interface ClickItemListener{
        void ok();
        void play();
    }
}
