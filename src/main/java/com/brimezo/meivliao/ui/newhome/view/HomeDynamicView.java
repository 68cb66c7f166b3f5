/*
 * Callbacks a home feed screen implements so its presenter can deliver a page of dynamic posts,
 * default recommendations, a chat list, errors, and the outcome of lock, share, follow and like
 * actions.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.HomeDynamicResponse;
import com.brimezo.meivliao.bean.response.RecommendResponse;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;

import java.util.List;

public interface HomeDynamicView {

    void loadDynamic(int page, HomeDynamicResponse homeDynamicResponse);

    void loadDefault(RecommendResponse recommendResponse);

    void loadChatList(List<String> list);

    void showError(String errorMsg);

    void lockSuccess(DiscoverBean discoverBean, int star);

    void lockError(DiscoverBean discoverBean);

    void showShare(String mUid);

    void followSuccess(String mFollow);

    void likeSuccess(String mVar, int type);
}
