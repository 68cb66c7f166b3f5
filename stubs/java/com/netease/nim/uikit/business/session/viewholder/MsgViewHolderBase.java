// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the base of the chat's message item holders.
// The item's view (the layout registered for the item type, a ViewGroup) receives the content
// layout of the holder (getContentResId) on the first bind; temp_layout is that content.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    protected IMMessage message;
    protected Context context;
    /** The content of the item (the inflated getContentResId layout). */
    protected View temp_layout;
    /**
     * Long clicks on the content. The chat's message menu is not part of the project, so a long
     * click is not consumed and the view handles it as usual.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    private ViewGroup itemView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        message = data;
        context = holder.itemView.getContext();
        if (itemView != holder.itemView) {
            itemView = (ViewGroup) holder.itemView;
            if (itemView.getChildCount() == 0) {
                LayoutInflater.from(context).inflate(getContentResId(), itemView, true);
            }
            temp_layout = itemView.getChildAt(0);
            temp_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            inflateContentView();
        }
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            temp_layout.setBackgroundResource(background);
        }
        bindContentView();
    }

    /** The bubble behind a received message; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** The bubble behind a sent message; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    /** What a tap on the content does; holders with an action override it. */
    protected void onItemClick() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    /** True when the message came from the peer (not from the account signed in). */
    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NIMClient.getCurrentAccount());
    }

    /** Shows the item as a system text: no bubble, in the middle of the list. */
    protected void setSystemTextMessage() {
        showAsSystemMessage();
    }

    /** Shows the item as a system picture-and-text card: no bubble, in the middle of the list. */
    protected void setSystemGraphicMessage() {
        showAsSystemMessage();
    }

    private void showAsSystemMessage() {
        temp_layout.setBackground(null);
        ViewGroup.LayoutParams params = temp_layout.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        }
        temp_layout.setLayoutParams(params);
    }

    /** Binds the list again (after the message list changed). */
    protected void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens what a system message points at: "bingo://ui_person" with a user id opens that user's
     * page; any other target goes through the app's link handling.
     */
    protected void startActivityByTarget(Context context, String target, String fromid) {
        if ("bingo://ui_person".equals(target) && !TextUtils.isEmpty(fromid)) {
            PersonActivity.startPersonInfoAct(context, fromid);
        } else if (!TextUtils.isEmpty(target)) {
            AppUiUtils.handleBannerUrl(context, target);
        }
    }
}
