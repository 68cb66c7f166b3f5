/*
 * Builds the discover screen, a two-page ViewPager with a people page and a space page under two
 * tab headers and a sliding underline. onCreateView runs initView, then initTabLineWidth, then
 * init; the last two need the views that initView looks up. Tab taps and swipes both go through
 * the pager listener, which moves the underline, recolours the tabs, shows or hides header icons
 * and sets the shared currentIndex. The header click handlers read currentIndex to choose which
 * screen to open. Taps and page changes also set isPageOnScreen on the people fragment.
 * showPublishChoose opens a dialog offering a picture or video post.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.adapter.DisMainFragmentAdapter;
import com.brimezo.meivliao.ui.user.view.info.GoddessApplyActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页面
 */

public class DiscoverFragmentOther extends TFragment {

    /**
     * Order matters: initTabLineWidth reads mTabLineIv and init reads mPageVp and goddess_img, so
     * both must run after initView. The application context is kept rather than the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frg_home_discover2, container, false);
        mContext = getActivity().getApplicationContext();
        initView(view);
        initTabLineWidth();
        init();
        return view;
    }

    private Context mContext;

    private LinearLayout peopleLayout;
    private RelativeLayout topicLayout;
    private TextView tvPeople, tvTopic;
    private ImageView goddess_img;
    private TextView txt_choose;
    private TextView txt_add;
    private Dialog outDialog;

    /**
     * Underline under the tabs; its width is set once, and its leftMargin is rewritten while the
     * pager scrolls.
     */
    private TextView mTabLineIv;
    private ViewPager mPageVp;
    /**
     * List order fixes the pager positions: index 0 is the people page and index 1 is the space
     * page.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    public DisPersonFragment disPersonFragment;
    private DisSpaceFragment disTopicFragment;
    private DisMainFragmentAdapter mFragmentAdapter;
    private int tabCount = 2;// TAB数量

    /**
     * Index of the last selected page. It changes only in onPageSelected and setPageCurrentItem,
     * so while a swipe is in progress it still holds the page the swipe started from.
     */
    private int currentIndex;
    private int screenWidth;
    /**
     * Written by initTabLineWidth; it is both the underline width and a term in the margin
     * formulas.
     */
    private int leftStartMargin;// 初始位置

    /**
     * currentIndex is set before the pager moves, so any scroll callbacks fired by the move
     * already see the target index; onPageSelected later sets it again.
     */
    public void setPageCurrentItem(int item) {
        currentIndex = item;
        mPageVp.setCurrentItem(item);
    }

