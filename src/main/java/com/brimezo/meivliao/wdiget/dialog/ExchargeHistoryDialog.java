/*
 * Reads the "excharge_history" preference, splits it on '#', and shows the entries as a list in a
 * dialog. Tapping an entry hands its three string fields to an OnDialogListener and closes the
 * dialog. The constructors do all the work through initView, which inflates the layout and wires
 * the cancel text to dismiss. It then either attaches an ExchargeHistoryAdapter or shows a "no
 * records" toast. The listener can be set after construction, because the item click reads the
 * field only when a tap happens.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.user.adater.ExchargeHistoryAdapter;
import com.brimezo.meivliao.utils.ToastUtil;

public class ExchargeHistoryDialog extends Dialog {

    private View rootView;
    private TextView tvCancel;
    private RecyclerView recycler;

    public ExchargeHistoryDialog(@NonNull Context context) {
        super(context);
        // Only this one-argument constructor sets up the untitled, full-width, bottom-gravity
        // window with the custom background; the other two go straight to initView and keep what
        // the base Dialog or theme gives.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        if (lp != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.BOTTOM;
        }
        initView(context);
    }

    public ExchargeHistoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public ExchargeHistoryDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_excharge_history, null);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        recycler = rootView.findViewById(R.id.recycler);
        this.setContentView(rootView);
        // The list is vertical and not reversed, so entries appear in the order they were stored
        // in the preference string.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String history = PrefsHelper.getString("excharge_history");
        // Entries are stored joined by '#'. An empty preference would split to one empty element,
        // so it is treated as no entries and the toast branch runs; the toast also runs when the
        // string is nothing but '#' characters.
        String[] itemHistory = history.isEmpty() ? new String[0] : history.split("#");
        if (itemHistory.length > 0) {
            ExchargeHistoryAdapter adapter = new ExchargeHistoryAdapter(itemHistory);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new ExchargeHistoryAdapter.OnItemClickListener() {
                @Override
                public void click(String qq, String selMon, String money) {
                    if (listener != null) {
                        listener.onClick(qq, selMon, money);
                    }
                    dismiss();
                }
            });
        } else {
            // The toast runs while the dialog is still being built, so it appears even if show()
            // is never called, and the list is left without an adapter.
            ToastUtil.showToast(context, "暂无记录");
        }
    }

    /**
     * The item click reads this field when the tap happens; if it is null, the callback is skipped
     * and the dialog still dismisses.
     */
    private OnDialogListener listener;

    public interface OnDialogListener {
        void onClick(String qq, String selMon, String money);
    }


    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }


}
