// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the UIKit's entry point: opens chat sessions and knows which item holder shows which
// message attachment.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.LinkedHashMap;
import java.util.Map;

public class NimUIKit {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> HOLDERS =
            new LinkedHashMap<>();

    /** Messages whose attachment is of the given class are shown by the given holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        HOLDERS.put(attach, viewHolder);
    }

    public static Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> getMsgItemViewHolders() {
        return HOLDERS;
    }

    /** Opens the one-to-one chat with an account. */
    public static void startP2PSession(Context context, String account, SessionCustomization customization) {
        P2PMessageActivity.start(context, account, customization);
    }
}
