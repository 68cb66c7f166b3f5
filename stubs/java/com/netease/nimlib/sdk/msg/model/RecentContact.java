// Stand-in for the NetEase IM SDK (not served): an entry of the recent-contacts list: a session and its last message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    String getContactId();

    SessionTypeEnum getSessionType();

    /** The text of the session's last message. */
    String getContent();

    /** When the last message was sent, in milliseconds. */
    long getTime();

    int getUnreadCount();
}
