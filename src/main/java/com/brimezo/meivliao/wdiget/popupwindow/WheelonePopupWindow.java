package com.brimezo.meivliao.wdiget.popupwindow;

import android.content.Context;
import android.view.View;

import com.brimezo.meivliao.wdiget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Height picker: one wheel from 140 cm to 220 cm, starting at 165 cm. getData() gives the chosen
 * height in cm; the listener runs when "确定" is tapped.
 */
public class WheelonePopupWindow extends WheelPopupBase {
    private static final int MIN = 140;
    private static final int MAX = 220;
    private static final int START = 165;

    private final View.OnClickListener listener;
    private final WheelView wheel;

    public WheelonePopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        List<String> items = new ArrayList<>();
        // 140 to 220 inclusive gives 81 rows.
        for (int h = MIN; h <= MAX; h++) {
            items.add(h + "cm");
        }
        // 165 minus 140 gives index 25.
        wheel = addWheel(items, START - MIN);
    }

    public int getData() {
        // Index 25 gives 165; the result is always within 140 to 220.
        return MIN + wheel.getCurrentItem();
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onClick(confirmButton);
        }
    }
}
