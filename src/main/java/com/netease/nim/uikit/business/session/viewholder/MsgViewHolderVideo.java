/*
 * Shows a video message in the chat list and controls whether a received video may be played. On a
 * click, a received message that passes showPermision2 is routed by the stored session sex. One
 * branch only shows an auth toast or dialog. The other plays the video when the price is "0" or
 * the video's preference flag is set, and otherwise offers a privilege-or-pay dialog. A successful
 * coin payment sets that flag under the same key, so later clicks play directly. Other messages
 * open the player at once.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.Log;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        Log.i("dev", "onItemClick------ : "+message.getMsgType());
        if(isReceivedMessage()&&showPermision2()) {
            // In this branch the video is never played: an Isauth value of "2" shows an
            // in-progress toast, and any other value, including the default "0", shows the
            // real-name-or-privilege dialog.
            if(UserSession.getInstance().getSex().equals("1")){
                String Isauth = PrefsHelper.getStringOrDefault("Isauth","0");
                Logger.getInstance().log("onItemClick------ Isauth : "+Isauth);
                if("2".equals(Isauth)){
                    String text = context.getResources().getString(R.string.auth_doing3);
                    ToastUtil.showToast(context, text);
                }else {
                    showVideoAuth("抱歉！需要实名认证或者开通钻石特权才能查看对方发送的私密视频哦!");
                }
            }else{
                FileAttachment attachment = (FileAttachment) message.getAttachment();
                String path = attachment.getPath();
                String thumbPath = attachment.getThumbPath();
                // The key prefers the thumbnail path, then the file path, and stays empty if both
                // are empty. It must match the key chosen in onSuccess so that a paid video is
                // recognized here.
                String key = "";
                if (!TextUtils.isEmpty(thumbPath)) {
                    key = thumbPath;
                } else if (!TextUtils.isEmpty(path)) {
                    key = path;
                }
                // If no price is stored, 100 coins is used. A stored "0" plays every video for
                // free.
                String chatuser_secretvideo = PrefsHelper.getStringOrDefault("chatuser_secretvideo", "100");
                if (chatuser_secretvideo.equals("0")||PrefsHelper.getBoolean(key,false)) {
                    WatchVideoActivity.start(context, message);
                } else {
                    //钻石特权或者消耗金币才能看
                    showOpenPrivilegeOrPay("抱歉，需要开通钻石特权才能查看TA发给您的私密视频，非特权用户查看私密视频将收取"+chatuser_secretvideo+"金币哦！",thumbPath,path);
                }
            }
        }else {
            WatchVideoActivity.start(context, message);
        }
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String dstPath = attachment.getThumbPathForSave();

        // The save path is returned only when BitmapDecoder reports that it wrote the thumbnail
        // there; otherwise the result is null.
        return BitmapDecoder.extractThumbnail(path, dstPath) ? dstPath : null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }


    public void showOpenPrivilegeOrPay(String content, final String thumbPath, final String path) {
        DialogHelper.showDialogPrivilegedOrPay(context, content, "开通特权", "金币查看", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int t) {
                // Balance and price are read when the confirm button is pressed. For example, a
                // balance of 80 against a price of 100 shows the money tip and sends no request.
                final float mymoney = Float.parseFloat(PrefsHelper.getString("money"));
                final String chatuser_secretvideo = PrefsHelper.getStringOrDefault("chatuser_secretvideo", "100");
                if (mymoney < Float.parseFloat(chatuser_secretvideo)) {
                    ToastUtil.showToast(context, context.getString(R.string.money_tips));
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    // The recipient id comes from preferences, not from the message, so it
                    // reflects whichever chat user was last stored.
                    params.put("touserid", PrefsHelper.getString("chatuser_userid"));
                    params.put("cost", chatuser_secretvideo);
                    params.put("sceneid", "9");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().post(this, ApiPaths.USER_DECODE_SET, params, new ApiCallback() {
                    @Override
                    protected void onSuccess(String response) {
                        // The unlock flag is saved under the thumbnail path if present, else under
                        // the file path, matching the lookup in onItemClick.
                        if (!TextUtils.isEmpty(thumbPath)) {
                            PrefsHelper.putBoolean(thumbPath, true);
                        } else if (!TextUtils.isEmpty(path)) {
                            PrefsHelper.putBoolean(path, true);
                        }
                        // The local balance is recomputed from values captured before the request.
                        // For example, 250 minus 100 gives 150, stored as "150.0" because the
                        // float is concatenated into a string.
                        float f = mymoney - Float.parseFloat(chatuser_secretvideo);
                        UserSession.getInstance().setMoney(f + "");
                        //以后再查看该视频不需要扣金币
                        WatchVideoActivity.start(context, message);

                    }

                    @Override
                    protected void onError(String errMsg) {
                        ToastUtil.showToast(context, errMsg);
                    }

                    @Override
                    protected void onCache(String response) {
                    }
                });
            }

            @Override
            public void cancel(int t) {
                // This callback opens the privilege purchase screen instead of paying with coins.
                OpenSpecialRightAct.start(context, "2", "3");
            }
        });
    }

}
