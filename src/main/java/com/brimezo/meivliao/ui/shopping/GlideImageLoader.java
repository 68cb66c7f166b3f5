package com.brimezo.meivliao.ui.shopping;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.youth.banner.loader.ImageLoader;

/**
 * Adapter that lets the banner widget load its images through Glide; path is passed through
 * unchanged.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        d_2.c(context).b(path).a(imageView);
    }
}
