/*
 * Collects a piece of text in a dialog with cancel and submit buttons; title, hint and length
 * counter stay hidden until setTitle, setHint or setEditMaxNum shows them. A text watcher keeps
 * the counter current and cuts input down to maxNum. Submit rejects empty input, hands the text to
 * OnDialogListener and closes the dialog. Only the single-argument constructor makes the window
 * full width and pinned to the bottom.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.ToastUtil;

public class EditTextDialog extends Dialog{
    private View rootView;
    private TextView tvCancel;
    private TextView tvSubmit;
    private TextView tvTitle;
    private EditText edit;
    private TextView edit_number;
    private TextView tvHint;

    /**
     * Length limit enforced by the watcher; it applies at 100 even while the counter is hidden.
     */
    private int maxNum = 100;

    public EditTextDialog(@NonNull Context context) {
        super(context);
        // Must come before initView, because requesting a window feature after setContentView
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        // 设置窗口宽度为充满全屏
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        if (lp != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        initView(context);
    }

    public EditTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public EditTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvHint = rootView.findViewById(R.id.tv_hint);
        edit = rootView.findViewById(R.id.edit);
        edit_number = rootView.findViewById(R.id.edit_number);

        tvTitle.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        edit_number.setVisibility(View.GONE);
        setContentView(rootView);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole text again instead of using s; the counter is updated even while
                // hidden.
                String str = edit.getText().toString();
                edit_number.setText(str.length() + "/" +
                        maxNum);
                // Over the limit, the text is cut back to maxNum characters; setText fires this
                // watcher again, and that pass finds the length equal to maxNum and stops.
                // Example: pasting 105 characters with the default limit shows the toast once and
                // leaves 100/100.
                if (str.length() > maxNum) {
                    ToastUtil.show(getContext(), "已经超过最大长度了！");
                    edit.setText(str.substring(0, maxNum));
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edit.getText().toString();
                // Only an empty string is refused; text made only of spaces passes.
                if (str.length()==0){
                    ToastUtil.show(getContext(), "还没有输入内容");
                    return;
                }
                if (listener!=null){
                    listener.onEdit(str);
                }
                // Dismisses even when no listener is set, and the text is then dropped.
                dismiss();
            }
        });

    }

    /**
     * Overload taking a String, so calls with a String pick this one and fill the in-layout title
     * rather than the window title from Dialog.
     */
    public void setTitle(String title){
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }
    public void setHint(String hint){
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(hint);
    }

    /**
     * Resets the counter to 0 whatever the current text is and does not trim existing text until
     * the next edit, so call it before setEditContent.
     */
    public void setEditMaxNum(int maxNum){
        edit_number.setVisibility(View.VISIBLE);
        edit_number.setText("0/"+maxNum);
        this.maxNum = maxNum;
    }

    /**
     * setText runs the watcher, so the counter and the maxNum cut apply to content set here too.
     */
    public void setEditContent(String content){
        if (edit!=null){
            edit.setText(content);
        }
    }

    public interface OnDialogListener{
        void onEdit(String content);
    }

    private OnDialogListener listener;
    public void setOnDialogListener(OnDialogListener listener){
        this.listener = listener;
    }
}
