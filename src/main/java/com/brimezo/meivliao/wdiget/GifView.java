package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that plays an animated GIF resource (a still image is shown as it is). Decoding and
 * animation are left to Glide.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading through the application context ties the Glide request to the application lifecycle
     * rather than an activity's.
     */
    public void setMovieResource(int resId) {
        Glide.with(getContext().getApplicationContext()).load(resId).into(this);
    }
}
