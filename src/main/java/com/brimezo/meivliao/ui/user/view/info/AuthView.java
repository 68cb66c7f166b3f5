/*
 * Callbacks through which verification logic drives the screen's loading, error, code and success
 * states.
 */
package com.brimezo.meivliao.ui.user.view.info;

public interface AuthView {

    void showError(String msg);

    void showLoading();

    void dismissLoading();

    void showSuccess();

    void showCode();
}
