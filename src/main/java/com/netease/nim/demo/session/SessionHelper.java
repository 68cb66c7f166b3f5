package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Opens chat sessions.
 */
public class SessionHelper {

    /**
     * Opens the one-to-one chat with an IM account ("bingo" + user id, or a service account such
     * as "bingo2"). The project holds no chat screen, so the session is only made the one the user
     * is chatting in; the IM service keeps it.
     */
    public static void startP2PSession(Context context, String account) {
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }
}
