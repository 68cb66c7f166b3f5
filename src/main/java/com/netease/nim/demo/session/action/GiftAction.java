/*
 * Input-panel action that opens SendGiftActivity for the session peer, filled from the peer's
 * record in the local database. When the record is missing, it sends a "userinfo" broadcast and
 * asks the user to retry.
 */
package com.netease.nim.demo.session.action;

import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.utils.ToastUtil;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 赠礼物
 */
public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.message_plus_gift_selector, R.string.input_panel_gift);
    }

    @Override
    public void onClick() {
        String userid = getAccount().replace("bingo", "");
        Userinfo userinfo = DatabaseManager.getInstance().findUserinfo(userid);
        if (userinfo == null) {
            AppBroadcastHelper.getInstance(getActivity()).send("userinfo", userid);
            ToastUtil.showToast(getActivity(), "请稍后再试试");
            return;
        }
        // The stripped id, nickname, sex and the icon passed through UserSession.decrypt are
        // handed on with fixed literals for the other arguments.
        String accid = userid;
        String uun = userinfo.getNickname();
        String usex = userinfo.getSex();
        String uhicon = UserSession.getInstance().decrypt(userinfo.getIcon());
        String gun = "1";
        String type = "";
        SendGiftActivity.startSendGiftAct(getActivity(), "2", accid, uun, usex, uhicon, gun, type);
    }
}
