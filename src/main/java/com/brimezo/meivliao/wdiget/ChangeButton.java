/*
 * Adds a no-argument startAnimation that builds a full-turn rotation and hands it to
 * View.startAnimation(Animation).
 */
package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * "Change a batch" refresh icon: startAnimation() turns it once around its centre.
 */
public class ChangeButton extends ImageView {

    public ChangeButton(Context context) {
        super(context);
    }

    public ChangeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // The pivot is at half the view's own width and height, that is, its centre.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        // Linear interpolation keeps the speed constant over the 600 ms.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }
}
