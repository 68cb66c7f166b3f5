/*
 * Builds one Glide request on each display call, using the fade and width settings the loader
 * holds at that moment; later changes to the settings affect only later calls.
 */
package com.brimezo.meivliao.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;

/**
 * Loads pictures for a grid through Glide at a fixed target width (the height follows the
 * picture's own proportions), with or without a fade-in.
 */
public class ImageLoader2 {

    private final Context context;
    private boolean fadeIn = true;
    private int targetWidth = Target.SIZE_ORIGINAL;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setTargetWidth(int targetWidth) {
        // Zero or negative widths fall back to SIZE_ORIGINAL, so setTargetWidth(0) leaves the
        // width unlimited.
        this.targetWidth = targetWidth > 0 ? targetWidth : Target.SIZE_ORIGINAL;
    }

    public void display(String url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).override(targetWidth, Target.SIZE_ORIGINAL);
        if (fadeIn) {
            // Cross-fade when fadeIn is set; otherwise dontAnimate, so the picture appears without
            // any transition.
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        } else {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }
}
