/*
 * Shows one topic's header (image, title, description and join count) above a paged list of posts,
 * which an EventListPresenter loads and reports back through the IEventView callbacks here.
 * onCreate reads the TopicInfo that start put in the intent and finishes at once if it is missing;
 * otherwise it gives the topic id to the presenter, opens the Dynamic box, builds the views and
 * requests page 0. Pull-to-refresh and load-more call loadDate with page 0 or currentPage + 1, and
 * loadListData either replaces or extends mList before handing it to the adapter. Unlock requests
 * go to the presenter: on success the post's id is stored in the Dynamic box, and on failure a
 * payment dialog is shown. The publish button opens a chooser that starts PublishEventAct for this
 * topic with type "1" or "2".
 */
package com.brimezo.meivliao.ui.discover.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.discover.adapter.DiscoverListAdapter;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.presenter.EventListPresenter;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class DisTopicActivity extends UI implements DiscoverListAdapter.ClickImageListener,
        IEventView, XListView.IXListViewListener {
    private ImageView back_btn;
    private TextView publish;
    private XListView xListView;
    private DiscoverListAdapter adapter;
    private int currentPage;
    private List<DiscoverBean> mList;
    private EventListPresenter mPresenter;
    private Context context;
    private Dialog outDialog;
    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private TopicInfo topicInfo;
    private ImageView topic_image;
    private TextView title, display, join;
    private Box<Dynamic> dynamicBox;

    /**
     * The TopicInfo travels as an extra under the "topicInfo" key, which is the key onCreate reads
     * back.
     */
    public static void start(Context context, TopicInfo topicInfo) {
        Intent intent = new Intent(context, DisTopicActivity.class);
        intent.putExtra("topicInfo", topicInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        context = this;
        mList = new ArrayList<>();
        // The presenter is bound to the LAST_MODIFIED_DIS_TOPIC2 prefs key, the same key that
        // showCache clears.
        mPresenter = new EventListPresenter(context, this, PrefsHelper.LAST_MODIFIED_DIS_TOPIC2);
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        if (topicInfo != null) {
            // The topic id is set before getData, so the presenter already holds it when page 0 is
            // requested.
            mPresenter.setTopicId(topicInfo.getId());
            // The same box is passed to the adapter and written to in lockSuccess, so both see the
            // same unlocked ids.
            dynamicBox = ((BApplication) BApplication.context).getBoxStore().boxFor(Dynamic.class);
            initView();
            getData();
        } else
            finish();
    }

    public void getData() {
        // currentPage is reset here, and loadListData later overwrites it with whatever page the
        // presenter reports.
        currentPage = 0;
        mPresenter.loadDate(currentPage);
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish = (TextView) findViewById(R.id.publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishChoose(context);
            }
        });
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        // The header is inflated without a parent and attached through addHeaderView below, so it
        // sits as the first row above the adapter's rows.
        View inflate = LayoutInflater.from(context).inflate(R.layout.frg_topic_header, null);
        topic_image = inflate.findViewById(R.id.topic_image);
        title = inflate.findViewById(R.id.title);
        display = inflate.findViewById(R.id.display);
        join = inflate.findViewById(R.id.join);

        // The stored display value goes through UserSession.decrypt before it is used as the image
        // URI.
        String enImage = UserSession.getInstance().decrypt(topicInfo.getDispaly());
        ImageLoader.getInstance().displayImage(enImage, topic_image);
        title.setText(topicInfo.getTitle());
        display.setText(topicInfo.getDesc());
        join.setText(topicInfo.getJoin() + "人参加");

        adapter = new DiscoverListAdapter(context, mList, this, dynamicBox);
        adapter.setTopicTitle(topicInfo.getTitle());
        xListView = (XListView) findViewById(R.id.lv_pl);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.addHeaderView(inflate);
    }

    @Override
    public void clickImage(ArrayList<String> images, int position) {
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
        // Passing 0 for both animations turns off the transition into the preview screen.
        DisTopicActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void unlock(DiscoverBean discoverBean, String rates, int position) {
        mPresenter.unlock(discoverBean, rates, position);
    }

    @Override
    public void clickMore(int position) {
        // The row's expanded flag is toggled in place, and the whole list is resubmitted so the
        // adapter redraws it.
        DiscoverBean detail = mList.get(position);
        detail.setMore(!detail.isMore());
        adapter.setList(mList);
    }

    private void showEmptyLayout() {
        // The empty layout tracks mList alone, but showNetError can also make it visible whatever
        // the list holds.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadListData(List<DiscoverBean> list, int page, int totalCount) {
        // Both indicators are stopped first, so they also end when the batch is dropped by the
        // early return.
        onLoad();
        currentPage = page;
        // Before new items of a later page are added, the adapter already holding totalCount or
        // more means nothing is left to page in, so load-more is switched off and this batch is dropped.
        if (page != 0 && adapter.getCount() >= totalCount) {
            xListView.setPullLoadEnable(false);
            return;
        }
        // On page 0 the rows are replaced instead of added to: 10 rows on screen followed by a
        // refresh that returns 10 leaves 10 rows, not 20.
        if (page == 0) {
            mList.clear();
        }
        mList.addAll(list);
        adapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        // No cached rows are shown here; only the stored value for this activity's prefs key is
        // cleared before the empty view is updated.
        PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_DIS_TOPIC2, "");
        showEmptyLayout();
    }

    @Override
    public void netError() {
        onLoad();
        showEmptyLayout();
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Load-more is switched back on because loadListData or showEmpty may have turned it off.
        // Page 0 is requested and the indicators stop without waiting for the reply.
        xListView.setPullLoadEnable(true);
        mPresenter.loadDate(0);
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The load-more indicator stays up until loadListData or netError calls onLoad.
        mPresenter.loadDate(currentPage + 1);
    }

    @Override
    public void lockError(DiscoverBean bean) {
        // The rates string is parsed as an int for the dialog, so a non-numeric value throws
        // NumberFormatException here.
        DialogHelper.showPayDialog(this, Integer.parseInt(bean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {
                getMoneyNumber();
            }

            @Override
            public void payShowExg(String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    public void getMoneyNumber() {
        // Sends the "update_info" broadcast after a successful payment, so any receivers can
        // refresh account info.
        AppBroadcastHelper.from(this).send("update_info");
    }

    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        // The unlocked post's id is recorded before notifyDataSetChanged, so the redraw sees it.
        // The list then jumps back to that position, or to the top if setSelection throws.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        try {
            xListView.setSelection(position);
        } catch (Exception e) {
            xListView.setSelection(0);
        }
    }

    @Override
    public void showEmpty(int currentPage) {
        // Only an empty first page disables load-more and updates the empty view; an empty later
        // page changes nothing.
        if (currentPage == 0){
            xListView.setPullLoadEnable(false);
            showEmptyLayout();
        }
    }

    @Override
    public void showNetError() {
        empty_layout.setVisibility(View.VISIBLE);
        // ivStatus is switched to the network image and nothing in this class switches it back.
        ivStatus.setImageResource(R.drawable.default_page_network);
    }

    public void showPublishChoose(Context context) {
        // A dialog cannot be shown on a window that is closing, so nothing happens while the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        // outDialog is replaced on every call, and onDestroy dismisses only the dialog it
        // currently refers to.
        outDialog = new Dialog(context, R.style.MyDialog);
        View dialog = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        TextView title = (TextView) dialog.findViewById(R.id.do_title_1);
        title.setText("发布话题");
        outDialog.setContentView(dialog);
        ImageView choose_close = (ImageView) dialog.findViewById(R.id.choose_close);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) dialog.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // The picture option passes "1" and the video option passes "2", both for this
                // activity's topic.
                PublishEventAct.start(context, "1", topicInfo);
            }
        });
        LinearLayout btn_video = (LinearLayout) dialog.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", topicInfo);
            }
        });
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        outDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 110 with a "newid" extra removes the first post with that id. The break
        // right after remove ends the for-each loop before its iterator can throw
        // ConcurrentModificationException.
        if (resultCode == 110 && data != null) {
            String id = data.getStringExtra("newid");
            for (DiscoverBean bean : mList) {
                if (bean.getId().equals(id)) {
                    mList.remove(bean);
                    break;
                }
            }
            adapter.setList(mList);
        }
    }
}
