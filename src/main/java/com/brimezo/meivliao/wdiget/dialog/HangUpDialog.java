/*
 * A bottom sheet that offers two canned reply texts. Picking one passes its fixed message to
 * ClickItemListener.send and closes the sheet, while cancel just closes it. The one-argument
 * constructor prepares an untitled, full-width, bottom-gravity window before initView inflates the
 * layout. initView then wires all three text views to the shared onClick.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;

public class HangUpDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private TextView tv1;
    private TextView tv2;
    private TextView tvCancel;

    public HangUpDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, which is why the window setup here
        // runs ahead of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        if (lp != null) {
            dialogWindow.getDecorView().setPadding(0,0,0,0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.BOTTOM;
        }
        initView(context);
    }

    /**
     * This constructor and the protected one skip the bottom-sheet window setup, so the dialog
     * looks like a plain dialog of the given theme.
     */
    public HangUpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected HangUpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hangup, null);
        this.setContentView(rootView);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each reply branch dismisses even when no listener is set, so in that case the
            // message is simply dropped.
            case R.id.tv1:
                if (listener != null) {
                    listener.send("请稍等，一会儿给你打过去");
                }
                dismiss();
                break;
            case R.id.tv2:
                if (listener != null) {
                    listener.send("我现在有事，不方便开始聊天");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }




    private ClickItemListener listener;

    public interface ClickItemListener {
        /**
         * The parameter carries the reply text, not an Android Context.
         */
        void send(String context);
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }


}
