/*
 * Callbacks through which RecommendVideoPresenter delivers a page's video list with its page
 * number and the reported total, an error message, or a cache notice.
 */
package com.brimezo.meivliao.ui.recommend.presenter;

import com.brimezo.meivliao.ui.guoYuan.bean.ManVideo;

import java.util.List;

public interface IRecomVideoView {
    void loadListData(int last, List<ManVideo> list, int total);

    void showError(String msg);

    void showCache();
}
