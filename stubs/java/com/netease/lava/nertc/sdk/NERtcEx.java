// Stand-in for the NetEase NERTC SDK (not served): the RTC engine.
// There is no camera nor RTC service here: the preview cannot start (it answers with an error
// code), so the video callback gets no frames.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public class NERtcEx {

    private static final int OK = 0;
    /** The camera cannot be opened. */
    private static final int ERR_DEVICE_NOT_AVAILABLE = 30005;

    private static final NERtcEx INSTANCE = new NERtcEx();

    private NERtcVideoCallback videoCallback;
    private NERtcVideoView localCanvas;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    /** textureOut: whether the callback gets textures (true) or buffers. */
    public int setVideoCallback(NERtcVideoCallback callback, boolean textureOut) {
        videoCallback = callback;
        return OK;
    }

    public int setupLocalVideoCanvas(NERtcVideoView view) {
        localCanvas = view;
        return OK;
    }

    public int startVideoPreview() {
        return ERR_DEVICE_NOT_AVAILABLE;
    }

    public int stopVideoPreview() {
        return OK;
    }
}
