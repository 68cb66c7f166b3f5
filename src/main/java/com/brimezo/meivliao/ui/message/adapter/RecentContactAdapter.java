/*
 * Shows recent contacts in a RecyclerView with a single row type backed by CommonRecentViewHolder,
 * and keys each item by session type and contact id. A RecentContactsCallback can be stored and
 * read back, but no other method of this class uses it.
 */
package com.brimezo.meivliao.ui.message.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.adapter.holder.CommonRecentViewHolder;
import com.brimezo.meivliao.ui.message.adapter.holder.RecentBean;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class RecentContactAdapter extends BaseMultiItemQuickAdapter<RecentBean, BaseViewHolder> {

    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentBean> data) {
        super(recyclerView, data);
        // Registers the only view type, so it matches the constant that getViewType returns for
        // every item.
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.recent_contact_list_item, CommonRecentViewHolder.class);
    }

    @Override
    protected int getViewType(RecentBean item) {
        return ViewType.VIEW_TYPE_COMMON;
    }

    @Override
    protected String getItemKey(RecentBean recentBean) {
        // Joining the session type's value with the contact id keeps keys apart when one id
        // appears under two session types, for example values 0 and 1 give "0_42" and "1_42".
        return recentBean.getRecentContact().getSessionType().getValue() + "_" + recentBean.getRecentContact().getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    interface ViewType {
        int VIEW_TYPE_COMMON = 1;
    }
}
