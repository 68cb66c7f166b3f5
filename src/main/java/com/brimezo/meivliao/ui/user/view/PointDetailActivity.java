/*
 * Shows a paged list of point records fetched through PointDetailPresenter, with an optional month
 * filter. onCreate builds month choices for the current month and the two before it, then asks the
 * presenter for page 0 with an empty date string. Picking a month in the drop-down resets the page
 * to 0 and reloads with that month's date string, and scrolling to the end requests currentPage +
 * 1. The presenter answers through loadListData, which clears mList on page 0 and otherwise
 * appends, then hands mList to the adapter and toggles the empty view.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.PointDetailResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.user.adater.PointDetailAdapter;
import com.brimezo.meivliao.ui.user.bean.PointDetailBean;
import com.brimezo.meivliao.ui.user.presenter.PointDetailPresenter;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * “消费记录”
 */
public class PointDetailActivity extends UI implements View.OnClickListener, IPointDetailView, XListView.IXListViewListener {

    private PointDetailPresenter mPresenter;
    /**
     * Rows gathered across all loaded pages; the same list object is passed to the adapter on
     * every delivery.
     */
    private List<PointDetailBean> mList = new ArrayList<>();
    private XListView listView;
    private RelativeLayout empty_layout;
    private PointDetailAdapter adapter;
    private ImageView back_btn;
    private TextView nav_tv_title;
    /**
     * Zero-based page index of the last page delivered; page 0 means the list is rebuilt from
     * scratch.
     */
    private int currentPage;
    private TextView date_title00;
    private TextView date_title01;
    private TextView date_title02;
    private TextView date_title03;
    /**
     * Date strings of the form year-month-1 for the three month choices; the month is not
     * zero-padded, so March gives a string ending in -3-1.
     */
    private String date01;
    private String date02;
    private String date03;
    /**
     * Month filter sent with every request; the empty string is the date_title00 choice, used at
     * start and whenever that entry is picked.
     */
    private String date = "";
    private LinearLayout date_layout00;
    private LinearLayout date_layout;
    private TextView menu_text;

    /**
     * Starts the screen with no extras; all state is built in onCreate.
     */
    public static void startDrawRecordActivity(Context context) {
        context.startActivity(new Intent(context, PointDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        mPresenter = new PointDetailPresenter(this, this);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);

        //性别为"2"时标题显示消费明细
        String sex = PrefsHelper.getStringOrDefault("sex", "1");
        if (sex.equals("2")){
            nav_tv_title.setText("消费明细");
        }

        date_layout00 = (LinearLayout) findViewById(R.id.date_layout00);
        date_layout = (LinearLayout) findViewById(R.id.date_layout);
        menu_text = (TextView) findViewById(R.id.menu_text);
        date_title00 = (TextView) findViewById(R.id.date_title00);
        date_title01 = (TextView) findViewById(R.id.date_title01);
        date_title02 = (TextView) findViewById(R.id.date_title02);
        date_title03 = (TextView) findViewById(R.id.date_title03);

        date_layout00.setOnClickListener(this);
        date_title00.setOnClickListener(this);
        date_title01.setOnClickListener(this);
        date_title02.setOnClickListener(this);
        date_title03.setOnClickListener(this);

        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.listview);
        // Tapping any row only closes the month drop-down; rows have no other click action here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                date_layout.setVisibility(View.GONE);
            }
        });
        adapter = new PointDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Only load-more is enabled, so paging is driven by onLoadMore; onRefresh runs only if
        // pull-refresh is switched on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        // The month labels come from a calendar fixed to GMT+8, so the current month is the one in
        // that zone whatever the device zone is.
        String timeZoneStr = "GMT+8:00";
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone(timeZoneStr));
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int mouth = c.get(Calendar.MONTH) + 1;
        date_title01.setText(year + "年" + mouth + "月");
        date01 = year + "-" + mouth + "-1";
        // The two earlier months wrap into the previous year: in January they are December and
        // November of year - 1, in February the third choice is December of year - 1, and from
        // March on both stay in the same year, so March gives months 2 and 1.
        if (mouth == 1) {
            date_title02.setText((year - 1) + "年12月");
            date02 = (year - 1) + "-12-1";
            date_title03.setText((year - 1) + "年11月");
            date03 = (year - 1) + "-11-1";
        } else {
            date_title02.setText((year) + "年" + (mouth - 1) + "月");
            date02 = (year) + "-" + (mouth - 1) + "-1";
        }
        if (mouth == 2) {
            date_title03.setText((year - 1) + "年12月");
            date03 = (year - 1) + "-12-1";
        } else {
            if (mouth > 2) {
                date_title03.setText((year) + "年" + (mouth - 2) + "月");
                date03 = (year) + "-" + (mouth - 2) + "-1";
            }
        }

        // First load is page 0 with the empty filter, so loadListData clears mList before filling
        // it.
        currentPage = 0;
        mPresenter.loadDate(currentPage, date);
    }

    /**
     * Decides from the accumulated list, not the last page, so an empty later page keeps the rows
     * already shown.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.date_layout00:
                // The header toggles the drop-down open or closed.
                if (date_layout.getVisibility() == View.VISIBLE) {
                    date_layout.setVisibility(View.GONE);
                } else {
                    date_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_title00:
                // Each month pick resets currentPage to 0 so the delivered page replaces mList
                // instead of appending, then updates the header label and closes the drop-down.
                date = "";
                currentPage = 0;
                mPresenter.loadDate(currentPage, date);
                menu_text.setText(date_title00.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title01:
                date = date01;
                currentPage = 0;
                mPresenter.loadDate(currentPage, date);
                menu_text.setText(date_title01.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title02:
                date = date02;
                currentPage = 0;
                mPresenter.loadDate(currentPage, date);
                menu_text.setText(date_title02.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title03:
                date = date03;
                currentPage = 0;
                mPresenter.loadDate(currentPage, date);
                menu_text.setText(date_title03.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 0 with the current filter; currentPage changes only when loadListData
        // arrives.
        mPresenter.loadDate(0, date);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested; loadListData sets currentPage to the page actually
        // delivered.
        mPresenter.loadDate(currentPage + 1, date);
        // Both indicators are stopped as soon as the request is issued, not when its data comes
        // back.
        onLoad();
    }

    /**
     * Ends both XListView loading states; called after each refresh or load-more request.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @Override
    public void loadListData(int loadPage, PointDetailResponse pointResponse) {
        currentPage = loadPage;
        // Page 0 means a fresh query (first load, refresh or new month), so old rows are dropped;
        // any other page appends.
        if (currentPage == 0) mList.clear();
        List<PointDetailBean> listBean = pointResponse.getList();
        // A null or empty page adds nothing but still refreshes the adapter and the empty view.
        if (listBean != null && listBean.size() > 0) {
            mList.addAll(listBean);
        }
        adapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public void showError(String msg) {
        // Errors leave mList as it is; the placeholder appears only if nothing has been loaded
        // yet.
        showEmptyLayout();
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
