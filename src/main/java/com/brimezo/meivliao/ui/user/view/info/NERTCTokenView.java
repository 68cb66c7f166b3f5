/*
 * Single-method callback interface that delivers a NERTCTokenBean through onSuccess.
 */
package com.brimezo.meivliao.ui.user.view.info;

import com.brimezo.meivliao.bean.response.NERTCTokenBean;

public interface NERTCTokenView {
    void onSuccess(NERTCTokenBean data);
}
