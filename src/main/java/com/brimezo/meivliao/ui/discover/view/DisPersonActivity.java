/*
 * An Android screen for searching people by a typed query, with a saved search history. Typing
 * switches the right-hand button between closing the screen and submitting a search. Submitting by
 * that button or by the keyboard's search action stores the query through DatabaseManager, resets
 * paging to 0 and asks PersonListPresenter for the list. The presenter reports back through the
 * IPersonView callbacks, which refill the shared result list and the empty-state view, while
 * pull-up load-more requests the following pages. initView must run before initData, because
 * initData uses the views that initView looks up.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.database.Entity.SearchHistory;
import com.brimezo.meivliao.ui.discover.adapter.SearchAdapter;
import com.brimezo.meivliao.ui.discover.adapter.SearchHistoryAdapter;
import com.brimezo.meivliao.ui.discover.presenter.PersonListPresenter;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DisPersonActivity extends UI implements IPersonView {

    private SmartRefreshLayout refreshLayout;
    /**
     * The last submitted query; it is passed with every adapter refresh in the result callbacks.
     */
    public String search;
    /**
     * Page index used for the next request; reset to 0 on each new search and overwritten by the
     * page tag returned in loadListData.
     */
    private int currentPage = 0;
    private RecyclerView recyclerview;
    private PersonListPresenter mPresenter;
    /**
     * Backing list shared with mAdapter; callbacks clear or extend it in place and then hand it
     * back to the adapter.
     */
    private List<DisPersonResponse.PersonBean> mList = new ArrayList<>();
    private SearchAdapter mAdapter;
    private List<SearchHistory> mHistoryList = new ArrayList<>();
    /**
     * Number of results currently held; loadListData compares it with totalPage to decide whether
     * more can be loaded.
     */
    private int mTotal = 0;
    private EditText editView;
    private TextView btn_cannel;
    private BroadcastReceiver receiver;
    private ImageView search_delete;
    /**
     * True while the trimmed input is non-empty, so the button submits a search instead of closing
     * the screen.
     */
    private boolean isSearch = false;
    private SearchHistoryAdapter mHistoryAdapter;
    private RecyclerView recyclerviewHistory;
    private RelativeLayout empty_layout;


    public static void startDisPersonActivity(Context context) {
        Intent intent = new Intent(context, DisPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_search_person);

        // Created before initView so the load-more and search listeners registered there already
        // have a presenter to call.
        mPresenter = new PersonListPresenter(this, this, "");
        currentPage = 0;

        initView();
        initData();
    }

    private void initData() {

        List<SearchHistory>  list = DatabaseManager.getInstance().getSearchHistory();
        if(list != null) {
            mHistoryList.addAll(list);
        }

        // On the first call mAdapter is still null, so a new adapter is built around mList;
        // otherwise the existing adapter is refreshed.
        if (mAdapter == null)
            mAdapter = new SearchAdapter(DisPersonActivity.this, mList, "");
        else
            mAdapter.updateData(mList, "");
        recyclerview.setAdapter(mAdapter);

        if (mHistoryAdapter == null) {
            mHistoryAdapter = new SearchHistoryAdapter(DisPersonActivity.this, mHistoryList);
        } else {
            mHistoryAdapter.updateData(mHistoryList);
        }

        recyclerviewHistory.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void click(SearchHistory item) {
                // Only fills the input; the TextWatcher then switches the button to search mode,
                // and the user still has to submit.
                editView.setText(item.getHistory());
            }

            @Override
            public void delete(SearchHistory historyItem) {
                // Removes the entry from memory and from the database by its text, then shows the
                // empty state once the last entry is gone.
                mHistoryList.remove(historyItem);
                DatabaseManager.getInstance().deleteSearchHistory(historyItem.getHistory());
                mHistoryAdapter.updateData(mHistoryList);
                if(mHistoryList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picks the initial view: no saved history shows the empty layout, otherwise the history
        // list.
        if(mHistoryList.size() == 0) {
            recyclerviewHistory.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            recyclerviewHistory.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerviewHistory = findViewById(R.id.recyclerview_history);
        empty_layout = findViewById(R.id.empty_layout);

        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewHistory.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager2);



        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one reported. For example, after page 0 arrives
                // currentPage is 0, so this asks for page 1, and loadListData appends it.
                currentPage++;
                mPresenter.loadDate(currentPage);
            }

        });


        btn_cannel = findViewById(R.id.btn_cannel);
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button closes the screen when the input is blank and submits the search
                // when it has text.
                if (isSearch) {
                    recyclerviewHistory.setVisibility(View.GONE);
                    String search = editView.getText().toString().trim();
                    if (AppUiUtils.isEmptyOrNull(search)) {
                        ToastUtil.showToast(DisPersonActivity.this, "搜索不能为空");
                        return;
                    }
                    DisPersonActivity.this.search = search;

                    DatabaseManager.getInstance().saveSearchHistory(DisPersonActivity.this.search);

                    // Starting from page 0 makes loadListData clear the old results instead of
                    // appending to them.
                    currentPage = 0;

                    mPresenter.asyncGetList("", "", "", "", "", DisPersonActivity.this.search, currentPage);
                } else {
                    finish();
                }
            }
        });


        editView = findViewById(R.id.editText);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so it keeps the button in close mode.
                if (editView.getText().toString().trim().length() > 0) {
                    btn_cannel.setText("搜索");
                    isSearch = true;
                } else {
                    btn_cannel.setText("取消");
                    isSearch = false;
                }
            }
        });

        search_delete = findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which returns the button to close
                // mode.
                editView.setText("");
                // The list is emptied before reloading from the database, so the saved entries are
                // not added twice.
                mHistoryList.clear();
                List<SearchHistory>  list = DatabaseManager.getInstance().getSearchHistory();
                if(list != null) {
                    mHistoryList.addAll(list);
                }

                if(mHistoryList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    mHistoryAdapter.updateData(mHistoryList);
                    recyclerviewHistory.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                }
            }
        });


        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other editor actions fall through
                // to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    recyclerviewHistory.setVisibility(View.GONE);
                    String search = editView.getText().toString().trim();
                    if (AppUiUtils.isEmptyOrNull(search)) {
                        ToastUtil.showToast(DisPersonActivity.this, "搜索不能为空");
                        return false;
                    }
                    DisPersonActivity.this.search =search;

                    DatabaseManager.getInstance().saveSearchHistory(DisPersonActivity.this.search);

                    currentPage = 0;

                    mPresenter.asyncGetList("", "", "", "", "", DisPersonActivity.this.search, currentPage);
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });

        // open the soft keyboard shortly after the screen is shown
        mHandler.sendEmptyMessageDelayed(2, 300);

    }


    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this activity, so their responses are not
        // delivered to a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void showCache() {
    }

    @Override
    public void netError() {
        // A network failure drops all shown results and redraws the list empty.
        if (mList != null) {
            mList.clear();
        }

        mAdapter.updateData(mList, search);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showEmpty(int status) {
        // An empty first page clears the previous query's results and shows the empty state.
        if (status == 0) {
            mList.clear();
            mAdapter.updateData(mList, search);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> list, int tag, int totalPage) {
        // Keeps the page counter in step with the page actually returned, so the next load-more
        // asks for tag + 1.
        this.currentPage = tag;
        // Page 0 belongs to a new search, so earlier results are cleared before the new ones are
        // added.
        if (tag == 0) {
            mList.clear();
            if (null != list && list.size() != 0) {
                empty_layout.setVisibility(View.GONE);
                mList.addAll(list);
                mAdapter.updateData(mList, search);
                mTotal = mList.size();
                // More loading stays enabled while fewer items are held than totalPage. For
                // example, 20 items with totalPage 45 allows more, and 45 with 45 stops it.
                if (mTotal < totalPage) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                empty_layout.setVisibility(View.VISIBLE);
            }
        } else {
            // A later page with items is appended and ends the load-more spinner. An empty or null
            // later page only marks that there is no more data.
            if (null != list && list.size() != 0) {
                refreshLayout.finishLoadMore();
                mList.addAll(list);
                mAdapter.updateData(mList, search);
                mTotal = mList.size();

                if (mTotal < totalPage) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }


    /**
     * Handles the delayed message sent at the end of initView.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden, so the input is ready for
                // typing when the screen opens.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
}
