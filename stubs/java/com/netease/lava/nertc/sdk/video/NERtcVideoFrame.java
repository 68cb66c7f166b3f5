// Stand-in for the NetEase NERTC SDK (not served): a video frame handed to the video callback.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {

    public enum Format {
        TEXTURE_RGB
    }

    public int textureId;
    public int width;
    public int height;
    public Format format;
}
