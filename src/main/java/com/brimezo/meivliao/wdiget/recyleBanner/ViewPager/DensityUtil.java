package com.brimezo.meivliao.wdiget.recyleBanner.ViewPager;

import android.content.Context;

import com.brimezo.meivliao.utils.AppUiUtils;

/**
 * dp to px conversion; the same as AppUiUtils.convertDpToPx.
 */
public class DensityUtil {

    /**
     * Only delegates, so any change to the conversion belongs in AppUiUtils.
     */
    public static int dip2px(Context context, float dpValue) {
        return AppUiUtils.convertDpToPx(context, dpValue);
    }
}
