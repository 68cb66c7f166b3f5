// Stand-in for NetEase AVChatKit (module of the NIM demo, not published): places audio and video calls.
// There is no call service here: a call opens the call screen, reaches nobody and ends.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.activity.AVChatActivity;

public class AVChatKit {

    /**
     * Calls an account. callType is ChannelType.AUDIO or VIDEO's value; displayName is the name
     * shown on the call screen.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType) {
        AVChatActivity.outgoingCall(context, account, displayName, callType);
    }
}
