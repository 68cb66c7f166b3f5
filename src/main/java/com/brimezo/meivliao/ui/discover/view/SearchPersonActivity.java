package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;

/**
 * Keyword search for people from the discover tab: the same screen as DisPersonActivity.
 */
public class SearchPersonActivity extends DisPersonActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchPersonActivity.class));
    }
}
