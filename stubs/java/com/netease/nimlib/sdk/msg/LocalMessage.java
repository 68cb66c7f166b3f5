// Stand-in for the NetEase IM SDK (not served): a chat message made by MessageBuilder. It goes from
// the account signed in to the account it was made for, and belongs to the conversation with the
// peer of whoever is signed in when it is read.
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class LocalMessage implements IMMessage {

    private final String uuid = UUID.randomUUID().toString();
    /** The account the message was made for. */
    private final String toAccount;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private String pushContent;
    private HashMap<String, Object> pushPayload;

    LocalMessage(String sessionId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.toAccount = sessionId;
        this.fromAccount = NIMClient.getCurrentAccount();
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /** The peer seen from the account signed in: where it went when I sent it, its sender when I got it. */
    @Override
    public String getSessionId() {
        return TextUtils.equals(fromAccount, NIMClient.getCurrentAccount()) ? toAccount : fromAccount;
    }

    String getToAccount() {
        return toAccount;
    }

    /** The peer of the given account in this message, or null when that account is neither party. */
    String peerOf(String account) {
        if (TextUtils.equals(fromAccount, account)) {
            return toAccount;
        }
        return TextUtils.equals(toAccount, account) ? fromAccount : null;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    /** No profiles are kept here, so the nick is the account. */
    @Override
    public String getFromNick() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
    }

    void markSent() {
        time = System.currentTimeMillis();
        status = MsgStatusEnum.success;
    }
}
