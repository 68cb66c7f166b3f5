/*
 * Callbacks a list presenter uses to push paged results, cached data, empty, network and error
 * states, and alias updates back to its view.
 */
package com.brimezo.meivliao.ui.message.view;

import com.brimezo.meivliao.ui.message.bean.FoucusBean;

import java.util.List;

public interface IMsgView   {
    void showError(String msg);

    void loadListData(final int pageIndex, List<FoucusBean> list, int totalPage);

    void showCache();

    void showEmpty();

    void showNetError();

    void setAlisaSuccess(int position);
}
