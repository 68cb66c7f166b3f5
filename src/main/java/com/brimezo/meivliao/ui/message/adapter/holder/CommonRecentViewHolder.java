/*
 * Binds one recent conversation to a list row. convert reads the RecentContact held by a
 * RecentBean, fills the avatar, display name, last message text and a month-day hour:minute time,
 * shows an unread badge capped at 99+, and sets a click that opens a one-to-one session. Each call
 * rebinds every view and replaces the click listener, so a recycled row never keeps the previous
 * contact.
 */
package com.brimezo.meivliao.ui.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of the recent-conversations list: avatar, name, last message, time and unread count.
 * A tap opens the conversation.
 */
public class CommonRecentViewHolder extends RecyclerViewHolder<BaseMultiItemQuickAdapter, BaseViewHolder, RecentBean> {

    public CommonRecentViewHolder(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentBean data, int position, boolean isScrolling) {
        // Captured by the click listener below; every bind makes a new listener tied to this
        // contact.
        final RecentContact contact = data.getRecentContact();
        View itemView = holder.itemView;
        HeadImageView head = itemView.findViewById(R.id.img_head);
        head.loadBuddyAvatar(contact.getContactId());
        ((TextView) itemView.findViewById(R.id.tv_nickname)).setText(UserInfoHelper.getUserDisplayName(contact.getContactId()));
        ((TextView) itemView.findViewById(R.id.tv_message)).setText(contact.getContent());
        ((TextView) itemView.findViewById(R.id.tv_date_time)).setText(
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(contact.getTime())));
        // Example: a count of 0 hides the badge, 5 shows "5", and 150 shows "99+". The text is set
        // even when the badge is hidden.
        TextView unread = itemView.findViewById(R.id.unread_number_tip);
        int count = contact.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one session keyed by the contact id, using the tapped view's
                // context.
                SessionHelper.startP2PSession(v.getContext(), contact.getContactId());
            }
        });
    }
}
