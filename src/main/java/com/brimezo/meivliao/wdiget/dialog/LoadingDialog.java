/*
 * Shows a modal spinner with a message and tracks which dialog belongs to which Activity in a
 * static map. show() finds the Activity behind a possibly wrapped Context, reuses that Activity's
 * dialog or creates and registers one, and shows it if hidden. dismiss() removes the entry and
 * closes the dialog. A dismiss listener on each created dialog clears the entry when the dialog
 * closes another way, such as by the back key.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small "loading" dialog: a spinner with a message on a dark rounded box, built in code.
 * The static show(context) / dismiss(context) pair keeps at most one dialog per Activity: showing
 * again only updates the message, and dismiss closes that Activity's dialog if there is one.
 */
public class LoadingDialog extends Dialog {
    private static final String DEFAULT_MESSAGE = "加载中...";
    /**
     * Weak keys let an Activity that is gone be collected even if its entry was never removed. At
     * most one dialog is kept per Activity.
     */
    private static final Map<Activity, LoadingDialog> SHOWN = new WeakHashMap<>();

    private final TextView messageView;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // The back key can cancel when cancelable is true, but a tap outside the box never does.
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(200, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.setMinimumWidth((int) (120 * density));

        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setPadding(0, pad / 2, 0, 0);
        box.addView(messageView);
        // Runs after messageView is assigned, since setMessage writes to it. A null or empty
        // message shows the default text.
        setMessage(message);
        setContentView(box);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    /**
     * Also called from show() to retitle a dialog that is already registered for the Activity.
     */
    private void setMessage(String message) {
        messageView.setText(message == null || message.isEmpty() ? DEFAULT_MESSAGE : message);
    }

    public static void show(Context context) {
        show(context, DEFAULT_MESSAGE);
    }

    public static void show(Context context, String message) {
        Activity activity = findActivity(context);
        // A dialog needs a live Activity window; without one there is nothing to show it on.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoadingDialog dialog = SHOWN.get(activity);
        if (dialog == null) {
            dialog = new LoadingDialog(activity, true, message);
            final Activity owner = activity;
            final LoadingDialog created = dialog;
            created.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // dismiss(context) removes the entry before closing, and a later show may
                    // register a new dialog, so only an entry that still points at this dialog is
                    // removed.
                    if (SHOWN.get(owner) == created) {
                        SHOWN.remove(owner);
                    }
                }
            });
            SHOWN.put(activity, dialog);
        } else {
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        LoadingDialog dialog = SHOWN.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks down the wrapper layers, for example a theme wrapper around an Activity, until it
        // finds an Activity. A chain that ends in a plain Context which is no Activity yields
        // null, and show and dismiss then do nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
