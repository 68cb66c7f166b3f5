/*
 * Lets the signed-in user edit their own profile: avatar, real-name verification entry, voice
 * signature, charm ability, nickname, job, signature, city, height and birthday. onCreate asks
 * InfoPresenter for the current user's info, and loadUserInfo fills the rows and caches several
 * fields in PrefsHelper; other handlers later read that cache. Simple fields are chosen in popup
 * wheels and sent through editPersonal. Nickname, job, signature, ability and verification open
 * other activities whose results come back through onActivityResult. The avatar goes through
 * PictureSelector, then ContentChecker, then upload. The voice signature is recorded with the
 * shared mediaRecorder and audioFile, previewed with the shared mediaPlayer, then uploaded;
 * onDestroy releases both media objects.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.presenter.InfoPresenter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.ImageUtils;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.censor.ContentChecker;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.brimezo.meivliao.wdiget.GifView;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.popupwindow.WheelSelectPopupWindow;
import com.brimezo.meivliao.wdiget.popupwindow.WheelonePopupWindow;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the IUserInfoView for InfoPresenter, which reports back through loadUserInfo and
 * showError, and is the single click listener for most profile rows.
 */
public class EditPersonalAct extends Activity implements View.OnClickListener, IUserInfoView {
    /**
     * The name, job and signature editors all share this request code; onActivityResult tells them
     * apart by result code: RESULT_OK for name, 3 for job, 4 for signature.
     */
    public static final int REQUEST_CODE_NAME = 10;
    /**
     * Request code for GoddessAbilityActivity; its result carries abilityId and abilityText.
     */
    public static final int REQUEST_CODE_ABILITY = 3;
    /**
     * Request code for RealAuthActivity; on return, the verification row is redrawn from the
     * cached Isauth preference whatever the result code.
     */
    public static final int REQUEST_CODE_FACE = 12;
    private RelativeLayout edit_header;
    private ImageView back_btn;
    private RoundedImageView img_personal;
    private RelativeLayout edit_proving;
    private TextView proving_txt;
    private ImageView proving_icon;
    private RelativeLayout edit_name;
    private TextView txt_name;
    private RelativeLayout edit_job;
    private TextView txt_job;
    private RelativeLayout edit_sign;
    private TextView txt_sign;
    private RelativeLayout edit_address;
    private TextView txt_adress;
    private RelativeLayout edit_height;
    private TextView txt_height;
    private RelativeLayout edit_birthday;
    private TextView txt_birthday;
    /**
     * Set by the birthday wheel before editPersonal is called with type 3; the success callback
     * later reads year to compute age.
     */
    private int year;
    private int month;
    private int day;
    private WheelSelectPopupWindow wheel;
    private WheelonePopupWindow wheel_one;
    private GifView voice_on;
    private ImageView voice_out;
    // 语音签名相关
    private MediaPlayer mediaPlayer = null;
    /**
     * Created fresh on each start of recording; reset when recording stops, on cancel or before
     * preview; stopped and released in onDestroy.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Toggles the meaning of the stop button in the recording dialog: false means a recording is
     * in progress, true means the recording has been ended and the button now stops a preview.
     */
    private boolean isPlayAudioRecord = false;
    /**
     * Decrypted voice-signature URL from loadUserInfo; the play icon uses it as the data source
     * for loadMedia.
     */
    private String soundPath;
    private RelativeLayout rl_chat_ability;
    private Context mContext;
    private TextView txt_chat_ability;
    /**
     * Filled from the ability result; abilityText is saved to preferences only after the server
     * accepts the change.
     */
    private String abilityText;
    private String abilityId;
    private LinearLayout ll_top;
    /**
     * name, filepath and age are the values left() returns to the caller; each stays at its
     * default if that field was not edited in this session.
     */
    private String name;
    private String filepath;
    private int age;
    private InfoPresenter presenter;
    /**
     * Unregistered and cleared in onDestroy only when non-null.
     */
    private BroadcastReceiver receiver;
    private TextView voice_no;
    private ImageView voice_get;
    /**
     * Temp file of the latest recording; cancel and reset delete it, and complete uploads it only
     * if it still exists.
     */
    private File audioFile;


