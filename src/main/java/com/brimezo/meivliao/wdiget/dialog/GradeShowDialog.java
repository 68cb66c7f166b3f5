/*
 * Builds a no-title dialog entirely in code: a white rounded column with a title, an explanation
 * and one text button whose tap dismisses it. Sizes are given in dp and turned into pixels with
 * the screen density.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hint shown when the chosen price is above what the user's current grade allows: it explains
 * that the price takes effect only at a higher grade, with one button that closes it.
 */
public class GradeShowDialog extends Dialog {

    public GradeShowDialog(Context context) {
        super(context);
        // Must run before setContentView below, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding in pixels. At density 3 this is 54 px on three sides and 27 px at the bottom,
        // where the button's own padding adds space.
        int pad = (int) (18 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth((int) (270 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("等级不足");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);

        TextView message = new TextView(context);
        message.setText("当前等级不能设置这么高的价格，提升等级后即可使用更高的收费标准。");
        message.setTextSize(14);
        message.setTextColor(Color.parseColor("#666666"));
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setTextSize(16);
        ok.setTextColor(Color.parseColor("#F35060"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(pad, pad / 2, pad, pad / 2);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);

        setContentView(root);
        // The window's own background is cleared so that only the rounded white drawable shows,
        // and its corners are not framed by a square backdrop.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
