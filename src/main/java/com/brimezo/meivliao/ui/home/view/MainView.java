/*
 * Callbacks through which MainPresenter reports a login failure, notices, recommended users,
 * greeting results and greeting texts to the home screen.
 */
package com.brimezo.meivliao.ui.home.view;

import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.bean.response.NoticeBean;

import java.util.List;

public interface MainView {

    void loginError();

    void showNotice(NoticeBean bean);

    void showHello(HelloResponse response);

    void sendHelloSuccess();

    void getHelloCount(String response);

    void loadChatList(List<String> chatList);
}
