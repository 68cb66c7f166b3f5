/*
 * Builds a discovery screen with three tabbed child pages in a ViewPager, a web banner, and an
 * auto-scrolling gift-wall list above them. On view creation it reads the stored sex preference to
 * choose the first page and its title. After a 200 ms handler delay it loads the gift wall and
 * banner settings from DataCache or, when they are absent, from the server, and caches the result.
 * Both load paths end in setWebView and setUPMarqueeView, which show or hide the banner and list
 * and start a 5-second scroll loop on mHandler. Pull-to-refresh and load-more from the
 * SmartRefreshLayout are forwarded to the current child page, and onDestroy cancels requests and
 * pending handler work.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.adapter.BannerAdapter;
import com.brimezo.meivliao.ui.discover.adapter.ComFragmentAdapter;
import com.brimezo.meivliao.ui.discover.bean.Giftwall;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.message.view.SpaceImageActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoundWebView;
import com.brimezo.meivliao.wdiget.SmoothLinearLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoverFragmentMain2 extends TFragment implements View.OnClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    private Context mContext;
    private BannerAdapter bannerAdapter;
    private LinearLayout ll_content;
    private RoundWebView webView;
    private RecyclerView marqueeView;
    private ImageView dempGiftImage;
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    /**
     * initData may overwrite index 0, and mDataList is built over this array with Arrays.asList,
     * so the tab titles follow the array; its order must match the fragment order built in
     * initView.
     */
    private String[] mTitles = {"聊场", "动态", "广场"};
    private List<String> mDataList;
    /**
     * Set by initData before initView reads it; it is true when the stored sex is anything other
     * than "1", and it decides whether disSpaceFragment or disRecommendFragment is the first page.
     */
    private boolean isMan = true;
    private DisEventFragment disEventFragment;
    public DisPersonFragment disPersonFragment;
    private DisSpaceFragment disSpaceFragment;
    public DisRecommendFragment disRecommendFragment;
    /**
     * Kept in step from three places: the page change listener, the tab selected listener and
     * setPageCurrentItem.
     */
    private int currentIndex = 0;
    private ComFragmentAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivPublish;
    /**
     * The same list instance is handed to bannerAdapter; initGiftWall only appends to it and never
     * clears it.
     */
    List<Giftwall> data = new ArrayList<>();
    private SmoothLinearLayoutManager layoutManager;
    /**
     * Index of the next marquee item the auto-scroll moves to; it grows by one each tick and is
     * reset to 0 only when the scroll call throws.
     */
    private int position = 0;

    /**
     * Last ViewPager scroll state reported by the page change listener, exposed so other classes
     * can read it.
     */
    public int crollState = ViewPager.SCROLL_STATE_IDLE;
    private ViewurlInfo mViewurlInfo;
    /**
     * Holds the most recent publish dialog so onDestroy can dismiss it if it is still showing.
     */
    private Dialog outDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.frg_home_discover3, container, false);
        // The application context is kept for cache access, intents and dp conversion, so it stays
        // valid independently of the activity.
        mContext = getActivity().getApplicationContext();
        // Must run before initView, because initView reads isMan and mDataList.
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        // The default "1" means that with no stored value the recommend variant is used and isMan
        // is false.
        if (PrefsHelper.getStringOrDefault("sex", "1").equals("1")) {
            isMan = false;
            mTitles[0] = "推荐";
        } else {
            isMan = true;
        }
        mDataList = Arrays.asList(mTitles);
        // Message 1 makes the handler call initGiftWall after 200 ms, once initView has run and
        // the views it touches exist.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    private void initGiftWall() {
        // "GIFTWALL" holds the gift list as JSON array text, and "BANNER" holds a ViewurlInfo
        // object.
        String giftwall = DataCache.getInstance(mContext).getString("GIFTWALL");
        mViewurlInfo = (ViewurlInfo) DataCache.getInstance(mContext).getObject("BANNER");
        //没有网络缓存，网络获取
        if (giftwall == null || giftwall.equals("{}")) {
            // No usable cache (null or "{}"), so the data is requested with an empty JSON body;
            // the request is tagged with this fragment so onDestroy can cancel it by tag.
            HttpClient.getInstance().post(this, ApiPaths.USER_GIFT_WALL_SET, new org.json.JSONObject(), new ApiCallback() {
                @Override
                protected void onSuccess(String obj) {
                    JSONObject object = JSONObject.parseObject(obj);
                    // The array is serialized back to text so the cache stores exactly what the
                    // cached branch later parses with parseArray.
                    String giftwall = JSONObject.toJSONString(object.getJSONArray("Giftwall"));
                    DataCache.getInstance(mContext).putString("GIFTWALL", giftwall);
                    List<Giftwall> mUserDetail = JSONObject.parseArray(giftwall, Giftwall.class);
                    data.addAll(mUserDetail);

                    // Every field is copied as a string; showBanner later parses height as an int
                    // and compares status to "1".
                    JSONObject jsonObject = object.getJSONObject("Viewurl");
                    ViewurlInfo info = new ViewurlInfo();
                    info.setHeight(jsonObject.getString("height"));
                    info.setStatus(jsonObject.getString("status"));
                    info.setTitle(jsonObject.getString("title"));
                    info.setUrl(jsonObject.getString("url"));

                    // The banner settings are written to the cache only here, on the network path.
                    DataCache.getInstance(mContext).putObject("BANNER", info);

                    mViewurlInfo = info;

                    setWebView();
                    setUPMarqueeView();

                }

                @Override
                protected void onError(String msg) {
                }

                @Override
                protected void onCache(String obj) {

                }
            });

        } else {
            //有网络缓存
            List<Giftwall> mUserDetail = JSONObject.parseArray(giftwall, Giftwall.class);
            // parseArray can yield null, so the list is appended only when parsing produced
            // something.
            if (mUserDetail != null) {
                data.addAll(mUserDetail);
            }

            // On the cached path mViewurlInfo may be null if the banner was never cached;
            // showBanner then hides the web view.
            setWebView();
            setUPMarqueeView();

        }

    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ll_content = view.findViewById(R.id.ll_content);
        webView = view.findViewById(R.id.webView);
        marqueeView = view.findViewById(R.id.upview);
        dempGiftImage = view.findViewById(R.id.dempGiftImage);
        // Hidden until a gift is tapped; it serves only as the anchor whose screen position and
        // size are passed to SpaceImageActivity.
        dempGiftImage.setVisibility(View.GONE);

        tabIndicator = view.findViewById(R.id.tab_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        List<SmartFragment> fragments = new ArrayList<>();
        disPersonFragment = new DisPersonFragment();
        disEventFragment = new DisEventFragment();
        disSpaceFragment = new DisSpaceFragment();
        disRecommendFragment = new DisRecommendFragment();
        // Only the first page differs between the two cases, so there are always three pages,
        // matching the three titles.
        if (isMan) {
            fragments.add(disSpaceFragment);
        } else {
            fragments.add(disRecommendFragment);
        }
        fragments.add(disEventFragment);
        fragments.add(disPersonFragment);
        mAdapter = new ComFragmentAdapter(getChildFragmentManager(), fragments, mDataList);
        viewPager.setAdapter(mAdapter);
        // A limit of 10 exceeds the three pages, so every child page stays alive across tab
        // switches.
        viewPager.setOffscreenPageLimit(10);
        initTab();

        layoutManager = new SmoothLinearLayoutManager(getContext());//设置RecyclerView 布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        marqueeView.setLayoutManager(layoutManager);
        marqueeView.setHasFixedSize(true);

        // Snapping makes each auto-scroll step settle on a single item.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(marqueeView);

        bannerAdapter = new BannerAdapter(getContext(), data);
        bannerAdapter.setGiftOnClick(new BannerAdapter.SetGiftOnClick() {
            @Override
            public void showGiftDialog(Giftwall item) {
                dempGiftImage.setVisibility(View.VISIBLE);

                int[] location = new int[2];
                dempGiftImage.getLocationOnScreen(location);
                int logoWid = dempGiftImage.getWidth();
                int logoHei = dempGiftImage.getHeight();

                // The anchor's screen coordinates and size are sent as extras, and
                // overridePendingTransition(0, 0) turns off the default activity animation.
                Intent aActivity = new Intent(mContext, SpaceImageActivity.class);
                aActivity.putExtra("giftUrl", item.getGifturl());
                aActivity.putExtra("locationX", location[0]);
                aActivity.putExtra("locationY", location[1]);
                aActivity.putExtra("width", logoWid);
                aActivity.putExtra("height", logoHei);
                getActivity().startActivity(aActivity);
                getActivity().overridePendingTransition(0, 0);

            }
        });
        marqueeView.setAdapter(bannerAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);//刷新监听
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getContext()));

        // Selecting any page other than index 1 asks the host to hide its publish control; the
        // cast requires the host to be MainActivity.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                if (currentIndex != 1) {
                    ((MainActivity) getActivity()).hidePublish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                crollState = i;
            }
        });

        viewPager.setCurrentItem(0);
        ivPublish = view.findViewById(R.id.iv_publish);
        ivPublish.setOnClickListener(this);
    }

    private void setWebView() {
        // Rendering is done in a software layer for this web view.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());


        // This client replaces the plain one set just above. Every link navigation is routed to
        // AppUiUtils.handleBannerUrl, and returning true stops the WebView from loading the link
        // itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
                AppUiUtils.handleBannerUrl(getActivity(), url);

                return true;
            }
        });
        showBanner(mViewurlInfo);
    }

    private void showBanner(ViewurlInfo info) {
        // A null info or a status of "1" hides the banner and skips loading.
        if (info == null || "1".equals(info.getStatus())) {
            webView.setVisibility(View.GONE);
            return;
        }
        // Height is taken as a pixel count from the server string; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Integer.parseInt(info.getHeight()));
        int margin = AppUiUtils.convertDpToPx(mContext, 10.0F);
        param.setMargins(margin, margin, margin, margin);
        webView.setLayoutParams(param);


        webView.setVisibility(View.VISIBLE);

        // The key text joins user id, login phone, the literal "Android", device id, channel code
        // and app tag with '#' separators. CryptoUtils.aesEncryptHex combines it with the stored
        // token to produce the hex sid.
        String aesKey = UserSession.getInstance().getUserId() + "#" +
                UserSession.getInstance().getLoginPhone() + "#Android#" +
                AppUtils.getDeviceId(mContext) + "#" + BApplication.channelCode + "#" +
                BApplication.appTag;
        String token = PrefsHelper.getString("Token");
        String sid = CryptoUtils.aesEncryptHex(aesKey, token);
        // The parameters are appended after "?", which assumes the configured URL has no query
        // string of its own.
        String url = info.getUrl() + "?token=" + token + "&sid=" + sid;

        Logger.getInstance().log("showBanner : " + info.getUrl());
        webView.loadUrl(url);


        // Installed after loadUrl with the same routing as before and a different log tag.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 1 url : " + url);
                AppUiUtils.handleBannerUrl(getActivity(), url);
                return true;
            }
        });

    }

    private void setUPMarqueeView() {
        // An empty list hides the whole gift-wall area and returns before the scroll loop is
        // started.
        if (data.size() == 0) {
            ll_content.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
            return;
        } else {
            ll_content.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
        }

        bannerAdapter.updateDate(data);
        // Clearing all callbacks and messages first drops any earlier playTask, so a repeated call
        // still leaves a single scroll loop.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(playTask, 5000);

    }

    /**
     * Only message 1 is handled; it triggers the delayed initGiftWall call posted by initData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    initGiftWall();
                    break;
                }
            }
        }

    };


    /**
     * Each run scrolls the marquee one item further and reposts itself after 5000 ms, so the loop
     * continues until onDestroy removes the handler callbacks.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (marqueeView != null) {
                try {
                    marqueeView.smoothScrollToPosition(++position);
                } catch (Exception e) {
                    position = 0;
                }
            }

            mHandler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onDestroy() {
        // Pending requests tagged with this fragment are cancelled and queued handler work is
        // removed. playTask is then cleared so the loop cannot be posted again from here.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        playTask = null;
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        super.onDestroy();
    }


    private void initTab() {
        // setupWithViewPager creates one tab per adapter page. The loop below assumes the page
        // count equals mDataList's size, because getTabAt returns null for a missing index.
        tabIndicator.setupWithViewPager(viewPager);

        for (int i = 0; i < mDataList.size(); i++) {
            TabLayout.Tab tabAt = tabIndicator.getTabAt(i);
            tabAt.setCustomView(R.layout.tab);
            // The first tab is styled as selected by hand, because the selection listener is added
            // after the tabs exist and no callback fires for the initial selection.
            if (i == 0) {
                View viewby = tabAt.getCustomView();
                viewby.findViewById(R.id.tv_tab).setSelected(true);
                viewby.findViewById(R.id.iv_tab).setVisibility(View.VISIBLE);
                ((TextView) viewby.findViewById(R.id.tv_tab)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
            ((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setText(mDataList.get(i));
        }
        //解决tab切换效果
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab selection also re-enables both refresh and load-more on the shared
                // refresh layout.
                currentIndex = tab.getPosition();
                updateTabView(tab, true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Selected tabs use 20sp text with a visible indicator, and unselected tabs use 16sp text.
     * INVISIBLE, not GONE, keeps the indicator's space so the tab does not resize.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
        TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab));
        ImageView imageView = ((ImageView) tab.getCustomView().findViewById(R.id.iv_tab));
        if (isSelected) {
            textView.setSelected(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            imageView.findViewById(R.id.iv_tab).setVisibility(View.VISIBLE);
        } else {
            textView.setSelected(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            imageView.findViewById(R.id.iv_tab).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Calls made before initView has set viewPager are ignored.
     */
    public void setPageCurrentItem(int index) {
        if (viewPager != null) {
            currentIndex = index;
            viewPager.setCurrentItem(index);
        }


    }

    public int getPageCurrentItem() {
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_publish) {
            showPublishChoose(getActivity());
        }
    }


    /**
     * Load-more is delegated to the fragment at the pager's current item, which is cast to
     * SmartFragment.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ((SmartFragment) mAdapter.fragments.get(viewPager.getCurrentItem())).onLoadMore(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh rebuilds the banner URL and reloads it, then refreshes only the current child
        // page; the gift wall is not reloaded here.
        setWebView();
        ((SmartFragment) mAdapter.fragments.get(viewPager.getCurrentItem())).onRefresh(refreshLayout);

    }


    public void showPublishChoose(final Context context) {
        // The context is cast to Activity, so callers must pass an activity, as onClick does with
        // getActivity().
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }

        // Each call builds a new dialog and overwrites outDialog, so onDestroy only sees the
        // latest one.
        outDialog = new Dialog(context, R.style.MyDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(view);
        ((ImageView) view.findViewById(R.id.choose_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });

        LinearLayout btnPic = (LinearLayout) view.findViewById(R.id.btn_pic);
        btnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // The picture button passes "1" to PublishEventAct.start, and the video button
                // below passes "2".
                PublishEventAct.start(context, "1", null);
            }
        });

        LinearLayout btnVideo = (LinearLayout) view.findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", null);
            }
        });

        // Tapping outside the dialog or pressing back cancels it, as the close button does.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

}
