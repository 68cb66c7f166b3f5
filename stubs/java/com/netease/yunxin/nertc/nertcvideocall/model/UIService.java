// Stand-in for NetEase NERTC one-to-one call module (nertcvideocall, a sample module, not published): the screens and icons the call module uses.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;

import java.util.List;

public interface UIService {

    Class getOneToOneAudioChat();

    Class getOneToOneVideoChat();

    Class getGroupVideoChat();

    int getNotificationIcon();

    int getNotificationSmallIcon();

    void startContactSelector(Context context, String fromAccount, List<String> selected, int requestCode);
}
