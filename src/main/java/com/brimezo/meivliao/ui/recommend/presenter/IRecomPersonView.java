/*
 * Callbacks through which RecommendPersonPresenter delivers a loaded page with its page number, an
 * error message, or a cache notice.
 */
package com.brimezo.meivliao.ui.recommend.presenter;

import com.brimezo.meivliao.bean.response.CardPersonResponse;

public interface IRecomPersonView {
    void loadProducts(int last, CardPersonResponse bean);

    void showError(String msg);

    void showCache();
}
