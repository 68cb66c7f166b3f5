/*
 * Lists the user's devote records in a list with pull-to-refresh and load-more, fetching pages of
 * 20 from USER_DEVOTE by offset. pageIndex tracks the last requested page: the first load and each
 * refresh use page 0, and each load-more advances it before requesting. Results are appended to
 * devoteList, which backs the adapter, and a refresh clears it only once its reply arrives. Every
 * reply or error ends by stopping both list indicators.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.adater.DevoteAdapter;
import com.brimezo.meivliao.ui.user.bean.DevoteBean;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户捐献记录
 */
public class DevoteActivity extends UI implements View.OnClickListener, XListView.IXListViewListener {
    private Context mContext;
    private ImageView back_btn;
    private XListView listView;
    /**
     * Passed to DevoteAdapter; every change made here is followed by notifyDataSetChanged.
     */
    private List<DevoteBean> devoteList = new ArrayList<DevoteBean>();
    private DevoteAdapter devoteAdapter;
    /**
     * The offset is pageIndex * limit, so page 2 requests records from offset 40, with up to 20
     * returned.
     */
    private int pageIndex = 0, limit = 20;

    public static void startDevoteActivity(Context context) {
        Intent intent = new Intent(context, DevoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devote);
        mContext = this;
        initView();
        initData();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listView);
        devoteAdapter = new DevoteAdapter(this, devoteList);
        listView.setAdapter(devoteAdapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    private void initData() {
        // First load uses page 0, offset 0, and is not a refresh, so nothing is cleared.
        getDevoteData(pageIndex * limit, limit, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;
        }
    }

    /**
     * 获取获赠记录
     */
    public void getDevoteData(int offset, int limit, final boolean isRefuresh) {

        // isRefuresh decides whether the list is cleared before the reply's items are appended;
        // offset and limit come from the caller.
        try {
            JSONObject object = new JSONObject();
            object.put("offset", offset);
            object.put("limit", limit);
            HttpClient.getInstance().post(this, ApiPaths.USER_DEVOTE, object, new ApiCallback() {

                @Override
                protected void onSuccess(String ret) {

                    try {
                        Gson gson = new Gson();
                        JSONObject json = new JSONObject(ret);
                        // Records arrive in the reply's List field and are parsed by Gson into
                        // DevoteBean objects.
                        String List = json.optString("List");
                        Logger.getInstance().log("-- Devote -- : " + List);
                        List<DevoteBean> lists = gson.fromJson(List, new TypeToken<List<DevoteBean> >(){}.getType());

                        // Clearing happens only on a successful reply, so a failed refresh keeps
                        // the old rows.
                        if (isRefuresh) {
                            devoteList.clear();
                            devoteAdapter.notifyDataSetChanged();
                        }
                        // An empty page adds nothing and does not notify the adapter; a refresh
                        // has already redrawn the cleared list above.
                        if (lists != null) {
                            if (lists.size() > 0) {
                                devoteList.addAll(lists);
                                devoteAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // finally stops the indicators even when parsing throws.
                        onLoad();
                    }

                }

                @Override
                protected void onError(String errorMsg) {
                    // Errors also stop the spinners; a failed load-more steps pageIndex back so
                    // the same page is requested again on the next load.
                    if (!isRefuresh && pageIndex > 0) {
                        pageIndex--;
                    }
                    onLoad();
                }

                @Override
                protected void onCache(String cacheMsg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Stops both indicators regardless of which gesture started the load.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @Override
    public void onRefresh() {
        // 刷新时从第一页重新加载
        pageIndex = 0;
        getDevoteData(pageIndex * limit, limit, true);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from pageIndex 0 this requests offset 20 and leaves pageIndex at 1. An
        // empty reply still leaves it advanced.
        getDevoteData(++pageIndex * limit, limit, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
