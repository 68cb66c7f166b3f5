package com.brimezo.meivliao.common;

import android.view.View;

/** A click on an item of a popup list: the list, the item's view and its index among the items. */
public interface OnItemChildClickListener {

    /**
     * This is the only method, so a lambda can stand for the listener.
     */
    void onItemClick(View parent, View view, int position);
}
