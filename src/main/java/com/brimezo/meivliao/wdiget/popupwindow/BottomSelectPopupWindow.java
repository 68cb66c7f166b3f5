/*
 * Builds a bottom sheet in code: a white vertical column with an optional grey title row, one
 * tappable row per entry of items, and a grey "取消" row at the end. A click on an item closes the
 * sheet and then reports that item's index to the listener, if one is set. The listener field is
 * read only at click time, so setOnItemClickListener may be called after construction.
 */
package com.brimezo.meivliao.wdiget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimezo.meivliao.common.OnItemChildClickListener;

/**
 * Bottom action sheet: a grey title, one row per item and a "取消" row. Tapping an item closes the
 * sheet and reports the item's position.
 */
public class BottomSelectPopupWindow extends PopupWindow {
    private final LinearLayout root;
    private OnItemChildClickListener listener;

    public BottomSelectPopupWindow(Context context, String[] items, String title) {
        super(context);
        // 14dp in pixels, used as padding on all four sides of every row; on a screen of density 3
        // this is 42px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The title row is added only for a non-null, non-empty title, so with no title the first
        // item row sits at the top.
        if (title != null && title.length() > 0) {
            TextView titleView = row(context, title, pad);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(13);
            root.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each click handler reports its own row's index: 0 for
            // items[0], 1 for items[1] and so on.
            final int position = i;
            TextView item = row(context, items[i], pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, and root is passed as the
                    // parent view argument.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(root, v, position);
                    }
                }
            });
            root.addView(item);
        }
        TextView cancel = row(context, "取消", pad);
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so the popup takes key
        // events and a tap outside it closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView row(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        // Full-width rows make the whole width of each line tappable, not only its text.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setOnItemClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }
}
