// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): (customised part) opens the link of a system picture-and-text message.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.brimezo.meivliao.ui.message.GraphicAttachment;
import com.brimezo.meivliao.utils.AppUiUtils;

public class SystemMsgClickListener implements View.OnClickListener {

    private final GraphicAttachment attachment;

    public SystemMsgClickListener(GraphicAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(attachment.getTarget())) {
            AppUiUtils.handleBannerUrl(v.getContext(), attachment.getTarget());
        }
    }
}
