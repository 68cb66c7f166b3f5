/*
 * Callbacks that show a page of people results, an empty page, cached data or network errors.
 */
package com.brimezo.meivliao.ui.discover.view;

import com.brimezo.meivliao.bean.response.DisPersonResponse;

import java.util.List;

public interface IPersonView {
    void loadListData(List<DisPersonResponse.PersonBean> list, int flag, int curPage);

    void showEmpty(int curPage);

    void showNetError();

    void showCache();

    void netError();
}
