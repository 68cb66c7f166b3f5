/*
 * A DetailMainActivity tab page that shows a web page built from the stored "host" preference plus
 * a fixed path. Its tab strip is preset to the fourth tab. Tab changes switch the activity's
 * fragment by index 0–3. Links tapped in the page go to AppUiUtils.handleBannerUrl instead of
 * loading in the WebView, and hiding the page clears the tab selection.
 */
package com.brimezo.meivliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.utils.AppUiUtils;

/**
 * 保障 Fragment
 */
public class ProtectionFragment extends Fragment {

    private Context context;
    private RadioGroup tabIndicator;
    private ImageView ivBack;
    private WebView webview;

    /**
     * 初始化视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.frg_product1, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ivBack = rootView.findViewById(R.id.iv_back);
        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        // The listener is installed before check(rb4) below, so that preselection also calls
        // changeFragment(3) on the activity.
        initTab();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tabIndicator.check(R.id.rb4);

        webview = rootView.findViewById(R.id.webview);
        webview.requestFocus();
        webview.setHorizontalScrollBarEnabled(true);
        webview.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webview.getSettings();
        // JavaScript is on, and pinch zoom is supported without the on-screen zoom buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Uses the saved host preference when present, otherwise the given default, with the fixed
        // path appended.
        String host = PrefsHelper.getStringOrDefault("host", "https://app.shop.example");
        webview.loadUrl(host + "/shop/about/");
        // The client is set after loadUrl. Every link navigation is handed to handleBannerUrl and
        // returns true, so the WebView never follows links itself.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppUiUtils.handleBannerUrl(getActivity(), url);
                return true;
            }
        });
    }

    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // getActivity is null once the fragment is detached, and every case guards
                        // against it before casting.
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(0);
                        }
                        break;
                    case R.id.rb2:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(1);
                        }
                        break;
                    case R.id.rb3:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(2);
                        }
                        break;
                    case R.id.rb4:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(3);
                        }
                        break;
                    default:
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing the check when hidden lets the next check of the same button fire the listener
        // again. clearCheck itself reports id -1, which falls to default and does nothing.
        if (hidden) {
            if (tabIndicator != null) {
                tabIndicator.clearCheck();
            }
        }
        super.onHiddenChanged(hidden);
    }
}
