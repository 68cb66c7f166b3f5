/*
 * A dialog with two image buttons. The cancel image just closes it, while the ok image opens
 * OpenSpecialRightAct with the fixed arguments "2" and "3" and then closes it. Every constructor
 * runs initView, which inflates the layout and wires both images to the shared onClick.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;

public class GoldDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private ImageView ivCancel;
    private ImageView ivOk;
    private Context mContext;

    public GoldDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public GoldDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected GoldDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        // Kept so that onClick can start the activity with the same context the dialog was built
        // from.
        mContext=context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gold, null);
        this.setContentView(rootView);

        ivOk = rootView.findViewById(R.id.iv_ok);
        ivCancel = rootView.findViewById(R.id.iv_cancel);

        ivOk.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_ok:
                // This runs before dismiss(), so the launch uses mContext while the dialog is
                // still showing.
                OpenSpecialRightAct.start(mContext, "2", "3");
                dismiss();
                break;
        }
    }
}
