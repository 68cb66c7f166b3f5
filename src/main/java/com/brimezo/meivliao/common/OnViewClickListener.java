package com.brimezo.meivliao.common;

import android.view.View;

/** A click on a view inside a list row, with the row's position. */
public interface OnViewClickListener {

    /**
     * position belongs to the row, not the view, so all views in one row report the same value.
     */
    void onClick(View view, int position);
}
