/*
 * Receives a numbered page of TopicResponse data or an error message.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.TopicResponse;

public interface HomeTopicView {
    void loadData(int mPage, TopicResponse data);

    void showError(String errorMsg);
}
