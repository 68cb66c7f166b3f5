/*
 * Callbacks a product detail screen implements to receive request errors and parsed details.
 */
package com.brimezo.meivliao.ui.shopping.view;

import com.brimezo.meivliao.ui.shopping.bean.DetailBean;

/**
 * @description : 商品详情view
 */


public interface DetailView {

    //请求错误提示
    void showError(String msg);


    void showDetail(DetailBean bean);
}
