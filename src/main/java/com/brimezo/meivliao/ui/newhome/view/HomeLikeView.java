/*
 * Receives a numbered page of HomeLikeResponse data, an ability string or an error.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.HomeLikeResponse;

public interface HomeLikeView {
    void loadData(int page, HomeLikeResponse data);

    void loadAbility(String s);

    void showError(String errorMsg);
}
