/*
 * Callbacks for a paged topic list: load, empty, error message and cached display.
 */
package com.brimezo.meivliao.ui.discover.view;

import com.brimezo.meivliao.ui.discover.bean.TopicInfo;

import java.util.List;

public interface ITopicView {
    void loadListData(List<TopicInfo> list, int flag, int curPage);

    void showEmpty(int curPage);

    void showError(String eMsg);

    void showCache();
}
