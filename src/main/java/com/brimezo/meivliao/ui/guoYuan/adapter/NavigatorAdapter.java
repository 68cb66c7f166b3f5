/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per string and an underline
 * indicator, and ties the tabs to a ViewPager. Each title is a ColorFlipPagerTitleView that
 * switches between a normal color and a selected color, and tapping a title moves the pager to
 * that title's index. Text size is 14 unless the three-argument constructor gives another value.
 */
package com.brimezo.meivliao.ui.guoYuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.wdiget.ColorFlipPagerTitleView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NavigatorAdapter extends CommonNavigatorAdapter {
    private List<String> mDataList;
    /**
     * Default title text size, replaced when the three-argument constructor is used.
     */
    private int TextSize=14;
    private ViewPager viewPager;

    public NavigatorAdapter(List<String> list, ViewPager pager) {
        mDataList = list;
        viewPager=pager;
    }
    public NavigatorAdapter(List<String> list, ViewPager pager,int textSize) {
        mDataList = list;
        viewPager=pager;
        TextSize=textSize;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setText(mDataList.get(index));

        simplePagerTitleView.setNormalColor(Color.parseColor("#969696"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
        // The same size, either the default or the constructor's value, goes to every title.
        simplePagerTitleView.setTextSize(TextSize);

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so each listener keeps the position of its own tab.
                viewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The mode constant and the sizes passed through DensityUtil.dp2px are taken as they stand. The end of
        // the line decelerates and the start accelerates, which gives the stretching underline
        // motion.
        indicator.setMode(1);
        // The line is 5dp tall with 3dp rounded ends, and both sizes are converted to pixels by
        // DensityUtil.dp2px.
        indicator.setLineHeight(DensityUtil.dp2px(5.0F));
        indicator.setRoundRadius(DensityUtil.dp2px(3.0F));
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        // The single color passed here is used for the line under every tab.
        indicator.setColors(Color.parseColor("#FFD501"));

        return indicator;
    }
}
