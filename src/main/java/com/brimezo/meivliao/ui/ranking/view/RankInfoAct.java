/*
 * Shows one ranking board, chosen by a tag passed in the launching Intent, as three swipeable
 * pages (day, month, total) in a ViewPager under a row of three tabs. onCreate reads the tag and
 * then runs initView, initFragment and initTabLineWidth in that order. initView finds the views
 * the other two use and sets the title and background from the tag. initFragment builds the pages
 * and the pager listener, and initTabLineWidth measures the screen for the indicator line. The
 * page-change listener keeps tab colours, tab backgrounds and the line's left margin in step with
 * the pager, using currentIndex as the page selected last.
 */
package com.brimezo.meivliao.ui.ranking.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.ranking.adapter.RankMainFragmentAdapter;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the UI activity base, which supplies the back() call used by the title bar's back arrow.
 */
public class RankInfoAct extends UI implements View.OnClickListener
{
    Context mContext;
    /**
     * Board tag from the "rank_tag" extra. Values "1" to "4" pick a board, and the tag is handed
     * unchanged to all three pages. It is null when the extra is missing.
     */
    private String tag;
    /**
     * Title text; stays empty when the tag matches none of the four boards.
     */
    private String name = "";
    private LinearLayout lin_bg;
    private TextView txt_age_1;
    private TextView nav_tv_title;
    private ImageView nav_left_img;
    private TextView txt_lv_1;
    private TextView person_name;
    private CheckBox gy_voice;
    private ImageView img_personal;
    private TextView attention_count;
    private TextView fans_count;



    private RelativeLayout ll_tab_1, ll_tab_2, ll_tab_3;
    private TextView tvMessage, tvFans, tvFoucus;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private RankMainFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList();
    /**
     * Set only in initTabLineWidth; until then the scroll formulas use zero.
     */
    private int screenWidth;    //屏幕宽
    /**
     * Holds the indicator line's width in pixels (applied as lp.width in initTabLineWidth) and is
     * also used to centre the line inside a tab.
     */
    private int leftStartMargin;    //指示线初始宽度

    /**
     * Number of tabs and pages, used to split the screen width in the tab-size and line-width
     * formulas.
     */
    private int tabCount = 3;
    /**
     * Updated at the end of onPageSelected, so during a swipe it tells onPageScrolled which way
     * the user is moving.
     */
    private int currentIndex;   //上一个页面的index


    private DayFragment dayFragment;     //day 排行
    private MouthFragment mouthFragment;   //month 排行
    private TotalFragment totalFragment;   //总排行

    /**
     * Launches this screen; the tag travels as the "rank_tag" extra that onCreate reads back.
     */
    public static void startRankInfoAct(Context context, String tag) {
        Intent intent = new Intent(context, RankInfoAct.class);
        intent.putExtra("rank_tag", tag);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must be read before initView, which picks the title and background from it.
        tag = getIntent().getStringExtra("rank_tag");
        setContentView(R.layout.activity_ranking_info);
        initView();
        initFragment();
        initTabLineWidth();

    }


