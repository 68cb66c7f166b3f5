/*
 * Shows one user's photos as date-grouped DatePicBean sections in a vertical RecyclerView, and
 * offers a once-per-day remind button that sends a request for that user. onCreateView reads
 * "info_from" and "info_userId" from the arguments, builds the views and asks PhotoPresenter for
 * the photos. The presenter answers through loginSuccess or loginError, which rebuild mList inside
 * runnables posted to mhandler and then send message 1, so the adapter is filled and the empty
 * layout updated. A broadcast receiver, registered once on the activity, reloads the list on photo
 * and gift actions. onDestroy cancels OkGo work tagged with this fragment and unregisters that
 * receiver.
 */
package com.brimezo.meivliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.SystemBean;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.user.adater.PhotoListAdapter;
import com.brimezo.meivliao.ui.user.bean.DatePicBean;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.presenter.PhotoPresenter;
import com.brimezo.meivliao.ui.user.view.photo.IphotoView;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhotoFragment extends SmartFragment implements View.OnClickListener, IphotoView {
    private Context context;
    public PhotoPresenter mPresenter;
    private View view;
    private String from;
    private List<DatePicBean> mList;
    private PhotoListAdapter adapter;
    private RecyclerView listView;
    private String userId;
    private RelativeLayout empty_layout;
    private RelativeLayout remind_layout;
    private TextView btn_remind;
    private BroadcastReceiver receiver;

    /**
     * Message 1 pushes the current mList into the adapter and updates the empty layout; message 2
     * only makes the list visible. The adapter is given this handler, so it can send these
     * messages too.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Queued messages can arrive after the activity is finishing or gone, when touching
            // the views or using the context is no longer wanted.
            if (getActivity() == null || getActivity().isFinishing()) return;
            switch (msg.what) {
                case 1:
                    Logger.getInstance().log("initData  : --------------- mhandler=1 ");
                    if (adapter == null) {
                        // Fallback for when initView did not leave an adapter in place.
                        adapter = new PhotoListAdapter(context, mList, from, userId, mhandler);
                        listView.setAdapter(adapter);
                    } else {
                        // The callbacks replace mList with a new list object, so the new reference
                        // has to be handed over here.
                        adapter.setList(mList);

                    }
                    showEmptyLayout();
                    break;
                case 2:
                    listView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The inflated view is cached, so a recreated view reuses it and skips setup, loading and
        // receiver registration.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_user_photo, container, false);
            mPresenter = new PhotoPresenter(this, context);
            Bundle bundle = getArguments();//得到从Activity传来的数据
            if (bundle != null) {
                from = bundle.getString("info_from");
                userId = bundle.getString("info_userId");
            }
            initView(view);
            // On first creation mList is still null here, so the load always starts.
            if (mList == null || mList.size() == 0) {
                mList = new ArrayList<>();
                initData();
            }
            registerBrodcat();
        }
        return view;
    }

    private void initData() {

        Logger.getInstance().log("initData  : --------------- ");

        // Posting defers the presenter call to a later turn of the handler's queue, after
        // onCreateView has returned the view.
        mhandler.post(new Runnable() {
            @Override
            public void run() {

                mPresenter.getPhotoList(userId);
            }
        });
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
    public void onClick(View v) {
    }

    private void initView(View view) {
        if (listView == null) {
            listView = view.findViewById(R.id.pic_list);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(manager);
            if (adapter == null) {
                // On first creation this runs before mList is assigned, so the adapter starts with
                // null; the later setList call supplies the real list.
                adapter = new PhotoListAdapter(context, mList, from, userId, mhandler);
                listView.setAdapter(adapter);
            }
        }
        empty_layout = view.findViewById(R.id.empty_layout);
        remind_layout = view.findViewById(R.id.remind_layout);
        btn_remind = view.findViewById(R.id.btn_remind);
        // Requires the info_userId argument, since equals is called on userId; on the signed-in
        // user's own page the button is hidden.
        if (userId.equals(UserSession.getInstance().getUserId())) {
            btn_remind.setVisibility(View.GONE);
        }

        // The last reminder time is stored under the Class's toString plus userId, and 0 is the
        // default when none was stored; only on a different day is the button made active.
        if (DateUtils.isDifferentDay(PrefsHelper.getLong(PhotoFragment.class + userId, 0L), System.currentTimeMillis())) {
            btn_remind.setEnabled(true);
            // 提醒
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBean mSystemBean = DatabaseManager.getInstance().getSystem();
                    // With a nonzero QuietlyPhoto value from the stored system settings, a dialog
                    // showing that value comes first and confirming it sends the reminder;
                    // otherwise the reminder is sent at once.
                    if (mSystemBean != null && mSystemBean.getQuietlyPhoto() != 0) {
                        DialogHelper.showDialogSendGoldOther(getActivity(), "打赏可以增加TA发靓照的几率哦！", mSystemBean.getQuietlyPhoto() + "", new DialogHelper.DialogClickListener() {
                            @Override
                            public void confirm(int index, Object obj) {
                                setQuietlyUser();
                            }
                        });
                    } else {
                        setQuietlyUser();
                    }

                }
            });
        } else {
            // Same disabled look that setQuietlyUser applies after a successful reminder.
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        }

    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void loginError(final String msg) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {

                // Only for from "1" is the list replaced, with one section "0" holding one blank
                // PicBean; for any other value mList is left as it was and no message is sent. The
                // toast below is shown at once, not posted.
                if ("1".equals(from)) {
                    PicBean mPicBean = new PicBean();
                    List<PicBean> testList = new ArrayList<>();
                    testList.add(mPicBean);
                    List<DatePicBean> list = new ArrayList<>();
                    DatePicBean mDatePicBean = new DatePicBean();
                    mDatePicBean.setDatetime("0");
                    mDatePicBean.setList(testList);
                    list.add(mDatePicBean);
                    mList = list;
                    Logger.getInstance().log("mhandler loginError()  " + 1);
                    mhandler.sendEmptyMessage(1);
                }

            }
        });
        tips(msg);
    }

    public void tips(String tips) {
        ToastUtil.showToast(context, tips);
    }

    @Override
    public void loginSuccess(final List<PicBean> data) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {

                // For from "1" everything is one section with datetime "0": a new PicBean stamped
                // with the current time comes first, then the data in reverse order, so [a, b, c]
                // becomes [new, c, b, a].
                if ("1".equals(from)) {
                    if (mList != null)
                        mList.clear();

                    PicBean mPicBean = new PicBean();
                    List<PicBean> testList = new ArrayList<>();
                    mPicBean.setDatetime(System.currentTimeMillis() + "");
                    testList.add(mPicBean);
                    // Null or empty data still yields the single stamped item, so the list is
                    // never empty here.
                    if (data != null && data.size() != 0) {
                        for (int j = data.size() - 1; j >= 0; j--) {
                            testList.add(data.get(j));
                        }
                    }
                    List<DatePicBean> list = new ArrayList<>();
                    DatePicBean mDatePicBean = new DatePicBean();
                    mDatePicBean.setDatetime("0");
                    mDatePicBean.setList(testList);
                    list.add(mDatePicBean);
                    mList = list;
                    Logger.getInstance().log("mhandler loginSuccess()  " + 1);
                    mhandler.sendEmptyMessage(1);
                } else {
                    if (mList != null)
                        mList.clear();
                    Logger.getInstance().log("mhandler loginSuccess()  " + 1);
                    // Every other source groups the photos by their datetime string.
                    mList = changeToDate(data);
                    mhandler.sendEmptyMessage(1);

                }
            }
        });

    }

    private void registerBrodcat() {// 注册广播

        // Guards against registering a second receiver for the same fragment.
        if (receiver != null) return;
        // 1.实例化BroadcastReceiver子类 &功能类
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 接受广播后的操作
                String action = intent.getAction();
                if (action.equals("com.brimezo.meivliao.ACTION_ADD_PHOTO") || action.equals("com.brimezo.meivliao.ACTION_ADD_PHOTO_PRIVATE") || action.equals("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE") || action.equals("com.brimezo.meivliao.ACTION_DELETE_PHOTO") || action.equals("com.brimezo.meivliao.ACTION_GIFT_LIKE")) {
                    // Each of the five actions triggers a full reload through the presenter rather
                    // than a local change to mList.
                    initData();
                }
            }

        };
        // 2. 绑定Action
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brimezo.meivliao.ACTION_ADD_PHOTO");//发靓照
        filter.addAction("com.brimezo.meivliao.ACTION_ADD_PHOTO_PRIVATE");//发私密照
        filter.addAction("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE");//设置私密照
        filter.addAction("com.brimezo.meivliao.ACTION_DELETE_PHOTO");//删除照片
        filter.addAction("com.brimezo.meivliao.ACTION_GIFT_LIKE");//送礼
        // Registered on the activity, so onDestroy must unregister it on the same activity.
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Groups by the exact getDatetime string, walking data from last to first, so each group holds
     * its items in reverse input order: [p1(d1), p2(d2), p3(d1)] gives d1:[p3, p1] and d2:[p2].
     * Section order follows HashMap iteration, which does not follow the dates. A null datetime
     * forms one group under the null key, and null data returns an empty list.
     */
    public List<DatePicBean> changeToDate(List<PicBean> data) {
        if (data != null) {
            List<DatePicBean> listDate = new ArrayList<>();
            Map<String, List<PicBean>> map = new HashMap<>();

            for (int i = data.size() - 1; i >= 0; i--) {
                PicBean picBean = data.get(i);
                String key = picBean.getDatetime();
                if (map.containsKey(key)) {
                    map.get(key).add(picBean);
                } else {
                    List<PicBean> picList = new ArrayList<>();
                    picList.add(picBean);
                    map.put(key, picList);
                }
            }
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String dateKey = iter.next().toString();
                DatePicBean mDatePicBean = new DatePicBean();
                mDatePicBean.setDatetime(dateKey);
                mDatePicBean.setList(map.get(dateKey));
                listDate.add(mDatePicBean);
            }
            return listDate;
        } else {

            return new ArrayList<>();
        }
    }

    private void showEmptyLayout() {
        // The empty layout appears only for a non-null list with zero sections; the from "1" paths
        // always build one section, so they never show it.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends touserid and mode "photo". Success stores the current time under the same key initView
     * reads, so the button stays disabled for the rest of the day, also after recreation; an error
     * only shows a toast and leaves the button active.
     */
    public void setQuietlyUser() {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            jsonObject.put("mode", "photo");
            HttpClient.getInstance().post(this, ApiPaths.USER_QUIETLY_SET, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    ToastUtil.showToast(getActivity(), "提醒成功");
                    PrefsHelper.putLong(PhotoFragment.class + userId, System.currentTimeMillis());
                    btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setText("今日已提醒");
                    btn_remind.setEnabled(false);
                }

                @Override
                protected void onError(String message) {
                    ToastUtil.showToast(getActivity(), "提醒失败");

                }

                @Override
                protected void onCache(String response) {
                }
            });
        } catch (Exception e) {
            // Catches failures while building the JSON body or starting the request; the user gets
            // no message then.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests carrying this fragment as tag, so their callbacks don't reach
        // views after destruction.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            // Cleared so the null check in registerBrodcat would allow registering again.
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh does not reload; it only ends the refresh after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loading more is not paged; the footer is closed at once.
        refreshLayout.finishLoadMore();
    }
}
