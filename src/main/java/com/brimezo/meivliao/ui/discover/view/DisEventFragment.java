/*
 * Shows a paged feed of DiscoverBean items in a RecyclerView, with a row of toggle buttons that
 * pick the feed filter and open other screens. Filter taps set the presenter's search and location
 * values and reload page 0. The presenter answers through the IEventView callbacks, which change
 * mList in place and notify the adapter. Pull-to-refresh and load-more use the page and mTotel
 * fields to pick the next page. Unlocking an item goes from the adapter to the presenter and back
 * through lockSuccess, which stores a Dynamic in the ObjectBox box the adapter also holds, or
 * through lockError, which opens a pay dialog.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.DisEventResponse;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.discover.adapter.DisEventAdapter;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.presenter.EventListPresenter;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessApplyActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.GoddessTurnActivity;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.SwitchImageView;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.netease.nim.demo.session.SessionHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DisEventFragment extends SmartFragment implements View.OnClickListener, DisEventAdapter.ClickImageListener, IEventView {
    private ImageView img_btn;
    private RelativeLayout empty_layout;
    private RecyclerView xListView;
    private ImageView ivStatus;
    /**
     * The same list instance is passed to the adapter in initView, and every callback changes it
     * in place before calling notifyDataSetChanged.
     */
    private List<DiscoverBean> mList;
    private DisEventAdapter adapter;

    /**
     * Filter toggles; resetOther switches off every one except the tapped one, so at most one is
     * on after a click.
     */
    private SwitchImageView ivZuiXin;
    private SwitchImageView ivReMen;
    private SwitchImageView ivFuJin;
    private SwitchImageView ivGuanzhu;
    private SwitchImageView ivFaBu;
    private SwitchImageView ivGoddess;
    private SwitchImageView ivShake;

    public EventListPresenter mPresenter;

    private DataCache cache;
    private LinearLayoutManager layoutManager;

    /**
     * Total item count from the last load, which onLoadMore compares with page * 10; showCache
     * sets it to the cached list size.
     */
    private int mTotel = 100;
    /**
     * Index of the last page merged into mList, copied from loadListData; onLoadMore asks for page
     * + 1.
     */
    private int page = 0;

    private Context context;

    private Dialog outDialog;
    /**
     * Box of Dynamic records; lockSuccess stores the unlocked item's id here, and the adapter
     * receives the same box.
     */
    private io.objectbox.Box<Dynamic> dynamicBox;
    private LinearLayout llGoddess, llShake;
    private TextView tvZuixin, tvRemen, tvFujin, tvGuanzhu, tvFabu, tvGoddess, tvShake;

    /**
     * handleMessage does nothing; the handler is only used to post the delayed img_btn hide, and
     * onDestroy removes that pending runnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View decorView = inflater.inflate(R.layout.frg_dis_event, container, false);
        // The presenter gets the LAST_MODIFIED_DIS_EVENT key, which loadListData and showCache
        // also write.
        mPresenter = new EventListPresenter(getActivity(), this, PrefsHelper.LAST_MODIFIED_DIS_EVENT);
        // Matches the initial on state of ivZuiXin set in initView, so the first load uses the
        // same filter the toolbar shows.
        mPresenter.setSearch("new");
        cache = DataCache.get(context);
        // Must exist before initView, which hands it to the adapter constructor.
        mList = new ArrayList<>();
        page = 0;
        dynamicBox = ((BApplication) BApplication.context).getBoxStore().boxFor(Dynamic.class);
        initView(decorView);
        // Runs after initView so the adapter and placeholder views exist when the callbacks fire;
        // page is 0 here, so this loads the first page.
        getData();
        return decorView;
    }

    public void getData() {
        mPresenter.loadDate(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initView(final View view) {

        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);

        adapter = new DisEventAdapter(context, mList, this, dynamicBox);
        xListView = (RecyclerView) view.findViewById(R.id.lv_pl);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xListView.setLayoutManager(layoutManager);
        xListView.setAdapter(adapter);

        ivZuiXin = (SwitchImageView) view.findViewById(R.id.iv_zuixin);
        ivReMen = (SwitchImageView) view.findViewById(R.id.iv_remen);
        ivFuJin = (SwitchImageView) view.findViewById(R.id.iv_fujin);
        ivGuanzhu = (SwitchImageView) view.findViewById(R.id.iv_guanzhu);
        ivFaBu = (SwitchImageView) view.findViewById(R.id.iv_fabu);
        ivGoddess = (SwitchImageView) view.findViewById(R.id.iv_goddess);
        ivShake = (SwitchImageView) view.findViewById(R.id.iv_shake);
        llGoddess = (LinearLayout) view.findViewById(R.id.ll_goddess);
        llShake = (LinearLayout) view.findViewById(R.id.ll_shake);

        tvZuixin = (TextView) view.findViewById(R.id.tv_zuixin);
        tvRemen = (TextView) view.findViewById(R.id.tv_remen);
        tvFujin = (TextView) view.findViewById(R.id.tv_fujin);
        tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tvFabu = (TextView) view.findViewById(R.id.tv_fabu);
        tvGoddess = (TextView) view.findViewById(R.id.tv_goddess);
        tvShake = (TextView) view.findViewById(R.id.tv_shake);

        ivZuiXin.setOnClickListener(this);
        ivReMen.setOnClickListener(this);
        ivFuJin.setOnClickListener(this);
        ivGuanzhu.setOnClickListener(this);
        ivFaBu.setOnClickListener(this);
        ivGoddess.setOnClickListener(this);
        ivShake.setOnClickListener(this);

        // Starting state: only ivZuiXin is on and only its label is highlighted, matching
        // setSearch("new").
        ivZuiXin.setSwitchStatue(true);
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
        ivReMen.setSwitchStatue(false);
        ivFuJin.setSwitchStatue(false);
        ivGuanzhu.setSwitchStatue(false);
        ivFaBu.setSwitchStatue(false);
        ivGoddess.setSwitchStatue(false);
        ivShake.setSwitchStatue(false);

        // Back-to-top button; it starts hidden and is shown only by the scroll listener below.
        img_btn = (ImageView) view.findViewById(R.id.img_btn);
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xListView.smoothScrollToPosition(0);
                // The 500 ms delay hides the button once the smooth scroll has had time to run.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_btn.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        xListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE: when scrolling stops, the button shows only
                // if adapter.topPosition is above 4 (5 shows it, 4 hides it), and any active
                // scroll hides it.
                if (newState == 0) {
                    if (adapter.topPosition > 4) {
                        img_btn.setVisibility(View.VISIBLE);
                    } else {
                        img_btn.setVisibility(View.GONE);
                    }
                } else {
                    img_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        // sex other than "1" shows llShake and hides llGoddess; sex "1" hides llShake and shows
        // llGoddess only while the Goddess pref is "0", its default.
        String sex = PrefsHelper.getStringOrDefault("sex", "1");
        if (!(sex).equals("1")) {
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        } else {
            llShake.setVisibility(View.GONE);
            String mode = PrefsHelper.getStringOrDefault("Goddess", "0");
            if ((mode).equals("0")) {
                llGoddess.setVisibility(View.VISIBLE);
            } else {
                llGoddess.setVisibility(View.GONE);
            }

        }
        // Checked last, so a shield value of "1" hides both rows whatever the earlier checks set.
        if (PrefsHelper.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);

        }

    }


    @Override
    public void clickImage(ArrayList<String> list, int position) {
        // Opens the preview at the tapped image, and overridePendingTransition(0, 0) turns off the
        // transition animation.
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void clickMore(int position) {
        // position indexes mList and must be in range; this flips the item's expanded flag, then
        // resets the adapter list and redraws all rows.
        DiscoverBean bean = mList.get(position);
        bean.setMore(!bean.isMore());
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void unlock(DiscoverBean bean, String productid, int position) {
        // The result comes back through lockSuccess or lockError.
        mPresenter.unlock(bean, productid, position);
    }

    //显示空布局
    private void showEmptyLayout() {
        // The placeholder shows only for a non-null empty list. The no-op listener replaces the
        // chat-opening listener that showNetError may have set on ivStatus.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            xListView.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each filter case runs the same steps: switch off the other toggles, grey all labels,
        // highlight its own label, flip its own switch, set search and location from the new
        // state, then reload page 0. For example, tapping iv_remen while it is on turns it off,
        // clears both values and reloads.
        switch (view.getId()) {
            case R.id.iv_zuixin:
                resetOther(ivZuiXin);
                resetTv();
                tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZuiXin.changeSwitchStatue();
                // Only the on state sets values here, so turning ivZuiXin off keeps whatever
                // search and location were last set.
                if (ivZuiXin.getSwitchStatue()) {
                    mPresenter.setSearch("new");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_remen:
                resetOther(ivReMen);
                resetTv();
                tvRemen.setTextColor(getResources().getColor(R.color.gg_titile));
                ivReMen.changeSwitchStatue();
                if (ivReMen.getSwitchStatue()) {
                    mPresenter.setSearch("hot");
                    mPresenter.setLocation("");
                } else {
                    mPresenter.setSearch("");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_fujin:
                resetOther(ivFuJin);
                resetTv();
                tvFujin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivFuJin.changeSwitchStatue();
                if (ivFuJin.getSwitchStatue()) {
                    mPresenter.setSearch("");
                    // Location is sent as longitude, "$", latitude, for example "120.1$30.2".
                    mPresenter.setLocation(UserSession.getInstance().getLongitude() + "$" + UserSession.getInstance().getLatitude());
                } else {
                    mPresenter.setLocation("");
                    mPresenter.setSearch("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_guanzhu:
                resetOther(ivGuanzhu);
                resetTv();
                tvGuanzhu.setTextColor(getResources().getColor(R.color.gg_titile));
                ivGuanzhu.changeSwitchStatue();
                if (ivGuanzhu.getSwitchStatue()) {
                    mPresenter.setSearch("follow");
                    mPresenter.setLocation("");
                } else {
                    mPresenter.setSearch("");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_fabu:
                // Publishing leaves the filter toggles and the list unchanged; it only opens the
                // chooser dialog.
                if (outDialog != null) {
                    outDialog = null;
                }
                showPublishChoose(getActivity());
                break;
            case R.id.iv_goddess:
                // A Goddess value other than "0" opens the grade screen; otherwise a Goddesstatus
                // of "1" opens the apply screen, and any other value or null opens the turn
                // screen.
                String myMode = PrefsHelper.getStringOrDefault("Goddess", "0");
                if (!myMode.equals("0")) {
                    GoddessGradeActivity.start(getActivity());
                } else {
                    String status = PrefsHelper.getString("Goddesstatus");
                    if (status != null && "1".equals(status)) {
                        GoddessApplyActivity.start(getActivity());
                    } else {
                        GoddessTurnActivity.start(getActivity());
                    }
                }

                break;
            case R.id.iv_shake:
                ShakeActivity.start(getActivity());
                break;
        }
    }

    private void resetOther(SwitchImageView iv) {
        // The tapped view is removed from the list, so its own state survives and
        // changeSwitchStatue can flip it afterwards.
        List<SwitchImageView> list = new ArrayList<>();
        list.add(ivZuiXin);
        list.add(ivFuJin);
        list.add(ivFaBu);
        list.add(ivGuanzhu);
        list.add(ivReMen);
        list.add(ivGoddess);
        list.add(ivShake);
        list.remove(iv);
        for (SwitchImageView image : list) {
            image.setSwitchStatue(false);
        }
    }

    private void resetTv() {
        // Greys all seven labels; the caller then highlights the selected one.
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvRemen.setTextColor(getResources().getColor(R.color.gg_99));
        tvFujin.setTextColor(getResources().getColor(R.color.gg_99));
        tvGuanzhu.setTextColor(getResources().getColor(R.color.gg_99));
        tvFabu.setTextColor(getResources().getColor(R.color.gg_99));
        tvGoddess.setTextColor(getResources().getColor(R.color.gg_99));
        tvShake.setTextColor(getResources().getColor(R.color.gg_99));
    }


    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, and drops the pending img_btn hide
        // runnable before the view goes away.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void loadListData(List<DiscoverBean> list, int page, int total) {
        // Stores the session's extra value under the key the presenter was given, once per
        // successful load.
        PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_EVENT, UserSession.getInstance().getExtra());
        // Page 0 replaces the list and later pages append: a page-0 result of 10 items leaves 10,
        // and a page-1 result of 10 more makes 20.
        if (page == 0) {
            mList.clear();
        }
        // Copied from the response so the next onLoadMore asks for the page after this one.
        this.page = page;
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        mTotel = total;
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        DisEventResponse dataList = null;
        // Any failure to read or cast the cache entry counts as no cache.
        try {
            dataList = (DisEventResponse) cache.getAsObject("DISCOVER_EVENT_LIST");
        } catch (Exception e) {}
        // A missing or empty cache clears the stored LAST_MODIFIED_DIS_EVENT value and shows the
        // placeholder; a non-empty one replaces the list.
        if (dataList == null) {
            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_EVENT, "");
            showEmptyLayout();
        } else {
            List<DiscoverBean> list = dataList.getList();
            if (list != null && list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                adapter.notifyDataSetChanged();
                mTotel = mList.size();
            } else {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_EVENT, "");
                showEmptyLayout();
            }
        }
    }

    @Override
    public void netError() {
        // Shows the empty placeholder only if mList holds no items; items already loaded stay on
        // screen.
        showEmptyLayout();
    }

    @Override
    public void lockError(DiscoverBean bean) {
        // getRates() must parse as an int, or Integer.parseInt throws NumberFormatException before
        // the dialog opens.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(bean.getRates()),
                "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {
                        // Sends the "update_info" broadcast after a successful payment, so
                        // receivers can refresh the coin count.
                        getMoneyNumber();
                    }

                    @Override
                    public void payShowExg(String msg) {
                        ToastUtil.showToast(context, msg);
                    }
                });
    }

    private void getMoneyNumber() {
        //更新金币数量
        AppBroadcastHelper.getInstance(getContext()).sendBroadcast("update_info");
    }

    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        // Saving the id marks the item as unlocked in the box the adapter shares; the full redraw
        // then shows it.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        // Offset 0 puts the unlocked item at the top of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void showEmpty(int page) {
        // Only page 0 clears the list; for a later page the loaded items stay, so showEmptyLayout
        // keeps the list visible.
        if (page == 0) {
            mList.clear();
        }
        adapter.notifyDataSetChanged();
        showEmptyLayout();
    }

    @Override
    public void showNetError() {
        // The list's visibility is not changed here; tapping the network image opens a P2P chat
        // with "helpdesk1" through SessionHelper.
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(getActivity(), "helpdesk1");
            }
        });
    }

    public void showPublishChoose(final Context context) {
        // The context is cast to Activity, so callers must pass one; a null or finishing activity
        // skips the dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            // Each call creates a new dialog and stores it in outDialog, which the button handlers
            // cancel.
            outDialog = new Dialog(context, R.style.MyDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
            outDialog.setContentView(dialogView);
            ImageView btn_close = (ImageView) dialogView.findViewById(R.id.choose_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                }
            });
            LinearLayout btn_pic = (LinearLayout) dialogView.findViewById(R.id.btn_pic);
            btn_pic.setOnClickListener(new View.OnClickListener() {
                // Both choices cancel the dialog first, then start PublishEventAct: btn_pic passes
                // "1" and btn_video passes "2".
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "1", null);
                }
            });
            LinearLayout btn_video = (LinearLayout) dialogView.findViewById(R.id.btn_video);
            btn_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();
                    PublishEventAct.start(context, "2", null);
                }
            });
            outDialog.setCanceledOnTouchOutside(true);
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }


    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Repeats the initView visibility rules, so pref changes made since the view was built
        // show up on refresh.
        String sex = PrefsHelper.getStringOrDefault("sex", "1");
        if (!(sex).equals("1")) {
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        } else {
            llShake.setVisibility(View.GONE);
            String mode = PrefsHelper.getStringOrDefault("Goddess", "0");
            if ((mode).equals("0")) {
                llGoddess.setVisibility(View.VISIBLE);
            } else {
                llGoddess.setVisibility(View.GONE);
            }

        }
        if (PrefsHelper.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);

        }
        // After 200 ms it reloads page 0 and turns load-more back on, since onLoadMore may have
        // turned it off. The refresh indicator finishes as soon as the request is made, not when
        // data arrives.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadDate(0);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 0 always asks for page 1; after that it assumes 10 items per page. With
                // mTotel 35, page 3 gives 30 < 35 and loads page 4, while page 4 gives 40, so
                // load-more is turned off.
                if (page == 0 || (page * 10 < mTotel)) {
                    mPresenter.loadDate(page + 1);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }, 200);
    }
}
