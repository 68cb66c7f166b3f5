/*
 * Callbacks that a presenter uses to report request outcomes back to a login-related screen.
 */
package com.brimezo.meivliao.ui.login.view;

public interface ILoginView {
    void showError(String errorMessage);		   // 错误弹窗提示
    void dismissLoading();                     // 隐藏加载框
    void showSuccess();                        // 操作成功
    void showCode();    // 获取验证码成功
}
