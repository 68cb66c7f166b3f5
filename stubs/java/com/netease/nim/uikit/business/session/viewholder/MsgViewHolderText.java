// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the holder of a text message (and of a message no other holder shows: its text).
package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView body;
    private TextView failed;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        body = findViewById(R.id.nim_message_item_text_body);
        failed = findViewById(R.id.message_item_alert);
    }

    @Override
    protected void bindContentView() {
        // This stub shows the raw text; the public UIKit also turns emoji codes into pictures.
        body.setText(message.getContent());
        failed.setVisibility(message.getStatus() == MsgStatusEnum.fail ? android.view.View.VISIBLE : android.view.View.GONE);
        ((FrameLayout.LayoutParams) temp_layout.getLayoutParams()).gravity =
                isReceivedMessage() ? Gravity.START : Gravity.END;
    }
}
