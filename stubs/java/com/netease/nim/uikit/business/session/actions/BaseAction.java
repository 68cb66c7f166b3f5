// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): an action of the chat's input panel ("more" tab): an icon, a title and what a tap does.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient Container container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** What a tap on the action does. */
    public abstract void onClick();

    public void setContainer(Container container) {
        this.container = container;
    }

    /** The action's place in the panel. */
    public void setIndex(int index) {
        this.index = index;
    }

    protected Activity getActivity() {
        return container.activity;
    }

    /** The peer account of the session the action works in. */
    protected String getAccount() {
        return container.account;
    }

    /** A request code of this action (the low 8 bits), which the chat hands back to its onActivityResult. */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /** The answer to a screen this action started for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sends a message of the session as the chat sends its own. */
    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }
}
