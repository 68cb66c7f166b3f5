// Stand-in for the NetEase NERTC SDK (not served): the view a video is drawn in.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NERtcVideoView extends FrameLayout {

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets go of the video drawn in this view. */
    public void release() {
        removeAllViews();
    }
}
