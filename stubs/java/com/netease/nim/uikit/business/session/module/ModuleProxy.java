// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): what a chat session's screen offers to its modules (input panel, message list).
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

    /** Sends a message of the session; true when the proxy has taken care of it. */
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
