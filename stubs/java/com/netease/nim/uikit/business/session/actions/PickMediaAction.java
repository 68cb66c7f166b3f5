// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): an action of the chat's input panel that picks pictures or videos from the
// phone's gallery (PictureSelector asks the system's picker) and sends each pick to the peer.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public abstract class PickMediaAction extends BaseAction {

    private static final int PICK = 1;

    /** PictureMimeType.ofImage() or ofVideo(). */
    private final int mimeType;

    protected PickMediaAction(int iconResId, int titleId, int mimeType) {
        super(iconResId, titleId);
        this.mimeType = mimeType;
    }

    /** The message that carries a picked file to the peer. */
    protected abstract IMMessage createMessage(File file);

    @Override
    public void onClick() {
        PictureSelector.create(getActivity()).openGallery(mimeType).forResult(makeRequestCode(PICK));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            sendMessage(createMessage(new File(media.getPath())));
        }
    }
}
