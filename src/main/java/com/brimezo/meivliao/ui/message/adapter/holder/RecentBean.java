/*
 * Wraps one RecentContact as a row item for CommonRecentViewHolder; the reference is fixed when
 * the row is built.
 */
package com.brimezo.meivliao.ui.message.adapter.holder;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * One row of the recent-conversations list.
 */
public class RecentBean {
    private final RecentContact recentContact;

    public RecentBean(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }
}
