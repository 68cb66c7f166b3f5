/*
 * A generic title-and-message dialog with one or two buttons, configured through chainable setters
 * that each return this. For example: new
 * HintDialog(ctx).setTitle(..).setContent(..).setButton("OK").setClickItemListener(..).show().
 * Both buttons notify the listener when one is set, and then dismiss.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;

public class HintDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;
    private View line;

    public HintDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public HintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected HintDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        this.setContentView(rootView);
        tvTitle=rootView.findViewById(R.id.tv_title);
        tvContent=rootView.findViewById(R.id.tv_content);
        tvOk=rootView.findViewById(R.id.tv_ok);
        line=rootView.findViewById(R.id.line);
        tvCancel=rootView.findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if(listener!=null){
                    listener.cancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if(listener!=null){
                    listener.ok();
                }
                dismiss();
                break;
        }
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument
     * resolves here and fills the layout's title view, not the window title.
     */
    public HintDialog setTitle(String title){
        tvTitle.setText(title);
        return this;
    }

    public HintDialog setContent(String content){
        tvContent.setText(content);
        return this;
    }

    /**
     * Any call makes the dialog non-cancelable, so back presses and outside taps no longer close
     * it; only the buttons do. One label hides the cancel button and its divider and goes on ok.
     * Two labels go to cancel and then ok, e.g. setButton("No", "Yes") puts "No" on cancel. Zero,
     * or three or more, labels only change cancelability and keep the layout's own texts.
     */
    public HintDialog setButton(String... text){
        setCancelable(false);
        if (text.length==1){
            tvCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvOk.setText(text[0]);
        }else if (text.length==2){
            tvCancel.setText(text[0]);
            tvOk.setText(text[1]);
        }
        return this;
    }


    private ClickItemListener listener;

    public interface ClickItemListener{
        void ok();
        void cancel();
    }

    public HintDialog setClickItemListener(ClickItemListener listener){
        this.listener=listener;
        return this;
    }
}
