/*
 * Hosts a two-page swipe screen, with a follow list at page 0 and a fans list at page 1, plus two
 * tab headers and a sliding underline. onCreate reads the starting page from the intent extra
 * "currentIndex". It then binds the views, sizes and places the underline, and builds the pager.
 * The order matters because the underline code needs the bound views and the index. currentIndex
 * is shared between the page listener and the underline math: onPageSelected writes it, and
 * onPageScrolled reads it to know which page a swipe began from.
 */
package com.brimezo.meivliao.ui.message.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.adapter.MessageMainFragmentAdapter;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FansFoucusActivity extends UI{

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private NewFoucusFragment NewFoucusFragment;
    private NewFansFragment NewFansFragment;
    private ViewPager mPageVp;
    /**
     * The page shown at start and, after each selection, the last selected page; it is 0 or 1 with
     * two fragments.
     */
    private int currentIndex;

    /**
     * Tab的数量
     */
    private int tabCount = 2;
    private RelativeLayout newFoucus;
    private RelativeLayout newFans;
    private TextView tvFoucus;
    private TextView tvFans;
    /**
     * Width of the display in pixels, set by initTabLineWidth before the page listener ever reads
     * it.
     */
    private int screenWidth;
    /**
     * Underline width in pixels, one third of the screen less two 45dp gutters; it is also used as
     * a correction term in the margin formulas.
     */
    private int leftStartMargin;

    /**
     * TabLine
     */
    private TextView mTabLineIv;

    /**
     * Adapter
     */
    private MessageMainFragmentAdapter mFragmentAdapter;
    private ImageView back_btn;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_fans_foucus);
        // A missing extra falls back to page 0.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        mContext = this;
        initView();
        // Must follow initView, which binds mTabLineIv, and the read of currentIndex, which
        // decides whether the underline is offset.
        initTabLineWidth();
        init();
        // init always selects page 0 first, so any other start page is selected here, after the
        // page listener exists; this lets onPageSelected update currentIndex and the tab colors.
        if (currentIndex != 0) {
            mPageVp.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * View 初始化
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        newFoucus = (RelativeLayout) findViewById(R.id.rl_tab_2);
        newFans = (RelativeLayout) findViewById(R.id.ll_tab_3);
        tvFans = (TextView) findViewById(R.id.tv_tab_2);
        tvFoucus = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        // The fans header leads to page 1 and the follow header to page 0, matching the order in
        // which init adds the fragments.
        newFans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1, true);

            }
        });

        newFoucus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);

            }
        });

    }

    private void init() {
        NewFoucusFragment = new NewFoucusFragment();
        NewFansFragment = new NewFansFragment();

        // List order fixes the page indexes: the follow list is 0 and the fans list is 1.
        mFragmentList.add(NewFoucusFragment);
        mFragmentList.add(NewFansFragment);

        mFragmentAdapter = new MessageMainFragmentAdapter(this.getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //移动
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().debug("offset1 : " + offset);
                // Same term as in initTabLineWidth; on a 1080px screen where dp2px multiplies by
                // 3, this is (540 - 240) / 2 = 150.
                int tabLineStartWidth = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
                // 这两个是leftMargin值
                int svalue = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + DensityUtil.dp2px(98) + (tabLineStartWidth - leftStartMargin) / 2);
                // svalue moves the line rightward as the user leaves page 0, and evalue moves it
                // leftward back from page 1. Take a 1080px width, 3x density, leftStartMargin 270
                // and the term (150 - 270) / 2 = -60. svalue then runs from 294 - 60 = 234 at
                // offset 0 to 594 at offset 1. evalue runs from -360 + 360 - 60 + 264 = 204 up to
                // 564, the margin initTabLineWidth sets for page 1.
                int evalue = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + (tabLineStartWidth - leftStartMargin) / 2 + DensityUtil.dp2px(88));
                // currentIndex still holds the page the swipe began from, because only
                // onPageSelected updates it; when position is 1, the margin is left unchanged.
                if (currentIndex == 0 && position == 0) {
                    ll.leftMargin = svalue;
                } else if (currentIndex == 1 && position == 0) {
                    ll.leftMargin = evalue;
                }
                mTabLineIv.setLayoutParams(ll);
            }

            @Override
            public void onPageSelected(int position) {
                resetTextView();
                switch (position) {
                    case 0:
                        tvFoucus.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Recorded after the colors, so the next swipe's onPageScrolled measures from this
                // page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置滑动条的宽度及初始位置
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Underline width: with two tabs the divisor is 3, so a 1080px screen where dp2px(45) is
        // 135 gives (1080 - 270) / 3 = 270 px.
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        // Page 0 keeps the layout's own left margin. Any other start page gets evalue's value at
        // offset 1, for example 360 - 60 + 264 = 564 px for page 1, so the line already sits under
        // the right tab before any swipe.
        if (currentIndex != 0) {
            int tabLineStartWidth = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
            int marginLeft = currentIndex * (screenWidth / 3) + (tabLineStartWidth - leftStartMargin) / 2 + DensityUtil.dp2px(88);
            lp.leftMargin = marginLeft;
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        // Both titles get one base color here; onPageSelected calls this before coloring the
        // selected title.
        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
