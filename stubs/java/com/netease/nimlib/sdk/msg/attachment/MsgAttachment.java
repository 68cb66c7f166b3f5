// Stand-in for the NetEase IM SDK (not served): the content of a custom message; the app's attachments implement it.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
