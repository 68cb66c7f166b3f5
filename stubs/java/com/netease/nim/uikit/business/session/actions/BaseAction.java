// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): an action of the chat's input panel ("more" tab): an icon, a title and what a tap does.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.business.session.module.Container;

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
}
