/*
 * Callbacks through which the ranking presenter reports errors, cache hits, network failures and
 * parsed pages.
 */
package com.brimezo.meivliao.ui.ranking.view;

import com.brimezo.meivliao.ui.ranking.bean.RankingListBean;

public interface IrankingView {
    void showError(String message);
    void loadListData(int page, RankingListBean bean);
    void showCache();
    void showNetError();
}
