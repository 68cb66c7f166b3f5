/*
 * Class loading registers seven attachment types with the item holders that draw them.
 * startP2PSession then does two things for an account that begins with "bingo": it sends an
 * asynchronous profile request for the peer, and it opens the UIKit one-to-one screen straight
 * away with a freshly built action list. The profile answer reaches UserSession and the shared
 * preferences later, so values read there can still come from an earlier load when the chat screen
 * first appears. The class holds no state of its own.
 */
package com.netease.nim.demo.session;

import android.content.Context;

import com.brimezo.meivliao.bean.response.UserResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.message.EarnAttachment;
import com.brimezo.meivliao.ui.message.GiftAttachment;
import com.brimezo.meivliao.ui.message.GraphicAttachment;
import com.brimezo.meivliao.ui.message.ProductAttachment;
import com.brimezo.meivliao.ui.message.SystemTextAttachment;
import com.google.gson.Gson;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.demo.session.action.ChatHiAction;
import com.netease.nim.demo.session.action.EarnAction;
import com.netease.nim.demo.session.action.GiftAction;
import com.netease.nim.demo.session.action.ShopAction;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.VideoAction;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderEarn;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGraphic;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderProduct;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSystemText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderVideo;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Opens chat sessions: the UIKit's chat screen with the project's in-chat actions, its messages
 * shown by the project's item holders.
 */
public class SessionHelper {

    static {
        // This block runs once, when the class is first used, so the holders are known to the
        // UIKit before any chat opened through startP2PSession lists its messages. The last two
        // entries tie the SDK's own video and image attachment types to the project's holders.
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(EarnAttachment.class, MsgViewHolderEarn.class);
        NimUIKit.registerMsgItemViewHolder(GraphicAttachment.class, MsgViewHolderGraphic.class);
        NimUIKit.registerMsgItemViewHolder(ProductAttachment.class, MsgViewHolderProduct.class);
        NimUIKit.registerMsgItemViewHolder(SystemTextAttachment.class, MsgViewHolderSystemText.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
    }

    /**
     * Opens the one-to-one chat with an IM account ("bingo" + user id, or a service account such
     * as "bingo2"); with a user account, the peer's details are loaded beside it.
     */
    public static void startP2PSession(Context context, String account) {
        // Every account with this prefix is treated as a user: "bingo123" loads user "123", and
        // "bingo2" loads user "2" as well. A null account throws a NullPointerException here.
        if (account.startsWith("bingo")) {
            loadChatUser(context, account.substring("bingo".length()));
        }
        // This call does not wait for loadChatUser's answer, so the chat screen opens before the
        // peer's details arrive.
        NimUIKit.startP2PSession(context, account, p2pCustomization());
    }

    /**
     * Loads the peer's profile (USER_GET_SET, as InfoPresenter asks for it) and keeps what the
     * chat's call and private media read: UserSession.saveChatUser's values and the peer's
     * private photo and video prices.
     */
    private static void loadChatUser(Context context, String userid) {
        JSONObject params = new JSONObject();
        try {
            // The request carries the bare id, with the prefix already cut off by the caller.
            params.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs when the answer arrives, which is after startP2PSession has returned.
        HttpClient.getInstance().post(context, ApiPaths.USER_GET_SET, params, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                // Gson returns null for an empty body, and a body without a user object leaves
                // getUserinfo null; in both cases nothing is written.
                UserResponse userResponse = new Gson().fromJson(json, UserResponse.class);
                if (userResponse != null && userResponse.getUserinfo() != null) {
                    Userinfo userinfo = userResponse.getUserinfo();
                    UserSession.getInstance().saveChatUser(userinfo.getUserid(), userinfo.getVostatus(), userinfo.getVorates(),
                            userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                    // The two prices sit beside the values kept by saveChatUser, under fixed keys
                    // that this load overwrites for each new peer.
                    PrefsHelper.getPrefs().edit()
                            .putString("chatuser_secretphoto", userinfo.getSecretphoto())
                            .putString("chatuser_secretvideo", userinfo.getSecretvideo())
                            .apply();
                }
            }

            // A failed request writes nothing, so any values saved by an earlier load stay in
            // place.
            @Override
            protected void onError(String message) {
            }

            // Cached answers are ignored, so only a live answer updates the stored peer.
            @Override
            protected void onCache(String data) {
            }
        });
    }

    /**
     * Builds a new customization and a new action list on each call, so two open chats never share
     * action objects.
     */
    private static SessionCustomization p2pCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new VideoAction());
        actions.add(new GiftAction());
        // One action class serves both calls, told apart only by the channel type's value: audio
        // here, video on the next line.
        actions.add(new AVChatAction(ChannelType.AUDIO.getValue()));
        actions.add(new AVChatAction(ChannelType.VIDEO.getValue()));
        actions.add(new ShopAction());
        actions.add(new EarnAction());
        actions.add(new ChatHiAction());
        customization.actions = actions;
        return customization;
    }
}
