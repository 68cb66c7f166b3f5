/*
 * Shows a full-screen match result with the matched user's photo and an OK area. Tapping OK opens
 * a one-to-one chat with that user and closes the dialog. The photo and user id come from the
 * FindMatchResponse passed to the two-argument constructor, which stores it before initView reads
 * it.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FindMatchResponse;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.newhome.RadomFindActivity;
import com.bumptech.glide.Glide;
import com.netease.nim.demo.session.SessionHelper;

public class RadomResultDialog extends Dialog {
    private View rootView;
    private ImageView iv;
    private LinearLayout llOk;
    private FindMatchResponse match;
    public RadomResultDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike the other random-match dialogs, the height here also matches the parent, so
            // the dialog covers the whole screen.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    public RadomResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RadomResultDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public RadomResultDialog(RadomFindActivity context, FindMatchResponse match) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
        }
        this.match = match;
        initView(context);
    }

    /**
     * Inflates dialog_radom_result with no parent. The photo address is the match's userphoto
     * value passed through UserSession decrypt before Glide loads it.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_result,null);
        this.setContentView(rootView);
        iv = this.findViewById(R.id.iv);
        Glide.with(context)
                .load(UserSession.getInstance().decrypt(match.getUserphoto()))
                .into(iv);

        llOk = this.findViewById(R.id.ll_ok);
        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat target id is the literal prefix "bingo" joined to the match's user id.
                // For example, user id 1024 gives "bingo1024". The dialog closes right after the
                // session starts.
                SessionHelper.startP2PSession(context, "bingo"+match.getUserid());
                dismiss();
            }
        });

    }
}
