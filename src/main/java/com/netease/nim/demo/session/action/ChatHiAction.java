/*
 * Input-panel action whose click opens ChatHiActivity for the current session's account; the
 * constructor only sets the hi icon and label.
 */
package com.netease.nim.demo.session.action;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.view.ChatHiActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class ChatHiAction extends BaseAction {

    public ChatHiAction() {
        super(R.drawable.message_plus_hi_selector, R.string.input_panel_hi);
    }

    @Override
    public void onClick() {
        ChatHiActivity.startChatHiActivity(getActivity(), getAccount());
    }

}
