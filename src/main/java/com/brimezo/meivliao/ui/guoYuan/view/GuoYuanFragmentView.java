/*
 * Callbacks through which the presenter delivers home data, section lists and network failures.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import com.brimezo.meivliao.ui.guoYuan.bean.HomeBean;

import java.util.List;

public interface GuoYuanFragmentView {
    void netError();
    void initData(HomeBean beanHome);
    void updataData(String type ,List list);
    void showNetError();
}
