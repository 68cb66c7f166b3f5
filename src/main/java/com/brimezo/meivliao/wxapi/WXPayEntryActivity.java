package com.brimezo.meivliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimezo.meivliao.common.PrefsHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Screen WeChat opens after a payment. It has no view: it hands the request or response to
 * the handler the paying screen installed with setPayHandler, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Built-in WeChat app id; a "wxappid" saved from the login response takes precedence. */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Static, so it is set before WeChat opens this screen. It stays until replaced; nothing here
     * clears it.
     */
    private static IWXAPIEventHandler payHandler;

    private IWXAPI api;

    public static void setPayHandler(IWXAPIEventHandler handler) {
        payHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = PrefsHelper.getString("wxappid");
        // A non-empty saved app id wins; missing or empty falls back to APP_ID.
        api = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(appId) ? APP_ID : appId);
        // The screen has no view, so it closes at once when the intent is not one the SDK can
        // handle.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Read once so the null check and the call use the same handler.
        IWXAPIEventHandler handler = payHandler;
        if (handler != null) {
            handler.onReq(req);
        }
        // Closes even without a handler, so this blank screen never stays open.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        IWXAPIEventHandler handler = payHandler;
        if (handler != null) {
            handler.onResp(resp);
        }
        finish();
    }
}
