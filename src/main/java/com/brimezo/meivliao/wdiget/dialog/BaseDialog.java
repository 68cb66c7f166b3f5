/*
 * The constructor builds the view tree, a rounded white LinearLayout holding the title and the
 * button row, and wires both buttons to dismiss and then call their listener. The subclass's
 * content is requested only in onCreate, where it is placed between the title and the buttons
 * before root becomes the content view. The setters act directly on the title and button views.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's alert dialogs, built in code: an optional title, the content view given by
 * createContentView(), and up to two buttons (btn1 on the left, btn2 on the right). A button
 * closes the dialog and then runs its listener.
 */
public abstract class BaseDialog extends Dialog {
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView btn1;
    private final TextView btn2;
    private View.OnClickListener btn1Listener;
    private View.OnClickListener btn2Listener;

    public BaseDialog(Context context) {
        super(context);
        // Must run before any content view is set; the content is set later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        // At least 280 dp wide, so a short message does not produce a narrow dialog.
        root.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets a non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // btn1 defaults to the confirm text in the accent colour, btn2 to the cancel text in grey.
        btn1 = makeButton(context, "确定", pad);
        btn2 = makeButton(context, "取消", pad);
        btn2.setTextColor(Color.GRAY);
        // btn2 is added first and so sits to the left of btn1; with equal weights each takes half
        // the row, or the whole row when the other is hidden.
        buttons.addView(btn2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(btn1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with it already closing;
                // with no listener the button just closes the dialog.
                dismiss();
                if (btn1Listener != null) {
                    btn1Listener.onClick(v);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (btn2Listener != null) {
                    btn2Listener.onClick(v);
                }
            }
        });
    }

    private static TextView makeButton(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#F35060"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** The body of the dialog, placed between the title and the buttons. */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's content exists only after its constructor ran, so it is added here.
        View content = createContentView();
        // Index 1 puts the content right after the title and before the button row; a view that
        // already has a parent is skipped, since addView would throw for it.
        if (content != null && content.getParent() == null) {
            root.addView(content, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of root show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the title row again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setBtn2Text(String text) {
        btn2.setText(text);
    }

    public void setBtn1Visible(boolean visible) {
        btn1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtn2Visible(boolean visible) {
        btn2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1Listener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2Listener = listener;
    }
}
