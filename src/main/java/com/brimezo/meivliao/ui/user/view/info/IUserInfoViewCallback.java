/*
 * Single callback delivering a loaded UserResponse once profile loading succeeds.
 */
package com.brimezo.meivliao.ui.user.view.info;

import com.brimezo.meivliao.bean.response.UserResponse;

public interface IUserInfoViewCallback {
    /**
     * 加载资料成功
     */
    void loadUserInfo(UserResponse userInfo);



}
