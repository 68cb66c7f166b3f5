/*
 * Collects search filters on a form, sends them through HomeSearchPresenter, and replaces the form
 * with a paged result list once the first page has matches. The filters are held in the string
 * fields richer, online, rateMin, rateMax, city and other. The radio groups and the range seek bar
 * write some of them directly; the city picker and the text dialog only change labels, which
 * submit reads into city and other before calling search with the page counter. The presenter's
 * results arrive through the HomeSearchView callbacks loadSearch, showError and followSuccess,
 * which fill mList, stop the spinners and update the adapter. Text searches are also kept as
 * history that can be reused or deleted from the form.
 */
package com.brimezo.meivliao.ui.newhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.SearchResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.database.Entity.SearchHistory;
import com.brimezo.meivliao.ui.discover.adapter.SearchHistoryAdapter;
import com.brimezo.meivliao.ui.newhome.adapter.HomeSearchAdapter;
import com.brimezo.meivliao.ui.newhome.presenter.HomeSearchPresenter;
import com.brimezo.meivliao.ui.newhome.view.HomeSearchView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.EditTextDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends UI implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeSearchView, OnRangeChangedListener {
    private TextView tvSubmit;
    private TextView tvReset;
    private FrameLayout flList;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private LinearLayout llForm;
    private RelativeLayout rlCity, rlOther;
    private TextView tvCity, tvOther;
    private RecyclerView recyclerviewHistory;

    private ImageView backBtn;
    private FrameLayout flRicher, flRate;
    private RangeSeekBar seekbar;
    private RadioGroup rgRicher, rgState;
    private EditTextDialog dialogother;
    private RadioButton rbMoney, rbOnline, rbReward, rbRichAll, rbStateAll;
    /**
     * Backing list shared with mAdapter; loadSearch clears it for page 0 and appends to it for
     * later pages.
     */
    private List<SearchResponse.ListBean> mList = new ArrayList<>();
    private HomeSearchAdapter mAdapter;
    private HomeSearchPresenter mPresenter;
    /**
     * Read from DatabaseManager once in initData. Deletions keep it and the database in step, but
     * a submit only writes to the database.
     */
    private List<SearchHistory> mHistoryList = new ArrayList<>();

    /**
     * Page index sent with every search. The refresh and load-more handlers increment it before
     * requesting, and loadSearch reads it to choose between replacing and appending.
     */
    private int page = 0;
    /**
     * Running count of items received across pages, compared with the server total to decide
     * whether more can load.
     */
    private int mTotal = 0;
    /**
     * Empty means no filter. onCheckedChanged sets richer to money, reward or all, and online to
     * yes or all.
     */
    private String richer = "", online = "";
    /**
     * Percent bounds joined as rateMin + "$" + rateMax, so an untouched slider sends 0$100.
     */
    private String rateMin = "0", rateMax = "100";
    /**
     * Copied from the city and text labels on submit; the placeholder labels become empty strings.
     */
    private String city = "", other = "";
    private SearchHistoryAdapter mHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new HomeSearchPresenter(this);
        // The form shows first, and the list frame only appears after a first page that has
        // results.
        llForm.setVisibility(View.VISIBLE);
        flList.setVisibility(View.GONE);

        // A null result leaves the history list empty instead of failing.
        List<SearchHistory> searchHistory = DatabaseManager.getInstance().getSearchHistory();
        if (searchHistory != null) {
            mHistoryList.addAll(searchHistory);
        }
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mgr);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh also moves to the next page and appends, rather than reloading
                // page 0. Paged requests send the same rate range as the first page.
                page++;
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page with whatever the filter fields hold now.
                page++;
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
            }
        });

        // During onCreate mAdapter is still null, so the first branch runs; the else branch only
        // matters if initData runs again.
        if (mAdapter == null) {
            mAdapter = new HomeSearchAdapter(HomeSearchActivity.this, mList, "");
        } else {
            mAdapter.updateData(mList, "");
        }

        mAdapter.onItemRechargeListener(new HomeSearchAdapter.ItemRechargeListener() {
            @Override
            public void recharge(int itemPosition) {
                showRechargeDialog(itemPosition);
            }

            @Override
            public void follow(int itemPosition, String getuid) {
                mPresenter.follow(itemPosition, getuid);
            }
        });

        recyclerview.setAdapter(mAdapter);

        if (mHistoryAdapter == null) {
            mHistoryAdapter = new SearchHistoryAdapter(this, mHistoryList);
        } else {
            mHistoryAdapter.updateData(mHistoryList);

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerviewHistory.setLayoutManager(layoutManager);
        recyclerviewHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void click(SearchHistory history) {
                // Tapping an entry only fills the text label; the search itself waits for the next
                // submit.
                tvOther.setText(history.getHistory());
            }

            @Override
            public void delete(SearchHistory history) {
                // Removes the entry from memory and, by its text, from the database, then hands
                // the shortened list to the adapter.
                mHistoryList.remove(history);
                DatabaseManager.getInstance().deleteSearchHistory(history.getHistory());
                mHistoryAdapter.updateData(mHistoryList);
            }
        });
    }


    private void showRechargeDialog(int itemPosition) {
        // Opens the pay dialog for the tapped row. A successful payment does nothing here, and
        // payShowExg only toasts the uid it receives.
        DialogHelper.showPayDialog(this, itemPosition, "抱歉！您的金币不足需要充值金币", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {
            }

            @Override
            public void payShowExg(String uid) {
                ToastUtil.show(HomeSearchActivity.this, uid);
            }
        });
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        llForm = findViewById(R.id.ll_form);
        flRicher = findViewById(R.id.fl_richer);
        flRate = findViewById(R.id.fl_rate);
        rgRicher = findViewById(R.id.rg_richer);
        rgState = findViewById(R.id.rg_state);
        rbMoney = findViewById(R.id.rb_money);
        rbReward = findViewById(R.id.rb_reward);
        rbRichAll = findViewById(R.id.rb_rich_all);

        rbOnline = findViewById(R.id.rb_online);
        rbStateAll = findViewById(R.id.rb_state_all);
        seekbar = findViewById(R.id.seekbar);

        rlCity = findViewById(R.id.rl_city);
        tvCity = findViewById(R.id.tv_city);
        rlOther = findViewById(R.id.rl_other);
        tvOther = findViewById(R.id.tv_other);
        recyclerviewHistory = findViewById(R.id.recyclerview_history);
        tvSubmit = findViewById(R.id.tv_submit);
        tvReset = findViewById(R.id.tv_reset);
        flList = findViewById(R.id.fl_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);

        //sex为1时显示财富筛选，否则显示比例筛选
        if (PrefsHelper.getString("sex").equals("1")) {
            flRicher.setVisibility(View.VISIBLE);
            flRate.setVisibility(View.GONE);
        } else {
            flRicher.setVisibility(View.GONE);
            flRate.setVisibility(View.VISIBLE);
        }

        backBtn.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        rgState.setOnCheckedChangeListener(this);
        rgRicher.setOnCheckedChangeListener(this);
        seekbar.setOnRangeChangedListener(this);
        seekbar.setProgress(0, 100);//直接设置区间值


        // Built once and reused. Edited text is limited to 16 characters and goes to tvOther,
        // which submit later reads into other.
        dialogother = new EditTextDialog(this);
        dialogother.setTitle("搜索");
        dialogother.setHint("可输入ID，呢称，爱好，职业等");
        dialogother.setEditMaxNum(16);
        dialogother.setOnDialogListener(new EditTextDialog.OnDialogListener() {
            @Override
            public void onEdit(String content) {
                tvOther.setText(content);
            }
        });

    }

    public void showCity() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
        //设置默认显示的地址
        mChangeAddressPopwindow.setAddress("广东", "深圳", null);
        // town is ignored. A 省 suffix is added to a province containing neither 省 nor 市, and a 市
        // suffix to a city containing none of 市, 区 or 县, with a space between them, so 广东 and 深圳
        // become 广东省 深圳市.
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

            @Override
            public void onClick(String province, String city, String town) {
                String t1 = "";
                if (!province.trim().contains("省") && !province.trim().contains("市")) t1 += province.trim() + "省";
                else t1 += province.trim();
                if (!city.contains("市") && !city.contains("区") && !city.contains("县")) t1 += " " + city + "市";
                else t1 += " " + city;
                tvCity.setText(t1);
            }
        });
        // Shown at the bottom of the window; llForm only supplies the window the popup attaches
        // to.
        mChangeAddressPopwindow.showAtLocation(llForm,
                Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:

                HomeSearchActivity.this.finish();
                break;
            case R.id.rl_city:
                showCity();
                break;
            case R.id.rl_other:
                if (dialogother != null) {
                    dialogother.show();
                }
                break;
            case R.id.tv_reset:
                // clearCheck resets the radio groups on screen, and richer and online are
                // cleared by hand so the next submit sends no earlier choice.
                rgRicher.clearCheck();
                rgState.clearCheck();
                richer = "";
                online = "";
                seekbar.setProgress(0, 100);//直接设置区间值
                // The fields are set directly, so they become 0 and 100 whether or not setProgress
                // calls onRangeChanged.
                rateMax = "100";
                rateMin = "0";
                // These texts must match the placeholders that submit compares against, or they
                // would be sent as filters.
                tvCity.setText("不限");
                tvOther.setText("选填");
                if (dialogother != null) {
                    dialogother.setEditContent("");
                }
                break;
            case R.id.tv_submit:
                // 不限 means no city filter and 选填 means no text filter, so either label clears its
                // field.
                String place = tvCity.getText().toString().trim();
                if (!place.equals("不限")) {
                    city = place;
                } else {
                    city = "";
                }

                String tvOthers = tvOther.getText().toString().trim();
                if (!tvOthers.equals("选填")) {
                    other = tvOthers;
                } else {
                    other = "";
                }

                // The empty-filter guard applies only when sex is 1. Otherwise the rate range is
                // always sent, so a search with default values goes through.
                if (PrefsHelper.getString("sex").equals("1")) {
                    if (TextUtils.isEmpty(richer) && TextUtils.isEmpty(online) && TextUtils.isEmpty(city) && TextUtils.isEmpty(other)) {
                        ToastUtil.show(HomeSearchActivity.this, "您还没有选择搜索内容");
                        return;
                    }
                }


                // Only non-empty text is saved. mHistoryList is not reloaded here, so the new
                // entry does not appear on this screen.
                if (!TextUtils.isEmpty(other)) {
                    DatabaseManager.getInstance().saveSearchHistory(other);
                }


                // Sends the current page, which starts at 0 so a first submit replaces the list.
                // The loading dialog is closed by loadSearch or showError.
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
                LoadingDialog.show(this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this handler and are told apart by the checked id. clearCheck
        // reports -1, which matches no case, so the fields keep their values.
        switch (checkedId) {
            case R.id.rb_money:
                // The isChecked guard sets the value only when that button is actually on.
                if (rbMoney.isChecked()) {
                    richer = "money";
                }
                break;
            case R.id.rb_online:
                if (rbOnline.isChecked()) {
                    online = "yes";
                }
                break;
            case R.id.rb_reward:
                if (rbReward.isChecked()) {
                    richer = "reward";
                }
                break;
            case R.id.rb_rich_all:
                if (rbRichAll.isChecked()) {
                    richer = "all";
                }
                break;
            case R.id.rb_state_all:
                if (rbStateAll.isChecked()) {
                    online = "all";
                }
                break;
        }
    }

    @Override
    public void showError(String error) {
        // Stops both spinners and closes the loading dialog so the screen is usable again after a
        // failed request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(this);
        ToastUtil.show(this, error);
    }

    @Override
    public void followSuccess(int itemPosition) {
        // Marks the row as followed in the adapter's list and redraws only that row.
        mAdapter.getList().get(itemPosition).setIsfollow("1");
        mAdapter.notifyItemChanged(itemPosition);

    }

    @Override
    public void loadSearch(SearchResponse response) {
        LoadingDialog.dismiss(this);
        // Page 0 replaces the results. An empty first page leaves the form showing and raises a
        // toast.
        if (page == 0) {
            mList.clear();
            if (response.getList() == null || response.getList().size() == 0) {
                ToastUtil.show(HomeSearchActivity.this, "暂无搜索结果");
            } else {
                llForm.setVisibility(View.GONE);
                flList.setVisibility(View.VISIBLE);
                int nowTotal = response.getTotal();
                List<SearchResponse.ListBean> list = response.getList();
                mList.addAll(list);
                mAdapter.updateData(mList, other);

                // Example: a total of 50 with 20 items gives mTotal 20, so more can load; later
                // pages of 20 and 10 bring it to 50, and load-more stops.
                mTotal = list.size();
                if (mTotal < nowTotal) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);

                }

            }
        } else {
            // Later pages end the refresh spinner. An empty page marks no more data, while a
            // filled one is appended and counted.
            refreshLayout.finishRefresh();
            if (response == null || response.getList() == null || response.getList().size() == 0) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMore();
                int nowTotal = response.getTotal();
                List<SearchResponse.ListBean> list = response.getList();
                mList.addAll(list);
                mAdapter.updateData(mList, other);

                mTotal += list.size();

                if (mTotal < nowTotal) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);

                }
            }
        }

        // Redraws the whole list after every branch, including the empty cases.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss(this);
        // Cancels OkGo requests that carry this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        // min and max keep the bounds ordered even if the thumbs report them reversed. The floats
        // become strings such as 20.0, giving 20.0$80.0, while the indicators drop the fraction
        // and show 20%.
        rateMin = "" + Math.min(rightValue, leftValue);
        rateMax = "" + Math.max(rightValue, leftValue);
        view.getLeftSeekBar().setIndicatorText((int) leftValue + "%");
        view.getRightSeekBar().setIndicatorText((int) rightValue + "%");
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }


}
