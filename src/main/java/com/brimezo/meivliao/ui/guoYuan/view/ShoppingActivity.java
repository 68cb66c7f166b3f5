/*
 * Shows shop products in a multi-column pull-to-refresh list, fetched by posting limit 10 and a
 * page index as offset to SHOPS_LIST. A successful response sets currentPage, replaces the list on
 * page 0 or appends to it otherwise, turns off load-more once total is covered, and stores the
 * response in DataCache. onCache rebuilds the list from that stored response. After each success,
 * a value from UserSession is saved under LAST_MODIFIED_WOMEN and passed as the last argument of
 * the next request. A button that jumps back to the top appears when scrolling stops past adapter
 * position 6.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.ShopProductResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.adapter.GyWomenAdapter;
import com.brimezo.meivliao.ui.discover.bean.EventInfo;
import com.brimezo.meivliao.ui.guoYuan.bean.GyBean;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.listview.MultiColumnPullToRefreshListView;
import com.brimezo.meivliao.wdiget.listview.PLA_AbsListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingActivity extends UI implements MultiColumnPullToRefreshListView.IXListViewListener {
    private Context mContext;
    private MultiColumnPullToRefreshListView listView;
    private DataCache cache;
    private Gson gson;

    private GyWomenAdapter adapter;

    private RelativeLayout empty_layout;
    private ImageView ivback, img_btn;
    //现在集合
    private List<GyBean> mList;
    private List<EventInfo> imgList;
    //当前总数
    private int total;
    //当前页面
    private int currentPage = 0;

    /**
     * 进入
     *
     * @param context
     */
    public static void startShoppingAct(Context context) {
        Intent intent = new Intent(context, ShoppingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        mContext = this;
        gson = new Gson();
        // Holds the most recent successful response under PRODUCT_LIST for onCache to read.
        cache = DataCache.getInstance(this);

        initView();
        initData();
    }

    private void initData() {
        // mList is created here, after initView has already built the adapter. Data reaches the
        // adapter through setList once a response arrives.
        mList = new ArrayList<>();
        currentPage = 0;
        requestList(currentPage);
        // The loading dialog is shown after the request is sent and is dismissed by whichever
        // callback runs first.
        LoadingDialog.show(ShoppingActivity.this);//显示加载
    }

    private void showEmptyLayout() {
        LoadingDialog.dismiss(ShoppingActivity.this);
        // An empty mList shows the empty layout, and any items hide it.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void requestList(final int offset) {
        JSONObject param = new JSONObject();
        try {
            // The page size of 10 here must match the 10 used in the total check in onSuccess.
            param.put("limit", "10");
            param.put("offset", String.valueOf(offset));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(ShoppingActivity.this,
                ApiPaths.SHOPS_LIST,
                param,
                new ApiCallback() {

                    @Override
                    protected void onSuccess(String result) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                        // currentPage moves only on success, so after a failed load-more the same
                        // page is requested again.
                        currentPage = offset;
                        // Saves the session's extra value, which becomes the final argument of the
                        // next requestList call.
                        PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_WOMEN, UserSession.getInstance().getExtra());
                        ShopProductResponse shopProductResponse = gson.fromJson(result, ShopProductResponse.class);
                        // A null response or null list turns off load-more and leaves mList
                        // unchanged.
                        if (shopProductResponse == null || shopProductResponse.getList() == null) {
                            listView.setPullLoadEnable(false);

                        } else {
                            try {
                                total = shopProductResponse.getTotal();
                            } catch (Exception e) {
                                total = 0;
                            }

                            // For example, with total 25: offset 1 gives 25 <= 20, which is false,
                            // so loading stays on; offset 2 gives 25 <= 30, so load-more is turned
                            // off.
                            if (total <= (offset + 1) * 10) {
                                listView.setPullLoadEnable(false);
                            }
                            // 第一页时替换已有数据
                            if (offset == 0) {
                                mList.clear();
                            }
                            mList.addAll(shopProductResponse.getList());
                            adapter.setList(mList);
                            // Only the latest page's response is kept, because each success
                            // overwrites the same key.
                            cache.put(CacheKeys.PRODUCT_LIST, shopProductResponse);
                        }
                    }

                    @Override
                    protected void onError(String responseString) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                    }

                    @Override
                    protected void onCache(String result) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                        ShopProductResponse cu = null;
                        try {
                            // Read or cast failures are swallowed here, leaving cu null.
                            cu = (ShopProductResponse) cache.get(CacheKeys.PRODUCT_LIST);
                        } catch (Exception e) {
                        }

                        if (cu != null) {
                            // The cached page is appended without clearing mList first.
                            mList.addAll(cu.getList());
                            adapter.setList(mList);
                        } else {
                            PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_WOMEN, "");
                        }
                    }
                }, PrefsHelper.getString(PrefsHelper.LAST_MODIFIED_WOMEN));
    }

    private void onLoad() {
        // Stops both the pull-down header and the load-more footer animations.
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    listView.setVisibility(View.VISIBLE);
                    showEmptyLayout();
                    break;
            }

        }
    };

    /**
     * 初始化
     */
    private void initView() {
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (MultiColumnPullToRefreshListView) findViewById(R.id.list);
        listView.setOnScrollListener(new MultiColumnPullToRefreshListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // The button shows only when scrolling has stopped with adapter.topPosition above
                // 6. Any other state hides it.
                if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        adapter.topPosition > 6) {
                    img_btn.setVisibility(View.VISIBLE);
                } else {
                    img_btn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Assigned after the scroll listener is registered, which works because the listener reads
        // img_btn only when a scroll event fires.
        img_btn = (ImageView) findViewById(R.id.img_btn);
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
                // After 500 ms the list is set to the exact top and the button is hidden, so it
                // ends at position 0 even if the smooth scroll has not finished.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(0, 0);
                        img_btn.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        adapter = new GyWomenAdapter(mContext, mList);

        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        requestList(0);//下拉刷新总是请求第一页
        // onLoad runs right after the request is sent, so the refresh indicator stops before the
        // response arrives.
        onLoad();

    }

    @Override
    public void onLoadMore() {
        // The footer animation is stopped before the request is sent, not when its response
        // arrives.
        onLoad();
        // The next page is requested. Only a successful response sets currentPage to that value.
        requestList(currentPage + 1);
    }

    @Override
    protected void onDestroy() {
        // Cancels tagged OkGo requests and dismisses the dialog so neither outlives the activity.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }
}
