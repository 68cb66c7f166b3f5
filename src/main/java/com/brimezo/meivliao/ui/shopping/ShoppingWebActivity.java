/*
 * Shows a web page in a WebView under a title bar, with back and scroll-to-top buttons. Callers
 * open it through start, which puts a title and a target URL into the intent. onCreate reads them
 * back and applies the extra WebView settings in initView only when a title is given. It loads the
 * target only when that is non-empty, and it passes every link the page tries to follow to
 * AppUiUtils.handleBannerUrl instead of navigating inside the WebView. A WebChromeClient moves the
 * progress bar with load progress.
 */
package com.brimezo.meivliao.ui.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.AppUiUtils;

public class ShoppingWebActivity extends Activity implements View.OnClickListener {

    private ImageView back_btn;
    private TextView tv_title;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView ivMore;
    private ImageView ivBuy;
    private ImageView ivTop;

    private String title = "";
    private String target = "";

    /**
     * The extra keys "title" and "target" must match the keys onCreate reads; a null or empty
     * target leaves the WebView blank.
     */
    public static void start(Context context, String title, String target) {

        Intent intent = new Intent(context, ShoppingWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    @JavascriptInterface
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_web);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.prog);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is switched on here, so pages get it even when no title is passed and
        // initView is skipped.
        webView.getSettings().setJavaScriptEnabled(true);

        webView = (WebView) findViewById(R.id.webView);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivBuy = (ImageView) findViewById(R.id.iv_buy);
        ivTop = (ImageView) findViewById(R.id.iv_top);
        ivMore.setOnClickListener(this);
        ivBuy.setOnClickListener(this);
        ivTop.setOnClickListener(this);
        // Either extra may be absent, so both fields can become null here, and the checks below
        // allow for that.
        title = getIntent().getStringExtra("title");
        target = getIntent().getStringExtra("target");
        // initView runs only for a non-empty title, so the zoom, scroll-bar and encoding settings
        // depend on a title being passed.
        if (title != null && !"".equals(title)) {
            tv_title.setText(title);
            initView();
        }
        if (target != null && !"".equals(target)) {
            webView.loadUrl(target);
        }

        // This client is set after initView has run, so it replaces the one initView installed.
        // Both pass the URL to handleBannerUrl and return true, which keeps the WebView from
        // loading the link itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppUiUtils.handleBannerUrl(ShoppingWebActivity.this, url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, e.g. 40, shows the bar and sets it to
                // 40, so a new load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

    }

    /**
     * Applies scroll bars, focus and UTF-8 as the default encoding; pinch zoom stays allowed while
     * the on-screen zoom buttons are hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(true);//滚动条水平是否显示
        webView.setVerticalScrollBarEnabled(true);//垂直是否显示
        //获取webview的设置
        WebSettings webViewSettings = webView.getSettings();
        //设置WebView支持JS
        webViewSettings.setJavaScriptEnabled(true);
        //不显示缩放工具栏
        webViewSettings.setBuiltInZoomControls(false);
        //支持缩放
        webViewSettings.setSupportZoom(true);
        //设置默认编码格式utf-8
        webViewSettings.setDefaultTextEncodingName("utf-8");
        //监听点击的链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                AppUiUtils.handleBannerUrl(ShoppingWebActivity.this, url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_buy:
                break;
            case R.id.iv_more:
                break;
            // Scroll-to-top moves the WebView content to x 0, y 0; taps on buy and more reach
            // their cases and do nothing.
            case R.id.iv_top:
                //回顶部
                webView.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }

}
