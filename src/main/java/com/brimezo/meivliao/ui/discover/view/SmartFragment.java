/*
 * Base fragment whose subclasses must handle refresh and load-more from a RefreshLayout; goTop
 * does nothing unless a subclass overrides it.
 */
package com.brimezo.meivliao.ui.discover.view;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class SmartFragment extends TFragment {

    public abstract void onLoadMore(RefreshLayout refreshLayout);

    public abstract void onRefresh(RefreshLayout refreshLayout);

    public void goTop() {

    }
}
