/*
 * Builds and shows modal Android dialogs from static factory methods. Each method inflates a
 * layout, attaches click handlers that report the user's choice through one of two callback
 * interfaces and then dismiss, and finally sizes the window to the screen width before showing it.
 * Most dialogs are anchored to the bottom of the screen with one slide animation, while the
 * exchange and call dialogs are centered with another. The width always comes from getScreenWidth,
 * so every method expects its Context to be an Activity.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;

/**
 * Layouts here are inflated with a null parent. The root layout's own width and height attributes
 * are therefore dropped, and each method sets the width through the window's LayoutParams instead.
 */
@SuppressLint("InflateParams")
public class CustomDialog {

    /**
     * Callback for dialogs whose choice is reported as text: the label of the clicked TextView, or
     * the item string in ShowDialog.
     */
    public interface DialogItemClickListener {
        void confirm(String text);
    }


    /**
     * Callback for dialogs whose choice is reported as an int. Depending on the dialog this is
     * either a view resource id or a fixed number.
     */
    public interface DialogItemClickListener1 {
        void confirm(int id);
    }


    /**
     * 实例化底部对话框
     */
    public static Dialog ShowDialogCamera(Context context, final DialogItemClickListener dialogClickListener){
        // Each dialog is created anew on every call, and nothing is cached. Calling a method twice
        // stacks two separate dialogs.
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom1,null);
        // With cancelable false, the back key does nothing. The only way out is through one of the
        // wired buttons.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final TextView take_picture = (TextView) view.findViewById(R.id.take_picture);
        final TextView camera_picture = (TextView) view.findViewById(R.id.camera_picture);
        TextView canal_btn = (TextView) view.findViewById(R.id.btn_canal);
        take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still on screen while the
                // caller handles the choice. If confirm throws, the dismiss below is never
                // reached.
                dialogClickListener.confirm(take_picture.getText().toString());
                dialog.dismiss();
            }
        });
        camera_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(camera_picture.getText().toString());
                dialog.dismiss();
            }
        });
        canal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never calls the listener. Callers get no
                // notice of cancellation.
                dialog.dismiss();
            }
        });

        // The window setup is shared by every bottom dialog. The window takes the full screen
        // width, is pinned to the bottom, and uses the dialogAnim enter and exit animation.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // This overrides the width the theme would give, so the sheet spans edge to edge. For
        // example, a 1080-pixel-wide display yields lp.width = 1080.
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        // The attributes are edited as a copy, so they must be written back with setAttributes for
        // the width to take effect.
        w.setAttributes(lp);
        // The dialog is already showing when it is returned. The return value lets the caller
        // dismiss it or check its state.
        dialog.show();
        return dialog;
    }

    /**
     * 实例化底部对话框
     */
    public static Dialog ShowDialogCamera2(Context context, final DialogItemClickListener dialogClickListener){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        // The wiring is the same as ShowDialogCamera, but this method inflates dialog_custom3. The
        // labels the listener receives are whatever that layout defines for take_picture and
        // camera_picture.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom3,null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final TextView take_picture = (TextView) view.findViewById(R.id.take_picture);
        final TextView camera_picture = (TextView) view.findViewById(R.id.camera_picture);
        TextView canal_btn = (TextView) view.findViewById(R.id.btn_canal);
        take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(take_picture.getText().toString());
                dialog.dismiss();
            }
        });
        camera_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(camera_picture.getText().toString());
                dialog.dismiss();
            }
        });
        canal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 实例化底部对话框
     */
    public static Dialog ShowDialogVideo(Context context, final DialogItemClickListener dialogClickListener){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        // Uses the same layout as ShowDialogCamera. Only the first row's label is replaced below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom1,null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final TextView take_picture = (TextView) view.findViewById(R.id.take_picture);
        final TextView camera_picture = (TextView) view.findViewById(R.id.camera_picture);
        TextView canal_btn = (TextView) view.findViewById(R.id.btn_canal);
        // The label is set before the listener is attached, so tapping this row passes the fixed
        // string written here rather than the layout's default text.
        take_picture.setText("拍摄");
        take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(take_picture.getText().toString());
                dialog.dismiss();
            }
        });
        camera_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(camera_picture.getText().toString());
                dialog.dismiss();
            }
        });
        canal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 实例化举报对话框
     */
    public static Dialog ShowDialogReport(Context context, final DialogItemClickListener1 dialogClickListener){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        // The layout must contain report01 through report05 and btn_canal as TextViews. If any is
        // missing, findViewById returns null and setOnClickListener throws.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom2,null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        TextView report01 = (TextView) view.findViewById(R.id.report01);
        TextView report02 = (TextView) view.findViewById(R.id.report02);
        TextView report03 = (TextView) view.findViewById(R.id.report03);
        TextView report04 = (TextView) view.findViewById(R.id.report04);
        TextView report05 = (TextView) view.findViewById(R.id.report05);
        TextView canal_btn = (TextView) view.findViewById(R.id.btn_canal);
        report01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked row's view id, not its text. Callers tell the reasons apart
                // by comparing against R.id.report01 through R.id.report05.
                dialogClickListener.confirm(R.id.report01);
                dialog.dismiss();
            }
        });
        report02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report02);
                dialog.dismiss();
            }
        });
        report03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report03);
                dialog.dismiss();
            }
        });
        report04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report04);
                dialog.dismiss();
            }
        });
        report05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.report05);
                dialog.dismiss();
            }
        });
        canal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Builds the list rows in code, one per entry in items, and passes the tapped row's text to
     * the listener. A null items array throws at items.length. An empty array adds no rows, so
     * only the ok button remains.
     */
    public static Dialog ShowDialog(Context context,final String title, final String[] items,
                                    final DialogItemClickListener dialogClickListener){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        dialog.setCancelable(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(dialogView);
        // A title that is null or empty hides both the title view and its divider, leaving the
        // rows at the top of the sheet.
        if(title != null && !title.equals("")){
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
            tvTitle.setText(title);
        }else{
            ((TextView) dialogView.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) dialogView.findViewById(R.id.title_divider)).setVisibility(View.GONE);
        }
        LinearLayout dialogLayout = (LinearLayout) dialogView.findViewById(R.id.dialogLayout);
        final int size = items.length;
        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a one-pixel right margin inside the vertical dialogLayout.
            params.rightMargin = 1;
            final TextView tv = new TextView(context);
            tv.setLayoutParams(params);
            // The size is a plain number, so it is in scaled pixels and follows the user's font
            // scale.
            tv.setTextSize(18);
            tv.setText(items[i]);
            tv.setTextColor(context.getResources().getColor(
                    R.color.m_2e363c));
            // The padding dimension is turned into whole pixels, so the same spacing is kept on
            // every side across screen densities.
            int pedding = context.getResources().getDimensionPixelSize(R.dimen.padding10);
            tv.setPadding(pedding, pedding, pedding, pedding);
            // Rows are single-line, so a long item string is cut off instead of making the row
            // taller.
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            // Every row uses the center selector except in one case. When exactly one item is
            // given, that only row gets the bottom selector. With three items, rows 0, 1 and 2 all
            // get the center selector.
            if (i != size - 1) {
                if(title == null || title.equals("")){
                    if(i == 0){
                        tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                    }else{
                        tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                    }
                }else{
                    tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                }
            } else {
                if (size == 1) {
                    tv.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.menudialog_center_selector);
                }
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read from the view at click time instead of from items[i]. The
                    // text passed is whatever the row shows.
                    dialogClickListener.confirm(tv.getText().toString());
                    dialog.dismiss();
                }
            });
            dialogLayout.addView(tv);
            // A one-pixel gray line goes between consecutive rows but not after the last one.
            // Three items give row, line, row, line, row: two separators in all.
            if (i != size - 1) {
                TextView line = new TextView(context);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                line.setLayoutParams(params1);
                line.setBackgroundResource(android.R.color.darker_gray);
                dialogLayout.addView(line);
            }
        }
        // The ok button only closes the dialog. The listener is called only when a row is tapped.
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 实例化礼物对话框
     */
    public static Dialog ShowDialogGift(Context context, final DialogItemClickListener1 dialogClickListener){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_gift,null);
        // Unlike the other dialogs, this one can be closed with the back key or by touching
        // outside. In that case the listener is never called.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        RelativeLayout layout_1314 = (RelativeLayout) view.findViewById(R.id.layout1314);
        RelativeLayout layout_520 = (RelativeLayout) view.findViewById(R.id.layout520);
        RelativeLayout layout_188 = (RelativeLayout) view.findViewById(R.id.layout188);
        RelativeLayout layout_66 = (RelativeLayout) view.findViewById(R.id.layout66);
        RelativeLayout layout_30 = (RelativeLayout) view.findViewById(R.id.layout30);
        RelativeLayout layout_10 = (RelativeLayout) view.findViewById(R.id.layout10);
        RelativeLayout layout_1 = (RelativeLayout) view.findViewById(R.id.layout1);
        layout_1314.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each gift area passes a fixed integer equal to the number in its layout id, such
                // as 1314 for layout1314, rather than a view id.
                dialogClickListener.confirm(1314);
                dialog.dismiss();
            }
        });
        layout_520.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(520);
                dialog.dismiss();
            }
        });
        layout_188.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(188);
                dialog.dismiss();
            }
        });
        layout_66.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(66);
                dialog.dismiss();
            }
        });
        layout_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(30);
                dialog.dismiss();
            }
        });
        layout_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(10);
                dialog.dismiss();
            }
        });
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(1);
                dialog.dismiss();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialogAnim);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 实例化兑换对话框
     */
    public static Dialog showExchangetDialog(Context context, final DialogItemClickListener1 dialogClickListener){
        // The layout must contain an ImageView exchange_cannel and a TextView btn_ok. The casts
        // below fail if either has another view type.
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_exchange,null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView iv_exchange = (ImageView) view.findViewById(R.id.exchange_cannel);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        iv_exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // There is only one confirm action, and it reports the button's resource id
                // R.id.btn_ok. Callers can compare against that id or treat any call as
                // confirmation.
                dialogClickListener.confirm(R.id.btn_ok);
                dialog.dismiss();
            }
        });


        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        // This dialog is centered with dialog_animation instead of being bottom-anchored with
        // dialogAnim, though it still takes the full screen width.
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.dialog_animation);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 实例化一键拨号对话框
     */
    public static Dialog showCallDialog(Context context){
        final Dialog dialog = new Dialog(context,R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_call,null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView iv_call_cancel = (ImageView) view.findViewById(R.id.cancel);
        iv_call_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = getScreenWidth(context);
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.dialog_animation);
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the default display's width in pixels. The Context must be an Activity, since the
     * cast below throws ClassCastException for an application or service context.
     */
    public static int getScreenWidth(Context context){
        // 定义一个 DisplayMetrics 对象
        DisplayMetrics dm = new DisplayMetrics();
        //获取窗口管理
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        return dm.widthPixels;
    }

}
