// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the RecyclerView holder of one item's view.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
