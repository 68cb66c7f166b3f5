/*
 * Shows an update prompt whose layout is built in each constructor, so setTvMessage, setCanCancel
 * and setClickItemListener can all be called before show. setCanCancel switches between a forced
 * mode the user cannot dismiss and a dismissable one. A tap on the go button is passed to the
 * listener, while the close icon just dismisses.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;

/**
 * 升级弹窗
 */
public class UpdateDialog extends Dialog implements View.OnClickListener{

    private View rootView;

    private ImageView ivTitle;

    private TextView tvMessage;

    private TextView tvGo;

    private ImageView ivClose;

    /**
     * Optional; while null, the go button does nothing.
     */
    private ClickItemListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setContentView(rootView);

        ivTitle = rootView.findViewById(R.id.iv_title);
        tvMessage = rootView.findViewById(R.id.tv_message);
        tvGo = rootView.findViewById(R.id.tv_go);
        ivClose = rootView.findViewById(R.id.iv_close);

        tvGo.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Only the exact string "1" forces the update: the close icon is hidden and back and outside
     * taps are ignored, so the dialog stays until code dismisses it. Any other value restores all
     * three exits, and a null argument throws NullPointerException.
     */
    public void setCanCancel(String isUpdate){
        if (isUpdate.equals("1")){
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }else {
            ivClose.setVisibility(View.VISIBLE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    public void setTvMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_go:
                // The dialog is not dismissed here, so the listener decides whether it stays open.
                if (listener!=null){
                    listener.ok();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    public interface ClickItemListener {
        void ok();
    }
}
