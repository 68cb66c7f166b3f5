/*
 * Builds the home screen: a web banner, a five-column menu grid filled from the server, two
 * animated shortcut buttons, a search entry and a five-page tab pager whose pages are
 * SmartFragment children. All views are wired once from onCreateView through initView, and the
 * presenter is created right after. The SmartRefreshLayout belongs to this fragment, but
 * pull-to-refresh and load-more are handed to whichever child page is current, and a page change
 * resets that layout. Shortcut taps go through HomePresenter, which answers in loadCount and
 * loadFriendStatus to choose a toast, a dialog or an activity.
 */
package com.brimezo.meivliao.ui.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HomeMenuResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.adapter.ComFragmentAdapter;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.guoYuan.adapter.NavigatorAdapter;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.newhome.adapter.HomeMenuAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomePresenter;
import com.brimezo.meivliao.ui.newhome.view.HomeView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.RoundWebView;
import com.brimezo.meivliao.wdiget.dialog.GoldDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends TFragment implements View.OnClickListener,HomeView,OnRefreshLoadMoreListener {

    private LinearLayout llSearch;
    private LinearLayout llCall;
    private LinearLayout llRadom;
    private RoundWebView banner;
    private RecyclerView recyclerMenu;
    private List<HomeMenuResponse.MenuBean> menuList;
    private HomeMenuAdapter menuAdapter;
    /**
     * Index of the last page selected in the pager; stays 0 until the first page change, which
     * matches the pager's starting item.
     */
    private int currentPage;
    private HomePresenter mPresenter;
    private ImageView ivRadom;
    private ImageView ivCall;
    private ImageView ivHeader;
    private MagicIndicator tabLayout;
    private ViewPager viewPager;
    /**
     * Child pages and their tab titles are filled in the same order, so index i of one list always
     * matches index i of the other.
     */
    private List<SmartFragment> fragments;
    private List<String> mDataList;
    private ComFragmentAdapter pagerAdapter;
    private String sex;
    /**
     * Holds the last limit dialog shown by loadCount so onDestroyView can close it.
     */
    private GoldDialog goldDialog;
    private RelativeLayout  empty_layout;
    private ImageView iv_status;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container , false);
        initView(view);
        mPresenter = new HomePresenter(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics times each visit to this screen.
        MobclickAgent.onPageStart("HomeMainPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeMainPage");
    }

    private void initView(View view){
        // Sex "1" selects the topic tab and the boy header; any other value selects the video tab
        // and the girl header.
        sex = PrefsHelper.getString("sex");
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        banner =(RoundWebView) view.findViewById(R.id.banner);
        recyclerMenu = (RecyclerView) view.findViewById(R.id.recycler_menu);
        llCall = (LinearLayout) view.findViewById(R.id.ll_call);
        llRadom = (LinearLayout) view.findViewById(R.id.ll_radom);
        ivCall = (ImageView) view.findViewById(R.id.iv_call);
        ivRadom = (ImageView) view.findViewById(R.id.iv_radom);
        ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        tabLayout=view.findViewById(R.id.tabLayout);
        viewPager=view.findViewById(R.id.view_pager);
        empty_layout=view.findViewById(R.id.empty_layout);
        iv_status=view.findViewById(R.id.iv_status);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerMenu.setLayoutManager(gridLayoutManager);
        // Refresh and load-more gestures on the shared layout arrive in this fragment's onRefresh
        // and onLoadMore, which pass them to the current child page.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //添加tab页
        fragments = new ArrayList<>();
        mDataList = new ArrayList<>();

        // Page order: recommend, new, topic or video, follow, like; the title list below must
        // follow the same order.
        fragments.add(HomeRecommendFragment.newInstance(sex));
        fragments.add(HomeNewFragment.newInstance(sex));
        if (sex.equals("1")){
            fragments.add(HomeTopicFragment.newInstance());
            ivHeader.setImageResource(R.drawable.home_header_boy);
        }else{
            fragments.add(HomeVideoFragment.newInstance());
            ivHeader.setImageResource(R.drawable.home_header_girl);
        }
        fragments.add(HomeFollowFragment.newInstance());
        fragments.add(HomeLikeFragment.newInstance(sex));

        mDataList.add("推荐");
        mDataList.add("新人");
        if (sex.equals("1")){
            mDataList.add("话题");
        }else{
            mDataList.add("小视频");
        }
        mDataList.add("关注");
        mDataList.add("猜你喜欢");

        pagerAdapter = new ComFragmentAdapter(getChildFragmentManager(),fragments,mDataList);

        // With five pages and the offscreen limit of 4 set next, the pager keeps up to four pages
        // on each side, so every child stays alive and keeps its list and scroll position when
        // tabs change.
        viewPager.setAdapter(pagerAdapter);
        // 设置缓存页面个数
        viewPager.setOffscreenPageLimit(4);
        initTab();

        RequestOptions options = new RequestOptions().centerCrop();

        // The call and random shortcut drawables are played as animated GIFs through Glide,
        // center-cropped into their image views.
        Glide.with(getContext()).asGif().load(Integer.valueOf(R.drawable.home_call)).apply(options).into(ivCall);
        Glide.with(getContext()).asGif().load(Integer.valueOf(R.drawable.home_radom)).apply(options).into(ivRadom);
        llCall.setOnClickListener(this);
        llRadom.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        setWebView();
        setMenu();
    }

    /**
     * Creates an empty menu list and adapter, then posts a request with body {"category":"1"}; on
     * success the returned menu items are appended and the grid refreshed.
     */
    private void setMenu(){
        menuList = new ArrayList<>();
        menuAdapter = new HomeMenuAdapter(getContext(), menuList);
        recyclerMenu.setAdapter(menuAdapter);
        menuAdapter.setItemOnClickListener(new HomeMenuAdapter.ItemOnClickListener() {
            @Override
            public void game(String type) {

            }
        });
        JSONObject body = new JSONObject();
        try {
            body.put("category", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fragment is passed as the request's first argument, the same object onDestroyView
        // passes to OkGo.cancelTag.
        HttpClient.getInstance().post(this, ApiPaths.HOME_TASKS_INFO, body, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                // Items are appended only when the response has a non-empty menu; otherwise the
                // grid stays empty.
                HomeMenuResponse response = new Gson().fromJson(data, HomeMenuResponse.class);
                if (response != null) {
                    if (response != null && response.getMenu() != null && response.getMenu().size() > 0 ) {
                        menuList.addAll(response.getMenu());
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onNetError() {
                super.onNetError();
                // A network failure shows the empty layout with the network image, and tapping
                // that image opens a one-to-one chat session.
                empty_layout.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.default_page_network);
                iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionHelper.startP2PSession(HomeFragment.this.getActivity(), "helpdesk1");
                    }
                });
            }
            @Override
            protected void onError(String message) {
                // A server-side error hides the menu grid instead of leaving an empty space.
                recyclerMenu.setVisibility(View.GONE);
            }

            @Override
            protected void onCache(String data) {

            }
        });

    }
    /**
     * 设置web显示处理
     */
    private void setWebView() {
        banner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = banner.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        banner.setWebChromeClient(new WebChromeClient());
        //应用里没有浏览器，所以需要WebView自己处理Url
        //为WebView设置代理，接管浏览器客户端请求
        banner.setWebViewClient(new WebViewClient());
        // Links inside the banner are not loaded in the WebView: each URL goes to
        // AppUiUtils.handleBannerUrl, and returning true stops the WebView from navigating.
        banner.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.getInstance().debug("showBanner 0 url : " + url);
                AppUiUtils.handleBannerUrl(getActivity(),url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // After a main-frame load error the banner is cleared to about:blank, so the error
                // page is not left showing.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                }
            }
        });
        // Joins user id, login phone, "Android", device info, channel code and app tag with '#',
        // then AES-encrypts that plain string with the stored token as key into a hex sid.
        String ciphertext = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#Android#" + AppUtils.getDeviceInfo(getContext())+"#"+BApplication.channelCode + "#" + BApplication.appTag;
        String sid = CryptoUtils.aesEncryptHex(ciphertext,PrefsHelper.getString("Token"));
        // URL shape: stored host, or the default when none is stored, plus
        // "/homeview/?token=<token>&sid=<sid>".
        String url = PrefsHelper.getStringOrDefault("host", "https://app.example") + "/homeview/" +"?"+"token"+"="+PrefsHelper.getString("Token")+"&"+"sid" +"="+ sid;
        // 日志中不输出token和sid
        Logger.getInstance().debug("showBanner : " + url.substring(0, url.indexOf('?')));
        banner.loadUrl(url);
    }

    /**
     * Connects the tab indicator to the pager; ViewPagerHelper.bind keeps the indicator following
     * swipes as well as taps.
     */
    private void initTab(){
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new NavigatorAdapter( mDataList, viewPager));
        tabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabLayout, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int i) {
                // Example: swiping from page 0 to page 2 sets currentPage to 2, so a later goTop
                // scrolls page 2.
                currentPage = i;
                if (refreshLayout != null) {
                    // A pending refresh or load-more from the page left behind is closed, and both
                    // gestures are enabled again for the new page.
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                // The newly selected page starts at its top and the back-to-top button is hidden,
                // so the button state of the previous page does not carry over.
                fragments.get(currentPage).goTop();
                isBackTop(false);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses viewPager.getCurrentItem instead of currentPage, so the right page is used even
        // before any page change.
        fragments.get(viewPager.getCurrentItem()).onLoadMore(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        fragments.get(viewPager.getCurrentItem()).onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_search:
                startActivity(new Intent(getContext(), HomeSearchActivity.class));
                break;
            case R.id.ll_call:
                // The type strings "call" and "friend" come back unchanged as the type argument of
                // loadCount.
                mPresenter.getCallCount("call");
                break;

            case R.id.ll_radom:
                mPresenter.getCallCount("friend");
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view is torn down so its window is not left attached to
        // a destroyed screen.
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Child pages call this from their scroll listeners; the request only reaches the activity
     * when it is a MainActivity.
     */
    public void isBackTop(boolean showTop) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showBackTop(showTop);
        }
    }

    /**
     * Closes any pending refresh or load-more, then scrolls the page last recorded in currentPage
     * back to its first item.
     */
    public void goTop(){
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        fragments.get(currentPage).goTop();
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(getContext(),error);
    }

    /**
     * With count "yes" the limit is 8, otherwise 3. Example: type "call", count "no", num 3 shows
     * GoldDialog; num 2 opens HomeLuckActivity. With count "yes", num 8 shows the used-up toast
     * instead.
     */
    @Override
    public void loadCount(String type, String count, int num) {
        if (type.equals("call")) {
            if (count.equals("yes")) {
                if (num >= 8) {
                    ToastUtil.showToast(getContext(),"您已用完当日特权会员机会");
                } else {
                    startActivity(new Intent(getContext(), HomeLuckActivity.class));
                }
            } else {
                if (num >= 3) {
                    goldDialog = new GoldDialog(getContext());
                    goldDialog.show();
                } else {
                    startActivity(new Intent(getContext(), HomeLuckActivity.class));
                }
            }
        } else if (type.equals("friend")) {
            if (count.equals("yes")) {
                if (num >= 8) {
                    ToastUtil.showToast(getContext(),"您已用完当日特权会员机会");
                } else {
                    // The friend shortcut asks the presenter for friend status, whose answer
                    // arrives in loadFriendStatus.
                    mPresenter.getFriendStatus();
                }
            } else {
                if (num >= 3) {
                    goldDialog = new GoldDialog(getContext());
                    goldDialog.show();
                } else {
                    mPresenter.getFriendStatus();
                }
            }
        }
    }

    @Override
    public void loadFriendStatus(String status) {
        // "yes" opens RadomLabelActivity; any other status opens RadomCompleteActivity.
        if (status.equals("yes")) {
            startActivity(new Intent(getContext(), RadomLabelActivity.class));
        } else {
            startActivity(new Intent(getContext(), RadomCompleteActivity.class));
        }
    }
}
