/*
 * Input-panel action that starts an audio or video call to the session's peer after a chain of
 * checks on values stored in PrefsHelper. onClick checks the network first. startAudioVideoCall
 * then refuses the call if the stored chat-peer id does not match the session account, if both
 * sides have the same stored sex, or if the peer's status for the chosen type is "1". voiceChat
 * and videoChat then apply the billing rules, which end either in AVChatKit.outgoingCall or in a
 * toast or pay dialog. The checks are a channel/shield bypass, the peer's stored balance, or the
 * local balance against the peer's rate.
 */
package com.netease.nim.demo.session.action;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public class AVChatAction extends BaseAction {

    /**
     * Compared against the ChannelType.AUDIO and VIDEO values; any other value gets the video icon
     * and label and reaches neither call branch in startAudioVideoCall.
     */
    public int avChatType;

    public AVChatAction(int avChatType) {
        // Only the AUDIO value selects the audio drawable and string; every other value falls to
        // the video pair.
        super(avChatType == ChannelType.AUDIO.getValue() ? R.drawable.message_plus_audio_chat_selector : R.drawable.message_plus_video_chat_selector,
                avChatType == ChannelType.AUDIO.getValue() ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // Without network only a toast is shown and none of the checks below run.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available));
        }
    }

    /**
     * ****************** 音视频 ********************
     */
    public void startAudioVideoCall(int avChatType) {
        Logger.getInstance().log("voiceChat : startAudioVideoCall  0");
        // Every "bingo" is removed from the account before comparing with chatuser_userid, so the
        // chatuser_* prefs read below are only used when they were stored for this same peer.
        if (!PrefsHelper.getString("chatuser_userid").equals(getAccount().replace("bingo", ""))) {
            ToastUtil.showToast(getActivity(),"请稍后再试试");
            return;
        }


        // Equal stored sex values end the attempt with a toast before any status or rate is read.
        if (PrefsHelper.getString("sex").equals(PrefsHelper.getString("chatuser_sex"))) {
            ToastUtil.showToast(getActivity(),"抱歉，同性不允许音视频通话");
            return;
        }
        // Fallbacks from getStringOrDefault are status "0", which never blocks, and rates "5" for
        // audio and "10" for video, the same numbers voiceChat and videoChat fall back to.
        String audioStatus = PrefsHelper.getStringOrDefault("chatuser_audio_status", "0");
        String audioRate = PrefsHelper.getStringOrDefault("chatuser_audio_rate", "5");
        String videoStatus = PrefsHelper.getStringOrDefault("chatuser_video_status", "0");
        String videoRate = PrefsHelper.getStringOrDefault("chatuser_video_rate", "10");
        // A status of "1" blocks only the matching call type, so a peer can refuse video while
        // still taking audio.
        if (avChatType == ChannelType.AUDIO.getValue() && audioStatus.equals("1")) {
            ToastUtil.showToast(getActivity(),"对方【语音通话】暂不方便，赠礼物可通知开启");
            return;
        }

        if (avChatType == ChannelType.VIDEO.getValue() && videoStatus.equals("1")) {
            ToastUtil.showToast(getActivity(),"对方【视频通话】暂不方便，赠礼物可通知开启");
            return;
        }
        Logger.getInstance().log("startAudioVideoCall  1");
        if (avChatType == ChannelType.AUDIO.getValue()) {
            //语音通话
            voiceChat(audioRate);
        } else if (avChatType == ChannelType.VIDEO.getValue()) {
            //视频通话
            videoChat(videoRate);
        }
    }

    private void voiceChat(String audioRate) {
        // With channelCode 2005 or 2006 and "shield" exactly "1", the call is placed with no
        // balance check; "1".equals also stays false rather than throwing if the pref is null.
        if ((BApplication.channelCode == 2005||BApplication.channelCode == 2006)&&"1".equals(PrefsHelper.getString("shield"))) {
            AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
        } else {
            // When the local sex is "1", the peer's balance is checked against the stored audio
            // rate; if either stored value is empty or not numeric, the call is refused.
            if (PrefsHelper.getString("sex").equals("1")) {
                try {
                    // The comparison is strict: a peer balance equal to Vorates refuses the call,
                    // since 5 > 5 is false.
                    if (Float.parseFloat(PrefsHelper.getString("chatuser_money")) > Float.parseFloat(PrefsHelper.getString("Vorates"))) {
                        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                    } else {
                        ToastUtil.showToast(getActivity(),"对方金币不足，去【赚佣金】发推荐套餐充币");
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(getActivity(),"请稍后再试试");
                }
            } else {
                float balance = Float.parseFloat(UserSession.getInstance().getMoney());
                // 5 is kept when audioRate is not a plain integer, e.g. "5.5" or "" both leave
                // rate at 5.
                int rate = 5;
                try {
                    rate = Integer.parseInt(audioRate);
                } catch (NumberFormatException e) {

                }
                if (rate == 0) {
                    //免费的语音
                    AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                } else {
                    // The balance must exceed one unit of the rate: with rate 5, a balance of 6
                    // places the call and 5 opens the pay dialog.
                    if ((balance) > rate) {
                        //余额够去付费
                        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                    } else {
                        // The rate is passed as the amount; paySuccess is empty, so after paying
                        // the user has to tap the action again to call.
                        DialogHelper.showPayDialog(getActivity(), rate,"抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！",  new DialogHelper.DialogPayListener() {
                            @Override
                            public void payShowExg(String msg) {
                                ToastUtil.showToast(getActivity(), msg);
                            }

                            @Override
                            public void paySuccess() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Same order of checks as voiceChat, but the peer balance is compared with Virates and the
     * local balance must cover more than twice the rate.
     */
    private void videoChat(String videoRate) {
        if ((BApplication.channelCode == 2005||BApplication.channelCode == 2006)&&"1".equals(PrefsHelper.getString("shield"))) {
            AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
        } else {
            if (PrefsHelper.getString("sex").equals("1")) {
                // Both stored values must parse as floats, or the call is refused.
                try {
                    if (Float.parseFloat(PrefsHelper.getString("chatuser_money")) > Float.parseFloat(PrefsHelper.getString("Virates"))) {
                        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                    } else {
                        ToastUtil.showToast(getActivity(),"对方金币不足，去【赚佣金】发推荐套餐充币");
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(getActivity(),"请稍后再试试");
                }
            } else {
                float balance = Float.parseFloat(UserSession.getInstance().getMoney());
                // 10 is kept when videoRate is not a plain integer.
                int rate = 10;
                try {
                    rate = Integer.parseInt(videoRate);
                } catch (NumberFormatException e) {

                }
                if (rate == 0) {
                    //免费的视频
                    AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                } else {
                    // rate is non-zero here because 0 was handled above; with rate 10 a balance of
                    // 21 gives 2.1 and calls, while 20 gives 2.0 and opens the pay dialog.
                    if ((balance / rate) > 2) {
                        //余额够去付费
                        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), avChatType);
                    } else {
                        // Twice the rate is asked for, matching the threshold of the check above.
                        DialogHelper.showPayDialog(getActivity(), rate * 2,"抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                            @Override
                            public void payShowExg(String msg) {
                                ToastUtil.showToast(getActivity(), msg);
                            }

                            @Override
                            public void paySuccess() {

                            }
                        });
                    }
                }
            }
        }
    }

}
