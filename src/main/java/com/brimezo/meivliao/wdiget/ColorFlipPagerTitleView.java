package com.brimezo.meivliao.wdiget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title for the MagicIndicator navigator; its colours (normal and selected) and text are set
 * through SimplePagerTitleView by NavigatorAdapter.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        // Only the context constructor exists, so this view is built in code, not from layout XML.
        super(context);
    }
}
