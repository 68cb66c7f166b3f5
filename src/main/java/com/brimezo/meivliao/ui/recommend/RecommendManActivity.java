/*
 * Hosts a three-page ViewPager (VideoFragment, PersonFragment, DisTopticFragment) under a tab row,
 * with an indicator line, mTabLineIv, that is moved by changing its left margin. The intent's
 * "position" extra seeds currentIndex. onCreate uses currentIndex to choose the line's first
 * placement and whether txt_add is visible; init then attaches the adapter and listener and jumps
 * to that page. During a drag, onPageScrolled recomputes the margin from the scroll offset and
 * currentIndex. onPageSelected recolours the labels, toggles txt_add and stores the new index.
 * txt_add opens a chooser dialog whose options start PublishEventAct.
 */
package com.brimezo.meivliao.ui.recommend;

import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import com.brimezo.meivliao.ui.recommend.fragment.PersonFragment;
import com.brimezo.meivliao.ui.recommend.fragment.VideoFragment;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendManActivity extends UI {
    private RelativeLayout discoverLayout;
    private RelativeLayout topicLayout;
    private LinearLayout peopleLayout;
    private TextView tvPeople;
    private TextView tvDiscover;
    private TextView tvTopic;
    private TextView mTabLineIv;
    private ViewPager mPageVp;
    /**
     * Pages in tab order. Indices 0, 1 and 2 must match the setCurrentItem targets of the three
     * tab rows in initView, so the order of the adds in init has to stay in step with them.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * The tab the line formulas measure from. It is read from the intent, and only onPageSelected
     * replaces it, so during a drag it still names the page the drag began on.
     */
    private int currentIndex;
    /**
     * Display width in pixels, refreshed by every initTabLineWidth variant. onPageScrolled reads
     * it, so one of those variants must run before the first scroll callback.
     */
    private int screenWidth;
    private int tabCount = 3;
    /**
     * Line width in pixels, set by the initTabLineWidth variants. The scroll formulas reuse it in
     * the centring term (a - leftStartMargin) / 2.
     */
    private int leftStartMargin;
    private BroadcastReceiver receiver;
    private ImageView back_btn;
    private TextView txt_add;
    private Context mContext;
    private Dialog outDialog;
    private DisMainFragmentAdapter mFragmentAdapter;
    private VideoFragment videoFragment;
    private PersonFragment personFragment;
    private DisTopticFragment topicFragment;


    /**
     * Expects position 0, 1 or 2. Any other value falls into the first-tab branch of onCreate for
     * line placement and txt_add, but is still passed to setCurrentItem.
     */
    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, RecommendManActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_women);
        // A missing extra gives 0, the first tab.
        currentIndex = getIntent().getIntExtra("position", 0);
        mContext = this;
        initView();
        // Runs before init so that screenWidth and leftStartMargin are set before the adapter and
        // listener exist. The branch below may then replace this placement for a start on tab 1 or
        // 2.
        initTabLineWidth();
        init(); //设置TAB根布局
        // Only a start on tab 0 shows txt_add; starts on tab 1 or 2 also reposition the line with
        // their own variant.
        if (currentIndex == 2) {
            initTabLineWidth3();
            txt_add.setVisibility(View.GONE);
        } else if (currentIndex == 1) {
            initTabLineWidth2();
            txt_add.setVisibility(View.GONE);
        } else {
            initTabLineWidth();
            txt_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views and click handlers. It must run before initTabLineWidth and init, which both
     * dereference mTabLineIv and mPageVp.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        topicLayout = (RelativeLayout) findViewById(R.id.rl_tab_3);
        txt_add = (TextView) findViewById(R.id.txt_add);
        // Hidden until onCreate or onPageSelected sets its visibility for the current tab.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishChoose(mContext);
            }
        });
        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        tvTopic = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        // Tab taps switch pages with smooth scrolling, so the line is moved by the same
        // onPageScrolled and onPageSelected callbacks as a swipe.
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到标签1
                mPageVp.setCurrentItem(0, true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到标签2
                mPageVp.setCurrentItem(1, true);
            }
        });
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到标签3
                mPageVp.setCurrentItem(2, true);
            }
        });
    }

    /**
     * Builds the pages and adapter, then the listener, then jumps to currentIndex. Because the
     * listener is set before setCurrentItem, a nonzero start index reaches onPageSelected, which
     * updates the labels and txt_add.
     */
    private void init() {
        videoFragment = new VideoFragment();
        personFragment = new PersonFragment();
        topicFragment = new DisTopticFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
        mFragmentList.add(topicFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);


        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Changes the existing params object and hands it back, so the new leftMargin is
                // laid out.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("currentIndex : " + currentIndex + "   leftStartMargin : " + leftStartMargin + "  offset : " + offset);
                // a is one third of the screen width less two DensityUtil.dp2px(80) insets. Centring the line
                // in a tab uses (a - leftStartMargin) / 2.
                int a = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(80) * 2) / tabCount);
                // margin1 is for a drag to the right from currentIndex. The base is the tab slot
                // (screenWidth * 43 / 200 per index, in integer division), plus the
                // DensityUtil.dp2px(71) inset and the centring term. To that it adds offset times
                // a fifth of the width. For screenWidth 1000, index 1 and offset 0.5, that is 215
                // + 100 plus the inset and centring term.
                int margin1 = (int) (offset * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth * 43 / 200) + DensityUtil.dp2px(71) + (a - leftStartMargin) / 2);
                // margin2 is for a drag to the left, back from currentIndex. ViewPager then
                // reports the left page as position and the offset falls from 1 towards 0, so the
                // shift goes from 0 to minus a fifth of the width.
                int margin2 = (int) (-(1 - offset) * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth * 43 / 200) + (a - leftStartMargin) / 2 + DensityUtil.dp2px(71));
                // Only the pairs where position is currentIndex or currentIndex - 1 move the line.
                // Any other pair keeps the previous margin, although params are still reassigned.
                if (currentIndex == 0 && position == 0) {
                    params.leftMargin = margin1;
                } else if (currentIndex == 1 && position == 0) {
                    params.leftMargin = margin2;
                } else if (currentIndex == 1 && position == 1) {
                    params.leftMargin = margin1;
                } else if (currentIndex == 2 && position == 1) {
                    params.leftMargin = margin2;
                }
                mTabLineIv.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                resetTextView();
                switch (position) {
                    case 0:
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        // txt_add, which opens the publish chooser, is shown only on page 0.
                        txt_add.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.GONE);
                        break;
                }
                // Stored last so that later scroll callbacks measure from the tab just selected.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation to the page from the intent.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 代表有3tab时候下面滑动横线的距离
     */
    private void initTabLineWidth() {
        // Fills the metrics of the default display; widthPixels becomes screenWidth for all the
        // line formulas.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The line width is the screen width less two DensityUtil.dp2px(45) insets, split into 2n-1 parts for
        // n tabs, plus 30 px. With 1000 px, n = 3 and an inset of 90 px, that gives 820/5 + 30 =
        // 194.
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1) + 30);
        lp.width = leftStartMargin;
        // The line width also serves as the margin for a start on tab 0.
        lp.leftMargin = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 选中第2个tab时候下面横线的位置
     */
    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Same a as in onPageScrolled, so this start position agrees with the scroll formulas for
        // the same index.
        int a = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(80) * 2) / tabCount);
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1) + 30);
        lp.width = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1) + 30);
        // Equals margin2 at offset 0. onCreate calls this only when currentIndex is 1, so for
        // screenWidth 1000 the first two terms give -200 + 215 = 15 px, before the centring term
        // and the DensityUtil.dp2px(71) inset are added.
        lp.leftMargin = (int) (screenWidth * 1.0 / 5 * -1.0 + currentIndex * (screenWidth * 43 / 200) + (a - leftStartMargin) / 2 + DensityUtil.dp2px(71));
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 选中第3个tab时候下面横线的位置
     */
    private void initTabLineWidth3() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        int a = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(80) * 2) / tabCount);
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1) + 30);
        lp.width = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1) + 30);
        // The zero-multiplied term adds nothing, so this equals margin1 at offset 0. With
        // screenWidth 1000 and currentIndex 2, the slot part is 2 * 215 = 430 px.
        lp.leftMargin = currentIndex * (screenWidth * 43 / 200) + 0 * (int) (screenWidth * 1.0 / 5) + (a - leftStartMargin) / 2 + DensityUtil.dp2px(71);
        mTabLineIv.setLayoutParams(lp);
    }


    /**
     * Sets all three labels to one unselected colour before onPageSelected styles the chosen one.
     */
    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }

    /**
     * Unregisters only when receiver is non-null, then clears it so a repeated call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in outDialog so the listeners below can cancel
     * it. Nothing is shown once the activity is finishing.
     */
    public void showPublishChoose(final Context context) {
        if (this.isFinishing()) {
            return;
        } else {
            outDialog = new Dialog(context, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View outLayout = null;
            outLayout = inflater.inflate(R.layout.publish_dailog_choose_or, null);
            outDialog.setContentView(outLayout);
            ImageView tv_out_choose_close = (ImageView) outLayout.findViewById(R.id.choose_close);
            LinearLayout local_method = (LinearLayout) outLayout.findViewById(R.id.btn_pic);
            tv_out_choose_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                }
            });
            // Hides the btn_pic row; the btn_video row and the close icon keep their layout
            // visibility.
            local_method.setVisibility(View.GONE);
            // Each option cancels the dialog before starting PublishEventAct, passing "1" or "2"
            // and a null third argument.
            local_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "1", null);
                }
            });
            LinearLayout camera_method = (LinearLayout) outLayout.findViewById(R.id.btn_video);
            camera_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "2", null);
                }
            });
            // Besides the close icon, tapping outside the dialog or pressing back also dismisses
            // it.
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }
}
