package com.brimezo.meivliao.ui.user.view;

import com.brimezo.meivliao.bean.response.FeetResponse;

/**
 * Screen fed by OnFeetPresenter (visitors).
 */
public interface IFeetView {

    /**
     * FeetOnActivity2 reads an empty msg as the end of the list, not as a failure.
     */
    void showError(String msg);

    /**
     * page 0 replaces the list; later pages are appended.
     */
    void loadListData(int page, FeetResponse response);

    /**
     * The list is unchanged since the last load: show the cached one.
     */
    void showCache();
}
