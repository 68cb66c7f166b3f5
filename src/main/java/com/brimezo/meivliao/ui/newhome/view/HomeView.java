package com.brimezo.meivliao.ui.newhome.view;

/**
 * Receives a friend-status string, a count for a user and status, or an error.
 */
public interface HomeView {
    void loadFriendStatus(String result);

    void loadCount(String mUid, String friend_status, int counts);

    void showError(String errorMsg);
}
