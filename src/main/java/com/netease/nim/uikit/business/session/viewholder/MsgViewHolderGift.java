/*
 * Renders a gift chat message from a GiftAttachment in one of two mirrored layouts: left for
 * received messages and right for sent ones. inflateContentView looks up both sides' views once.
 * bindContentView runs on each bind: it sets padding, reads the attachment, fills the visible side
 * with image, title and a count prompt, and hides the other side. Both gift images get click
 * handlers that send a broadcast with the "com.and.show.gift" action. The broadcast carries the
 * gift URL and the tapped image's screen position and size.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.message.GiftAttachment;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGift extends MsgViewHolderBase {

    /**
     * Both containers live in the same layout, and bind switches which one is visible, so both
     * must be looked up even though only one shows at a time.
     */
    private RelativeLayout recive_gift_layout, send_gift_layout;

    private RoundedImageView gift_left_img, gift_right_img;
    private TextView gift_name_left, gift_prompt_left;
    private TextView gift_name_right, gift_prompt_right;

    /**
     * Holds the attachment of the most recently bound message; the click handlers read this field
     * when tapped rather than capturing their own copy.
     */
    private GiftAttachment giftAttachment;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        recive_gift_layout = findViewById(R.id.recive_gift_layout);
        gift_left_img = findViewById(R.id.gift_left_img);
        gift_name_left = (TextView) findViewById(R.id.gift_name_left);
        gift_prompt_left = (TextView) findViewById(R.id.gift_prompt_left);

        send_gift_layout = findViewById(R.id.send_gift_layout);
        gift_right_img = findViewById(R.id.gift_right_img);
        gift_name_right = (TextView) findViewById(R.id.gift_name_right);
        gift_prompt_right = (TextView) findViewById(R.id.gift_prompt_right);
    }

    @Override
    protected void bindContentView() {
        // Padding is applied before the null check below, so a message without an attachment still
        // gets the side-specific spacing.
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGift----------" + message.getAttachment());

        // The cast expects only gift messages to reach this holder; any other attachment type
        // throws ClassCastException here.
        giftAttachment = (GiftAttachment) message.getAttachment();

        // A missing attachment stops the bind before any text, image, visibility or listener is
        // set.
        if (giftAttachment == null) {
            return;
        }

        // The count arrives as a string and goes through Integer.parseInt, so non-numeric text
        // throws NumberFormatException; "3" yields the count prompt, while "1", "0", null or empty
        // fall back to the recive_gift string resource.
        if (giftAttachment.getGiftNums() != null && !"".equals(giftAttachment.getGiftNums()) && Integer.parseInt(giftAttachment.getGiftNums()) > 1) {
            gift_prompt_right.setText("发出" + giftAttachment.getGiftNums() + "组礼物");//礼物数量
        } else {
            gift_prompt_right.setText(R.string.recive_gift);
        }

        // Received messages show the left layout and hide the right; sent messages do the reverse,
        // so after this block exactly one side is visible.
        if (isReceivedMessage()) {
            recive_gift_layout.setVisibility(View.VISIBLE);
            send_gift_layout.setVisibility(View.GONE);
            // The title is set only together with the image, so an attachment with an empty URL
            // leaves both the image and the title as they were.
            if (giftAttachment.getGiftUrl() != null && !"".equals(giftAttachment.getGiftUrl())) {
                // The stored URL goes through UserSession's decrypt before loading; the click
                // handlers repeat the same step for the broadcast.
                String enckey = UserSession.getInstance().decrypt(giftAttachment.getGiftUrl());
                ImageLoader.getInstance().displayImage(enckey, gift_left_img);//礼物url
                gift_name_left.setText(giftAttachment.getGiftTitle());//礼物标题
            }

            if (giftAttachment.getGiftNums() != null && !"".equals(giftAttachment.getGiftNums()) && Integer.parseInt(giftAttachment.getGiftNums()) > 1) {
                gift_prompt_left.setText("发出" + giftAttachment.getGiftNums() + "组礼物");//礼物数量
            } else {
                gift_prompt_left.setText(R.string.recive_gift);
            }
        } else {
            recive_gift_layout.setVisibility(View.GONE);
            send_gift_layout.setVisibility(View.VISIBLE);
            if (giftAttachment.getGiftUrl() != null && !"".equals(giftAttachment.getGiftUrl())) {
                String enckey = UserSession.getInstance().decrypt(giftAttachment.getGiftUrl());
                ImageLoader.getInstance().displayImage(enckey, gift_right_img);
                gift_name_right.setText(giftAttachment.getGiftTitle());
            }

            if (giftAttachment.getGiftNums() != null && !"".equals(giftAttachment.getGiftNums()) && Integer.parseInt(giftAttachment.getGiftNums()) > 1) {
                gift_prompt_right.setText("发出" + giftAttachment.getGiftNums() + "组礼物");
            } else {
                gift_prompt_right.setText(R.string.recive_gift);
            }
        }


        // The listener is replaced on every bind; the hidden side's image also gets one, but a
        // GONE view receives no taps.
        gift_left_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getLocationOnScreen fills the array with the image's top-left x and y in screen
                // pixels; together with width and height, the broadcast describes the image's
                // on-screen rectangle.
                int[] location = new int[2];
                gift_left_img.getLocationOnScreen(location);

                Intent intent = new Intent("com.and.show.gift");
                intent.putExtra("giftUrl", UserSession.getInstance().decrypt(giftAttachment.getGiftUrl()));
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", gift_left_img.getWidth());
                intent.putExtra("height", gift_left_img.getHeight());
                // Sent on the holder's context with no receiver registered in this class.
                context.sendBroadcast(intent);
            }
        });

        gift_right_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                gift_right_img.getLocationOnScreen(location);

                Intent intent = new Intent("com.and.show.gift");
                intent.putExtra("giftUrl", UserSession.getInstance().decrypt(giftAttachment.getGiftUrl()));
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", gift_right_img.getWidth());
                intent.putExtra("height", gift_right_img.getHeight());
                context.sendBroadcast(intent);

            }
        });
    }

    /**
     * Only the visible side is padded: 15, 8, 10, 8 dp (left, top, right, bottom) for received,
     * and 5, 8, 15, 8 dp for sent, converted with ScreenUtil.dip2px.
     */
    private void layoutDirection() {
        temp_layout.setVisibility(View.VISIBLE);
        if (isReceivedMessage()) {
            recive_gift_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            send_gift_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift;
    }

    /**
     * Both sides return 0 instead of a drawable resource id, so no bubble background id is
     * supplied for this message type.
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
