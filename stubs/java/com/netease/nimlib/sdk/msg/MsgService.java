// Stand-in for the NetEase IM SDK (not served): sending and keeping chat messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /** setChattingAccount's account when no chat is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Keeps a message in the history without sending it (e.g. one that failed). */
    void saveMessageToLocal(IMMessage message, boolean notify);

    /** The session's messages, oldest first, skipping the latest offset ones; at most limit. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    void deleteChattingHistory(IMMessage message);

    /** Tells the service which session the user has open; its messages count as read. */
    void setChattingAccount(String sessionId, SessionTypeEnum sessionType);

    /** The sessions that have messages, the latest first. */
    List<RecentContact> queryRecentContactsBlock();

    void deleteRecentContact(RecentContact recent);

    void clearAllUnreadCount();
}
