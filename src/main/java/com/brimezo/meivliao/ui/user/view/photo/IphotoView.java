/*
 * Callbacks for a screen that receives a photo list or error text and toggles loading.
 */
package com.brimezo.meivliao.ui.user.view.photo;

import com.brimezo.meivliao.ui.user.bean.PicBean;

import java.util.List;

public interface IphotoView {

    void loginError(String msgContent);

    void loginSuccess(List<PicBean> list);

    void showLoadDialog();

    void dismissLoadDialog();

}
