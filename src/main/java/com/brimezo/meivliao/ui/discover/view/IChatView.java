/*
 * Callbacks a chat-space presenter uses to show a page of results, cached data, an error, an empty
 * page, a network failure or a user's info.
 */
package com.brimezo.meivliao.ui.discover.view;

import com.brimezo.meivliao.bean.response.DisChatResponse;
import com.brimezo.meivliao.database.Entity.Userinfo;

import java.util.List;

/**
 * 聊空间
 */

public interface IChatView {
    void loadListData(List<DisChatResponse.ChatBean> list, int flag, int page);

    void showCache();

    void showError(String eMsg);

    void showEmpty(int page);

    void showNetError();

    void loadPersonInfo(String uid, Userinfo userinfo);
}
