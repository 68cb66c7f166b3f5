// Stand-in for NetEase NERTC one-to-one call module (nertcvideocall, a sample module, not published): the options of the call module.
package com.netease.yunxin.nertc.nertcvideocall.model;

public class VideoCallOptions {

    private final Object rtcOption;
    private final UIService uiService;
    private final Object userInfoProvider;

    /** rtcOption and userInfoProvider may be null (the defaults). */
    public VideoCallOptions(Object rtcOption, UIService uiService, Object userInfoProvider) {
        this.rtcOption = rtcOption;
        this.uiService = uiService;
        this.userInfoProvider = userInfoProvider;
    }

}
