/*
 * Shows a full-screen local camera preview through NERtcEx and runs each video frame through the
 * MHBeauty renderer, so beauty settings can be previewed. The handler is created on the thread
 * that delivers the first frame. It is then reused to release the beauty manager in onStop and to
 * delay finishing. finish is overridden so that leaving first saves the beauty data and waits two
 * seconds behind a loading dialog before closing.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.meihu.beauty.utils.MhDataManager;
import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.uikit.common.activity.UI;

public class FaceActivity extends UI {

    private NERtcVideoView localView;
    private ImageView back;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FaceActivity.class));
    }

    @Override
    protected void onResume() {
        // Recreated on every resume, because onStop posts a release of it.
        MhDataManager.getInstance().create(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face);
        initView();
        openFilter();
    }


    private Handler handler;

    /**
     * 打开美颜，在视频帧回调中渲染美颜效果
     */
    private void openFilter() {
        NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
            @Override
            public boolean onVideoCallback(NERtcVideoFrame frame) {
                if (handler == null) {
                    // Bound to the looper of the frame-callback thread, so work posted to it runs
                    // on the same thread as the frame rendering.
                    handler = new Handler(Looper.myLooper());
                }
                MHBeautyManager mhBeautyManager = MhDataManager.getInstance().getMHBeautyManager();
                if (mhBeautyManager == null) {
                    // Frames pass through unchanged while no beauty manager is available.
                    return true;
                }
                int textureId = mhBeautyManager.render4(frame.textureId, frame.width, frame.height,2,1,0);
                // The frame is rewritten only when the renderer returns a different texture, and
                // the new texture is then marked as RGB.
                if (textureId != frame.textureId) {
                    frame.textureId = textureId;
                    frame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                }
                return true;

            }
        }, false);
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NERtcEx.getInstance().startVideoPreview();
        localView = findViewById(R.id.videoView);
        NERtcEx.getInstance().setupLocalVideoCanvas(localView);
    }

    /**
     * Set only after the delayed save completes; it lets the second finish call reach
     * super.finish.
     */
    private boolean isSave;

    @Override
    public void finish() {
        // The back button and every other finish request come through here. The first call shows
        // the dialog and saves. 2000 ms later the runnable sets isSave and calls finish again,
        // which now closes the screen.
        if (isSave) {
            super.finish();
        } else {
            LoadingDialog dialog = new LoadingDialog(this, false, "正在保存特效美颜，请稍后~");
            dialog.show();
            MhDataManager.getInstance().saveMeiYanData();
            // 尚未收到视频帧时 handler 还未创建，改用主线程
            Handler delayHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    isSave = true;
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        // The release is posted to the frame-thread handler; if no frame ever arrived, nothing is
        // released here.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MhDataManager.getInstance().release();
                }
            });
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the frame callback before stopping the preview, so no frame reaches the renderer
        // afterwards. Anything still queued on the frame-thread handler is then dropped.
        NERtcEx.getInstance().setVideoCallback(null, false);
        NERtcEx.getInstance().stopVideoPreview();
        if (localView != null)
            localView.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
