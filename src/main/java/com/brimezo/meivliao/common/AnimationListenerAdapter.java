package com.brimezo.meivliao.common;

import android.view.animation.Animation;

/** An AnimationListener whose callbacks do nothing until a subclass overrides the ones it needs. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * The empty bodies let an anonymous subclass override a single callback instead of all three.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
