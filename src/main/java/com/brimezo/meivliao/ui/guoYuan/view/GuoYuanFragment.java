/*
 * Builds a home feed: a list of liked users whose header holds a web banner, a menu of up to five
 * icons and three horizontal carousels (recommend, video, topic). On creation it asks
 * GuoYuanPresent for everything, and the presenter answers through the GuoYuanFragmentView
 * callbacks. initData fills every section and caches the bean under "GUOYUAN", updataData swaps
 * one section's list, and netError or showNetError fall back to the cached copy or a placeholder.
 * The fields change and label remember the last refreshed section and tag, and pull-to-refresh
 * sends them again. A stored "shield" preference of "1" hides the video and menu sections after
 * every update.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.ui.discover.view.DisPersonActivity;
import com.brimezo.meivliao.ui.guoYuan.adapter.GyLikeAdapter;
import com.brimezo.meivliao.ui.guoYuan.adapter.RecommendAdapter;
import com.brimezo.meivliao.ui.guoYuan.adapter.TopicAdapter;
import com.brimezo.meivliao.ui.guoYuan.adapter.VideoAdapter;
import com.brimezo.meivliao.ui.guoYuan.bean.HomeBean;
import com.brimezo.meivliao.ui.guoYuan.bean.ViewurlBean;
import com.brimezo.meivliao.ui.guoYuan.presenter.GuoYuanPresent;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.view.CompleteInfoActivity;
import com.brimezo.meivliao.ui.recommend.RecommendOtherActivity;
import com.brimezo.meivliao.ui.recommend.RecommendWomenActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.wdiget.ChangeButton;
import com.brimezo.meivliao.wdiget.RoundWebView;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class GuoYuanFragment extends TFragment implements View.OnClickListener, GuoYuanFragmentView {

    private RadioGroup radiogroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RecyclerView mRecyclerviewRecommend;
    private RecyclerView mRecyclerviewVideo;
    private RecyclerView mRecyclerviewTopic;
    private ChangeButton mIvRefresh;
    private ChangeButton mIvRefresh2;
    private ChangeButton mIvRefresh3;
    private ImageView mIvJifen;
    private ImageView mIvGonglue;
    private ImageView mIvMoney;
    private ImageView mIvShare;
    private ImageView mIvKefu;
    private TopicAdapter topicAdapter;
    private VideoAdapter videoAdapter;
    private RecommendAdapter recommendAdapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;
    private LinearLayoutManager layoutManager3;
    private LinearLayout llManLike;
    private LinearLayout llWomenLike;
    private FrameLayout search;
    /**
     * Last section refreshed by a button ("recommend", "video" or "topic"); it is not cleared
     * afterwards, so a later pull-to-refresh passes it to initData again until onRefreshList
     * resets it.
     */
    private String change="";
    /**
     * Last like-tag chosen with a radio button; it is resent on pull-to-refresh like change.
     */
    private String label="";
    private DataCache cache;
    private GuoYuanPresent mPresent;
    private LinearLayout llTopic;
    private LinearLayout llMore5;
    private LinearLayout mLlMore4;
    private LinearLayout llVideo;
    private LinearLayout llRecommend;
    private LinearLayout llMenu;
    private LinearLayout mLlMore1;
    private LinearLayout mLlMore2;
    private LinearLayout mLlMore3;
    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    //广告栏
    private RoundWebView webView;
    private Context mContext;
    private GyLikeAdapter adapter;
    WindowManager wm;
    /**
     * Data currently on screen; null until the first initData with a non-null bean, and click
     * handlers and showEmptyLayout read it.
     */
    private HomeBean homeBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created before initView because the pull-to-refresh listener calls it. The
     * loading dialog shown here is dismissed by whichever callback (initData, netError or
     * showNetError) answers the first request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guo_yuan_wfragment2, container, false);
        mContext = getActivity();
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        cache=DataCache.get(getActivity());
        mPresent=new GuoYuanPresent(this,getContext());
        initView(view);
        LoadingDialog.show(getContext());
        mPresent.initData(change,label);
        return view;
    }




    /**
     * Wires the outer list, the pull-to-refresh and the search tab; every other section lives in a
     * header view that scrolls with the liked-user list.
     */
    private void initView(View view) {
        search=view.findViewById(R.id.meg_tab_title);
        empty_layout = view.findViewById(R.id.empty_layout);
        ivStatus = view.findViewById(R.id.iv_status);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.list);
        // The header is inflated without a parent, so its own root layout params are not applied;
        // it gets list-item params from addHeaderView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.frg_guoyuan_header2, null);
        initHeaderView(header);
        // The header is added here, before initData sets the adapter; older platform versions
        // accept headers only before setAdapter.
        listView.addHeaderView(header);
        search.setOnClickListener(this);
        // Only pull-down refresh is used; the liked-user list is never paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresent.initData(change,label);
                // The spinner closes after a fixed 1000 ms delay, whether or not the presenter has
                // answered by then.
                refreshLayout.finishRefresh(1000);

            }
        });
    }


    /**
     * Binds the header's views, sends all their clicks to onClick, and sets the three carousels to
     * horizontal scrolling. It also picks which like section to show from the user's sex and
     * applies the shield preference.
     */
    private void initHeaderView(View view) {
        webView = view.findViewById(R.id.webView);
        llMenu = view.findViewById(R.id.ll_menu);
        llRecommend = view.findViewById(R.id.ll_recommend);
        llVideo = view.findViewById(R.id.ll_video);
        llTopic = view.findViewById(R.id.ll_topic);
        mIvJifen = view.findViewById(R.id.iv_jifen);
        mIvGonglue = view.findViewById(R.id.iv_gonglue);
        mIvMoney = view.findViewById(R.id.iv_money);
        mIvShare = view.findViewById(R.id.iv_share);
        mIvKefu = view.findViewById(R.id.iv_kefu);
        mLlMore1 = view.findViewById(R.id.ll_more1);
        mRecyclerviewRecommend = view.findViewById(R.id.recyclerview_recommend);
        mIvRefresh = view.findViewById(R.id.iv_refresh);
        mLlMore2 = view.findViewById(R.id.ll_more2);
        mRecyclerviewVideo = view.findViewById(R.id.recyclerview_video);
        mIvRefresh2 = view.findViewById(R.id.iv_refresh2);
        mLlMore3 = view.findViewById(R.id.ll_more3);
        mRecyclerviewTopic = view.findViewById(R.id.recyclerview_topic);
        mIvRefresh3 = view.findViewById(R.id.iv_refresh3);
        mLlMore4 = view.findViewById(R.id.ll_more4);
        llMore5 = view.findViewById(R.id.ll_more5);
        llWomenLike = view.findViewById(R.id.ll_women_like);
        llManLike = view.findViewById(R.id.ll_man_like);
        radiogroup=view.findViewById(R.id.radiogroup);
        rb1=view.findViewById(R.id.rb1);
        rb2=view.findViewById(R.id.rb2);
        rb3=view.findViewById(R.id.rb3);
        rb4=view.findViewById(R.id.rb4);
        rb5=view.findViewById(R.id.rb5);
        rb6=view.findViewById(R.id.rb6);
        mIvJifen.setOnClickListener(this);
        mIvGonglue.setOnClickListener(this);
        mIvMoney.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvKefu.setOnClickListener(this);
        mLlMore1.setOnClickListener(this);
        mLlMore2.setOnClickListener(this);
        mLlMore3.setOnClickListener(this);
        mLlMore4.setOnClickListener(this);
        llMore5.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvRefresh2.setOnClickListener(this);
        mIvRefresh3.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        // Each RecyclerView needs its own LayoutManager instance, so three are created.
        layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerviewRecommend.setLayoutManager(layoutManager1);
        mRecyclerviewVideo.setLayoutManager(layoutManager2);
        mRecyclerviewTopic.setLayoutManager(layoutManager3);
        setWebView();
        // Sex "1" shows the women-like block. An empty sex opens CompleteInfoActivity and leaves
        // both blocks at their layout defaults. Any other value shows the man-like block.
        if ("1".equals(UserSession.getInstance().getSex())) {
            llWomenLike.setVisibility(View.VISIBLE);
            llManLike.setVisibility(View.GONE);
        } else if(AppUiUtils.isEmptyOrNull(UserSession.getInstance().getSex())){

            CompleteInfoActivity.start(mContext);
        }
        else
        {
            llWomenLike.setVisibility(View.GONE);
            llManLike.setVisibility(View.VISIBLE);
        }

        //屏蔽
        if ("1".equals(PrefsHelper.getString("shield"))) {
            llVideo.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

    }
    /**
     * Configures the banner WebView. Links clicked inside the banner are not loaded in place but
     * handed to AppUiUtils.handleBannerUrl.
     */
    private void setWebView() {
        // Renders the banner with a software layer instead of hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // A WebView keeps only the last client set, so this one replaces the plain client above.
        // showBanner installs an equivalent one again on each load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
               AppUiUtils.handleBannerUrl(GuoYuanFragment.this.getActivity(), url);
                // Returning true stops the WebView from navigating itself.
                return true;
            }
        });
    }

    /**
     * Needs a non-null homeBean. A null or empty liked-user list shows the no-data placeholder
     * over the feed; any entries hide it.
     */
    private void showEmptyLayout() {
        if (homeBean.getLikeuser() == null|| homeBean.getLikeuser().size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            // Replaces the listener set by showNetError, so tapping the no-data placeholder does
            // nothing instead of opening a chat.
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Menu icons forward the target of the matching menu entry. Refresh buttons reload one
     * carousel. Radio buttons reload the liked-user list for a tag, and the "more" links open
     * other screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_jifen:
                // Menu indices 0 to 3 need homeBean loaded and a menu of at least four entries.
                // initData shows the menu only in that case, and only while the shield flag is
                // off.
                loadTaskData(homeBean.getMenu().get(0).getTarget());
                break;
            case R.id.iv_gonglue:
                loadTaskData(homeBean.getMenu().get(1).getTarget());
                break;
            case R.id.iv_money:
                loadTaskData(homeBean.getMenu().get(2).getTarget());
                break;
            case R.id.iv_share:
                loadTaskData(homeBean.getMenu().get(3).getTarget());
                break;
            case R.id.iv_kefu:
                // The fifth entry is optional; the icon stays unclickable and invisible unless the
                // menu has more than four entries.
                if (homeBean.getMenu().size() >4){
                    loadTaskData(homeBean.getMenu().get(4).getTarget());
                }
                break;
            case R.id.ll_more1://推荐美女
                // On channel codes 2005 or 2000, with shield set to "1", the "more" links open
                // RecommendOtherActivity (1 here, 0 for video). Otherwise they open the regular
                // screens.
                if ((BApplication.channelCode ==2005||BApplication.channelCode ==2000)&& "1".equals(PrefsHelper.getString("shield"))){
                    RecommendOtherActivity.startActivity(mContext,1);
                }else{
                    PersonCardAct.startPersonCardAct(getActivity());
                }
                break;
            case R.id.iv_refresh:
                // The section name is stored so later pull-to-refreshes repeat it, then only this
                // carousel is requested with an empty tag.
                change="recommend";
                mIvRefresh.startAnimation();
                mPresent.updataData(change,"");
                break;
            case R.id.ll_more2 ://视频
                if ((BApplication.channelCode ==2005||BApplication.channelCode ==2000)&& "1".equals(PrefsHelper.getString("shield"))){
                    RecommendOtherActivity.startActivity(mContext,0);
                }else{
                    RecommendWomenActivity.startActivity(mContext,0);
                }
                break;
            case R.id.iv_refresh2:
                change="video";
                mIvRefresh2.startAnimation();
                mPresent.updataData(change,"");
                break;
            case R.id.ll_more3://话题
                RecommendWomenActivity.startActivity(getActivity(),1);
                break;
            case R.id.iv_refresh3:
                change="topic";
                mIvRefresh3.startAnimation();
                mPresent.updataData(change,"");
                break;
            // Both links cast the host to MainActivity, so this fragment must be hosted there.
            // They switch to the discover tab with sub-page 2 or 0.
            case R.id.ll_more4://直播大厅
                ((MainActivity) getActivity()).runto(MainActivity.TAB_DISCOVER, 2);
                break;
            case R.id.ll_more5://排行榜
                ((MainActivity) getActivity()).runto(MainActivity.TAB_DISCOVER, 0);
                break;
            case R.id.rb1:
                // Each radio button stores its numeric tag in label and requests the "youlike"
                // list for it. For example, rb2 sends ("youlike", "17"), and the result comes back
                // through updataData.
                label="1";
                mPresent.updataData("youlike",label);
                break;
            case R.id.rb2:
                label="17";
                mPresent.updataData("youlike",label);
                break;
            case R.id.rb3:
                label="15";
                mPresent.updataData("youlike",label);
                break;
            case R.id.rb4:
                label="30";
                mPresent.updataData("youlike",label);
                break;
            case R.id.rb5:
                label="24";
                mPresent.updataData("youlike",label);
                break;
            case R.id.rb6:
                label="2";
                mPresent.updataData("youlike",label);
                break;
            case R.id.meg_tab_title:
                DisPersonActivity.startDisPersonActivity(mContext);
                break;
        }
    }

    /**
     * Resets the feed to its unfiltered state: clears section and tag, unchecks all six tag
     * buttons and reloads everything. It does nothing until the liked-user adapter exists, meaning
     * until the first liked-user list has arrived.
     */
    public void onRefreshList() {
        if (adapter != null) {
            change="";
            label="";
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            rb5.setChecked(false);
            rb6.setChecked(false);
            mPresent.initData(change,label);
        }
    }


    //跳转
    public void loadTaskData(String target) {
       // Menu targets use the same URL router as links clicked inside the banner.
       AppUiUtils.handleBannerUrl(getActivity(), target);
    }

    /**
     * On a network failure, shows the copy cached by the last successful update. With no cache,
     * initData receives null and only applies the shield rule and closes the dialog.
     */
    @Override
    public void netError() {
        initData((HomeBean) cache.getAsObject("GUOYUAN"));
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Applies a full home payload. It caches the bean, loads the banner, fills the menu, builds
     * each adapter on first use or updates it later, and shows or hides each section by whether
     * its list is null. A null bean skips all of this; the shield rule and the dialog dismissal
     * still run.
     */
    @Override
    public void initData(HomeBean homeBean) {
        if (homeBean!=null){
            cache.put("GUOYUAN",homeBean);
            this.homeBean=homeBean;
            //广告栏
            showBanner(homeBean.getViewurl());
            // A non-null menu is assumed to hold at least four entries, because indices 0 to 3 are
            // read unconditionally. Icon URLs arrive encrypted and are decoded by UserSession
            // before loading.
            if (homeBean.getMenu()!=null){
                llMenu.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(homeBean.getMenu().get(0).getIcon()), mIvJifen);
                ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(homeBean.getMenu().get(1).getIcon()), mIvGonglue);
                ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(homeBean.getMenu().get(2).getIcon()), mIvMoney);
                ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(homeBean.getMenu().get(3).getIcon()), mIvShare);
                // The fifth slot is reset to hidden and unclickable on every load, so a shorter
                // menu after a longer one does not leave a stale icon.
                mIvKefu.setVisibility(View.INVISIBLE);
                mIvKefu.setClickable(false);
                if (homeBean.getMenu().size()>4){
                    mIvKefu.setVisibility(View.VISIBLE);
                    mIvKefu.setClickable(true);
                    ImageLoader.getInstance().displayImage(UserSession.getInstance().decrypt(homeBean.getMenu().get(4).getIcon()), mIvKefu);
                }
            }else{
                llMenu.setVisibility(View.GONE);
            }
            // A null liked-user list keeps whatever adapter and rows are already shown; the empty
            // placeholder is still decided by showEmptyLayout below.
            if (homeBean.getLikeuser()!=null){
                if (adapter == null) {
                    adapter = new GyLikeAdapter(homeBean.getLikeuser(), mContext);
                    listView.setAdapter(adapter);
                } else {
                    adapter.updataData(homeBean.getLikeuser());
                }
            }

            //主播
            if (homeBean.getRecommend()!=null){
                llRecommend.setVisibility(View.VISIBLE);
                if (recommendAdapter==null){
                    recommendAdapter=new RecommendAdapter(mContext,homeBean.getRecommend());
                    mRecyclerviewRecommend.setAdapter(recommendAdapter);
                }else{
                    recommendAdapter.updateData(homeBean.getRecommend());
                }
            }else{
                llRecommend.setVisibility(View.GONE);
            }
            //视频
            if (homeBean.getVideo()!=null){
                llVideo.setVisibility(View.VISIBLE);
                if (videoAdapter==null){
                    videoAdapter=new VideoAdapter(mContext,homeBean.getVideo());
                    mRecyclerviewVideo.setAdapter(videoAdapter);
                }else{
                    videoAdapter.updateData(homeBean.getVideo());
                }
            }else{
                llVideo.setVisibility(View.GONE);
            }
            //话题
            if (homeBean.getTopic()!=null){
                llTopic.setVisibility(View.VISIBLE);
                if (topicAdapter==null){
                    topicAdapter=new TopicAdapter(mContext,homeBean.getTopic());
                    mRecyclerviewTopic.setAdapter(topicAdapter);
                }else{
                    topicAdapter.updateData(homeBean.getTopic());
                }
            }else{
                llTopic.setVisibility(View.GONE);
            }
            showEmptyLayout();
        }

        // Applied after the section logic so that the shield flag wins over the visibility just
        // set from the data.
        if ("1".equals(PrefsHelper.getString("shield"))) {
            llVideo.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

        LoadingDialog.dismiss(getContext());
    }

    /**
     * Replaces one section's list by type name. When that section's adapter does not exist yet, it
     * is only created and homeBean is left unchanged. When it exists, homeBean takes the new list
     * and the whole bean is re-cached, so a later netError restores the latest lists.
     */
    @Override
    public void updataData(String type, List list) {
        if (list!=null){
            switch (type){
                case "recommend":
                    if (recommendAdapter==null){
                        recommendAdapter=new RecommendAdapter(mContext,list);
                        mRecyclerviewRecommend.setAdapter(recommendAdapter);
                    }else{
                        // The recommend, video and topic branches reach this line only after
                        // initData has created the adapter, and at that point homeBean is set.
                        homeBean.setRecommend(list);
                        recommendAdapter.updateData(list);
                    }
                    break;
                case "video":
                    if (videoAdapter==null){
                        videoAdapter=new VideoAdapter(mContext,list);
                        mRecyclerviewVideo.setAdapter(videoAdapter);
                    }else{
                        homeBean.setVideo(list);
                        videoAdapter.updateData(list);
                    }
                    break;
                case "topic":
                    Logger.getInstance().log("BEAN_TOPIC:"+list);
                    if (topicAdapter==null){
                        Logger.getInstance().log("BEAN_TOPIC:null");
                        topicAdapter=new TopicAdapter(mContext,list);
                        mRecyclerviewTopic.setAdapter(topicAdapter);
                    }else{
                        Logger.getInstance().log("BEAN_TOPIC:"+list);
                        homeBean.setTopic(list);
                        topicAdapter.updateData(list);
                    }
                    break;
                case "youlike":
                    if (adapter == null) {
                        adapter = new GyLikeAdapter(list, mContext);
                        listView.setAdapter(adapter);
                    } else {
                        // The liked-user adapter can exist while homeBean is null, so both uses of
                        // homeBean in this branch are guarded.
                        if (homeBean != null) {
                            homeBean.setLikeuser(list);
                        }
                        adapter.updataData(list);
                    }
                    if (homeBean != null) {
                        showEmptyLayout();
                    }
                    break;
            }
            // Runs for any type, including an unknown one that changed nothing; if homeBean is
            // still null, null is what gets cached.
            cache.put("GUOYUAN",homeBean);
            //屏蔽
            if ("1".equals(PrefsHelper.getString("shield"))) {
                llVideo.setVisibility(View.GONE);
                llMenu.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Closes the loading dialog. If nothing has loaded yet, shows the network placeholder, where a
     * tap opens a one-to-one chat with a fixed account. Once data is on screen, the error changes
     * nothing visible.
     */
    @Override
    public void showNetError() {
        LoadingDialog.dismiss(getContext());
        if(homeBean==null){
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_network);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //客服
                    SessionHelper.startP2PSession(GuoYuanFragment.this.getActivity(), "helpdesk01");
                }
            });
        }
    }


    /**
     * Shows the banner unless the bean is null or its status is "1". The height comes from the
     * bean and is passed to LayoutParams, which treats it as pixels; the margins are 10 dp
     * converted to pixels on every side.
     */
    private void showBanner(final ViewurlBean bannerList) {
        if (bannerList != null && !"1".equals(bannerList.getStatus())) {
            LinearLayout.LayoutParams params;
            //参数是一个LayoutParams类型的参数
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerList.getHeight());
            //设置 （四个方向上的） margin
            int margin = AppUiUtils.convertDpToPx(mContext, 10.0F);
            params.setMargins(margin, margin, margin, margin);
            webView.setLayoutParams(params);
            webView.setVisibility(View.VISIBLE);

            // Six fields joined with '#': user id, login phone, the literal "Android", device id,
            // channel code and app tag. For example, user 42 on channel 2000 gives
            // "42#<phone>#Android#<deviceId>#2000#<tag>".
            String cs = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#" + "Android" + "#" + AppUtils.getDeviceId(mContext) + "#" + BApplication.channelCode + "#" + BApplication.appTag;
            // The joined string is AES-encrypted to hex, keyed with the stored "Token" preference.
            String sid = CryptoUtils.aesEncryptHex(cs, PrefsHelper.getString("Token"));

            // The base URL is followed directly by "?token=…&sid=…", so the banner page receives
            // both the token and the encrypted sid.
            String sUrl = bannerList.getUrl() + "?token=" + PrefsHelper.getString("Token") + "&sid=" + sid;
            // log only the base url, the full one carries the token
            Logger.getInstance().log("showBanner : " + bannerList.getUrl());
            webView.loadUrl(sUrl);
            // Set after loadUrl but before any link is clicked, so redirects and clicks from this
            // page go to handleBannerUrl instead of loading inside the banner.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.getInstance().log("showBanner 1 url : " + url);
                    AppUiUtils.handleBannerUrl(GuoYuanFragment.this.getActivity(), url);
                    return true;
                }
            });
        } else {
            webView.setVisibility(View.GONE);
        }
    }
    /**
     * Cancels network requests tagged with this fragment and closes any loading dialog still open
     * before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Requests are cancelled first, so no callback of this fragment runs after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }
}
