/*
 * Shows a paged list of followed users, with pull-to-refresh, load-more, a long-press unfollow, a
 * nickname-remark editor and an empty-state or network-error panel. Loading goes through a
 * presenter that is given this fragment as its view. Results arrive through the view methods at
 * the end, which update mList and pass it to the adapter. The same positions index mList, the
 * adapter rows and the response cached under CacheKeys.FOCUS_LIST, so an unfollow removes the same
 * index from both the list and the cache.
 */
package com.brimezo.meivliao.ui.message.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FoucePersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.message.adapter.FoucusAdapter;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;
import com.brimezo.meivliao.ui.message.presenter.FoucusPresenter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.EditTextDialog;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:新关注列表，有联网，有缓存，抽Presenter层
 * getData刷新列表，onDestroyView取消网络请求，onResume（）UmengPage的计数
 */
public class NewFoucusFragment extends TFragment implements IMsgView {

    /**
     * Index of the page last requested or received; 0 is the first page, and loadListData
     * overwrites it with the page reported for each result.
     */
    private int currentPage;
    private SmartRefreshLayout refreshLayout;
    private ListView lv_pl;
    private RelativeLayout empty_layout;
    private TextView tvEmpty;
    private TextView tvTips;
    private ImageView iv_empty;
    private Context context;
    private FoucusAdapter adapter;
    /**
     * Backing list handed to the adapter through setList; long-press positions are looked up in
     * it.
     */
    private List<FoucusBean> mList;
    private DataCache cache;
    /**
     * Kept as a field so onDestroyView can dismiss it if it is still showing.
     */
    private EditTextDialog dialogAlisa;
    private FoucusPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mList = new ArrayList<>();
        View view = inflater.inflate(R.layout.frg_msg_foucus, container, false);
        mPresenter = new FoucusPresenter(getActivity(), this);
        cache = DataCache.getInstance(context);
        initView(view);
        // getData must follow initView, because the result callbacks use refreshLayout and
        // adapter, which initView creates.
        getData();
        return view;
    }

    /**
     * 刷新信息
     */
    public void getData() {
        // Resetting to page 0 makes the result replace the list instead of being appended to it.
        currentPage = 0;
        mPresenter.asyncGetList(currentPage);
    }

    @Override
    public void onDestroyView() {
        // Cancels OkGo requests tagged with this fragment, so their callbacks do not run against a
        // destroyed view.
        OkGo.getInstance().cancelTag(this);
        if (dialogAlisa != null && dialogAlisa.isShowing()) {
            dialogAlisa.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is counted and reloaded only when the fragment is the one the user currently
        // sees.
        if (getUserVisibleHint()) {
            //页面统计埋点
            MobclickAgent.onPageStart("FollowPage");
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!getUserVisibleHint()) {
            //页面统计埋点
            MobclickAgent.onPageEnd("FollowPage");
        }
    }

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);

        // The adapter is created once and reused if the view is rebuilt, together with its edit
        // listener.
        if (adapter == null) {
            adapter = new FoucusAdapter(context);
            adapter.setItemEditClickListener(new FoucusAdapter.ItemEditClickListener() {
                @Override
                public void edit(final int position, final String userid, String name) {

                    dialogAlisa = new EditTextDialog(getContext());
                    dialogAlisa.setTitle("昵称备注");
                    dialogAlisa.setHint("备注支持：2-8为字符、中英文、数字");
                    // Limits input to 8 characters, the upper end stated in the hint.
                    dialogAlisa.setEditMaxNum(8);
                    dialogAlisa.setEditContent(name);
                    // On confirm, the presenter sends the remark for this user; setAlisaSuccess
                    // then reloads from page 0.
                    dialogAlisa.setOnDialogListener(new EditTextDialog.OnDialogListener() {
                        @Override
                        public void onEdit(String alisa) {
                            //修改备注
                            mPresenter.setAlisa(position, userid, alisa);
                        }
                    });
                    dialogAlisa.show();
                }
            });
        }

        lv_pl = (ListView) view.findViewById(R.id.foucus_list);
        lv_pl.setAdapter(adapter);
        lv_pl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mList == null) {
                    return false;
                }
                DialogHelper.showDialogPrivileged(getActivity(),
                        "要取消关注吗？", "确定",
                        new DialogHelper.DialogItemClickListener() {

                            @Override
                            public void confirm(int tagId) {
                                // The list may have shrunk while the dialog was open. For example,
                                // with 3 items and position 3, nothing is removed and a refresh
                                // starts instead.
                                if (position < mList.size()) {
                                    cancleTakeCare(position, mList.get(position).getUserid());
                                } else {
                                    refreshLayout.autoRefresh();
                                }
                            }

                            @Override
                            public void cancel(int tagId) {
                                DialogHelper.dismissDialog();
                            }
                        });

                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reopens load-more. onLoadMore closes it, and loadListData enables it
                // again.
                refreshLayout.setEnableLoadMore(true);
                mPresenter.asyncGetList(0);
                // onLoad ends the spinner after 500 ms without waiting for the response.
                onLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Disabled so that a second load-more cannot fire before this page arrives. For
                // example, from page 0 this requests page 1.
                refreshLayout.setEnableLoadMore(false);
                currentPage++;
                mPresenter.asyncGetList(currentPage);
                onLoad();
            }
        });
    }

    private void showEmptyLayout() {
        // The panel is hidden whenever the list has items. Otherwise it shows the follow prompt,
        // whose link assumes the host activity is MainActivity and opens its discover tab.
        if (mList != null && mList.size() != 0) {
            if (empty_layout != null) empty_layout.setVisibility(View.GONE);
        } else {
            if (empty_layout == null) return;
            if (tvEmpty == null) return;
            empty_layout.setVisibility(View.VISIBLE);
            iv_empty.setImageResource(R.drawable.default_page_follow);
            tvEmpty.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvEmpty.getPaint().setAntiAlias(true);
            tvTips.setText("你还没有关注的人哦，");
            tvEmpty.setText(" 快去关注吧！ ");

            tvEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).runto(MainActivity.TAB_DISCOVER, 0);
                }
            });
        }
    }


    /**
     * 取消关注
     */
    private void cancleTakeCare(final int position, String userId) {

        JSONObject json = new JSONObject();
        try {
            // A JSONException from put is only printed, and the request is still sent.
            json.put("followedid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.getInstance().log("取消关注 :" + json.toString());
        HttpClient.getInstance().post(this, ApiPaths.USER_UNFOLLOW_SET, json, new ApiCallback() {

            @Override
            protected void onCache(String message) {
            }

            @Override
            protected void onSuccess(String message) {
                ToastUtil.getInstance().show(context, "取消关注成功！");
                // Removes by the position captured at the long press. For example, position 2
                // removes the third row, and the cached list also loses its third entry if it
                // holds at least three.
                mList.remove(position);
                adapter.setList(mList);
                // An emptied list restarts paging at page 0.
                if (mList.size() == 0) {
                    currentPage = 0;
                }
                showEmptyLayout();
                FoucePersonResponse focusCache = null;
                // A failed cache read is swallowed and leaves focusCache null, so the cache is not
                // rewritten.
                try {
                    focusCache = (FoucePersonResponse) cache.getObject(CacheKeys.FOCUS_LIST);
                } catch (Exception e) {
                }
                if (focusCache != null) {
                    List<FoucusBean> fCache = focusCache.getList();
                    if (fCache != null && fCache.size() > position) {
                        fCache.remove(position);
                    }
                    // Writes the trimmed response back, so a later showCache does not show the
                    // unfollowed user again.
                    cache.putObject(CacheKeys.FOCUS_LIST, focusCache);
                }
            }

            @Override
            protected void onError(String errorMessage) {
                ToastUtil.getInstance().show(context, errorMessage);
            }
        });
    }

    private void onLoad() {
        // Both finish calls run, so whichever gesture is active ends after 500 ms.
        refreshLayout.finishRefresh(500);
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void showError(String info) {
        ToastUtil.showToast(getContext(), info);
    }

    @Override
    public void loadListData(int currentPage, List<FoucusBean> foucusBeans, int total) {
        // Adopts the page number reported with the result, so the next load-more continues from
        // it.
        this.currentPage = currentPage;
        refreshLayout.setEnableLoadMore(true);
        // adapter.getCount() still counts the list from before this page is appended; when that is
        // at least total, load-more is marked as having no more data.
        if (adapter.getCount() >= total) refreshLayout.setNoMoreData(true);
        // Page 0 replaces the list, and any other page appends. For example, page 1 adds its items
        // after those of page 0.
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(foucusBeans);
        adapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public void showCache() {

        FoucePersonResponse focusCache = null;
        try {
            focusCache = (FoucePersonResponse) cache.getObject(CacheKeys.FOCUS_LIST);
        } catch (Exception e) {
        }

        // Without a cached list, the stored last-modified value for the focus list is overwritten
        // with an empty string.
        if (focusCache == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_FOCUS, "");
        } else {

            if (focusCache.getList() != null) {
                //恢复显示
                mList.clear();
                mList.addAll(focusCache.getList());
                adapter.setList(mList);
            } else {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_FOCUS, "");
            }
        }
        showEmptyLayout();
    }

    @Override
    public void showEmpty() {
        showEmptyLayout();
    }

    @Override
    public void showNetError() {
        // Unlike showEmptyLayout, this has no null checks, so it relies on initView having run.
        // Its link opens a P2P chat session.
        empty_layout.setVisibility(View.VISIBLE);
        iv_empty.setImageResource(R.drawable.default_page_network2);
        tvEmpty.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvEmpty.getPaint().setAntiAlias(true);
        tvTips.setText("网络出问题了，");
        tvEmpty.setText(" 请联系客服 ");

        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(getActivity(), "helpdesk1");
            }
        });
    }

    @Override
    public void setAlisaSuccess(int position) {
        // After a remark change, the whole list is reloaded from page 0 instead of being edited in
        // place.
        currentPage = 0;
        mPresenter.asyncGetList(currentPage);
    }
}
