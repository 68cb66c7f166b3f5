/*
 * Callbacks the blacklist presenter uses to deliver pages, deletion results, errors and cache hits
 * to the screen.
 */
package com.brimezo.meivliao.ui.user.view;

import com.brimezo.meivliao.bean.response.BlacklistResponse;

public interface BlacklistView {


    void loadBlackData(int page, BlacklistResponse response);

    void netError(String message);

    void deleteSuccess(BlacklistResponse.BlackBean momentBean);

    void deleteError(String message);

    void showCache();
}
