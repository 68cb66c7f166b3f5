// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): supplies the push text and payload of a message being sent.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
