/*
 * Offers a menu of report, follow or unfollow, share and cancel, each row forwarding to one
 * OnItemClickListener callback and then closing the dialog. The three-argument constructor stores
 * the follow state and share flag before initView so the labels and share visibility reflect them,
 * and it sizes the window to full width at the bottom. The other constructors leave isfollow null,
 * which shows the follow label, and keep share visible. setIsfollow relabels the row later and
 * changes which callback the follow row calls.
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
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;

public class DynamicMoreDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private RadioButton rbJubao;
    private RadioButton rbFollow;
    private RadioButton rbShare;
    private RadioButton rbCancel;
    private String isfollow;
    private boolean isShare =true;

    public DynamicMoreDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DynamicMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public DynamicMoreDialog(Context context,String isfollow,boolean isShare) {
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
        // Assigned before initView, which reads both fields to set the follow label and share
        // visibility.
        this.isfollow = isfollow;
        this.isShare = isShare;
        initView(context);
    }

    protected DynamicMoreDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_dynamic_more, null);
        setContentView(rootView);

        rbJubao = rootView.findViewById(R.id.rb_jubao);
        rbFollow = rootView.findViewById(R.id.rb_follow);
        rbShare = rootView.findViewById(R.id.rb_share);
        rbCancel = rootView.findViewById(R.id.rb_cancel);

        rbJubao.setOnClickListener(this);
        rbFollow.setOnClickListener(this);
        rbShare.setOnClickListener(this);
        rbCancel.setOnClickListener(this);
        // Only the string 1 counts as following; null or any other value shows the follow label.
        if ("1".equals(isfollow)){
            rbFollow.setText("取消关注");
        }else {
            rbFollow.setText("关注");
        }

        if (isShare){
            rbShare.setVisibility(View.VISIBLE);
        }else {
            rbShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every action except cancel calls listener without a null check, so getItemClickListener
        // must be called before any of those rows is tapped.
        switch (v.getId()) {
            case R.id.rb_jubao:
                listener.report();
                dismiss();
                break;
            case R.id.rb_follow:
                // Uses the same test as the label, so the row text and the callback agree.
                if ("1".equals(isfollow)){
                    listener.cancelFollow();
                }else {
                    listener.follow();
                }
                dismiss();
                break;
            case R.id.rb_share:
                listener.share();
                dismiss();
                break;
            case R.id.rb_cancel:
                dismiss();
                break;
        }
    }
    public void setIsfollow(String isfollow){
        this.isfollow = isfollow;
        // isfollow must not be null here, unlike in initView, where equals is called on the
        // constant.
        if (isfollow.equals("1")){
            rbFollow.setText("取消关注");
        }else {
            rbFollow.setText("关注");
        }
    }

    public interface OnItemClickListener {
         void report();

         void follow();
         void share();

         void cancelFollow();
    }

    private OnItemClickListener listener;

    /**
     * Stores the listener that onClick calls; it must be set before a report, follow or share tap.
     */
    public void getItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
