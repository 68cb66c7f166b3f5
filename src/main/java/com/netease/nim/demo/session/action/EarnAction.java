/*
 * Input-panel action that lets a verified user send a recharge offer to the peer as a custom
 * message. onClick shows the earn list only when the stored Isauth flag is "1"; otherwise showAuth
 * prompts toward RealAuthActivity. Picking an offer looks the peer up in the local database and
 * refuses when the peer is unknown or holds more than 150000 money. Otherwise sendEarnMessage
 * copies the offer into an EarnAttachment, adds push content through appendPushConfig and sends
 * it.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.ui.message.EarnAttachment;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class EarnAction extends BaseAction {

    public EarnAction() {
        super(R.drawable.message_plus_earn_selector, R.string.input_panel_earn);
    }

    @Override
    public void onClick() {
        // Isauth falls back to "0", so a missing flag is treated as unverified and leads to
        // showAuth.
        if (PrefsHelper.getStringOrDefault("Isauth", "0").equals("1")) {
            DialogHelper.showEarnListDialog(getActivity(), new DialogHelper.EarnItemClickListener() {
                @Override
                public void click(RechargeBean bean) {

                    // Every "bingo" is stripped from the account to get the id used as the
                    // database key.
                    String userid = getAccount().replace("bingo", "");
                    Userinfo userinfo = DatabaseManager.getInstance().findUserinfo(userid);
                    if (userinfo == null) {
                        // For a peer not in the database a "userinfo" broadcast carrying the id is
                        // sent and the user is asked to retry; nothing is sent this time.
                        AppBroadcastHelper.getInstance(getActivity()).send("userinfo", userid);
                        ToastUtil.showToast(getActivity(),"请稍后再试试");
                        return;
                    }
                    // money stays 0 if the stored value does not parse, so an unreadable balance
                    // still lets the offer through.
                    float money = 0;
                    try {
                        money = Float.parseFloat(userinfo.getMoney());
                    }catch (NumberFormatException e){

                    }
                    // The limit is strict: a balance of exactly 150000 still gets the offer.
                    if (money > 150000) {
                        ToastUtil.showToast(getActivity(),"对方金币足够哟！");
                        return;
                    }
                    sendEarnMessage(bean);
                    // The list dialog is closed only after a send; on the early returns above it
                    // stays open.
                    DialogHelper.dismissDialog();

                }
            });
        } else {
            showAuth();
        }
    }

    /**
     * 调出认证页面
     */
    public void showAuth() {
        DialogHelper.showDialogPrivilegedOrPay(getActivity(), "还没认证哦", "取消", "去认证", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int currPosition) {
                // Confirming opens RealAuthActivity without dismissing the dialog; only cancel
                // dismisses it.
                Intent intent = new Intent(getActivity(), RealAuthActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void cancel(int currPosition) {
                DialogHelper.dismissDialog();
            }
        });
    }


    /**
     * Push content and payload are set only when a CustomPushContentProvider is registered;
     * otherwise the message's push fields are left untouched.
     */
    private void appendPushConfig(IMMessage imMessage) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(imMessage);
            Map<String, Object> payload = customConfig.getPushPayload(imMessage);
            imMessage.setPushContent(content);
            imMessage.setPushPayload(payload);
        }
    }

    public void sendEarnMessage(RechargeBean bean) {
        // Each RechargeBean field is copied one-to-one into the attachment, so a field that is not
        // copied here never reaches the peer.
        EarnAttachment attachment = new EarnAttachment();
        attachment.setAppid(bean.getAppid());
        attachment.setCash(bean.getCash());
        attachment.setChooseid(bean.getChooseid());
        attachment.setCountdown(bean.getCountdown());
        attachment.setDesc(bean.getDesc());
        attachment.setGrade(bean.getGrade());
        attachment.setIco(bean.getIco());
        attachment.setLabel(bean.getLabel());
        attachment.setMoney(bean.getMoney());
        attachment.setPaymark(bean.getPaymark());
        attachment.setPaytype(bean.getPaytype());
        attachment.setPorid(bean.getPorid());
        attachment.setRatio(bean.getRatio());
        attachment.setSmatch(bean.getSmatch());
        attachment.setSubtitle(bean.getSubtitle());
        attachment.setTags(bean.getTags());
        attachment.setTitle(bean.getTitle());
        attachment.setTmatch(bean.getTmatch());

        // A P2P custom message to the session account, carrying a fixed content text next to the
        // attachment.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "赚佣金", attachment);

        appendPushConfig(message);
        // The false argument is the resend flag of MsgService.sendMessage, so this goes out as a
        // new message.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
