/*
 * Shows one user's posted events in a RecyclerView, loading them page by page through
 * EventListPresenter, which reports back through the IEventView callbacks here. Results collect in
 * mList and are applied on the main thread through mHandler, which also switches between the list,
 * the empty view and the publish prompt. Which one appears depends on whether the profile is the
 * signed-in user's (from "1") or another user's (from "2"). On another user's profile a remind
 * button sends at most one request per day, tracked in PrefsHelper. Unlocked event ids go into an
 * ObjectBox Dynamic box that the adapter also receives.
 */
package com.brimezo.meivliao.ui.user.view.person;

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
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.Dynamic;
import com.brimezo.meivliao.database.Entity.SystemBean;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.discover.adapter.DiscoverPersonInfoAdapter;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.presenter.EventListPresenter;
import com.brimezo.meivliao.ui.discover.view.IEventView;
import com.brimezo.meivliao.ui.discover.view.PublishEventAct;
import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.utils.DateUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonEnventFragment extends SmartFragment  implements View.OnClickListener ,DiscoverPersonInfoAdapter.ClickImageListener, IEventView {

    public EventListPresenter mPresenter;
    private View view;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private DiscoverPersonInfoAdapter adapter;
    private Context context;
    private Dialog outDialog;

    private RelativeLayout  publish_layout, empty_layout, remind_layout;
    private TextView btn_remind;
    private ImageView  btn_publish;
    private List<DiscoverBean> mList = new ArrayList<>();
    private DataCache cache;
    /**
     * "2" means another user's profile; onCreateView switches it to "1" when info_userId equals
     * the session user id, which shows the publish prompt instead of the empty view.
     */
    private String from = "2";
    /**
     * Stays empty unless the arguments supply info_userId; initView compares it with the session
     * id and uses it in the remind preference key.
     */
    private String userId = "";
    private int limit = 10;

    /**
     * Last page index stored by loadListData; onLoadMore requests the page after it.
     */
    private int currentPage;

    /**
     * Stores the ids of events this user unlocked; the adapter gets the same box and lockSuccess
     * adds to it.
     */
    private io.objectbox.Box<Dynamic> dynamicBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The inflated view is kept in a field, so later calls return it without repeating setup
        // or the first load.
        if (view== null){
            view = inflater.inflate(R.layout.frg_people_dynamic, container, false);
            mPresenter = new EventListPresenter(getActivity(), PersonEnventFragment.this, "");
            Bundle bundle = getArguments();
            if (bundle != null){
                userId = bundle.getString("info_userId");
               // A non-null info_userId is required here, since equals is called on the value read
               // from the bundle.
               if (userId.equals(UserSession.getInstance().getUserId())){
                   from = "1";
               }
                mPresenter.setTouserid(userId);
            }
            Logger.getInstance().log("EnventFragment  userId : "+userId);
            context = getActivity();
            cache = DataCache.getInstance(context);
            // The box must be opened before initView, because the adapter is built with it.
            dynamicBox = ((BApplication)BApplication.context).getBoxStore().boxFor(Dynamic.class);
            initView(view);

            if (mList ==null || mList.size()==0){
                getData();
            }
        }
        return view;
    }

    private void  getData(){
        // Posting defers the first page-0 load until the current main-thread work, including
        // onCreateView, has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadDate(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the chooser starts PublishEventAct; on return the list reloads from page 0
        // once, whatever the activity result was.
        if (isPublish){
            isPublish = false;
            mPresenter.loadDate(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view){
        publish_layout = view.findViewById(R.id.publish_layout);
        if ("2".equals(from)){
            publish_layout.setVisibility(View.GONE);
        }
        btn_publish = view.findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishChoose(getActivity());
            }
        });



                // The adapter is built only once and is given mList itself, so later changes to
                // mList are what setList and notifyDataSetChanged show.
                if (listView == null) {
                    listView = view.findViewById(R.id.listView);
                    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listView.setLayoutManager(layoutManager);
                    if (adapter == null) {
                        adapter = new DiscoverPersonInfoAdapter(context, mList,this,dynamicBox);
                        listView.setAdapter(adapter);
                    }
                }
        empty_layout =  view.findViewById(R.id.empty_layout);


        remind_layout = (RelativeLayout) view.findViewById(R.id.remind_layout);
        btn_remind = (TextView) view.findViewById(R.id.btn_remind);
        if (userId.equals(UserSession.getInstance().getUserId())){
            //如果是自己
            btn_remind.setVisibility(View.GONE);
        }

        // The key is the class's toString plus the viewed user id, so each profile has its own
        // last-remind timestamp; it is 0L if none was saved.
        long i = PrefsHelper.getLong(String.valueOf(PersonEnventFragment.class)+ userId  ,0L);
        // The button stays active only when DateUtils reports that the saved time and now fall on
        // different days.
        boolean isSet = DateUtils.isDifferentDay(i,System.currentTimeMillis());
        if (isSet){
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = "";
                    SystemBean systemBean = DatabaseManager.getInstance().getSystem();
                    // With a non-zero quietlyNews price, the gift dialog comes first and the
                    // remind request is sent only on confirm; otherwise it is sent at once.
                    if (systemBean!= null && systemBean.getQuietlyNews() != 0) {
                        price = systemBean.getQuietlyNews() + "";
                        //弹窗赠送金币
                        DialogHelper.showDialogSendGoldOther(PersonEnventFragment.this.getActivity(), "打赏可以增加TA发动态的几率哦！", price, new DialogHelper.DialogClickListener() {
                            @Override
                            public void confirm(int position, Object data) {
                                setQuietlyUser();
                            }
                        });
                    }else {
                        setQuietlyUser();
                    }

                }
            });
        }else {
            // Already reminded today: the button is greyed and disabled, and no click listener is
            // attached.
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; what 1
     * re-applies mList, 3 removes one event by id, and 4 only redraws.
     */
    @SuppressLint("HandlerLeak")
    public  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // An empty mList skips setList; showEmptyLayout then hides the list view
                    // instead.
                    if (mList.size()>0){
                        adapter.setList(mList);
                    }
                    showEmptyLayout();
                    break;
                case 3:
                    //删除动态成功，通知刷新
                    String id = (String) msg.obj;
                    for (DiscoverBean bean :mList){
                        if (bean.getId().equals(id)){
                            mList.remove(bean);
                            break;
                        }
                    }

                    adapter.setList(mList);

                    showEmptyLayout();
                    break;
                case 4:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };



    //跳转到相册查看

    @Override
    public void clickImage(ArrayList<String> images, int position) {

        Intent gotoPreview = new Intent(context, SinglePreviewActivity.class);
        gotoPreview.putExtra("images", images);
        gotoPreview.putExtra("position",position);
        context.startActivity(gotoPreview);
        // Passing 0, 0 turns off the transition animation into the preview.
        getActivity().overridePendingTransition(0, 0);

    }
    //跳转到浏览器，查看链接
    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context,"动态链接",url);
    }

    //解锁动态
    @Override
    public void unlock(final DiscoverBean bean, String eventId, final int position) {
       // The presenter reports the outcome through lockSuccess or lockError.
       mPresenter.unlock(bean,eventId,position);
    }

    private void showEmptyLayout(){
        // Empty list on one's own profile shows the publish prompt; empty on another profile shows
        // empty_layout; otherwise only the list is visible.
        if (mList == null || mList.size()==0){
            if ("1".equals(from)){
                publish_layout.setVisibility(View.VISIBLE);
                empty_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }else {
                empty_layout.setVisibility(View.VISIBLE);
                publish_layout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

        }else {
            empty_layout.setVisibility(View.GONE);
            publish_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void loadListData(List<DiscoverBean> list, int pageIndex,int nowCount) {
        // Page 0 replaces the list and other pages append to it; for example, page 0 with 10 items
        // and then page 1 with 10 gives 20. A null list appends nothing but still refreshes the
        // views.
        currentPage = pageIndex;
        if (currentPage == 0)
            mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void netError() {
        // No data changes; re-applying the current mList makes the empty or list state match what
        // is already held.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void lockError(DiscoverBean mBean) {

        // getRates must hold integer text, because Integer.parseInt throws NumberFormatException
        // otherwise.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(mBean.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String msg) {
                ToastUtil.show(getContext(),msg);
            }
            @Override
            public void paySuccess() {
            }
        });
    }

    @Override
    public void lockSuccess(DiscoverBean mBean,int position) {
        // Saving the id lets the adapter show the event as unlocked; scrolling keeps the tapped
        // item at the top after the redraw.
        dynamicBox.put(new Dynamic(mBean.getId()));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position,0);
    }

    @Override
    public void showEmpty(int nowCount) {
        mHandler.sendEmptyMessage(1);
    }

    private boolean isPublish = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().log("发布动态返回结果-----");
        // The result is only logged; the reload after publishing comes from isPublish in onResume.
        if (requestCode == REQUEST_CODE_PUBLISH){
            Logger.getInstance().log("发布动态返回结果-----");
        }
    }
    public static final int REQUEST_CODE_PUBLISH = 101;
   //发动态
    public void showPublishChoose(Context context) {
        // The cast requires an Activity context; a null or finishing one shows nothing.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Kept in a field so that each button listener can cancel the dialog before acting.
        outDialog = new Dialog(context, R.style.MyDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(rootView);
        ImageView choose_close = rootView.findViewById(R.id.choose_close);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = rootView.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.cancel();
                isPublish = true;
                Intent gotoPublish = new Intent(context, PublishEventAct.class);
                // The picture button sends tag "1" and the video button sends tag "2" to
                // PublishEventAct.
                gotoPublish.putExtra("tag", "1");
                startActivityForResult(gotoPublish,REQUEST_CODE_PUBLISH);
            }
        });
        LinearLayout btn_video = rootView.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.cancel();
                isPublish = true;
                Intent gotoPublish = new Intent(context, PublishEventAct.class);
                gotoPublish.putExtra("tag", "2");
                startActivityForResult(gotoPublish,REQUEST_CODE_PUBLISH);
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showCache() {

    }

    @Override
    public void loadData() {

    }


    /**
     * Posts touserid and mode "News" to USER_QUIETLY_SET; on success it saves now under the same
     * key initView reads, and greys the button just as initView does for an earlier remind.
     */
    public void setQuietlyUser() {

        try {
            JSONObject json = new JSONObject();
            json.put("touserid",userId);
            json.put("mode","News");
            HttpClient.getInstance().post(PersonEnventFragment.this, ApiPaths.USER_QUIETLY_SET, json, new ApiCallback() {

                @Override
                protected void onCache(String responseString) {

                }



                @Override
                protected void onSuccess(String responseString) {
                    ToastUtil.show(getActivity(),"提醒成功");
                    PrefsHelper.putLong(String.valueOf(PersonEnventFragment.class)+ userId ,System.currentTimeMillis());
                    btn_remind.setText("今日已提醒");
                    btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setEnabled(false);
                }

                @Override
                protected void onError(String msg) {

                    ToastUtil.show( getActivity(),"提醒失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending OkGo requests tagged with this fragment, so their callbacks do not reach a
        // destroyed view.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadDate(0);
        // The refresh indicator closes after 1000 ms whether or not the page-0 request has
        // finished.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page after currentPage is requested, and currentPage only advances when
        // loadListData stores the returned index. A failed or empty page leaves currentPage as it
        // was, so the next load-more asks for that page again.
        mPresenter.loadDate(currentPage + 1);
        refreshLayout.finishLoadMore(1000);

    }
}