    private void initView(View view) {
        peopleLayout = (LinearLayout) view.findViewById(R.id.ll_tab_1);
        topicLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_3);
        goddess_img = (ImageView) view.findViewById(R.id.goddess_img);
        txt_choose = (TextView) view.findViewById(R.id.txt_choose);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        txt_choose.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);
        // The search screen that opens depends on the current tab, people search on page 0 and
        // space search on page 1; any other index does nothing.
        txt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == 0) {
                    SearchPersonActivity.start(getActivity());
                } else if (currentIndex == 1) {
                    SearchChatSpaceActivity.start(getActivity());
                }

            }
        });
        // Opens the publish dialog. The button starts hidden, and onPageSelected keeps it hidden
        // on both pages.
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outDialog != null) {
                    outDialog = null;
                }
                showPublishChoose(getActivity());
            }
        });
        // On page 0 this opens the person screen. On page 1 the next screen depends on stored
        // prefs: a Goddess value other than "0" opens the grade screen, a Goddesstatus of "1"
        // opens the apply screen, and anything else opens the turn screen.
        goddess_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == 0) {
                    DisPersonActivity.startDisPersonActivity(getActivity());
                } else if (currentIndex == 1) {
                    // A missing Goddess pref defaults to "0", which takes the non-goddess branch.
                    String isGoddess = PrefsHelper.getStringOrDefault("Goddess", "0");
                    if (!isGoddess.equals("0")) {//女神
                        GoddessGradeActivity.start(getActivity());
                    } else {
                        String goddessStatus = PrefsHelper.getString("Goddesstatus");
                        if (goddessStatus == null || !"1".equals(goddessStatus)) {
                            GoddessTurnActivity.start(getActivity());
                        } else {
                            GoddessApplyActivity.start(getActivity());
                        }
                    }
                }
            }
        });
        tvPeople = (TextView) view.findViewById(R.id.tv_tab_1);
        tvTopic = (TextView) view.findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) view.findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        // Tab taps set the people fragment's on-screen flag before the smooth scroll starts, and
        // onPageSelected sets it again when the page lands.
        peopleLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                disPersonFragment.isPageOnScreen = true;
                                                mPageVp.setCurrentItem(0, true);
                                            }
                                        }
        );

        topicLayout.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               disPersonFragment.isPageOnScreen = false;
                                               mPageVp.setCurrentItem(1, true);
                                           }
                                       }
        );
    }

    private BroadcastReceiver receiver;

    private void init() {
        // Clearing first keeps the list at exactly two fragments if init is called again.
        mFragmentList.clear();
        disPersonFragment = new DisPersonFragment();
        mFragmentList.add(disPersonFragment);
        disTopicFragment = new DisSpaceFragment();
        mFragmentList.add(disTopicFragment);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mFragmentAdapter = new DisMainFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline is moved only while position is 0, which is the case during any
                // drag between page 0 and page 1, in either direction.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("offset1 : " + positionOffset);

                // basePosition and the dp offsets centre the underline under a tab; the offset
                // fraction slides it by up to a third of the screen width.
                int basePosition = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
                //平移的位置
                int rightLeftMargin = (int) (currentIndex * (screenWidth / 3) + (screenWidth * 1.0 / 3.0) * positionOffset + DensityUtil.dp2px(98) + (basePosition - leftStartMargin) / 2);
                // Used when returning from page 1: at offset 1 the first term is 0 and the line
                // sits at page 1's spot, and at offset 0 it has moved a third of the screen to the
                // left.
                int leftLeftMargin = (int) ((-(1 - positionOffset) * (screenWidth * 1.0 / 3.0)) + currentIndex * (screenWidth / 3) + (basePosition - leftStartMargin) / 2 + DensityUtil.dp2px(88));

                // Worked example, 1080 px wide at 3x density: leftStartMargin 270 and basePosition
                // 150. From page 0 at offset 0.5 the margin is 180 + 294 - 60 = 414. From page 1
                // at offset 0.5 it is -180 + 360 - 60 + 264 = 384.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = rightLeftMargin;
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = leftLeftMargin;
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Both tab titles are reset to the same colour, then the selected one is set
                // again. After that the header icons are shown or hidden for the new page.
                resetTextView();
                switch (position) {
                    case 0:
                        disPersonFragment.isPageOnScreen = true;
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.VISIBLE);
                        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
                        break;
                    case 1:
                        disPersonFragment.isPageOnScreen = false;
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.GONE);
                        // Only "1" shows the goddess badge on the space tab; other values keep it
                        // hidden, including a missing "sex" pref.
                        if ("1".equals(PrefsHelper.getString("sex"))) {
                            goddess_img.setVisibility(View.VISIBLE);
                            goddess_img.setImageResource(R.drawable.icon_goddess);
                        }

                        break;
                }

                // Updated only after the visibility changes, so code that reads currentIndex
                // elsewhere sees the new page from this point on.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the people page and sets the search icon directly, since selecting the page
        // the pager is already on may not call onPageSelected.
        mPageVp.setCurrentItem(0);
        goddess_img.setVisibility(View.VISIBLE);
        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
    }

    //TAB底端线的宽度
    private void initTabLineWidth() {
        // Width example, 1080 px at 3x density: (1080 - 2*135) / (2*2 - 1) = 270 px. With two tabs
        // the divisor is 3.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtil.dp2px(45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        // Runs only when a non-zero page was chosen before this call. It uses the page-1 formula
        // from onPageScrolled with the scroll fraction left out.
        if (currentIndex != 0) {
            int basePosition = (int) ((screenWidth * 0.5 - DensityUtil.dp2px(40) * 2) / tabCount);
            lp.leftMargin = currentIndex * (screenWidth / 3) + (basePosition - leftStartMargin) / 2 + DensityUtil.dp2px(88);
        }
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public void onBaseRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics time this screen
        // only while it is resumed.
        MobclickAgent.onPageStart("DiscoverMainPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverMainPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver has been stored, then clears it so it is not
        // unregistered twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The context must be an Activity, because it is cast to check isFinishing. A null context or
     * a finishing activity shows nothing. Each call builds a new dialog and stores it in
     * outDialog, which the button handlers cancel.
     */
    public void showPublishChoose(final Context context) {
        if (context != null && !((Activity) context).isFinishing()) {
            outDialog = new Dialog(context, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.publish_dailog_choose_or, null);
            outDialog.setContentView(v);
            ImageView choose_close = (ImageView) v.findViewById(R.id.choose_close);
            choose_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    outDialog.cancel();
                }
            });
            LinearLayout btn_pic = (LinearLayout) v.findViewById(R.id.btn_pic);
            btn_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    // The picture choice passes "1" to the publish screen and the video choice
                    // passes "2".
                    PublishEventAct.start(context, "1", null);

                }
            });
            LinearLayout btn_video = (LinearLayout) v.findViewById(R.id.btn_video);
            btn_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "2", null);
                }
            });
            // Tapping outside or pressing back also cancels the dialog.
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }
}
