/*
 * Provides the frame the wheel pickers share: a top bar with "取消" at the left and "确定" at the
 * right, above a horizontal row of wheels 200dp high. Subclasses call addWheel in their
 * constructors to add columns, which split the row's width equally. They call setItems to swap a
 * column's list later. "确定" closes the popup and then calls onConfirm, where a subclass reads its
 * wheels; "取消" only closes it.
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

import com.brimezo.meivliao.wdiget.wheelView.WheelView;
import com.brimezo.meivliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.List;

/**
 * Bottom popup shared by the wheel pickers: a bar with "取消" and "确定" above a row of WheelViews.
 * "确定" closes the popup and then calls onConfirm.
 */
public abstract class WheelPopupBase extends PopupWindow {
    /**
     * Kept so wheels and their adapters can be built after this constructor has run, by addWheel
     * and setItems.
     */
    protected final Context context;
    /**
     * Holds every wheel added by addWheel, side by side.
     */
    private final LinearLayout wheelRow;

    protected WheelPopupBase(Context context) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#F35060"));
        confirm.setPadding(pad, pad / 2, pad, pad / 2);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before onConfirm, so the subclass callback runs with the popup
                // already closed; the wheels keep their current items, so reading them there still
                // works.
                dismiss();
                onConfirm(v);
            }
        });
        bar.addView(cancel);
        // A zero-width view with weight 1 takes all the free width, pushing "确定" to the right
        // edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        // Fixed at 200dp: 5 visible items at WheelView's default 40dp row height fill it exactly.
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * density)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so the popup gets key events and
        // a tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    protected abstract void onConfirm(View confirmButton);

    /** Adds a wheel showing items, starting at current. */
    protected WheelView addWheel(List<String> items, int current) {
        WheelView wheel = new WheelView(context);
        // Zero width with weight 1 gives each wheel an equal share, a third each for three wheels.
        // The MATCH_PARENT height is not a positive size, so WheelView uses its default row
        // height.
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // Set before any adapter exists, so this rebuild lays out nothing; setItems then builds
        // the five rows.
        wheel.setVisibleItems(5);
        setItems(wheel, items, current);
        return wheel;
    }

    /** Gives the wheel a new list of items and selects current. */
    protected void setItems(WheelView wheel, final List<String> items, int current) {
        // Item and text resource 0 make each row a bare centred TextView. The highlighted index -1
        // matches no row and both sizes are 18, so every row uses 18sp.
        wheel.setViewAdapter(new AbstractWheelTextAdapter1(context, 0, 0, -1, 18, 18) {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return items.get(index);
            }
        });
        // Called after the adapter is set, so the index is clamped to the new list; if the result
        // differs from the wheel's current item, the wheel's change listeners fire.
        wheel.setCurrentItem(current);
    }
}
