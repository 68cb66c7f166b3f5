/*
 * Decides what happens when a picture message is tapped. Pictures from others are gated when
 * showPermision is true and the stored chat partner id is neither "bingo2" nor "2". If the session
 * sex value is "1", the user is routed to an auth prompt or told auth is pending. Otherwise the
 * picture opens free when the stored price is "0" or its path was marked unlocked; if not, a
 * dialog offers a privilege page or a paid unlock. A paid unlock posts to USER_DECODE_SET, marks
 * the path in PrefsHelper, lowers the local balance and opens the viewer. Every other tap opens
 * the viewer directly.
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
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void onItemClick() {

        Log.i("lzy", "onItemClick------ : " + message.getMsgType());
        if (isReceivedMessage() && showPermision() && !"bingo2".equals(PrefsHelper.getString("chatuser_userid")) &&
                !"2".equals(PrefsHelper.getString("chatuser_userid"))) {

            // The unlock key is the thumbnail path when present, else the full path; it stays
            // empty when neither is set.
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            String filepath = "";
            if (!TextUtils.isEmpty(thumbPath)) {
                filepath = thumbPath;
            } else if (!TextUtils.isEmpty(path)) {
                filepath = path;
            }

            // For sex "1" no payment is offered: an Isauth value of "2" shows the auth_doing2
            // toast, and any other value, including the default "0", calls showVideoAuth with the
            // sephoto_tip text.
            if (UserSession.getInstance().getSex().equals("1")) {
                String canVoice = context.getString(R.string.sephoto_tip);
                if ("2".equals(PrefsHelper.getStringOrDefault("Isauth", "0"))) {
                    String msg = context.getResources().getString(R.string.auth_doing2);
                    ToastUtil.show(context, msg);
                } else {
                    showVideoAuth(canVoice);
                }

            } else {
                // 未解锁且需付费时，弹出“开通特权或扣费”选择框
                String money = PrefsHelper.getStringOrDefault("chatuser_secretphoto", "100");
                // The price defaults to "100" when unset, and "0" opens for free. For example,
                // price "30" with the path not yet marked shows a dialog reading sevideo_tip1 +
                // "30" + sevideo_tip2. The key chosen above matches the one onSuccess writes, so
                // an unlocked picture stays unlocked.
                if (money.equals("0") || PrefsHelper.getBoolean(filepath, false)) {
                    WatchMessagePictureActivity.start(context, message);
                } else {
                    showOpenPrivilegeOrPay(context.getString(R.string.sevideo_tip1) + money + context.getString(R.string.sevideo_tip2), thumbPath, path);
                }
            }

        } else {
            //不需要锁，直接打开
            WatchMessagePictureActivity.start(context, message);
        }
    }

    /**
     * confirm runs the paid unlock and cancel opens the privilege screen; the button labels come
     * from open_privilege and money_see.
     */
    public void showOpenPrivilegeOrPay(String msg, final String thumbPath, final String path) {

        String btn1 = context.getString(R.string.open_privilege);
        String btn2 = context.getString(R.string.money_see);

        DialogHelper.showDialogPrivilegedOrPay(context, msg, btn1, btn2,
                new DialogHelper.DialogItemClickListener() {
                    @Override
                    public void confirm(int index) {

                        // Balance and price are read when the user confirms, not when the dialog
                        // opens; Float.parseFloat throws if either is null or not numeric.
                        final String money = PrefsHelper.getString("money");
                        final String chatuser_secretphoto = PrefsHelper.getStringOrDefault("chatuser_secretphoto", "100");

                        // Example: balance "50" and price "100" gives 50 < 100, so only the
                        // money_tips toast appears and no request is sent.
                        if (Float.parseFloat(money) < Float.parseFloat(chatuser_secretphoto)) {
                            ToastUtil.show(context, context.getString(R.string.money_tips));
                            return;
                        }

                        // Request body: the chat partner's user id, the price as cost, and sceneid
                        // "8".
                        JSONObject params = new JSONObject();
                        try {
                            params.put("touserid", PrefsHelper.getString("chatuser_userid"));
                            params.put("cost", chatuser_secretphoto);
                            params.put("sceneid", "8");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The first argument is the anonymous dialog listener itself, passed as
                        // this.
                        HttpClient.getInstance().post(this, ApiPaths.USER_DECODE_SET, params, new ApiCallback() {
                            @Override
                            protected void onError(String msg) {
                                // On failure the server message is shown, and the picture stays
                                // locked because nothing is written to PrefsHelper.
                                ToastUtil.show(context, msg);
                            }

                            @Override
                            protected void onSuccess(String msg) {
                                // 记录已解锁，更新余额后打开图片
                                if (!TextUtils.isEmpty(thumbPath)) {
                                    PrefsHelper.putBoolean(thumbPath, true);
                                } else if (!TextUtils.isEmpty(path)) {
                                    PrefsHelper.putBoolean(path, true);
                                }
                                // The balance is updated locally from the values read at confirm
                                // time; "150" minus "100" gives 50.0, stored as the string "50.0"
                                // by float concatenation.
                                float sucess_my_money = Float.parseFloat(money) - Float.parseFloat(chatuser_secretphoto);
                                UserSession.getInstance().setMoney(sucess_my_money + "");

                                WatchMessagePictureActivity.start(context, message);
                            }

                            @Override
                            protected void onCache(String msg) {
                            }
                        });

                    }

                    @Override
                    public void cancel(int index) {
                        //点击了特权
                        OpenSpecialRightAct.start(context, "2", "3");
                    }
                });
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }
}
