/*
 * Drives the record screen's controls: a record button that toggles recording, a camera switch and
 * a beauty-filter toggle. Starting a recording stamps the start time and schedules runnable on the
 * handler. It ticks once a second, updating the elapsed time and a blinking indicator, until the
 * user stops or 180 seconds pass. Either way sendVideo checks the file size and then either warns
 * that the clip is too short or asks whether to send it. Confirming returns the path and duration
 * as the activity result; cancelling deletes the file.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimezo.meivliao.R;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.io.File;
import java.util.Date;

import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;

public class LiveUI implements View.OnClickListener{
    private String rtmpUrl = "";
    private ImageView btnFliter, btnSwapCamera, recordBtn, recordingState;
    /**
     * Starts false even though the activity installs a beauty filter, so the first tap on the
     * filter button removes the filter and the second restores it.
     */
    boolean isFilter = false;
    private TextView recordingTimeTextView;
    private StreamLiveCameraView liveCameraView;
    private CaptureVideoActivity2 activity;
    /**
     * Recording cap in seconds, compared against the elapsed whole seconds in runnable.
     */
    private static final int VIDEO_TIMES = 180;
    private boolean recording = false;
    private long start;
    private long end;
    /**
     * Elapsed milliseconds as of the latest timer tick; it is not refreshed when recording stops,
     * so the result carries the value from the last tick.
     */
    private long duration = 0L;
    private String filePath;

    public Handler handler = new Handler();
    /**
     * Must be built after the activity has set its content view, because init looks up the buttons
     * in it.
     */
    public LiveUI (CaptureVideoActivity2 act,StreamLiveCameraView liveCamer, String fileName){
        activity = act;
        liveCameraView = liveCamer;
        filePath = fileName;
        init();
    }
    private void init(){
        recordingTimeTextView = (TextView) activity.findViewById(R.id.record_times);
        recordingState = (ImageView) activity.findViewById(R.id.recording_id);
        recordBtn = (ImageView) activity.findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(this);
        btnFliter = (ImageView) activity.findViewById(R.id.btn_filter);
        btnFliter.setOnClickListener(this);
        btnSwapCamera = (ImageView) activity.findViewById(R.id.btn_swapCamera);
        btnSwapCamera.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_btn:
                updateRecordUI();
                // The recording flag picks the action: true stops and false starts, and each
                // action flips the flag itself.
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }

                break;
            case R.id.btn_swapCamera:
                liveCameraView.swapCamera();
                break;
            case R.id.btn_filter:
                if (isFilter) {
                    btnFliter.setBackgroundResource(R.drawable.beauty_open);
                    GPUImageCompatibleFilter beautyFilter = new GPUImageCompatibleFilter(new GPUImageBeautyFilter());
                    liveCameraView.setHardVideoFilter(beautyFilter);

                } else {
                    btnFliter.setBackgroundResource(R.drawable.beauty_close);
                    liveCameraView.setHardVideoFilter(null);

                }
                isFilter = !isFilter;
                break;
        }
    }

    public void updateRecordUI() {
        if (recording) {
            recordBtn.setBackgroundResource(R.drawable.nim_video_capture_stop_btn);
        } else {
            recordBtn.setBackgroundResource(R.drawable.nim_video_capture_start_btn);
        }
    }
    private void stopRecord() {
        // Acts only while the camera view reports a recording in progress; removing runnable stops
        // further ticks before the send prompt opens.
        if (liveCameraView.isRecord()) {
            recording = false;
            liveCameraView.stopRecord();
            handler.removeCallbacks(runnable);
            recordingState.setBackgroundResource(R.drawable.nim_record_start);
            sendVideo();

        }

    }
    private void startRecord() {
        if(!liveCameraView.isRecord()){
            recording = true;
            Toast.makeText(activity, "开始录制视频", Toast.LENGTH_SHORT).show();
            liveCameraView.startRecord();
            // 开始计时录制视频
            start = new Date().getTime();
            handler.postDelayed(runnable, 1000);
            recordingTimeTextView.setText("00:00");
        }

    }
    // 计时器展示
    private Runnable runnable = new Runnable() {
        public void run() {
            end = new Date().getTime();
            duration = end - start;
            // Whole seconds by truncation: 2999 ms elapsed gives 2. The indicator swaps drawables
            // on even and odd seconds, which makes it blink.
            int sec = (int) (duration / 1000);

            recordingTimeTextView.setText(TimeUtil.secToTime(sec));
            if (sec % 2 == 0) {
                recordingState.setBackgroundResource(R.drawable.nim_record_start);
            } else {
                recordingState.setBackgroundResource(R.drawable.nim_record_video);
            }
            // At 180 seconds recording stops and the send prompt appears without the user tapping
            // stop; the recording flag is cleared here.
            if (sec >= VIDEO_TIMES) {
                recording = false;
                liveCameraView.stopRecord();
                sendVideo();
            } else {
                handler.postDelayed(this, 1000);
            }

        }
    };

    private void sendVideo() {
        String message = "";
        String path = filePath;
        File file = new File(path);
        if (file.exists()) {
            // The cast applies before the division, so the byte count becomes an int first. For
            // 5,000,000 bytes, size is 4882 KB and sizeInM is about 4.77, so the MB text is used.
            // For 8,000 bytes, size is 7 and the too-short alert shows instead of the prompt.
            int size = (int) file.length() / 1024;
            float sizeInM = size / 1024f;
            message += "" + (sizeInM > 1.0F ? activity.getString(R.string.capture_video_size_in_mb, sizeInM) : activity.getString(R.string.capture_video_size_in_kb, size));
            message += activity.getString(R.string.is_send_video);
            // Anything under 10 KB counts as too short. If the file does not exist, neither check
            // runs and the prompt opens with an empty message.
            if ((sizeInM <= 1.0F) && (size < 10)) {
                tooShortAlert();
                return;
            }
        }
        // 录制完成视频
        EasyAlertDialogHelper.OnDialogActionListener listener= new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
                cancelRecord();

            }

            @Override
            public void doOkAction() {
                Intent data = new Intent();
                // The duration goes back in milliseconds under the key duration, and the path goes
                // back under the same extra name the activity was started with.
                data.putExtra("duration", duration);
                data.putExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME, filePath);
                activity.setResult(activity.RESULT_OK, data);
                activity.finish();
            }
        } ;

        EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(activity, null, message, true, listener);
        // Skipping show while the activity is finishing avoids attaching a dialog to a window that
        // is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    private void tooShortAlert() {
        EasyAlertDialogHelper.showOneButtonDiolag(activity, null, activity.getString(R.string.video_record_short),
                activity.getString(R.string.iknow), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecord();
            }
        });
    }
    private void cancelRecord() {
        // Deletes the recorded file and resets the time display; the activity is not finished, so
        // the record button can be used again.
        AttachmentStore.delete(filePath);
        liveCameraView.stopRecord();
        recordingTimeTextView.setText("00:00");
    }
}
