/*
 * A dialog with a logout text and a close image. Close dismisses it, while logout only forwards to
 * OnItemClick.logout() and leaves the dialog open. Only the one-argument constructor calls
 * initView with the MyDialog style, so only that constructor inflates dialog_logout and wires the
 * click handlers.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private TextView tvLogout;
    private ImageView btnClose;
    /**
     * Assigned in initView, so it stays null for dialogs built with the other two constructors.
     */
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;

    private OnItemClick listener;

    public LogoutDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LogoutDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        this.setContentView(rootView);
        tvLogout = rootView.findViewById(R.id.tv_logout);
        btnClose = rootView.findViewById(R.id.btn_close);
        tvLogout.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            // There is no dismiss() here, so with no listener set, tapping logout has no visible
            // effect.
            case R.id.tv_logout:
                if(listener!=null){
                    listener.logout();
                }
                break;
        }
    }


    public interface OnItemClick {
        void logout();
    }

    /**
     * Can be set any time before the tap, since onClick reads the field when it runs.
     */
    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

}
