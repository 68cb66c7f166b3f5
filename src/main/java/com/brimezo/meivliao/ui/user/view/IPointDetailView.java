package com.brimezo.meivliao.ui.user.view;

import com.brimezo.meivliao.bean.response.PointDetailResponse;

/**
 * Screen fed by PointDetailPresenter (spending records).
 */
public interface IPointDetailView {

    void showError(String msg);

    /**
     * page 0 replaces the list; later pages are appended.
     */
    void loadListData(int page, PointDetailResponse response);
}
