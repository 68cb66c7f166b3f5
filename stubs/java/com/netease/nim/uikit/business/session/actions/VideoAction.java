// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the input panel's video action: videos from the gallery go to the peer.
package com.netease.nim.uikit.business.session.actions;

import com.brimezo.meivliao.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class VideoAction extends PickMediaAction {

    public VideoAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_video, PictureMimeType.ofVideo());
    }

    @Override
    protected IMMessage createMessage(File file) {
        return MessageBuilder.createVideoMessage(getAccount(), SessionTypeEnum.P2P, file);
    }
}