    private void initView() {
        lin_bg = findViewById(R.id.lin_bg);
        // Only the four known tags set a title and background. Any other value, null included,
        // leaves the empty title and the layout's own background.
        if ("1".equals(tag)) {
            name = "魅力榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_meili);
        } else if ("2".equals(tag)) {
            name = "富豪榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_tuhao);
        }else if("3".equals(tag)){
            name = "女神榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_woman);
        }else if("4".equals(tag)){
            name = "男神榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_man);
        }
        nav_left_img = findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        nav_tv_title = findViewById(R.id.nav_tv_title);
        nav_tv_title.setText(name);

        tvMessage = findViewById(R.id.tv_tab_1);
        tvFans = findViewById(R.id.tv_tab_2);
        tvFoucus = findViewById(R.id.tv_tab_3);
        mTabLineIv = findViewById(R.id.id_tab_line_iv);
        ll_tab_1 = findViewById(R.id.ll_tab_1);
        ll_tab_2 = findViewById(R.id.rl_tab_2);
        ll_tab_3 = findViewById(R.id.rl_tab_3);
        mPageVp = findViewById(R.id.id_page_vp);

        // Tapping a label swipes the pager with animation. Colours are not changed here but in
        // onPageSelected, which the page change triggers.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(0, true);
            }
        });
        tvFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(1, true);
            }
        });
        tvFoucus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(2, true);
            }
        });

    }

    /**
     * Needs the views found by initView. Each page gets the tag under its own argument key
     * (rk_tag, rk_tag_mouth, rk_tag_total), so code reading a page's argument must use the
     * matching key. List order sets the page index: day 0, month 1, total 2, matching tabs 1 to 3.
     */
    private void initFragment() {
        dayFragment = new DayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rk_tag", tag);
        dayFragment.setArguments(bundle);
        mouthFragment = new MouthFragment();
        Bundle mbdundle = new Bundle();
        mbdundle.putString("rk_tag_mouth", tag);
        mouthFragment.setArguments(mbdundle);
        totalFragment = new TotalFragment();
        Bundle tbdundle = new Bundle();
        tbdundle.putString("rk_tag_total", tag);
        totalFragment.setArguments(tbdundle);

        mFragmentList.add(dayFragment);
        mFragmentList.add(mouthFragment);
        mFragmentList.add(totalFragment);

        mFragmentAdapter = new RankMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);    //初始设置ViewPage选中第一项
        // Styles the first tab as selected by hand, the same way case 0 of onPageSelected does.
        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));    //设置tab上的字体颜色
        ll_tab_1.setBackgroundResource(R.drawable.rank_tuo_yuan_left);    //设置tab背景
        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));    //设置tab背景
        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));    //设置tab背景
        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));

        //设置ViewPage滑动监听事件
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe: position is the page at the left edge, and
                // positionOffset runs from 0 to 1 toward the next page.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                Logger.getInstance().log("offset1:" + positionOffset);
                // TabLine滑动的逻辑
                int MF = (int) ((screenWidth * 1.0 - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12.0F) * 2) / tabCount);
                //计算正向滑动leftMargin
                int leftForward = (int) (positionOffset * (screenWidth * 1.0 / 4.0) + currentIndex * (screenWidth / 4) + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(35.0F) + (MF - leftStartMargin) / 2);
                //计算反向滑动leftMargin
                int leftBackward = (int) (-(1.0F - positionOffset) * (screenWidth * 1.0 / 4.0) + currentIndex * (screenWidth / 4) + (MF - leftStartMargin) / 2 + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(35.0F));
                // A forward swipe has position equal to currentIndex, so the line moves right by
                // offset quarters of the screen. A backward swipe has position one below
                // currentIndex, so it moves left by (1 - offset) quarters. Example, with width
                // 1080 px, dp2px giving 36 and 105 px for 12 and 35 dp, and leftStartMargin 144:
                // MF = (1080 - 72) / 3 = 336. A forward swipe at currentIndex 0 with offset 0.5
                // then gives 135 + 0 + 105 + (336 - 144) / 2 = 336 px.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = leftForward;
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = leftBackward;
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = leftForward;
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = leftBackward;
                }
                // Applied even when no branch matched, such as position 2 on the last page, in
                // which case the old margin stays.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Turns all labels white first. Each case then recolours one label and sets the
                // backgrounds: a rounded drawable for the end tabs, plain white for the middle
                // one, transparent for the others.
                resetTextView();
                switch (position) {
                    case 0:
                        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_1.setBackgroundResource(R.drawable.rank_tuo_yuan_left);
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.white));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        tvFoucus.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_tuo_yuan_right));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
                // Stored last so that the next onPageScrolled compares against the page just
                // chosen.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPageVp.setCurrentItem(0, true);    //设置ViewPage滑动到对应的页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the title bar's back arrow is registered with this listener; it closes the screen
     * through back().
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_left_img) {
            back();
        }
    }

    /**
     * The line's width is the screen width minus 60 dp on each side, split into tabCount * 2 - 1 =
     * 5 parts. At 1080 px, with dp2px(60) giving 180 px, that is (1080 - 360) / 5 = 144 px.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //计算初始宽度
        leftStartMargin = (int) ((screenWidth * 1.0 - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
        // The line is sized but hidden; onPageScrolled still moves it while it is invisible.
        mTabLineIv.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets all three tab labels back to white before onPageSelected recolours the chosen one.
     */
    private void resetTextView() {
        tvMessage.setTextColor(Color.parseColor("#ffffff"));
        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
    }


}
