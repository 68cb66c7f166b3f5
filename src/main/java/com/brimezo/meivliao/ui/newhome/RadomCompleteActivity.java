/*
 * Screen where the user picks a square cropped profile image, records a voice clip of 5 to 45
 * seconds, plays it back, and submits both to RadomCompletePresenter, which reports back through
 * loadGiftList, showError and uploadSuccess. When the stored "sex" preference is "1", the screen
 * also shows a horizontal gift list and requires a chosen gift before uploading. One 45-second
 * CountDownTimer drives the round progress bar and the Chronometer during both recording and
 * playback by posting messages to mHandler. The shared flag isPlayAudioRecord tells the stop
 * button whether it is ending a recording (false) or a playback (true).
 */
package com.brimezo.meivliao.ui.newhome;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.newhome.adapter.RadomGiftAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.RadomCompletePresenter;
import com.brimezo.meivliao.ui.newhome.view.RadomCompleteView;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RadomCompleteActivity extends UI implements View.OnClickListener, RadomCompleteView {

    protected static final int REQUEST_PERMISSION = 103;
    protected static final int REQUEST_PERMISSION2 = 104;

    private ImageView backBtn;
    private ImageView ivHeader;
    private TextView tvRight;
    private TextView tvError;
    private TextView tvTips;
    private RelativeLayout rlCover;
    private ImageView audioStart;
    private ImageView audioStop;
    private TextView buttom_prompt;
    private Chronometer recordTimes;
    private ImageView audioPlay;
    private RelativeLayout centerLayout;
    private TextView tvAudioTips;
    private TextView audioReset;
    private RoundProgressBar mWaveView;
    private LinearLayout llGift;
    private RecyclerView recyclerGift;
    private TextView tvOk;

    /**
     * Compressed path of the cropped image from the picker; stays null until onActivityResult
     * accepts an image, and tv_ok refuses to upload while it is empty.
     */
    private String filepath;
    private CountDownTimer mCountDownTimer;
    private MediaRecorder mediaRecorder;
    /**
     * Temp file of the latest recording, replaced by every successful startAudioecord; playback,
     * the duration check and the upload all read it.
     */
    private File audioFile;
    private MediaPlayer mediaPlayer;
    /**
     * False while a recording may be running, true once it has been stopped by the stop button or
     * by the timer; playAudioRecord leaves it true, so a later stop press stops the player
     * instead.
     */
    private boolean isPlayAudioRecord = false;
    private RadomCompletePresenter mPresenter;
    private List<GiftBean> giftList;
    private RadomGiftAdapter adapter;
    /**
     * Gift id from the last tapped adapter item; null until the user taps one, which blocks the
     * upload in the gift branch.
     */
    private String giftId;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the activity; the countdown timer posts what=2 for progress and what=0 when 45
     * seconds pass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timer ran out: stops the clock and, if recording was still active, resets the
                // recorder, then fills the ring and shows the play and redo controls.
                case 0:
                    recordTimes.stop();
                    if (!isPlayAudioRecord) {
                        isPlayAudioRecord = true;
                        if (mediaRecorder != null) {
                            mediaRecorder.reset();
                        }
                    }
                    mWaveView.setProgress(100);
                    buttom_prompt.setVisibility(View.GONE);
                    audioPlay.setVisibility(View.VISIBLE);
                    audioReset.setVisibility(View.VISIBLE);
                    audioStop.setVisibility(View.GONE);
                    audioStart.setVisibility(View.GONE);
                    break;
                // msg.obj holds a 0..100 progress value computed in onTick.
                case 2:
                    Logger.getInstance().debug("progress: " + (int) msg.obj);
                    mWaveView.setProgress((int) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_complete);

        mPresenter = new RadomCompletePresenter(this);
        backBtn = findViewById(R.id.back_btn);
        ivHeader = findViewById(R.id.iv_header);
        tvTips = findViewById(R.id.tv_tips);
        tvRight = findViewById(R.id.tv_right);
        tvError = findViewById(R.id.tv_error);
        rlCover = findViewById(R.id.rl_cover);
        centerLayout = findViewById(R.id.center_layout);
        mWaveView = (RoundProgressBar) findViewById(R.id.img_water);
        tvAudioTips = findViewById(R.id.tv_audio_tips);
        audioStart = findViewById(R.id.audio_start);
        audioStop = findViewById(R.id.audio_stop);
        audioPlay = findViewById(R.id.audio_play);
        audioReset = findViewById(R.id.tv_reset);
        recordTimes = (Chronometer) findViewById(R.id.record_times);
        buttom_prompt = findViewById(R.id.tv_buttom_prompt);
        llGift = findViewById(R.id.ll_gift);
        recyclerGift = findViewById(R.id.recycler_gift);
        tvOk = findViewById(R.id.tv_ok);

        backBtn.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        audioStart.setOnClickListener(this);
        audioStop.setOnClickListener(this);
        audioPlay.setOnClickListener(this);
        audioReset.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // Gift setup happens only in this branch, so giftList and adapter stay null otherwise and
        // loadGiftList relies on being called only after getGiftData here.
        if (PrefsHelper.getString("sex").equals("1")) {
            tvTips.setVisibility(View.VISIBLE);
            llGift.setVisibility(View.VISIBLE);
            giftList = new ArrayList<>();
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerGift.setLayoutManager(manager);
            adapter = new RadomGiftAdapter(this, giftList);
            recyclerGift.setAdapter(adapter);
            // Tapping an item only remembers its id; nothing is sent until tv_ok.
            adapter.setOnItemClickListener(new RadomGiftAdapter.OnItemClickListener() {
                @Override
                public void onClick(GiftBean giftBean) {
                    giftId = giftBean.getGiftid();
                }
            });
            //获取礼物数据
            mPresenter.getGiftData();
        } else {
            // Non-"1" branch swaps in alternate header and tick/cross drawables; setBounds is
            // needed because setCompoundDrawables, unlike the intrinsic-bounds variant, draws
            // nothing without bounds.
            ivHeader.setImageResource(R.drawable.radom_boy_bg);
            Drawable topCompound = getResources().getDrawable(R.drawable.radom_boy_right);
            topCompound.setBounds(0, 0, topCompound.getMinimumWidth(), topCompound.getMinimumHeight());
            tvRight.setCompoundDrawables(null, topCompound, null, null);
            tvRight.setCompoundDrawablePadding(DensityUtil.dp2px(5.0F));

            Drawable topCompound2 = getResources().getDrawable(R.drawable.radom_boy_error);
            topCompound2.setBounds(0, 0, topCompound.getMinimumWidth(), topCompound.getMinimumHeight());
            tvError.setCompoundDrawables(null, topCompound2, null, null);
            tvError.setCompoundDrawablePadding(DensityUtil.dp2px(5.0F));

            tvTips.setVisibility(View.GONE);
            llGift.setVisibility(View.GONE);
            tvAudioTips.setText("认真录制，匹配率提高90%");
        }
        // One timer serves recording, re-recording and playback; each start() restarts the full 45
        // s and cancel() is called from stop, ok and playback completion.
        mCountDownTimer = new CountDownTimer(45 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message message = new Message();
                message.what = 2;
                // Elapsed ms divided by 450 maps 45000 ms onto 0..100, e.g. 22500 ms left gives
                // (45000-22500)/450 = 50.
                message.obj = (int) ((45 * 1000 - millisUntilFinished) / 450);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFinish() {
                // Finishing lets the handler end the recording at the 45 s limit.
                mHandler.sendEmptyMessage(0);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops the clock, timer, recorder and player before validating, so a press
            // mid-recording finalises the clip first.
            case R.id.tv_ok:
                //停止录音
                recordTimes.stop();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Resetting the recorder ends an active recording so the file can be opened for
                // the duration check below.
                if (audioFile != null && audioFile.exists()) {
                    if (mediaRecorder != null) {
                        mediaRecorder.reset();
                        audioPlay.setVisibility(View.VISIBLE);
                        audioReset.setVisibility(View.VISIBLE);
                        buttom_prompt.setVisibility(View.GONE);
                    }
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Checks run in order: image chosen, audio file present, duration at least 5000
                // ms, then gift chosen if the preference is "1"; each failure shows a toast and
                // stops.
                if (!TextUtils.isEmpty(filepath)) {
                    if (audioFile != null && audioFile.exists()) {
                        // 读取音频文件，检查录音时长
                        try {
                            // A fresh player is prepared on the file only to read its length; if
                            // prepare throws IOException the length check is skipped and the
                            // upload branch still runs.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                            mediaPlayer.prepare();
                            if (mediaPlayer.getDuration() < 5000) {
                                ToastUtil.showToast(this, "录音必须大于5s");
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Gift branch sends the gift id with the image path and audio path; the
                        // other branch sends only the two paths.
                        if (PrefsHelper.getString("sex").equals("1")) {
                            if (!TextUtils.isEmpty(giftId)) {
                                mPresenter.uploadInfoAndGift(giftId, filepath, audioFile.getPath());
                            } else {
                                ToastUtil.showToast(this, "请选择礼物");
                            }
                        } else {
                            mPresenter.uploadInfo(filepath, audioFile.getPath());
                        }

                    } else {
                        ToastUtil.showToast(this, "请上传录音");
                    }
                } else {
                    ToastUtil.showToast(this, "请上传图片");
                }

                break;
            // Tapping the header asks for storage and camera permission, then opens the picker;
            // the result comes back in onActivityResult under CHOOSE_REQUEST.
            case R.id.iv_header:
                final String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};//请求权限
                String premessinTitle = AppUtils.getAppName(RadomCompleteActivity.this);
                PermissionUtils.PermissionDialogConfig config = new PermissionUtils.
                        PermissionDialogConfig("提示", premessinTitle + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置");

                PermissionUtils.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // Single image, gallery only, cropped to 1:1 with a fixed frame and
                        // compressed; onActivityResult requires both crop and compression before
                        // using it.
                        PictureSelector.create(RadomCompleteActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)// 最大图片选择数量 int
                                .isCamera(false)// 是否显示拍照按钮 true or false
                                .enableCrop(true)// 是否裁剪 true or false
                                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                                .showCropGrid(false)
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {

                    }
                }, mPermissionList, true, config);

                break;
            //录制音频
            case R.id.audio_start:
                // Timer and clock start here, before the permission result, so they run even if
                // recording permission is then denied.
                buttom_prompt.setText("录音时长请控制在5~45s内");
                recordTimes.setVisibility(View.VISIBLE);
                mCountDownTimer.start();
                mWaveView.setProgress(0);
                audioStart.setVisibility(View.GONE);
                audioStop.setVisibility(View.VISIBLE);
                recordTimes.setBase(SystemClock.elapsedRealtime());
                recordTimes.start();
                isPlayAudioRecord = false;
                startAudioecord();
                break;
            // Stop ends whichever is active, chosen by isPlayAudioRecord, and cancels the timer so
            // the ring stays where it stopped.
            case R.id.audio_stop:
                recordTimes.stop();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                audioPlay.setVisibility(View.VISIBLE);
                audioReset.setVisibility(View.VISIBLE);
                buttom_prompt.setVisibility(View.GONE);
                // First stop after recording: flip the flag and reset the recorder only when a
                // file was created.
                if (!isPlayAudioRecord) {
                    isPlayAudioRecord = true;
                    if (audioFile != null && audioFile.exists()) {
                        if (mediaRecorder != null) {
                            mediaRecorder.reset();
                        }
                    }
                } else {
                    // Flag already true means a playback is running, so stop the player rather
                    // than the recorder.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
                break;
            //播放音频
            case R.id.audio_play:
                // Playback reuses the recording UI: ring reset, clock restarted, timer restarted;
                // the completion listener in playAudioRecord undoes this when the clip ends.
                mWaveView.setProgress(0);
                buttom_prompt.setText(R.string.record_play);
                buttom_prompt.setVisibility(View.VISIBLE);
                audioStop.setVisibility(View.VISIBLE);
                audioPlay.setVisibility(View.GONE);
                recordTimes.setBase(SystemClock.elapsedRealtime());
                recordTimes.start();
                mCountDownTimer.start();
                playAudioRecord();
                break;
            // Redo stops any playback, ends any recording, deletes the old file and starts a new
            // recording straight away, with stop shown instead of start.
            case R.id.tv_reset:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    isPlayAudioRecord = false;
                }
                // Reset before the delete below so the recorder no longer writes to the file being
                // removed.
                if (audioFile != null && audioFile.exists()) {
                    if (mediaRecorder != null) {
                        mediaRecorder.reset();
                    }
                }

                audioReset.setVisibility(View.GONE);

                buttom_prompt.setText("录音时长请控制在5~45s内");
                buttom_prompt.setVisibility(View.VISIBLE);
                audioStop.setVisibility(View.VISIBLE);
                audioPlay.setVisibility(View.GONE);

                recordTimes.setVisibility(View.VISIBLE);
                audioStart.setVisibility(View.GONE);
                recordTimes.setBase(SystemClock.elapsedRealtime());
                recordTimes.start();
                mCountDownTimer.start();

                mWaveView.setProgress(0);

                // Old clip is deleted; startAudioecord will create a new temp file and point
                // audioFile at it.
                if (audioFile != null && audioFile.exists()) {
                    audioFile.delete();
                }

                // Cleared so the next stop press ends the new recording instead of playback.
                isPlayAudioRecord = false;
                startAudioecord();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    //获取图片路径 响应结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item is used, and only when it is both cropped and compressed;
        // otherwise filepath and the cover overlay stay as they were.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0 && selectList.get(0) != null) {
                LocalMedia media = selectList.get(0);
                boolean isCut = media.isCut();
                boolean compressed = media.isCompressed();
                // The compressed path becomes filepath, and hiding rlCover reveals the chosen
                // image in the header.
                if (isCut && compressed) {
                    filepath = media.getCompressPath();
                    Glide.with(this)
                         .load(filepath)
                         .into(ivHeader);
                    rlCover.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Requests storage and microphone permission, then creates a new recorder writing AMR-NB mono
     * audio to a new "record_*.amr" temp file; any exception is only printed, leaving the UI in
     * recording state.
     */
    private void startAudioecord() {
        final String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};//请求权限
        String premessinTitle = AppUtils.getAppName(RadomCompleteActivity.this);
        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.
                PermissionDialogConfig("提示", premessinTitle + "需要使用麦克风权限，以正常使用语音、视频等功能。", "取消", "设置");

        // Denial does nothing, so the timer and chronometer started by the caller keep running
        // with no recorder.
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                try {
                    if (!StorageUtil.isExternalStorageExist()) {
                        Toast.makeText(RadomCompleteActivity.this, "SD不存在，不正常录音！！", Toast.LENGTH_SHORT).show();
                    } else {
                        // A previous recorder is released before being replaced so only one holds
                        // the microphone.
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                        }
                        mediaRecorder = new MediaRecorder();
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频输入源
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置输出格式
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  //设置编码
                        mediaRecorder.setAudioChannels(1);
                        // audioFile is reassigned before prepare(), so it can point to an empty
                        // file if prepare or start throws.
                        audioFile = File.createTempFile("record_", ".amr", PhotoStorage.getAudioRecordDir());
                        mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                        mediaRecorder.prepare();
                        mediaRecorder.start(); // 开始录音

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, mPermissionList, true, config);

    }


    /**
     * Plays audioFile from the start with a new MediaPlayer; the recorder is reset first so a
     * still-running recording is ended before its file is read.
     */
    private void playAudioRecord() {

        try {
            // Resetting an idle recorder is allowed, so this is harmless when recording already
            // stopped.
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (audioFile != null && audioFile.exists()) {
                // 读取音频文件并播放
                Logger.getInstance().info("playAudioRecord 录音文件 : " + audioFile);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // When the clip ends, the clock and timer stop and the play button returns;
                // isPlayAudioRecord is left true.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.getInstance().info(">>>>>>>>>录音播放完毕");
                        if (recordTimes != null) {
                            recordTimes.stop();
                            audioPlay.setVisibility(View.VISIBLE);
                            audioStop.setVisibility(View.GONE);
                            buttom_prompt.setVisibility(View.GONE);
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: cancel network calls, drop queued handler messages so no progress update
     * touches views after destroy, clear picker cache, then free player and recorder.
     */
    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        // 清空缓存包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this);

        // A playing player is paused and stopped before release; an IllegalStateException swaps in
        // a fresh instance so release() below still has an object to call.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // stop() throws IllegalStateException when the recorder is not recording (for example
        // after reset()); the catch swaps in a new instance so release() still runs.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Presenter callback with the gift list; it appends to the existing list, so repeated calls
     * add duplicates, and an empty list leaves the adapter untouched.
     */
    @Override
    public void loadGiftList(List<GiftBean> gifts) {
        if (gifts.size() > 0) {
            giftList.addAll(gifts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * After a successful upload the next screen opens and this one finishes, which runs onDestroy
     * and releases the media objects.
     */
    @Override
    public void uploadSuccess() {
        startActivity(new Intent(this, RadomLabelActivity.class));
        finish();
    }
}
