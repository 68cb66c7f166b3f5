// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the input panel's picture action: pictures from the gallery go to the peer.
package com.netease.nim.uikit.business.session.actions;

import com.brimezo.meivliao.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class ImageAction extends PickMediaAction {

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, PictureMimeType.ofImage());
    }

    @Override
    protected IMMessage createMessage(File file) {
        return MessageBuilder.createImageMessage(getAccount(), SessionTypeEnum.P2P, file);
    }
}
