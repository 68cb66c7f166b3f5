package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.SystemTextAttachment;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderSystemText extends MsgViewHolderBase {

    private LinearLayout llMessageLayout;
    private TextView titleTextView;
    private TextView tvTime;
    private TextView bodyTextView;

    private SystemTextAttachment textAttachment;

    public MsgViewHolderSystemText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        llMessageLayout = findViewById(R.id.ll_message_layout);
        titleTextView = findViewById(R.id.nim_message_item_text_title);
        tvTime = findViewById(R.id.tv_time);
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();

        // A tap on the card is handed to onItemClick; the name link below has its own handler.
        llMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });

        llMessageLayout.setOnLongClickListener(longClickListener);

        setSystemTextMessage();

        // Expects a non-null attachment and message text, since both are dereferenced directly
        // below.
        textAttachment = (SystemTextAttachment) message.getAttachment();

        //全角冒号之前的部分作为标题
        String msg = textAttachment.getMsg();
        // Example: "Notice：Bob liked you" gives index 6 and the title "Notice"; a colon at index
        // 0, or no colon at all, hides the title.
        int iMaohao = msg.indexOf("：");
        if (iMaohao == -1) {
            titleTextView.setVisibility(View.GONE);
        } else {
            if (iMaohao > 0) {
                titleTextView.setText(msg.substring(0, iMaohao));
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }

        Logger.getInstance().log("MsgViewHolderSystemText---------- textAttachment.getMsg() : " + textAttachment.getMsg());
        SpannableString systemMessage = new SpannableString(textAttachment.getMsg());

        // The span covers the name's first occurrence; for msg "Hi Bob：x" and name "Bob", start is
        // 3 and end is 6. If the name does not occur, both fall to 0, an empty range.
        if (textAttachment.getName() != null) {
            int start = textAttachment.getMsg().indexOf(textAttachment.getName());
            int end = start + textAttachment.getName().length();
            if (start == -1) {
                start = 0;
                end = 0;
            }

            systemMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#F85F59")), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // updateDrawState repeats the color and adds an underline, so the link keeps the same
            // red as the ForegroundColorSpan.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#F85F59"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // The default target is written into the attachment only when the current
                    // target is null or empty and fromid is non-null, so later clicks reuse it.
                    if (textAttachment.getTarget() == null || "".equals(textAttachment.getTarget())) {
                        if (textAttachment.getFromid() != null && textAttachment.getFromid() != null) {
                            textAttachment.setTarget("bingo://ui_person");
                        }
                    }
                    startActivityByTarget(context, textAttachment.getTarget(), textAttachment.getFromid());
                }
            };

            systemMessage.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        bodyTextView.setText(systemMessage);
        // LinkMovementMethod is what routes touches on the body text to the ClickableSpan; without
        // it the name would not respond.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // DateUtils.formatChatTime receives the message time as returned by getTime.
        tvTime.setText(DateUtils.formatChatTime(message.getTime()));

    }

    /**
     * The background comes from this method rather than leftBackground and rightBackground:
     * news_push for received and nim_message_right_blue_bg for sent, both with 10, 8, 15, 8 dp
     * padding.
     */
    private void layoutDirection() {
        LinearLayout llMessage = findViewById(R.id.ll_message_layout);

        if (isReceivedMessage()) {
            llMessage.setBackgroundResource(R.drawable.news_push);
            llMessage.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        } else {
            llMessage.setBackgroundResource(R.drawable.nim_message_right_blue_bg);
            llMessage.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_system_text;
    }

    /**
     * Both return 0, leaving the bubble look to the background set in layoutDirection.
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
