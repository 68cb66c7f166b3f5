/*
 * Shows a full-width notification popup pinned to the top of the screen for an incoming chat
 * message, with the sender's avatar, display name and a text preview. Construction inflates the
 * layout and wires the close and chat icons. setMessage must then be called to fill the views and
 * remember the message. The chat icon opens a one-to-one session only when a message has been
 * stored, and both icons dismiss the popup.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageTipsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private HeadImageView ivMessageHeader;
    private TextView tvMessageNickname;
    private TextView tvMessageContent;
    private ImageView ivClose;
    private ImageView ivChat;
    private IMMessage message;

    public MessageTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MessageTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Only this constructor sets up the window: no title, a transparent background, zero decor
     * padding, full width, height wrapping the content, and gravity TOP so the popup sits as a
     * banner at the top.
     */
    public MessageTipsDialog(Context context) {
        super(context, R.style.MessageDialog);
        // Android requires requestWindowFeature to run before setContentView, and initView calls
        // setContentView later, so this call must stay above initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
        initView(context);
    }
    /**
     * Inflates notice_message with no parent and makes it the content view. The views found here
     * are used later by setMessage and onClick, so each constructor calls this first.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.notice_message,null);
        this.setContentView(rootView);
        ivMessageHeader = rootView.findViewById(R.id.iv_message_header);
        tvMessageNickname = rootView.findViewById(R.id.tv_message_nickname);
        tvMessageContent = rootView.findViewById(R.id.tv_message_content);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivChat = rootView.findViewById(R.id.iv_chat);
        ivClose.setOnClickListener(this);
        ivChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss the popup. The chat branch first starts a session keyed by the
        // stored message's session id, so if setMessage never received a non-null message it only
        // closes.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_chat:
                if (message != null) {
                    SessionHelper.startP2PSession(context, message.getSessionId());
                }
                dismiss();

                break;
        }
    }

    /**
     * A null message is ignored, and the earlier message and views stay as they were. The session
     * id drives the avatar, the display-name lookup and the later chat target.
     */
    public void setMessage(IMMessage message) {
        if (message != null) {
            this.message = message;
            ivMessageHeader.loadBuddyAvatar(message.getSessionId());
            String uName = UserInfoHelper.getUserDisplayName(message.getSessionId());
            tvMessageNickname.setText(uName);
            String content;
            // Only text messages show their own content. Any other type, for example an image,
            // shows the fixed placeholder "[新消息]".
            if (message.getMsgType()== MsgTypeEnum.text){
                content = message.getContent();
            }else {
                content = "[新消息]";
            }
            tvMessageContent.setText(content);
        }

    }
}
