/*
 * Receives a numbered page of HomePushResponse data, a list of friend strings for chat, or an
 * error message.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.HomePushResponse;

import java.util.List;

public interface HomePushView {
    void loadPush(int mPage, HomePushResponse data);

    void loadChatList(List<String> friendList);

    void showError(String errorMsg);
}
