/*
 * Builds one set of display options when the class loads, for the photo screens to share.
 */
package com.brimezo.meivliao.common;

import android.graphics.Bitmap;

import com.brimezo.meivliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Universal-Image-Loader display options shared by the screens that show photos. */
public class ImageOptions {

    /**
     * One placeholder covers loading, an empty URI and failure; RGB_565 decodes without alpha at
     * two bytes a pixel, half of ARGB_8888.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_default_pic)
            .showImageForEmptyUri(R.drawable.img_default_pic)
            .showImageOnFail(R.drawable.img_default_pic)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
