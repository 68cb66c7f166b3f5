/*
 * Callbacks for an event list: paged loading, cache, empty and network states, plus the success
 * and failure results of a lock action.
 */
package com.brimezo.meivliao.ui.discover.view;

import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;

import java.util.List;

public interface IEventView {
    void loadListData(List<DiscoverBean> list, int flag, int curPage);

    void showCache();

    void showNetError();

    void showEmpty(int curPage);

    void lockSuccess(DiscoverBean discoverBean, int fromtype);

    void netError();

    void lockError(DiscoverBean bean);
}
