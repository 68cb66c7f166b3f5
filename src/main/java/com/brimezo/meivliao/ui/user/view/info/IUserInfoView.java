/*
 * Screen contract for user info: profile display, errors, network failure, loading dialog, version
 * check.
 */
package com.brimezo.meivliao.ui.user.view.info;

import com.brimezo.meivliao.bean.response.UserResponse;

public interface IUserInfoView {


    /**
     * 显示个人资料
     */
    void loadUserInfo(UserResponse userInfo);


    void showError(String msg);

    void showNetError();

    void showLoadDialog();

    void checkNewVersions();

    void dismissLoadDialog();
}
