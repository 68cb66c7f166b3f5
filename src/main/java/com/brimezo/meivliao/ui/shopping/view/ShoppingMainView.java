package com.brimezo.meivliao.ui.shopping.view;

import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;

/**
 * @description : 商城主view
 */


public interface ShoppingMainView {
    //请求错误提示
    void showError(String msg);

    //展示商城主页数据
    void showMain(ShoppingMainBean mainBean);
}
