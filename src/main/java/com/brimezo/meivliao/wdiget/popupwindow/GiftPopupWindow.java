/*
 * Shows a gift image centred over a dimmed activity for about one second. setGiftUrl decrypts the
 * stored URL through UserSession and loads it into the image view. showAtLocation dims the host
 * window to 40% alpha, scales the image in over 200 ms and starts a one-second timer. The timer
 * and a tap on the backdrop both reach the overridden dismiss, which scales the image out,
 * restores full alpha and hides the window only when that animation ends.
 */
package com.brimezo.meivliao.wdiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AnimationListenerAdapter;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftPopupWindow extends PopupWindow {

    private Context mContext;
    private Activity activity;
    private View contentView;
    private ImageView imageView;
    private String giftUrl = "";
    private String location="";
    /**
     * True while the closing animation runs, so repeated dismiss calls do nothing until the window
     * is really hidden; it is then cleared so the next show can be dismissed.
     */
    private boolean mIsDismiss;
//显示礼物信息
    public void setGiftUrl(String giftUrl,String location) {
        this.giftUrl = giftUrl;
        this.location=location;
        // A null or empty URL leaves the image view showing whatever it held before.
        if(giftUrl!=null&& !"".equals(giftUrl)){
            String tmpUrl = UserSession.getInstance(). decrypt(giftUrl);
            ImageLoader.getInstance().displayImage(tmpUrl, imageView);
        }

    }

    // closes the popup one second after it is shown
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            GiftPopupWindow.this.dismiss();
        }
    };

    public GiftPopupWindow(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
        init(context);
    }

    /**
     * Wraps the inflated layout in a full-screen, centred LinearLayout, so the popup covers the
     * whole window with the image in the middle.
     */
    private void init(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        super.setContentView(linearLayout);
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_window_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageView);
        linearLayout.addView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key, and
        // disabling clipping lets the full-screen window extend past the screen bounds.
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
        setOutsideTouchable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, AppUiUtils.getStatusBarHeight(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.4f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
        // The one-second countdown starts together with the grow animation. Pivot 0.5, 0.3 grows
        // the image from its horizontal centre and 30% of its height.
        mCountDownTimer.start();
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(scaleAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        if (!mIsDismiss) {
            mIsDismiss = true;
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setRepeatMode(Animation.RESTART);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real hide happens here, 200 ms after dismiss was called.
                    GiftPopupWindow.super.dismiss();
                    mIsDismiss = false;
                }
            });
            imageView.startAnimation(scaleAnimation);
            // Dimming is lifted at once rather than after the animation, and cancelling the timer
            // stops it from calling dismiss again after a manual close.
            backgroundAlpha(1f);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * 设置手机屏幕透明度 0~1
     *
     * @param bgAlpha screen alpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window, using the Activity passed to the
        // constructor.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
