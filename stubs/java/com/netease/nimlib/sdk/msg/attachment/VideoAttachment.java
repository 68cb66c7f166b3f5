// Stand-in for the NetEase IM SDK (not served): a video file attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {

    public VideoAttachment(String path, String thumbPath) {
        super(path, thumbPath);
    }
}
