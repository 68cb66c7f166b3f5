// Stand-in for the NetEase IM SDK (not served): a picture file attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {

    public ImageAttachment(String path, String thumbPath) {
        super(path, thumbPath);
    }
}
