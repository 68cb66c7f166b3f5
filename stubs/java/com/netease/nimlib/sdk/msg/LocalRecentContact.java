// Stand-in for the NetEase IM SDK (not served): a session of the in-memory message service.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * In-memory session entry: update replaces the last text and time, adding one unread per unread
 * message; clearUnread zeroes the count.
 */
final class LocalRecentContact implements RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String content;
    private long time;
    private int unreadCount;

    LocalRecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    void update(String content, long time, boolean unread) {
        this.content = content;
        this.time = time;
        if (unread) {
            unreadCount++;
        }
    }

    void clearUnread() {
        unreadCount = 0;
    }
}
