package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;

/**
 * Search from the chat-space page: finds people by keyword, the same screen as
 * DisPersonActivity.
 */
public class SearchChatSpaceActivity extends DisPersonActivity {

    /**
     * Callers pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchChatSpaceActivity.class));
    }
}
