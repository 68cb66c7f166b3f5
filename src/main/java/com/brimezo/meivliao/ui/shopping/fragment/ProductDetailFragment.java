/*
 * Shows one product's detail page inside DetailMainActivity. The host activity's intent supplies
 * the product id and, for a flash sale, an end time in epoch seconds, and a DetailPresenter is
 * asked to fetch the detail, which returns through showDetail or showError. showDetail fills the
 * price banner, the product block with shipping and reviews, the HTML description WebView and the
 * "also bought" grid, then passes the product info back to the activity. As the app bar collapses,
 * onOffsetChanged fades in the tab strip and toolbar and picks which tab is checked. Tab taps
 * either scroll this page or ask the activity to switch fragments, and the activity is cast to
 * DetailMainActivity throughout, so it must be the host.
 */
package com.brimezo.meivliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.GlideImageLoader;
import com.brimezo.meivliao.ui.shopping.adapter.ProductEvaluationAdapter;
import com.brimezo.meivliao.ui.shopping.adapter.ProductLikeAdapter;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.ui.shopping.present.DetailPresenter;
import com.brimezo.meivliao.ui.shopping.view.DetailView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends Fragment implements DetailView, AppBarLayout.OnOffsetChangedListener {

    private Context context;
    private Banner banner;
    private DetailPresenter presenter;
    private CoordinatorLayout coordinator;
    private TextView tvPrice;
    private TextView tvSale;
    private TextView tvOldPrice;
    private RecyclerView recyclerviewLike;
    private boolean isClick = false;
    private LinearLayout ivProtectionMore;
    private String productId;
    private LinearLayout rlLimit;
    private ImageView ivBack;
    private TextView tvProductNamePro;
    private TextView tvPricePro;
    private TextView tvOldPricePro;
    private TextView tvExpress;
    private TextView tvCountdown;
    private TextView tvEva;
    private TextView tvEvaluationNum;
    private TextView tvPrecent;
    private TextView tvAllEva;
    private LinearLayout llDetail;
    private WebView webviewDetail;
    private RecyclerView recyclerviewEva;
    private LinearLayout ivEvaluationMore;
    private CountdownView cvCountdown;
    private LinearLayout llBanner;
    /**
     * Flash-sale end time as a string of epoch seconds, taken from the intent; it is also
     * forwarded when another product is opened from the grid.
     */
    private String countdown;
    private NestedScrollView nestedscrollview;
    private AppBarLayout appBar;
    private RadioGroup tabIndicator;
    private boolean isLimit = false;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb2;
    private RadioButton rb1;
    private View line;
    private RelativeLayout toolbarClose;

    /**
     * 初始化视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_detail, container, false);
        initView(rootView);
        // These extras come from the host activity's intent, so the fragment must already be
        // attached when its view is created.
        isLimit = getActivity().getIntent().getBooleanExtra("isLimit", false);
        productId = getActivity().getIntent().getStringExtra("productId");
        countdown = getActivity().getIntent().getStringExtra("countdown");
        // For a flash sale the remaining time in milliseconds is (end seconds − current seconds) ×
        // 1000; for example, an end of 1000 and a current time of 940 gives 60000 ms.
        // Long.parseLong needs countdown to be a numeric string on this branch.
        if (isLimit) {
            //初始化倒计时
            long endTime = (Long.parseLong(countdown) - System.currentTimeMillis() / 1000) * 1000;
            // A sale that has already ended (zero or negative remaining time) makes the activity
            // stop the sale at once; the countdown view is still started with that value.
            if (endTime <= 0) {
                ((DetailMainActivity) getActivity()).stopSale();
            }
            cvCountdown.start(endTime);
            // The same stopSale call runs if the timer reaches zero while the page is open.
            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    ((DetailMainActivity) getActivity()).stopSale();
                }
            });
            rlLimit.setVisibility(View.VISIBLE);
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            rlLimit.setVisibility(View.GONE);
        }

        // The presenter answers through showDetail or showError on this fragment. initView has
        // already bound every view those callbacks touch.
        presenter = new DetailPresenter(this);
        presenter.getDetail(productId);
        return rootView;
    }


    /**
     * Binds every view and wires the app bar and tab listeners. The offset listener registered
     * here is removed again in onDestroy.
     */
    private void initView(View rootView) {
        coordinator = rootView.findViewById(R.id.coordinator);
        appBar = rootView.findViewById(R.id.app_bar);
        //带折扣/限时抢购
        banner = rootView.findViewById(R.id.banner);
        llBanner = rootView.findViewById(R.id.ll_banner);
        rlLimit = rootView.findViewById(R.id.rl_limit);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvSale = rootView.findViewById(R.id.tv_sale);
        tvOldPrice = rootView.findViewById(R.id.tv_old_price);
        tvCountdown = rootView.findViewById(R.id.tv_countdown);
        cvCountdown = rootView.findViewById(R.id.cv_countdown);
        toolbarClose = rootView.findViewById(R.id.toolbar_close);
        ivBack = rootView.findViewById(R.id.iv_back);
        line = rootView.findViewById(R.id.line);
        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        rb1 = rootView.findViewById(R.id.rb1);
        rb2 = rootView.findViewById(R.id.rb2);
        rb3 = rootView.findViewById(R.id.rb3);
        rb4 = rootView.findViewById(R.id.rb4);
        // The tab strip and divider start fully transparent to match the expanded app bar, whose
        // offset is zero. onOffsetChanged fades them in.
        tabIndicator.setAlpha(0);
        line.setAlpha(0);
        nestedscrollview = rootView.findViewById(R.id.nestedscrollview);
        appBar.addOnOffsetChangedListener(this);
        initTab();

        tvProductNamePro = rootView.findViewById(R.id.tv_product_name_pro);
        tvPricePro = rootView.findViewById(R.id.tv_price_pro);
        tvOldPricePro = rootView.findViewById(R.id.tv_old_price_pro);
        tvExpress = rootView.findViewById(R.id.tv_express);
        ivProtectionMore = rootView.findViewById(R.id.iv_protection_more);
        tvEva = rootView.findViewById(R.id.tv_eva);
        tvEvaluationNum = rootView.findViewById(R.id.tv_evaluation_num);
        tvPrecent = rootView.findViewById(R.id.tv_precent);
        ivEvaluationMore = rootView.findViewById(R.id.iv_evaluation_more);
        recyclerviewEva = rootView.findViewById(R.id.recyclerview_eva);
        tvAllEva = rootView.findViewById(R.id.tv_all_eva);
        llDetail = rootView.findViewById(R.id.ll_detail);
        webviewDetail = rootView.findViewById(R.id.webview_detail);
        recyclerviewLike = rootView.findViewById(R.id.recyclerview_like);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


    }

    /**
     * Fills a two-column grid of recommended products. Tapping one opens a fresh detail activity
     * for it as a non-flash-sale item and finishes this one, so detail pages do not stack up.
     */
    private void initLikeData(List<DetailBean.LikebuyBean> likebuyBean) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerviewLike.setLayoutManager(layoutManager);
        ProductLikeAdapter adapter = new ProductLikeAdapter(context, likebuyBean);
        recyclerviewLike.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductLikeAdapter.ItemClickListener() {
            @Override
            public void click(String proid, String protitle) {
                DetailMainActivity.startProduct(context, false, proid, countdown, protitle);
                getActivity().finish();
            }
        });
    }

    /**
     * The description is loaded only when prodetails is non-null. The HTML fragment is wrapped by
     * getHtmlData and loaded with a null base URL. Clicked links load inside the same WebView
     * rather than leaving the app.
     */
    private void initDetailData(DetailBean.ProinfoBean proinfoBean) {
        if (proinfoBean.getProdetails() != null) {
            webviewDetail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // Text autosizing is used on API 19 and above, and the plain layout algorithm on older
            // versions.
            if (Build.VERSION.SDK_INT >= 19) {
                webviewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webviewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            webviewDetail.getSettings().setDefaultTextEncodingName("UTF-8");
            String newHTML = getHtmlData(proinfoBean.getProdetails());
            webviewDetail.loadDataWithBaseURL(null, newHTML, "text/html", "UTF-8", null);
        }
    }

    /**
     * @param html 在原文中加入viewport进行页面适配
     */
    private String getHtmlData(String html) {
        // Wraps the body fragment in a full document. A viewport meta tag fits the page to the
        // device width and disables user zoom, and the CSS caps images at the container width. For
        // example, "<p>x</p>" becomes the head markup, then "<p>x</p>", then "</body></html>".
        String bodyHTML = html;
        String css = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String bottom = "</body></html>";
        return css + bodyHTML + bottom;
    }

    /**
     * 初始化 限时抢购数据
     */
    private void initLimitData(DetailBean.ProinfoBean proinfoBean) {
        // Runs for every product, not only flash sales. The banner is started only when there is
        // at least one image; otherwise it stays empty.
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        List<String> proicon = proinfoBean.getProicon();
        if (proicon != null && proicon.size() > 0) {
            final ArrayList<String> pics = new ArrayList<>();
            for (String pic : proicon) {
                pics.add(pic);
            }
            banner.setImages(pics);
            // A tap opens SinglePreviewActivity with the full image list and the tapped position.
            // The list is final so the listener can capture it.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(context, SinglePreviewActivity.class);
                    intent.putExtra("images", pics);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            banner.isAutoPlay(true);
            banner.start();
        }
        tvPrice.setText(proinfoBean.getProprice());
        tvOldPrice.setText("¥" + proinfoBean.getProcost());
        // The sold count row is hidden when the value is empty or null; otherwise it is shown with
        // the "sold" prefix.
        if (AppUiUtils.isEmptyOrNull(proinfoBean.getProbuynumber())) {
            tvSale.setVisibility(View.GONE);
        } else {
            tvSale.setText("已售" + proinfoBean.getProbuynumber());
        }
    }

    /**
     * 初始化商品信息数据
     */
    private void initProData(DetailBean detailBean) {
        // Fills the name, prices, shipping, satisfaction and review list. All of them are read
        // from the same bean and its product info, which must be non-null.
        DetailBean.ProinfoBean proinfoBean = detailBean.getProinfo();
        tvProductNamePro.setText(proinfoBean.getProname());
        String proprice = proinfoBean.getProprice();
        SpannableString proPriceSS = AppUiUtils.buildDualSizeText("¥" + proprice, 10, 18); //金钱符号小一点
        tvPricePro.setText(proPriceSS);
        tvOldPricePro.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
        tvOldPricePro.setText("¥" + proinfoBean.getProcost());
        String proexpress = proinfoBean.getProexpress();
        // A value of "0" and the free-shipping word both display as free shipping, and any other
        // value displays as a fee. proexpress must be non-null because equals is called on it.
        if (proexpress.equals("0") || proexpress.equals("包邮")) {
            tvExpress.setText("包邮");
        } else {
            tvExpress.setText("运费:" + proexpress);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewEva.setLayoutManager(layoutManager);
        // Satisfaction falls back to 100% when the value is empty or null; otherwise the value is
        // shown exactly as received.
        if (AppUiUtils.isEmptyOrNull(detailBean.getSatisfied())) {
            tvPrecent.setText(100 + "%");
        } else {
            tvPrecent.setText("" + detailBean.getSatisfied());
        }
        // The count in brackets is the size of the review list in this response. With no reviews,
        // both the list and the "all reviews" link are hidden.
        if (detailBean.getProdiscuss() != null && detailBean.getProdiscuss().size() > 0) {
            tvEvaluationNum.setText("(" + detailBean.getProdiscuss().size() + ")");

            ProductEvaluationAdapter adapter = new ProductEvaluationAdapter(context, detailBean.getProdiscuss());
            recyclerviewEva.setAdapter(adapter);
        } else {
            recyclerviewEva.setVisibility(View.GONE);
            tvAllEva.setVisibility(View.GONE);
        }
        //保障
        ivProtectionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogHelper.showProtectionDialog(context);
            }
        });
        //评价
        ivEvaluationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailMainActivity) getActivity()).changeFragment(2);
            }
        });
        // Both the reviews arrow and the "all reviews" text switch the activity to fragment index
        // 2, the same target as tab rb3.
        tvAllEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailMainActivity) getActivity()).changeFragment(2);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData(DetailBean detailBean) {
        // Fills the sections in order: banner and prices, product info, description, then
        // recommendations.
        initLimitData(detailBean.getProinfo());
        initProData(detailBean);
        initDetailData(detailBean.getProinfo());
        initLikeData(detailBean.getLikebuy());
    }

    /**
     * Installs a new tab listener. rb1 scrolls to the top and re-expands the app bar. rb2 brings
     * the content into view below the toolbar. rb3 and rb4 switch the activity to fragments 2 and
     * 3. onOffsetChanged calls this again after temporarily detaching the listener.
     */
    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Screen size is read on every check but is used only by the rb2 case.
                DisplayMetrics dm = new DisplayMetrics();
                //获取屏幕信息
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                switch (checkedId) {
                    case R.id.rb1:
                        nestedscrollview.smoothScrollTo(0, 0);
                        // Setting the offset directly on the AppBarLayout behavior expands the bar
                        // without animation. It is skipped when the bar is already at offset 0.
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                        if (behavior instanceof AppBarLayout.Behavior) {
                            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                            if (topAndBottomOffset != 0) {
                                appBarLayoutBehavior.setTopAndBottomOffset(0);
                            }
                        }
                        break;
                    case R.id.rb2:
                        // The rectangle starts 90dp down and covers the rest of the screen. Asking
                        // the coordinator to show it scrolls the content up, collapsing the app
                        // bar.
                        Rect rectangle = new Rect(0, DensityUtil.dp2px(90f), screenWidth, screenHeight);
                        coordinator.requestChildRectangleOnScreen(nestedscrollview, rectangle, false);
                        nestedscrollview.setFocusable(true);
                        break;
                    case R.id.rb3:
                        ((DetailMainActivity) getActivity()).changeFragment(2);
                        break;
                    case R.id.rb4:
                        ((DetailMainActivity) getActivity()).changeFragment(3);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and −range when fully collapsed. The fade
     * covers the first quarter of the range: with range 400, min is 100, and offset −50 gives
     * alpha 0.5, a white toolbar at alpha 127. Beyond 100 everything is opaque.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int abs = Math.abs(verticalOffset);
        int range = appBarLayout.getTotalScrollRange();
        int min = range / 4;
        if (abs <= min) {
            float precent = (float) abs / min;
            tabIndicator.setAlpha(precent);
            line.setAlpha(precent);
            int alpha = (int) (255 * precent);
            toolbarClose.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            tabIndicator.setAlpha(1);
            line.setAlpha(1);
            toolbarClose.setBackgroundColor(Color.WHITE);
        }
        // Past 95% collapsed, the second tab is selected and the divider hidden; otherwise the
        // first tab. The tab listener is detached while the check is set, so no scroll runs.
        tabIndicator.setOnCheckedChangeListener(null);
        // With range 400, any abs above 380 selects rb2.
        if (((float) abs / range) > 0.95) {
            rb2.setChecked(true);
            line.setVisibility(View.GONE);
        } else {
            rb1.setChecked(true);
            line.setVisibility(View.VISIBLE);
        }
        // Reattaches the tab listener so later user taps act again.
        initTab();
    }

    /**
     * Cancels OkGo requests tagged with this fragment, stops banner autoplay and unregisters the
     * offset listener before the base teardown.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        banner.stopAutoPlay();
        appBar.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }


    //直接跳转详情页的需求
    public void runDetailTop(boolean isDetailPage) {
        // Called from outside, possibly before the view exists; it does nothing until the views
        // are bound.
        if (appBar == null || nestedscrollview == null) {
            return;
        }
        if (isDetailPage) { //是否跳转到详情
            // RadioGroup notifies only on a change, so if rb2 is already checked (for example, set
            // by onOffsetChanged), only the scroll below runs.
            rb2.setChecked(true); //触发标签切换逻辑
            nestedscrollview.smoothScrollTo(0, 0);
        } else {
            rb1.setChecked(true);
        }
    }


    /**
     * 获取到数据
     */
    @Override
    public void showDetail(DetailBean detailBean) {
        // Fills this page first, then hands the product info to the activity.
        initData(detailBean);
        ((DetailMainActivity) getActivity()).initPro(detailBean.getProinfo());
    }

    /**
     * 商品已下架
     */
    @Override
    public void showError(String message) {
        // Any error shows the same "not found or delisted" toast whatever the message is, and
        // closes the activity.
        ToastUtil.showToast(context, "商品不存在或已下架");
        getActivity().finish();
    }
}
