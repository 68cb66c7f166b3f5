/*
 * Two-tab form of the same screen: a ViewPager with VideoFragment and PersonFragment, a tab row,
 * and an indicator line, mTabLineIv, moved by its left margin. The "position" extra seeds
 * currentIndex. initTabLineWidth sizes the line and, for a nonzero index, places it under that
 * tab. init attaches the adapter and listener and jumps to the start page. onPageScrolled moves
 * the line from the offset and currentIndex. onPageSelected recolours the labels, toggles txt_add
 * and stores the index. txt_add opens a publish chooser that starts PublishEventAct.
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
import com.brimezo.meivliao.ui.discover.view.PublishEventAct;
import com.brimezo.meivliao.ui.recommend.fragment.PersonFragment;
import com.brimezo.meivliao.ui.recommend.fragment.VideoFragment;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendOtherActivity extends UI {
    private RelativeLayout discoverLayout;
    private LinearLayout peopleLayout;
    private TextView tvPeople;
    private TextView tvDiscover;
    private TextView mTabLineIv;
    private ViewPager mPageVp;
    /**
     * Pages in tab order. Indices 0 and 1 match the setCurrentItem targets of the two tab rows in
     * initView.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Tab the line formulas measure from. It is read from the intent and replaced only in
     * onPageSelected, so during a drag it still names the starting page.
     */
    private int currentIndex;
    private int screenWidth;
    /**
     * Divisor in the width formulas. Two tabs give 2 * 2 - 1 = 3 parts for the line width, and a
     * is split in 2.
     */
    private int tabCount=2;
    private int leftStartMargin;
    private BroadcastReceiver receiver;
    private ImageView back_btn;
    private TextView txt_add;
    private Context mContext;
    private Dialog outDialog;
    private DisMainFragmentAdapter mFragmentAdapter;
    private VideoFragment videoFragment;
    private PersonFragment personFragment;

    /**
     * Expects position 0 or 1. For txt_add, onCreate treats every value other than 1 like 0, while
     * initTabLineWidth offsets the line for any nonzero value.
     */
    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, RecommendOtherActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_other);
        currentIndex = getIntent().getIntExtra("position", 0);
        mContext = this;
        initView();
        // Runs before init so that screenWidth and leftStartMargin are ready before any scroll
        // callback. Both branches below call it again with the same inputs, because init leaves
        // currentIndex at its start value.
        initTabLineWidth();
        init(); //设置TAB根布局
        // Only txt_add visibility differs here: it is shown unless the start tab is 1.
        if (currentIndex == 1) {
            initTabLineWidth();
            txt_add.setVisibility(View.GONE);
        } else {
            initTabLineWidth();
            txt_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views and click handlers. It must run before initTabLineWidth and init, which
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
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        // Tab taps switch pages with smooth scrolling, so the line follows the same callbacks as a
        // swipe.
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
    }

    /**
     * The listener is set before setCurrentItem, so a start on tab 1 reaches onPageSelected and
     * hides txt_add there too.
     */
    private void init() {
        videoFragment = new VideoFragment();
        personFragment = new PersonFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);


        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Changes the line's existing params and reassigns them below so the new margin is
                // laid out.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // a is half the screen width less two DensityUtil.dp2px(40) insets, split across the two tabs.
                // It is used only for centring the line under a tab.
                Logger.getInstance().log("offset1 : " + offset);
                int a = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
                // margin1 slides the line right by offset times one third of the width, from the
                // current tab's slot plus a DensityUtil.dp2px(98) inset. With screenWidth 900 at index 0,
                // offset 0.5 adds 150 px.
                int margin1 = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth/3) + DensityUtil.dp2px(98) + (a - leftStartMargin) / 2);
                // margin2 is for a drag back from tab 1. It uses a DensityUtil.dp2px(88) inset, while margin1
                // uses DensityUtil.dp2px(98), so the two formulas do not meet at the same pixel.
                int margin2 = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth/3) + (a - leftStartMargin) / 2 + DensityUtil.dp2px(88));
                // A drag right from tab 0 uses margin1, and a drag back from tab 1 uses margin2.
                // Any other pair keeps the previous margin.
                if (currentIndex == 0 && position == 0) {
                    params.leftMargin = margin1;
                } else if (currentIndex == 1 && position == 0) {
                    params.leftMargin = margin2;
                }
                mTabLineIv.setLayoutParams(params);
            }
            @Override
            public void onPageSelected(int position) {
                // Both labels are reset before the selected one is styled.
                resetTextView();
                switch (position) {
                    case 0:
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        // txt_add is shown only on page 0.
                        txt_add.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_add.setVisibility(View.GONE);
                        break;
                }
                // Stored last so that later scroll callbacks measure from this page.
                currentIndex = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation to the start page.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 代表有2tab时候下面滑动横线的距离
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Fills the metrics of the default display; widthPixels becomes screenWidth for the scroll
        // formulas.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Line width is the screen width minus two DensityUtil.dp2px(45) insets, split into three
        // parts with no extra pixels. For example, 900 px with a 90 px inset gives 720 / 3 = 240.
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        // At index 0 the layout's own margin is kept. At index 1 the line is placed where margin2
        // ends at offset 1, which is tab 1's resting slot; for screenWidth 900 its slot term is 1
        // * 300 = 300 px.
        if (currentIndex != 0) {
            int a = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
            lp.leftMargin = currentIndex * (screenWidth/3) + (a - leftStartMargin) / 2 + DensityUtil.dp2px(88);
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Sets both labels to one unselected colour before onPageSelected styles the chosen one.
     */
    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public void onDestroy() {
        // Unregisters only when receiver is non-null, then clears it so a repeated call does
        // nothing.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in outDialog so the listeners can cancel it.
     * Nothing is shown once the activity is finishing.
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
            // Hides the btn_pic row; btn_video and the close icon keep their layout visibility.
            local_method.setVisibility(View.GONE);
            local_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "1", null);
                }
            });
            LinearLayout camera_method = (LinearLayout) outLayout.findViewById(R.id.btn_video);
            // Cancels the dialog first, then starts PublishEventAct with "2" and a null third
            // argument.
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
