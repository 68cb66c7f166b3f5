/*
 * Shows two swipeable pages, a VideoFragment and a DisTopticFragment, under a two-tab header with
 * a sliding indicator line. startActivity passes the starting page as the "position" extra, and
 * onCreate reads it into currentIndex. onCreate then sizes and places the indicator for that page,
 * and init builds the pager and jumps to the page. While the user swipes or taps a tab, the
 * page-change listener keeps currentIndex, the tab colours, the publish button and the indicator
 * margin in step. The publish button opens a dialog whose video option launches PublishEventAct.
 */
package com.brimezo.meivliao.ui.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.discover.adapter.DisMainFragmentAdapter;
import com.brimezo.meivliao.ui.discover.view.DisTopticFragment;
import com.brimezo.meivliao.ui.discover.view.PublishEventAct;
import com.brimezo.meivliao.ui.recommend.fragment.VideoFragment;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐美女
 **/
public class RecommendWomenActivity extends UI {
    /**
     * Holds the activity itself, so the anonymous click listeners can pass it to
     * showPublishChoose.
     */
    private Context mContext;
    private LinearLayout peopleLayout;
    private RelativeLayout discoverLayout;
    /**
     * mTabLineIv is the sliding indicator under the tabs. Its width and leftMargin are rewritten
     * through LinearLayout.LayoutParams, so the layout must place it inside a LinearLayout or
     * those casts fail.
     */
    private TextView mTabLineIv, txt_add;
    private TextView tvPeople;
    private TextView tvDiscover;
    private ViewPager mPageVp;
    private DisMainFragmentAdapter mFragmentAdapter;
    /**
     * Filled only by initTabLineWidth or initTabLineWidth2, which onCreate calls before init
     * registers the scroll listener that reads it.
     */
    private int screenWidth;
    /**
     * Despite its name, this holds the indicator width in pixels, and that width is also used as
     * an offset term in onPageScrolled.
     */
    private int leftStartMargin;
    private VideoFragment videoFragment;
    private DisTopticFragment topicFragment;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * currentIndex is the page that indicator offsets are measured from, and onPageSelected
     * updates it. Because tabCount is fixed at 2, the width formula divides by 3.
     */
    private int currentIndex, tabCount = 2;

    private ImageView back_btn;

    /**
     * The index is passed through as-is. onCreate treats 1 as the second page and any other value
     * as the first when it places the indicator.
     */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context,  RecommendWomenActivity.class);
        intent.putExtra("position", index);
        Logger.getInstance().log("currentIndex  position: " + index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_man);
        mContext = this;
        // Defaults to the first page when the extra is absent.
        currentIndex = getIntent().getIntExtra("position", 0);
        // initView must run first, because txt_add and mTabLineIv are looked up there and used by
        // the branch below.
        initView();
        if (currentIndex == 1) {
            txt_add.setVisibility(View.GONE);
            initTabLineWidth2();
        } else {
            txt_add.setVisibility(View.VISIBLE);
            initTabLineWidth();
        }
        // Runs after the indicator is sized, so the first onPageScrolled callback sees real
        // screenWidth and leftStartMargin values.
        init();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_add = (TextView) findViewById(R.id.txt_add);
        // Starts hidden; onCreate and onPageSelected decide whether it is shown.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishChoose(mContext);
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab only scrolls the pager. The colours, button and currentIndex are
                // updated by onPageSelected.
                mPageVp.setCurrentItem(0, true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1, true);
            }
        });
    }

    private void init() {
        videoFragment = new VideoFragment();
        topicFragment = new DisTopticFragment();
        // The order of this list fixes the page indices, 0 for video and 1 for topics, that the
        // switch in onPageSelected relies on.
        mFragmentList.add(videoFragment);
        mFragmentList.add(topicFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("offset1 : " + offset);
                // DensityUtil.dp2px turns dp into pixels, so _78dp is two times the pixel value of
                // 40, despite its name.
                int _78dp = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(40.0F) * 2;
                // For example, at 1080 px wide and density 3, dp2px(40)*2 = 240, so (540 - 240) /
                // 2 = 150.
                int leftmargin = (int) ((screenWidth * 0.5 - _78dp) / tabCount);
                // Swiping forward from page 0, offset runs from 0 to 1, and the margin grows by a
                // third of the screen. With 1080 px, density 3, leftStartMargin 270 and leftmargin
                // 150, the constant part is 294 + (150 - 270) / 2 = 234. That gives 234 at offset
                // 0 and 414 at offset 0.5.
                int toRight = (int) ((screenWidth * 1.0 / 3) * offset + currentIndex * (screenWidth / 3)
                        + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(98.0F) + ((leftmargin - leftStartMargin) / 2));
                // Used when swiping back from page 1, where the pager reports position 0 and
                // offset falls from 1 to 0. With the same numbers, the margin moves from 594 at
                // offset 1 down to 234 at offset 0.
                int toleft = (int) ((screenWidth * 1.0 / 3) * (offset - 1) + currentIndex * (screenWidth / 3)
                        + ((leftmargin - leftStartMargin) / 2) + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(98.0F));
                // When the pager reports position 1, the margin is left as it is, so the line
                // stays where the last scroll put it.
                if (currentIndex == 0 && position == 0) {
                    linearParams.leftMargin = toRight;
                } else if (currentIndex == 1 && position == 0) {
                    linearParams.leftMargin = toleft;
                }
                mTabLineIv.setLayoutParams(linearParams);
            }
            @Override
            public void onPageSelected(int position) {
                // Both tabs are reset to the same colour before the selected tab is recoloured.
                resetTextView();
                switch (position) {
                    case 0:
                        // The publish button is visible only while the first page is selected.
                        txt_add.setVisibility(View.VISIBLE);
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        txt_add.setVisibility(View.GONE);
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Updated last, so the next scroll computes offsets from the newly selected page.
                currentIndex = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the page given by the intent extra; the indicator was already placed for it in
        // onCreate.
        mPageVp.setCurrentItem(currentIndex);
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Raw pixel width of the default display; every indicator calculation works in pixels.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The line width is the screen width less two side paddings (dp2px(45) each), split
        // into 2*tabCount-1 = 3 slots. For example, 1080 - 2*135 = 810, divided by 3 gives 270 px.
        leftStartMargin = (int) ((screenWidth * 1.0 - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45.0F) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        leftStartMargin = (int) ((screenWidth * 1.0 - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45.0F) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        // Starts the indicator under the second tab at twice its width plus 30 px. For example,
        // 270 * 2 + 30 = 570.
        lp.setMargins((lp.width * 2 + 30), 0, 0, 0);
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Both tabs get the same grey, so selection does not change the visible colour.
     */
    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }


    /**
     * Kept in a field so the dialog's own button listeners can cancel it; each call replaces it
     * with a new Dialog.
     */
    private Dialog outDialog;

    public void showPublishChoose(final Context context) {
        // Skips showing the dialog when the activity is finishing, since there is no live window
        // to attach it to.
        if(RecommendWomenActivity.this.isFinishing()){
            return;
        }

        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(view);
        ImageView choose_close = view.findViewById(R.id.choose_close);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
        // The picture option is hidden, so only the video option can be chosen.
        btn_pic.setVisibility(View.GONE);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "1", null);
            }
        });
        LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // The video button passes "2" as the first argument of PublishEventAct.start; the
                // picture button passes "1".
                PublishEventAct.start(context, "2", null);
            }
        });
        // Tapping outside the dialog or pressing back also dismisses it.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
