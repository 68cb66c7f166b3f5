// Stand-in for the NetEase NERTC SDK (not served): receives the local camera's frames before they are shown or sent.
package com.netease.lava.nertc.sdk.video;

public interface NERtcVideoCallback {

    /** May change the frame (texture, format); returns true to keep the frame. */
    boolean onVideoCallback(NERtcVideoFrame frame);
}
