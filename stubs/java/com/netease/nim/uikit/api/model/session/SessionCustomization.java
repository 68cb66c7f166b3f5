// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): what a chat session adds to the chat screen: the input panel's actions.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This stub keeps only the actions; the UIKit's SessionCustomization has more chat settings.
 */
public class SessionCustomization implements Serializable {

    /** The actions of the input panel's "more" tab, in order. */
    public ArrayList<BaseAction> actions;
}
