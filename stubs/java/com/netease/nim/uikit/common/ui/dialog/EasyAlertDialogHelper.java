// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): makes and shows EasyAlertDialogs.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.View;

public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /** A dialog with OK and Cancel buttons; the listener hears which one was pressed. */
    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       boolean cancelable, final OnDialogActionListener listener) {
        return new EasyAlertDialog(context, title, message,
                context.getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.doOkAction();
                    }
                },
                context.getString(android.R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.doCancelAction();
                    }
                }, cancelable);
    }

    /** Shows a dialog with a single button; the listener (may be null) hears the button. */
    public static void showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                           CharSequence buttonText, boolean cancelable,
                                           View.OnClickListener listener) {
        new EasyAlertDialog(context, title, message, buttonText, listener, null, null, cancelable).show();
    }
}
