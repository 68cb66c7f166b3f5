/*
 * Shows a swipeable stack of user cards that GuoyuanPresenter loads page by page and hands back
 * through loadProducts, where page 0 replaces the list and later pages append to it. Each left or
 * right swipe drops the top card from both the adapter and mList and adds one to total. When total
 * reaches limit times (currentPage + 1), the next page is requested. The follow and unfollow
 * buttons on a card post that card's user id. On success the card's attention flag is flipped and
 * the adapter is refreshed. Pending OkGo requests tagged with this activity are cancelled in
 * onDestroy.
 */
package com.brimezo.meivliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.CardInfo;
import com.brimezo.meivliao.bean.response.CardPersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.adapter.CardInnerAdapter;
import com.brimezo.meivliao.ui.guoYuan.bean.GmanInfo;
import com.brimezo.meivliao.ui.guoYuan.presenter.GuoyuanPresenter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.cardView.SwipeFlingAdapterView;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonCardAct extends UI implements View.OnClickListener, IGuoYView, SwipeFlingAdapterView.OnItemClickListener, SwipeFlingAdapterView.onFlingListener {

    /**
     * Cards in the same order as the adapter, with index 0 as the top card, so the button
     * listeners can turn an adapter position into a CardInfo.
     */
    private List<CardInfo> mList;
    private List<String> userIdList;

    private ImageView nav_left_img;

    private CardInnerAdapter adapter;

    private SwipeFlingAdapterView swipeView;

    private GuoyuanPresenter mPresenter;
    private Context mContext;

    /**
     * total counts every card swiped out since creation and is never reset. For example, with
     * limit 20 and currentPage 0, the 20th exit makes total 20 >= 20 and page 1 is requested.
     */
    private int total = 0;
    private int limit = 20;

    /**
     * Changed only when the presenter calls loadProducts back, not when a page is requested.
     */
    private int currentPage;//从0开始

    /**
     * 进入头像墙
     *
     * @param context
     */
    public static void startPersonCardAct(Context context) {
        // Starts the activity from the caller's context with no extras, so every launch begins
        // again from page 0.
        Intent intent = new Intent(context, PersonCardAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initView because the adapter is built with this context.
        mContext = this;
        setContentView(R.layout.activity_gy_person_card);

        mList = new ArrayList<>();
        userIdList = new ArrayList<>();
        userIdList = new ArrayList<>();

        // The presenter receives this activity as its IGuoYView, so page results and errors come
        // back through loadProducts and showError.
        mPresenter = new GuoyuanPresenter(this);

        // initView must run before initData so the adapter exists before any page callback can
        // reach adapter.setList.
        initView();
        initData();
    }

    private void initView() {
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);

        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);

        adapter = new CardInnerAdapter(mContext);
        adapter.setOnTakeCareClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (mList != null) {
                    // The position is looked up in mList, which only works while mList and the
                    // adapter stay in step. removeFirstObjectInAdapter keeps them in step by
                    // removing index 0 from both.
                    onTakeCare(mList.get(position).getUserid(), position);
                }
            }
        });
        adapter.setcancleTakeCareClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (mList != null) {
                    cancleTakeCare(mList.get(position).getUserid(), position);
                }
            }
        });
        swipeView.setAdapter(adapter);
    }

    private void initData() {
        currentPage = 0;
        mPresenter.loadProducts(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops pending OkGo requests tagged with this activity so their callbacks do not touch
        // views after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_img:
                back();
                break;
        }
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // Removes the swiped top card from the adapter first, then from mList. The size check
        // skips the second removal when mList is already empty.
        adapter.remove(0);
        if (mList.size() > 0) {
            mList.remove(0);
        }
    }

    @Override
    public void onLeftCardExit(Object o) {
        total = total + 1;
        // The check is the same for left and right exits, so swipe direction does not affect
        // paging.
        if (total >= limit * (currentPage + 1)) {
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onRightCardExit(Object o) {
        total = total + 1;
        if (total >= limit * (currentPage + 1)) {
            mPresenter.loadProducts(currentPage + 1);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int i) {

    }

    @Override
    public void onItemClicked(MotionEvent motionEvent, View view, Object o) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void loadProducts(int currentPage, CardPersonResponse cardPersonAct) {
        // currentPage takes the page that was delivered. When the response list is null, the page
        // number still changes but mList and the adapter are left as they were.
        this.currentPage = currentPage;
        if (currentPage == 0) {
            mList.clear();
        }
        List<CardInfo> list = cardPersonAct.getList();
        if (list != null) {
            mList.addAll(list);
            // The adapter is given the mList instance itself, so later removals from mList and
            // from the adapter affect the same cards.
            adapter.setList(mList);
        }
    }

    @Override
    public void showError(String msg) {
        // A null or empty message shows no toast.
        if (!AppUiUtils.isEmptyOrNull(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void listData(GmanInfo result) {

    }

    /**
     * 关注
     *
     * @param man_id
     */
    private void onTakeCare(String man_id, final int position) {
        try {
            // The card is captured as an object rather than an index, because the index shifts as
            // cards are swiped off the top before the response arrives.
            final CardInfo card = mList.get(position);
            JSONObject obj = new JSONObject();
            // The request body carries the followed user's id under the key followedid.
            obj.put("followedid", man_id);
            HttpClient.getInstance().post(PersonCardAct.this,
                    ApiPaths.USER_FOLLOW_SET,
                    obj,
                    new ApiCallback() {

                        @Override
                        protected void onSuccess(String result) {
                            // The card was captured when the button was tapped. Cards may have
                            // been swiped away before the response arrives, so the captured card
                            // is updated only if it is still in the list.
                            if (!mList.contains(card)) {
                                return;
                            }
                            card.setAttention("true");
                            adapter.notifyDataSetChanged();
                            ToastUtil.getInstance().show(mContext, "关注成功！");
                        }

                        @Override
                        protected void onError(String responseString) {
                            // If the card was swiped away before the error arrived, no toast is
                            // shown.
                            if (!mList.contains(card)) {
                                return;
                            }
                            // An error text containing 已关注 still marks the card as followed and
                            // refreshes it. Every other error text is only shown as a toast.
                            if (responseString.contains("已关注")) {
                                card.setAttention("true");
                                adapter.notifyDataSetChanged();
                                ToastUtil.getInstance().show(mContext, responseString);
                            } else {
                                ToastUtil.getInstance().show(mContext, responseString);
                            }
                        }

                        @Override
                        protected void onCache(String result) {

                        }
                    });
        } catch (Exception e) {
            // An out-of-range position from mList.get or a JSON failure is printed here, and no
            // request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 取消关注
     *
     * @param man_id
     */
    private void cancleTakeCare(String man_id, final int position) {
        try {
            final CardInfo card = mList.get(position);
            JSONObject obj = new JSONObject();
            obj.put("followedid", man_id);
            HttpClient.getInstance().post(PersonCardAct.this,
                    ApiPaths.USER_UNFOLLOW_SET,
                    obj,
                    new ApiCallback() {
                        @Override
                        protected void onSuccess(String result) {
                            // Same check as the follow callback. The captured card may have been
                            // swiped away since the tap.
                            if (!mList.contains(card)) {
                                return;
                            }
                            card.setAttention("false");
                            adapter.notifyDataSetChanged();
                            ToastUtil.getInstance().show(mContext, "取消关注成功！");
                        }

                        @Override
                        protected void onError(String responseString) {
                            // Unlike onSuccess, this does not check whether the card is still
                            // listed, and it shows a fixed message whatever the server returned.
                            ToastUtil.getInstance().show(mContext, "取消关注失败！");
                        }

                        @Override
                        protected void onCache(String result) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