    /**
     * Convenience launcher; startActivity is called directly, so the caller gets no result back.
     */
    public static void startEditPersonalAct(Context context) {
        context.startActivity(new Intent(context, EditPersonalAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
        // Views must be bound before the presenter request, because loadUserInfo writes into them
        // when the reply arrives.
        initView();
        presenter = new InfoPresenter(this);
        presenter.getOtherPersonInfo(UserSession.getInstance().getUserId(), "userinfo");
        mContext = EditPersonalAct.this;
        // This loading dialog is dismissed at the end of loadUserInfo once the profile has been
        // drawn.
        LoadingDialog.show(this);
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        ll_top = findViewById(R.id.ll_top);
        edit_header = findViewById(R.id.edit_header);
        edit_header.setOnClickListener(this);
        img_personal = findViewById(R.id.img_personal);
        // Rounds the avatar with a 50dp radius, converted to pixels for the current density.
        img_personal.setCornerRadius(DensityUtil.dp2px(50.0F));
        img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        edit_proving = findViewById(R.id.edit_proving);
        proving_icon = findViewById(R.id.proving_icon);
        edit_proving.setOnClickListener(this);
        proving_txt = findViewById(R.id.proving_txt);
        voice_on = findViewById(R.id.voice_on);
        voice_out = findViewById(R.id.voice_out);
        voice_get = findViewById(R.id.voice_get);
        voice_no = findViewById(R.id.voice_no);
        voice_get.setOnClickListener(this);
        // Tapping the idle voice icon plays the cached voice-signature URL; nothing happens when
        // no URL was loaded.
        voice_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUiUtils.isEmptyOrNull(soundPath)) {
                    loadMedia(soundPath);
                }
            }
        });
        // Tapping the animated icon during playback stops and releases the player and swaps the
        // icons back. The work is posted to mHandler, which runs on the main thread, so the media
        // calls and view changes happen on the UI thread.
        voice_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            voice_out.setVisibility(View.VISIBLE);
                            voice_on.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        rl_chat_ability = findViewById(R.id.rl_chat_ability);
        txt_chat_ability = findViewById(R.id.txt_chat_ability);
        rl_chat_ability.setOnClickListener(this);
        edit_name = findViewById(R.id.edit_name);
        edit_name.setOnClickListener(this);
        txt_name = findViewById(R.id.txt_name);
        txt_name.setTextSize(13.0F);
        edit_job = findViewById(R.id.edit_job);
        edit_job.setOnClickListener(this);
        txt_job = findViewById(R.id.txt_job);
        edit_sign = findViewById(R.id.edit_sign);
        edit_sign.setOnClickListener(this);
        txt_sign = findViewById(R.id.txt_sign);
        edit_address = findViewById(R.id.edit_address);
        edit_address.setOnClickListener(this);
        txt_adress = findViewById(R.id.txt_adress);
        edit_height = findViewById(R.id.edit_height);
        edit_height.setOnClickListener(this);
        txt_height = findViewById(R.id.txt_height);
        edit_birthday = findViewById(R.id.edit_birthday);
        edit_birthday.setOnClickListener(this);
        txt_birthday = findViewById(R.id.txt_birthday);
    }


    /**
     * Always builds a new MediaPlayer for the path, so repeated taps restart playback instead of
     * overlapping it. Errors are only printed, and the icons may already be swapped when they
     * occur.
     */
    public void loadMedia(String path) {
        try {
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
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // Preparation is asynchronous, and start is called only from onPrepared, so this
            // method returns before any sound plays.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // On natural completion the player releases itself and restores the play icon; the
            // mediaPlayer field still points at the released instance until the next loadMedia or
            // onDestroy replaces it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //释放资源
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                        }
                        mp.stop();
                        mp.release();
                        voice_out.setVisibility(View.VISIBLE);
                        voice_on.setVisibility(View.GONE);
                    }
                }
            });
            // The animated icon is shown at once, before preparation finishes, so the user gets
            // immediate feedback.
            voice_on.setVisibility(View.VISIBLE);
            voice_out.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No message codes are handled; the handler is only used through post() to run code on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Avatar and voice recording first go through permission requests;
        // the text fields open editor activities for a result; address, height and birthday open
        // popups that save directly.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.edit_header:
                // The avatar flow needs storage and camera permissions; photoDialogPop runs only
                // once they are granted, and a denial does nothing.
                String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                String appName = AppUtils.getAppName(EditPersonalAct.this);
                PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig(
                        "",
                        appName + "需要使用相机权限，以正常使用拍照、视频等功能。",
                        "",
                        ""
                );

                PermissionUtils.requestPermissions(
                        EditPersonalAct.this,
                        new PermissionCallback() {
                            @Override
                            public void permissionGranted(@NonNull String[] grantedPermissions) {
                                photoDialogPop();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] deniedPermissions) {
                            }
                        },
                        perms,
                        true,
                        config
                );
                break;
            case R.id.edit_proving:
                // Reads the verification state that loadUserInfo cached. Only states 0 and 3 open
                // RealAuthActivity; state 1 shows a toast, and other values do nothing apart from
                // the toast for state 2.
                String isauth = PrefsHelper.getString("Isauth");
                if ("0".equals(isauth) || "3".equals(isauth)) {
                    Intent intent = new Intent(EditPersonalAct.this, RealAuthActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FACE);
                } else {
                    if ("1".equals(isauth)) {
                        ToastUtil.getInstance().show(mContext, "你已经认证成功！");
                    } else if ("2".equals(isauth)) {
                        ToastUtil.getInstance().show(mContext, "");
                    }
                }
                break;
            // The recording dialog reports each button press through confirm(tag), and every press
            // uses the shared audioFile, mediaRecorder and mediaPlayer fields.
            case R.id.voice_get://添加语音签名
                DialogHelper.showDialogAudioRecord(EditPersonalAct.this, new DialogHelper.DialogItemClickListener() {
                    @Override
                    public void confirm(int tag) {
                        switch (tag) {
                            case R.id.audio_start://开始录制
                                // Clears the flag so the next stop press ends the recording
                                // instead of acting on a preview.
                                isPlayAudioRecord = false;
                                startAudioecord();
                                break;
                            case R.id.audio_stop://停止录制
                                // The first stop after starting resets the recorder, which ends
                                // the capture and leaves audioFile on disk, then sets the flag.
                                // Later stops only halt a playing preview.
                                if (isPlayAudioRecord) {
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();//释放资源
                                        }
                                    }
                                } else {
                                    isPlayAudioRecord = true;
                                    if (audioFile != null && audioFile.exists()) {
                                        if (mediaRecorder != null) {
                                            mediaRecorder.reset();
                                        }
                                    }
                                }
                                break;
                            case R.id.audio_play://试听功能
                                playAudioRecord();
                                break;
                            // Cancel discards everything: ends any recording, deletes the temp
                            // file, clears the flag and releases the preview player.
                            case R.id.btn_cannel:
                                if (mediaRecorder != null) {
                                    if (audioFile != null && audioFile.exists()) {
                                        mediaRecorder.reset();
                                    }
                                }
                                if (audioFile != null && audioFile.exists()) {
                                    audioFile.delete();
                                }
                                isPlayAudioRecord = false;
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }

                                break;
                            // Uploads the recording only if the file still exists; the dialog is
                            // dismissed in either case.
                            case R.id.complete_layout:
                                if (audioFile != null && audioFile.exists()) {
                                    editPersonalVoice(audioFile);
                                }
                                DialogHelper.dismissDialog();
                                break;
                            // Deletes the current take and starts a new one at once, which
                            // requests permissions again.
                            case R.id.reset_layout:
                                if (audioFile != null && audioFile.exists()) {
                                    audioFile.delete();
                                }
                                isPlayAudioRecord = false;
                                startAudioecord();
                                break;
                        }
                    }

                    @Override
                    public void cancel(int tag) {

                    }
                });

                break;

            // Opens the ability picker; the chosen ability is saved in onActivityResult through
            // editPersonal type 4.
            case R.id.rl_chat_ability://魅力
                Intent intentAbility = new Intent(EditPersonalAct.this, GoddessAbilityActivity.class);
                intentAbility.putExtra("abilityJson", "");
                startActivityForResult(intentAbility, REQUEST_CODE_ABILITY);
                break;

            case R.id.edit_name:
                // The current label text is passed so the editor can prefill it; the "" + prefix
                // turns the CharSequence into a String.
                Intent intent = new Intent(EditPersonalAct.this, EditNameAct.class);
                intent.putExtra("name", "" + txt_name.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_NAME);
                break;
            case R.id.edit_job:
                Intent intent1 = new Intent(EditPersonalAct.this, EditJobAct.class);
                intent1.putExtra("job", "" + txt_job.getText().toString());
                startActivityForResult(intent1, REQUEST_CODE_NAME);
                break;
            case R.id.edit_sign:
                Intent intent2 = new Intent(EditPersonalAct.this, EditSignAct.class);
                intent2.putExtra("sign", "" + txt_sign.getText().toString());
                startActivityForResult(intent2, REQUEST_CODE_NAME);
                break;
            case R.id.edit_address:
                showCity();
                break;
            case R.id.edit_height:
                showHigh();
                break;
            case R.id.edit_birthday:
                showWheelView();
                break;
        }
    }

    //启动录音
    private void startAudioecord() {
        // Recording needs storage and microphone permissions; the recorder is set up only in the
        // granted callback, and a denial leaves no recording running.
        String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

        String appName = AppUtils.getAppName(EditPersonalAct.this);


        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig(
                "",
                appName + "需要使用麦克风权限，以正常使用语音、视频等功能。",
                "",
                ""
        );

        PermissionUtils.requestPermissions(
                EditPersonalAct.this,
                new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] grantedPermissions) {
                        try {
                            if (!StorageUtil.isExternalStorageExist()) {
                                Toast.makeText(EditPersonalAct.this, "SD不存在，不正常录音！！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Releases any earlier recorder before creating a new one, so a
                                // reset or repeated start does not leak the previous instance.
                                if (mediaRecorder != null) {
                                    mediaRecorder.release();
                                }
                                mediaRecorder = new MediaRecorder();
                                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                // AMR narrow-band output format and encoder, on one mono channel
                                // from the microphone.
                                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                mediaRecorder.setAudioChannels(1);//设置通道(数)1(单) 2(双)。
                                // Each start creates a uniquely named temp file with the record_
                                // prefix in the app's audio record directory, and points audioFile
                                // at it.
                                audioFile = File.createTempFile(
                                        "record_",
                                        "",
                                        PhotoStorage.getAudioRecordDir());
                                mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                                // MediaRecorder must be prepared after every setter and before
                                // start; any failure here is only printed.
                                mediaRecorder.prepare();
                                mediaRecorder.start();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermissions) {
                    }
                },
                perms,
                true,
                config
        );
    }

    //播放录音资源
    private void playAudioRecord() {
        // Resets the recorder first so that capture has ended and the file is complete before it
        // is read.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (audioFile != null && audioFile.exists()) {
                Logger.getInstance().log("playAudioRecord 录音文件 : " + audioFile);
                // A new player is created without releasing the one already held in mediaPlayer.
                // Here prepare is synchronous, so playback starts on return.
                mediaPlayer = new MediaPlayer();
                // 根据音频资源文件，创建一个MediaPlayer对象
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // 监听播放是否完成
                            @Override
                            public void onCompletion(MediaPlayer arg0) {
                                Logger.getInstance().log("");
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the recording file path to USER_UPDATE_SET under the "voice" key as a file upload. The
     * loading dialog is shown here and dismissed in both callbacks and in the catch block.
     */
    public void editPersonalVoice(File f) {
        try {
            LoadingDialog.show(this);
            Map<String, String> obj = new HashMap<>();
            obj.put("voice", f.getAbsolutePath());
            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET, obj, "voice", new ApiCallback() {
                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String result) {
                    LoadingDialog.dismiss(EditPersonalAct.this);
                    ToastUtil.getInstance().show(mContext, "修改语音签名成功");
                }

                @Override
                protected void onError(String error) {
                    LoadingDialog.dismiss(EditPersonalAct.this);
                    ToastUtil.getInstance().show(mContext, "");
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(this);
            ToastUtil.getInstance().show(mContext, "");
            e.printStackTrace();
        }
    }

    // 图片头像选择
    public void photoDialogPop() {
        // The dialog returns the label of the chosen item: the take-picture string opens the
        // camera, and any other label opens the gallery limited to one image. Both paths use 1:1
        // cropping and compression and return with CHOOSE_REQUEST.
        CustomDialog.ShowDialogCamera2(EditPersonalAct.this, new CustomDialog.DialogItemClickListener() {

            @Override
            public void confirm(String tag) {
                if (tag.equals(getResources().getString(R.string.take_pictuire))) {
                    PictureSelector.create((Activity) mContext)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)
                            .withAspectRatio(1, 1)
                            .scaleEnabled(true)
                            .isDragFrame(false)
                            .showCropGrid(false)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    PictureSelector.create((Activity) mContext)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isCamera(false)
                            .enableCrop(true)
                            .withAspectRatio(1, 1)
                            .scaleEnabled(true)
                            .isDragFrame(false)
                            .showCropGrid(false)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

            }

        });
    }

    /**
     * Handles the three editor results, verification, ability and, in the final else, any other
     * request code as a PictureSelector result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Name, job and signature share REQUEST_CODE_NAME, so the result code picks the field. A
        // result with this request code but any other result code falls through to the image
        // branch at the end.
        if (requestCode == REQUEST_CODE_NAME && resultCode == RESULT_OK) {
            name = data.getStringExtra("name");
            txt_name.setText(name);
            txt_name.setTextSize(13.0F);
        } else if (requestCode == REQUEST_CODE_NAME && resultCode == 3) {
            String job = data.getStringExtra("job");
            txt_job.setText(job);
            txt_job.setTextSize(13.0F);
        } else if (requestCode == REQUEST_CODE_NAME && resultCode == 4) {
            String sign = data.getStringExtra("sign");
            txt_sign.setText(sign);
            txt_sign.setTextSize(13.0F);
        } else if (requestCode == REQUEST_CODE_FACE) {
            String isauth = PrefsHelper.getString("Isauth");
            if ("0".equals(isauth)) {
                proving_txt.setTextSize(11);
                proving_icon.setVisibility(View.GONE);
            } else if ("1".equals(isauth)) {
                proving_txt.setTextSize(13);
                proving_txt.setText("");
                proving_icon.setVisibility(View.VISIBLE);
            } else if ("2".equals(isauth)) {
                proving_txt.setTextSize(13);
                proving_txt.setText("");
                proving_icon.setVisibility(View.GONE);
            } else if ("3".equals(isauth)) {
                proving_txt.setTextSize(13);
                proving_txt.setText("");
                proving_icon.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_CODE_ABILITY) {
            // Returning from the ability picker without data, for example by pressing back,
            // changes nothing.
            if (data == null) {
                return;
            }
            abilityId = data.getStringExtra("abilityId");
            abilityText = data.getStringExtra("abilityText");
            txt_chat_ability.setText(abilityText);
            // Sends only the id to the server; abilityText is stored in preferences only when the
            // update succeeds.
            editPersonal(abilityId, 4);
            Logger.getInstance().log("onActivityResult abilityId :" + abilityId + "   abilityText:" + abilityText);
        } else {
            List<LocalMedia> selectList;
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (selectList.get(0) != null) {
                    LocalMedia media = selectList.get(0);
                    // Only cropped and compressed media are used, because the path taken is the
                    // compressed one; both photoDialogPop paths ask for crop and compression.
                    if (media.isCut() && media.isCompressed()) {
                        filepath = media.getCompressPath();
                        Glide.with(EditPersonalAct.this).
                                load(filepath).into(img_personal);
                        sendPersonalHeader(filepath);
                    }
                }
            }
        }
        // The superclass is called after local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the new avatar through size check, content moderation and then upload. The loading
     * dialog stays up across all three stages, and every exit path dismisses it.
     */
    public void sendPersonalHeader(final String s) {
        try {
            LoadingDialog.show(this);
            final File fileDecode = new File(s);
            // Rejects files over 5 MB, that is 1024 * 1024 * 5 = 5,242,880 bytes, before any
            // network work.
            if (fileDecode.length() > 1024 * 1024 * 5) {//如果单张图片大于5M 不处理
                ToastUtil.showDialog(mContext, "图片过大，请重新选择");
                LoadingDialog.dismiss(this);
                return;
            }
            Map<String, String> obj = new HashMap<>();
            obj.put("pic", fileDecode.getPath());
            List imgParts = new ArrayList<>();
            imgParts.add(ImageUtils.toImagePart(fileDecode.getPath()));
            // The moderation request id is the user id followed by the current time in
            // milliseconds, so two checks by the same user get different ids.
            ContentChecker.checkImages(UserSession.getInstance().getUserId() + "" + System.currentTimeMillis(), imgParts, new ContentChecker.CheckCallback() {
                @Override
                public void pass() {
                    // Callbacks can arrive after the user leaves; nothing is drawn or uploaded
                    // once the activity is finishing or destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        Glide.with(EditPersonalAct.this).
                                load(s).into(img_personal);
                        HttpClient.getInstance().upload(EditPersonalAct.this, ApiPaths.USER_UPDATE_SET, obj, "pic", new ApiCallback() {
                            @Override
                            protected void onCache(String cache) {

                            }

                            @Override
                            protected void onSuccess(String result) {
                                LoadingDialog.dismiss(EditPersonalAct.this);
                                // After a successful upload the profile is fetched again so that
                                // loadUserInfo redraws from the server's icon and refreshes the
                                // cached preferences. The local compressed file is then deleted.
                                presenter.getOtherPersonInfo(UserSession.getInstance().getUserId(), "userinfo");
                                ToastUtil.getInstance().show(mContext, "更新头像成功");
                                if (fileDecode.exists()) {
                                    fileDecode.delete();
                                }
                            }

                            @Override
                            protected void onError(String error) {
                                LoadingDialog.dismiss(EditPersonalAct.this);
                                ToastUtil.getInstance().show(mContext, error);
                            }

                        });
                    }
                }

                @Override
                public void del() {
                    if (!isFinishing() && !isDestroyed()) {
                        LoadingDialog.dismiss(EditPersonalAct.this);
                        ToastUtil.showDialog(EditPersonalAct.this, "图片审核不通过，请更换后重试");
                        if (fileDecode.exists()) {
                            fileDecode.delete();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception before the callbacks run only closes the loading dialog; no message is
            // shown.
            LoadingDialog.dismiss(this);
        }
    }

    //带回修改结果并关闭页面
    public void left() {
        Intent intent = new Intent();
        intent.putExtra("img_header", filepath);//添加头像
        intent.putExtra("nick_name", name);//添加昵称
        intent.putExtra("update_age", "" + age);//修改年龄信息
        setResult(5, intent);
        finish();
    }

    //选择日期
    public void showWheelView() {

        // The confirm listener reads the calendar from the wheel and saves the date at once
        // through editPersonal type 3.
        wheel = new WheelSelectPopupWindow(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar calendar = wheel.getSetCalendar();
                year = calendar.get(Calendar.YEAR);
                // Calendar months start at 0, so March gives 2 and becomes 3. The date is built
                // without zero padding, for example 1990-3-7.
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                editPersonal(year + "-" + month + "-" + day, 3);
            }
        });
        wheel.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);

    }

    //选择身高
    public void showHigh() {

        // The height wheel returns an int, which is sent as its decimal string through
        // editPersonal type 2.
        wheel_one = new WheelonePopupWindow(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i = wheel_one.getData();
                editPersonal(i + "", 2);
            }
        });
        wheel_one.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);

    }

    //修改常用地址
    public void showCity() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
        // The popup starts with no preselected province, city or area.
        mChangeAddressPopwindow.setAddress("", "", null);
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                String citys;
                if (!province.trim().contains("") && !province.trim().contains(""))
                    citys = "" + province.trim();
                else
                    citys = province.trim() + "";
                if (!city.contains("") && !city.contains("") && !city.contains("")) {
                    citys += " " + city + "";
                } else
                    citys += " " + city;
                // The assembled province and city text is saved as the city field through
                // editPersonal type 1.
                editPersonal(citys, 1);
            }
        });
        mChangeAddressPopwindow.showAtLocation(ll_top, Gravity.BOTTOM, 0, 0);
    }

    //修改个人信息
    public void editPersonal(final String obj, final int type) {
        try {
            Map<String, String> params = new HashMap<>();
            if (type == 1) { //修改常用地址
                params.put("city", obj);
            } else if (type == 2)
                params.put("height", obj);
            else if (type == 3)
                params.put("birthday", obj);
            else if (type == 4)
                params.put("ability", obj);
            Logger.getInstance().log("editPersonal  obj ：" + params.toString());
            // Uses the same upload call as the avatar and voice requests, but with an empty file
            // key, so only the text field is sent.
            HttpClient.getInstance().upload(this, ApiPaths.USER_UPDATE_SET, params, "", new ApiCallback() {
                @Override
                protected void onCache(String cache) {

                }

                @Override
                protected void onSuccess(String result) {
                    if (type == 1) {
                        txt_adress.setText(obj);
                        txt_adress.setTextSize(13.0f);
                        // Tells other screens about the new address through an app-defined
                        // broadcast action carrying the city text.
                        Intent intent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_ADDRESS");
                        intent.putExtra("update_address", obj);
                        sendBroadcast(intent);
                    } else if (type == 2) {
                        txt_height.setText(obj);
                        txt_height.setTextSize(13.0f);
                    } else if (type == 3) {
                        // Age is the current year minus the birth year only, so a birth year ten
                        // years before the current year gives 10 whatever the month and day. The
                        // result is what left() returns.
                        age = DateUtils.getCurrentYear() - year;
                        txt_birthday.setText(obj);
                        txt_birthday.setTextSize(13.0f);
                    } else if (type == 4) {
                        // Caches the ability label; loadUserInfo shows the label from this
                        // preference because it does not read one from the server response.
                        PrefsHelper.putString("goddesability", abilityText);
                    }
                }

                @Override
                protected void onError(String error) {
                    ToastUtil.getInstance().show(mContext, "");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showDialog(this, errorMsg);
    }

    @Override
    public void showNetError() {

    }

    /**
     * Called by the presenter with the profile. First caches nickname, icon, verification, VIP
     * flag and VIP expiry in preferences, which later handlers read. apply() writes them
     * asynchronously but updates the in-memory values at once.
     */
    @Override
    public void loadUserInfo(UserResponse userResponse) {
        Userinfo userinfo = userResponse.getUserinfo();
        SharedPreferences.Editor editor = PrefsHelper.getPrefs().edit();
        editor.putString("login_nickname", userinfo.getNickname());
        editor.putString("login_icon", userinfo.getIcon());
        editor.putString("Isauth", userinfo.getIsauth());
        editor.putString("Isvip", userinfo.getIsvip());
        editor.putString("vipexpired", userinfo.getVipexpired());
        editor.apply();
        txt_name.setText(userinfo.getNickname());
        // Both the icon URL and the voice-signature URL arrive encrypted and are decrypted through
        // UserSession before use.
        String decrptUrl = UserSession.getInstance().decrypt(userinfo.getIcon());
        ImageLoader.getInstance().displayImage(decrptUrl, img_personal);
        String isauth = userinfo.getIsauth();
        // Same verification-row rendering as in the face-result branch of onActivityResult; any
        // value outside 0 to 3 leaves the row unchanged.
        if ("0".equals(isauth)) {
            proving_txt.setTextSize(11);
            proving_icon.setVisibility(View.GONE);
        } else if ("1".equals(isauth)) {
            proving_txt.setTextSize(13);
            proving_txt.setText("");
            proving_icon.setVisibility(View.VISIBLE);
        } else if ("2".equals(isauth)) {
            proving_txt.setTextSize(13);
            proving_txt.setText("");
            proving_icon.setVisibility(View.GONE);
        } else if ("3".equals(isauth)) {
            proving_txt.setTextSize(13);
            proving_txt.setText("");
            proving_icon.setVisibility(View.GONE);
        }

        soundPath = UserSession.getInstance().decrypt(userinfo.getVoicesign());

        if (soundPath.contains("") == false || soundPath == null || "".equals(soundPath)) {
            voice_no.setVisibility(View.VISIBLE);
            voice_on.setVisibility(View.GONE);
            voice_out.setVisibility(View.GONE);
        } else {
            // A voice signature is present: the play icon is shown and the animated icon gets its
            // GIF resource ready for playback.
            voice_out.setVisibility(View.VISIBLE);
            voice_on.setMovieResource(R.drawable.play_h);
            voice_no.setVisibility(View.GONE);
        }
        String abilityText = PrefsHelper.getStringOrDefault("goddesability", "");
        txt_chat_ability.setText(abilityText);
        // The charm ability row is shown only when the user's sex value is "1".
        if ("1".equals(userinfo.getSex())) {//按性别显示女神魅力
            rl_chat_ability.setVisibility(View.VISIBLE);
        } else {
            rl_chat_ability.setVisibility(View.GONE);
        }
        String job = userinfo.getJob();
        // Each optional field follows one rule: when empty, the layout's placeholder text stays at
        // size 11; when present, the value replaces it at size 13.
        if (AppUiUtils.isEmptyOrNull(job)) {
            txt_job.setTextSize(11);
        } else {
            txt_job.setText(job);
            txt_job.setTextSize(13);
        }

        String sign = userinfo.getTxtsign();
        if (AppUiUtils.isEmptyOrNull(sign)) {
            txt_sign.setTextSize(11);
        } else {
            txt_sign.setText(sign);
            txt_sign.setTextSize(13);
        }

        String city = userinfo.getCity();
        if (AppUiUtils.isEmptyOrNull(city)) {
            txt_adress.setTextSize(11);
        } else {
            txt_adress.setText(city);
            txt_adress.setTextSize(13);
        }

        String height = userinfo.getHeight();
        if (AppUiUtils.isEmptyOrNull(height)) {
            txt_height.setTextSize(11);
        } else {
            txt_height.setText(height);
            txt_height.setTextSize(13);
        }

        String birthday = userinfo.getBirthday();
        if (AppUiUtils.isEmptyOrNull(birthday)) {
            txt_birthday.setTextSize(11);
        } else {
            txt_birthday.setText(birthday);
            txt_birthday.setTextSize(13);
        }
        // Closes the loading dialog opened in onCreate. sendPersonalHeader also triggers this
        // method, after its own dialog was already dismissed.
        LoadingDialog.dismiss(this);
    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    protected void onDestroy() {
        // Clears PictureSelector's cache directory and cancels OkGo requests tagged with this
        // activity, so their callbacks do not touch destroyed views.
        PictureFileUtils.deleteCacheDirFile(this);
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Same teardown as loadMedia: a player in a bad state is replaced so that release can
        // always be called.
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
        if (mediaRecorder != null) {
            try {
                // stop throws IllegalStateException when the recorder was reset or never started;
                // the replacement instance lets release run without failing.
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

    @Override
    public void checkNewVersions() {

    }

}
