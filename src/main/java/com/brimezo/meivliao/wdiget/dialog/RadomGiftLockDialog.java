/*
 * Asks the user to confirm unlocking a profile with a gift. The dialog shows a blurred,
 * round-cornered profile photo, the gift picture, a title with the gift name and price, and an OK
 * button that counts down from 60 seconds. Tapping OK or letting the countdown run out both call
 * the listener's lock and close the dialog, so the unlock goes ahead even without a tap. The timer
 * starts when the views are built, not when the dialog is shown. The overridden dismiss cancels
 * the timer on every close that goes through dismiss.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FindGiftInfo;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.newhome.RadomFindActivity;
import com.brimezo.meivliao.wdiget.recyleBanner.ViewPager.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 礼物解锁资料确认
 */
public class RadomGiftLockDialog extends Dialog {
    private View rootView;
    private ImageView iv;
    private String headerUrl;
    private ImageView ivGift;
    private TextView tvGiftTitle;
    private TextView tvOk;
    private FindGiftInfo giftInfo;
    /**
     * Read when OK is tapped or when the timer finishes. Setting it after construction works, as
     * long as it is set before either event.
     */
    private ClickItemListener listener;
    /**
     * Created and started in initView and cancelled in dismiss, so no tick or finish callback runs
     * against a closed dialog.
     */
    private CountDownTimer mCountTimer;
    public RadomGiftLockDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    public RadomGiftLockDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RadomGiftLockDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Stores giftInfo and headerUrl before initView, because initView reads both.
     */
    public RadomGiftLockDialog(RadomFindActivity context, FindGiftInfo giftInfo, String headerUrl) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        if (params != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        this.giftInfo = giftInfo;
        this.headerUrl = headerUrl;
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_gift_lock,null);
        this.setContentView(rootView);
        iv = this.findViewById(R.id.iv);
        ivGift = this.findViewById(R.id.iv_gift);
        tvGiftTitle = findViewById(R.id.tv_gift_title);
        tvOk = findViewById(R.id.tv_ok);

        RequestOptions options = new RequestOptions();
        // The photo is blurred with radius 25 first, then given rounded corners of 8 dp (converted
        // to pixels) with zero margin. use_head is shown while it loads.
        options.transform(new MultiTransformation<Bitmap>(new BlurTransformation(25), new RoundedCornersTransformation(DensityUtil.dip2px(context,8),0)));
        options.placeholder(R.drawable.use_head); //默认图片
        Glide.with(context)
                .load(UserSession.getInstance().decrypt(headerUrl))
                .apply(options)
                .into(iv);


        Glide.with(context)
                .load(UserSession.getInstance().decrypt(giftInfo.getGiftinfo().getPicurl()))
                .into(ivGift);

        // Joins the gift title, the fixed text "解锁资料 " and the price. For example, title "Rose"
        // and price 10 give "Rose解锁资料 10".
        tvGiftTitle.setText(giftInfo.getGiftinfo().getTitle()+"解锁资料 "+giftInfo.getGiftinfo().getPrice());

       tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before the listener runs, so onFinish cannot trigger a
                // second lock while the first is being handled.
                mCountTimer.cancel();
                if (listener != null){
                    listener.lock();
                }
                dismiss();
            }
        });

        // Ticks every 1000 ms over 60000 ms. The label shows whole seconds by integer division, so
        // 45600 ms remaining shows "(45s)".
        mCountTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvOk.setText("立即解锁"+"("+millisUntilFinished/1000+"s)");
            }
            // When time runs out, the dialog acts as if OK were tapped: it calls lock, then
            // closes.
            public void onFinish() {
                if (listener != null){
                    listener.lock();
                }
                dismiss();
            }
        }.start();

    }

    @Override
    public void dismiss() {
        if (mCountTimer != null){
            mCountTimer.cancel();
        }
        super.dismiss();
    }

    public void setClickItemListener(ClickItemListener listener){
        this.listener = listener;
    }
    public interface ClickItemListener{
        void lock();
    }
}
