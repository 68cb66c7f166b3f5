/*
 * Shows a paged, pull-to-refresh list of recommended people of the opposite stored sex and lets
 * the user follow someone from a row. onCreateView builds the views and issues the first load. The
 * refresh and load-more listeners set currentPage and call loadData. loadData's callback clears
 * mList on page 0, appends the returned rows and notifies the adapter. A row's follow action goes
 * through takeCare as a separate request, and onDestroy cancels pending list requests by their
 * tag.
 */
package com.brimezo.meivliao.ui.luck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckPersonFragment extends TFragment {

    private RecyclerView recycler;
    private LuckPersonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the list; created empty in initView and handed to the adapter, then only
     * cleared and appended to, never reassigned.
     */
    private List<DisPersonResponse.PersonBean> mList;
    /**
     * Page index sent as the offset parameter; 0 is the first page, reset by onRefresh and
     * onCreateView and raised by one per load-more.
     */
    private int currentPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_luck_person, container, false);
        // initView must run before loadData, because the request callbacks use the refreshLayout,
        // mList and adapter that it creates.
        initView(rootView);
        // Loading here means every view recreation starts a fresh request from the first page,
        // since the list was just recreated empty.
        currentPage = 0;
        loadData();
        return rootView;
    }

    /**
     * Posts one page request with every value sent as a string, e.g. page 2 sends offset "2" and
     * limit "20"; the callback ends both the refresh and load-more indicators, whichever one
     * started it.
     */
    private void loadData() {
        JSONObject temp = new JSONObject();
        try {
            temp.put("offset", currentPage + "");
            temp.put("limit", "20");
            // Requests the other sex: a stored "1" sends "2", and any other stored value sends
            // "1".
            if (PrefsHelper.getString("sex").equals("1")) {
                temp.put("sex", "2");
            } else {
                temp.put("sex", "1");
            }
            temp.put("search", "recommend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path constant is also the first argument to post, the same value onDestroy passes to
        // cancelTag.
        HttpClient.getInstance().post(ApiPaths.USER_PEOPLE, ApiPaths.USER_PEOPLE, temp, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A new Gson parses the body; a null result, such as from an empty body, returns
                // here with both indicators already finished.
                DisPersonResponse personResponse = new Gson().fromJson(response, DisPersonResponse.class);
                if (null == personResponse) {
                    return;
                } else {
                    List<DisPersonResponse.PersonBean> list = personResponse.getList();
                    // Only a non-empty list changes the data; an empty or missing list, even on
                    // page 0, keeps the current rows and does not notify the adapter.
                    if (null != list && list.size() > 0) {
                        // Page 0 replaces the rows and later pages append; e.g. a refresh
                        // returning 20 items gives 20 rows, then one load-more returning 20 gives
                        // 40.
                        if ( currentPage == 0 )
                            mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            protected void onCache(String response) {

            }

            @Override
            protected void onError(String message) {
                // Errors change no rows and leave currentPage at the value the triggering listener
                // set.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * Called once per view creation, so each new view gets a new empty mList and a new adapter
     * before any request runs.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recycler = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        adapter = new LuckPersonAdapter(mList, getContext());
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new LuckPersonAdapter.OnItemClickListener() {
            @Override
            public void takecare(String uid) {
                takeCare(uid);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before loadData reads it, so the request carries the next
                // offset.
                currentPage += 1;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 0;
                loadData();
            }
        });
    }


    /**
     * Sends a follow request for one uid; success shows the success toast, and every error,
     * whatever its message, shows the same already-followed warning.
     */
    private void takeCare(String uid) {
        try {
            JSONObject temp = new JSONObject();
            temp.put("followedid", uid);
            // Posted with the fragment, not USER_PEOPLE, as its first argument, so the cancelTag
            // call in onDestroy does not target it.
            HttpClient.getInstance().post(this, ApiPaths.USER_FOLLOW_SET, temp, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    ToastUtil.getInstance().showSuccess(getContext(), "关注成功！");
                }

                @Override
                protected void onCache(String response) {

                }

                @Override
                protected void onError(String message) {
                    ToastUtil.getInstance().showWarning(getContext(), "已经关注过啦");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending list loads before the fragment is torn down, so their callbacks do not
        // touch released views.
        OkGo.getInstance().cancelTag(ApiPaths.USER_PEOPLE);
        super.onDestroy();
    }
}
