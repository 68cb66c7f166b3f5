/*
 * Full-screen, translucent screen that records a video into a file chosen by the caller. start
 * puts the file path in the intent and launches for a result. onCreate builds the camera view with
 * a beauty filter, gives it the path, and passes both to LiveUI, which handles the record buttons
 * and sets the activity result. The camera view is released when the activity is destroyed.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.LinkedList;

import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.StreamAVOption;

public class CaptureVideoActivity2 extends UI{
    private StreamLiveCameraView mLiveCameraView;

    public Handler handler = new Handler();
    private StreamAVOption streamAVOption;
    private LiveUI mLiveUI;
    private String filename;

    public static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";
    /**
     * The code is the request code the caller later receives in onActivityResult, together with
     * the result that LiveUI sets.
     */
    public static void start(Activity context, String fileName, int code) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureVideoActivity2.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, fileName);
        context.startActivityForResult(intent, code);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明窗体
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 窗口标志 占满全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nim_capture_video_activity2);
        setTitle(R.string.video_record);
        // Must run before the path is applied, because this call is what assigns mLiveCameraView.
        initLiveConfig();
        // Assumes the intent carries extras, as start provides; getExtras returns null otherwise
        // and this line throws.
        filename = getIntent().getExtras().getString(EXTRA_DATA_FILE_NAME);
        Logger.getInstance().log("filename:" + filename);
        mLiveCameraView.setFilePath(filename);
        mLiveUI = new LiveUI(this,mLiveCameraView,filename);

    }
    public void initLiveConfig(){
        mLiveCameraView = (StreamLiveCameraView) findViewById(R.id.stream_previewView);
        // 录制只需要文件地址
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = "";

        mLiveCameraView.init(this, streamAVOption);
        //init filters
        LinkedList<me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter> files = new LinkedList<>();
        files.add(new me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter(new me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter()));
        me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter videoFilter = new me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter(files);
        mLiveCameraView.setHardVideoFilter(videoFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLiveCameraView.destroy();
    }
}
