/*
 * Shows a system message card with an image and text from a GraphicAttachment. The image is loaded
 * from the attachment's URL and the text from its msg. Taps on the image or the details view go to
 * a SystemMsgClickListener built from the same attachment. Long presses on the container, image
 * and details view all use the base class's longClickListener. Direction-based padding is set
 * before the attachment is read.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.GraphicAttachment;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGraphic extends MsgViewHolderBase {

    /**
     * 系统消息的图文样式
     */
    private LinearLayout system_message_layout;
    private ImageView system_msg_image;
    private TextView system_message_text;
    private TextView event_details;

    private GraphicAttachment graphicAttachment;

    public MsgViewHolderGraphic(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        system_message_layout = findViewById(R.id.system_message_layout);
        system_msg_image = findViewById(R.id.system_msg_image);
        system_message_text = findViewById(R.id.system_message_text);
        event_details = findViewById(R.id.event_details);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGraphic----------" + message.getAttachment());
        // The cast expects only graphic messages here; a null attachment returns before any
        // listener or content is set.
        graphicAttachment = (GraphicAttachment) message.getAttachment();

        if (graphicAttachment == null) {
            return;
        }

        // All three views share one long-click handler, so a long press anywhere on the card
        // behaves the same.
        system_message_layout.setOnLongClickListener(longClickListener);
        system_msg_image.setOnLongClickListener(longClickListener);
        event_details.setOnLongClickListener(longClickListener);
        // New listener objects are created on each bind and capture this bind's attachment, so a
        // recycled holder acts on the message it currently shows.
        system_msg_image.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
        event_details.setOnClickListener(new SystemMsgClickListener(graphicAttachment));

        ImageLoader.getInstance().displayImage(graphicAttachment.getImage(), system_msg_image);
        system_message_text.setText(graphicAttachment.getMsg());

        setSystemGraphicMessage();
    }

    /**
     * Received messages get 15, 8, 10, 8 dp padding (left, top, right, bottom) and sent ones get
     * 5, 8, 15, 8 dp, all on the same container.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            system_message_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            system_message_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_graphic;
    }

    /**
     * Zero for both sides means no bubble background resource id is supplied for this card.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
