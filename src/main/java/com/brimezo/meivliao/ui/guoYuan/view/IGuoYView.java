/*
 * View callbacks for delivering an info record, a page of products with its total page count, or
 * an error message.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import com.brimezo.meivliao.bean.response.CardPersonResponse;
import com.brimezo.meivliao.ui.guoYuan.bean.GmanInfo;

public interface IGuoYView {
    void listData(GmanInfo gmanInfo);
    void loadProducts(int totalPages, CardPersonResponse cardPersonResponse);
    void showError(String msg);
}
