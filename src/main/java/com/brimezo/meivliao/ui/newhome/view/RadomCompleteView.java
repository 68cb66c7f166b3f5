/*
 * Receives a gift list, a signal that an upload finished, or an error message.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.ui.user.bean.GiftBean;

import java.util.List;

public interface RadomCompleteView {
    void loadGiftList(List<GiftBean> mGiftList);

    void uploadSuccess();

    void showError(String errorMsg);
}
