/*
 * Shows a gift picker for one recipient whose id, name, sex, avatar and scene arrive as intent
 * extras, along with the user's coin balance. getGiftData loads the gift catalog, either from a
 * fresh response or from the copy cached under GIFT_LIST_MESSAGE. It flattens every category into
 * one list padded to whole 3x3 pages, then hands that list to loadView. tabStr, totalList and
 * pagers are shared by getGiftData, the tab click handler and onPageSelect, so the tab strip and
 * the paged grid stay in step. Tapping a gift calls sendGift when the balance covers the price and
 * opens a pay dialog otherwise. UI updates after network and dialog callbacks go through mHandler:
 * message 2 follows a sent gift, 4 refreshes the balance and 5 rebuilds the page dots.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.ViewurlInfo;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.GifView;
import com.brimezo.meivliao.wdiget.GiftMenu.GiftAdapter;
import com.brimezo.meivliao.wdiget.GiftMenu.IndicatorAdapter;
import com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid.PagerGridLayoutManager;
import com.brimezo.meivliao.wdiget.GiftMenu.PagerGrid.PagerGridSnapHelper;
import com.brimezo.meivliao.wdiget.RoudImagView.RoundedImageView;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that receives paging callbacks from PagerGridLayoutManager; onPageSizeChanged builds
 * the page dots and onPageSelect keeps the dots and category tab matched to the current page.
 */
public class SendGiftActivity extends UI implements View.OnClickListener,
        PagerGridLayoutManager.PageListener {

    private Context context;
    // user info
    private String scene = "";
    private String from, sex, name, url;
    private String userId;
    private ImageView msgBackBtn;

    private RelativeLayout rlBroder;
    private RoundedImageView imgPersonal;

    private TextView txtName, moneyCount;
    private GifView gifId;

    // gift data
    private List<String> tabStr = new ArrayList<>();
    /**
     * Cumulative cell counts, one entry per category, each taken at the end of that category's
     * padded block in totalList. Example: categories of 11 and 9 gifts give [18, 27].
     */
    private List<Integer> pagers = new ArrayList<>();
    /**
     * Flat list of every category's gifts in tab order, padded with empty GiftBean cells so each
     * category starts on a fresh page.
     */
    private List<GiftBean> totalList = new ArrayList<>();
    /**
     * Tab index last chosen by onPageSelect, kept so the tab strip is only scrolled when the
     * category actually changes.
     */
    private int index = 0;
    private int rows = 3;
    private int columns = 3;
    /**
     * Cells per page, 9. It is computed once at construction, so changing rows or columns later
     * would not update it.
     */
    private int num = rows * columns;
    private PagerGridLayoutManager pagerGridLayoutManager;
    private IndicatorAdapter indicatorAdapter;
    private RecyclerView tabIndicator;
    private GiftAdapter giftAdapter;
    private RecyclerView recyclerMenu;

    private LinearLayout llRadius;
    /**
     * Local coin balance in whole coins. sendGift's success path lowers it, and the pay dialog
     * callbacks reload it from UserSession.
     */
    private int money;

    private DataCache cache;
    /**
     * Gift success dialog that is currently showing, or null after it has been cancelled.
     */
    private Dialog outDialog;

    /**
     * Starts the screen with the extras that onCreate reads back under the same keys. from is
     * stored but not used by the shown code.
     */
    public static void startSendGiftAct(Context context, String from, String id, String name, String sex, String url, String scene, String sceneid) {
        Intent intent = new Intent(context, SendGiftActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("url", url);
        intent.putExtra("scene", scene);
        intent.putExtra("sceneid", sceneid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        cache = DataCache.getInstance(context);
        setContentView(R.layout.activity_send_gift2);
        // 获取用户金币
        money = (int) Float.parseFloat(UserSession.getInstance().getMoney());

        //接收参数
        from = getIntent().getStringExtra("from");
        userId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        url = getIntent().getStringExtra("url");
        scene = getIntent().getStringExtra("scene");
        sceneid = getIntent().getStringExtra("sceneid");

        // initView must run before initData, because initData writes into moneyCount, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        msgBackBtn = (ImageView) findViewById(R.id.msg_back_btn);
        msgBackBtn.setOnClickListener(this);
        rlBroder = (RelativeLayout) findViewById(R.id.rl_broder);
        imgPersonal = (RoundedImageView) findViewById(R.id.img_personal);
        txtName = (TextView) findViewById(R.id.txt_name);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gifId = (GifView) findViewById(R.id.gif_id);
        tabIndicator = (RecyclerView) findViewById(R.id.tab_indicator);
        recyclerMenu = (RecyclerView) findViewById(R.id.recycler_menu);
        llRadius = (LinearLayout) findViewById(R.id.ll_radius);

        // Only the string "1" picks the pink ring; any other value, null included, gets blue.
        if("1".equals(sex)){
            rlBroder.setBackgroundResource(R.drawable.abc_oval_gg_pink);
        }else{
            rlBroder.setBackgroundResource(R.drawable.abc_oval_gg_blue);
        }

        // Corner radius of 55 dp, converted to pixels for the current screen density.
        imgPersonal.setCornerRadius(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(55.0F));
        //(ScaleType.FIT_XY && ScaleType.CENTER_CROP) 切图片的效果
        imgPersonal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imgPersonal);

        txtName.setText(name);

        moneyCount = (TextView) findViewById(R.id.money_count);

        // Tapping the animated recharge GIF opens RechargeMoneyAct2 (see onClick).
        gifId.setMovieResource(R.drawable.gift_recharge);
        gifId.setOnClickListener(this);

        // The category tabs scroll horizontally; loadView adds their adapter and snap helper once
        // data arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabIndicator.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        moneyCount.setText(money + "");
        getGiftData(scene);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SendGiftPage"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendGiftPage");
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity, then closes the loading dialog that
        // getGiftData may have left open. Both happen before super.onDestroy.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gif_id:
                // The "1" argument is passed as-is to the recharge screen.
                RechargeMoneyAct2.start(context, "1");
                break;
            case R.id.msg_back_btn:
                finish();
                break;
        }
    }

    // order sort
    public class order implements Comparator<GiftBean> {
        /**
         * Sorts gifts by price, lowest first. getPrice must hold an integer string, or parseInt
         * throws.
         */
        @Override
        public int compare(GiftBean a, GiftBean b) {
            /**
             * 指定排序
             * 返回负整数，如果此对象小于指定对象
             　　* 如果相等，则返回0。 返回一个正整数，
             　　* 如果此对象大于指定的对象。
             　　* 负整数，零，或正整数作为此对象是小于，等于，或大于指定的对象。
             */
            return Integer.parseInt(a.getPrice()) - Integer.parseInt(b.getPrice());
        }
    }

    /**
     * Scene object id from the intent; sendGift includes it only when scene equals "2".
     */
    private String sceneid;

    /**
     * SendGiftAct
     *
     * @param touserid : 接收者ID
     * @param scene    : 场景
     * @param num      :  数量
     */
    public void sendGift(String touserid, final String scene, final GiftBean bean, String num) {
        // Builds the request body from the recipient, scene, bean's gift id and quantity. Any
        // exception while building or posting is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", scene);
            jsonObject.put("touserid", touserid);
            jsonObject.put("giftid", bean.getGiftid());
            jsonObject.put("number", num);
            if(scene.equals("2")){
                jsonObject.put("sceneid", sceneid);
            }
            Logger.getInstance().log("sendGift------obj : " + jsonObject.toString());
            HttpClient.getInstance().post(SendGiftActivity.this, ApiPaths.GIFT_SEND_INFO,
                    jsonObject, new ApiCallback() {
                        @Override
                        protected void onSuccess(String response) {
                            // First notifies other screens through a broadcast, then posts message
                            // 2 so the balance change and success dialog run in mHandler. Last, it
                            // refetches the gift wall.
                            Intent donationIntent = new Intent("com.brimezo.meivliao.ACTION_UPDATE_PERSON");
                            context.sendBroadcast(donationIntent);
                            //sendGift ok
                            Message message = new Message();
                            // The bean travels in message.obj; handler case 2 uses its price to
                            // lower the balance and its picurl for the dialog.
                            message.obj = bean;
                            message.what = 2;
                            mHandler.sendMessage(message);
                            //update gift data
                            HttpClient.getInstance().post(SendGiftActivity.this, ApiPaths.USER_GIFT_WALL_SET,
                                    new JSONObject(), new ApiCallback() {
                                        @Override
                                        protected void onSuccess(String response) {
                                            // The gift wall refresh stores the Giftwall array as a
                                            // JSON string under GIFTWALL and the Viewurl object's
                                            // four fields under BANNER. Its cache and error
                                            // callbacks do nothing, so a failed refresh leaves the
                                            // old cached values in place.
                                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                                            com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray("Giftwall");
                                            String giftWall = com.alibaba.fastjson.JSONObject.toJSONString(jsonArray);
                                            DataCache.getInstance(context).put("GIFTWALL", giftWall);

                                            //活动列表
                                            com.alibaba.fastjson.JSONObject banner = jsonObject.getJSONObject("Viewurl");
                                            ViewurlInfo viewurlInfo = new ViewurlInfo();
                                            viewurlInfo.setHeight(banner.getString("height"));
                                            viewurlInfo.setStatus(banner.getString("status"));
                                            viewurlInfo.setTitle(banner.getString("title"));
                                            viewurlInfo.setUrl(banner.getString("url"));
                                            DataCache.getInstance(context).put("BANNER", viewurlInfo);

                                        }

                                        @Override
                                        protected void onCache(String result) {
                                        }

                                        @Override
                                        protected void onError(String error) {

                                        }
                                    });
                            }

                        @Override
                        protected void onError(String error) {
                            // Only the failure toast is shown; the balance and dialog stay
                            // unchanged because message 2 is never posted.
                            ToastUtil.getInstance().show(context, "送礼失败");
                        }
                        @Override
                        protected void onCache(String result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGiftData(String category) {
        // The loading dialog is dismissed on each callback path below. It is also dismissed in
        // onDestroy.
        LoadingDialog.show(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category", category);
            // The last value saved under LAST_MODIFIED_GIFT_SEND goes with the request, defaulting
            // to an empty string. The callback then runs either onSuccess with a new body or
            // onCache, which rebuilds from the stored copy.
            HttpClient.getInstance().postWithModifiedSince(
                    this,
                    ApiPaths.GIFT_LIST_INFO,
                    jsonObject,
                    new ApiCallback() {
                        @Override
                        protected void onSuccess(String response) {
                            // Stores UserSession's extra value as the new marker for the next
                            // request.
                            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT_SEND, UserSession.getInstance().getExtra());
                            Gson gson = new Gson();
                            List<GiftBean> list;
                            List<List<GiftBean>> lists = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String gift = jsonObject.optString("Giftlist");
                                // Keeps the raw Giftlist JSON so that onCache can rebuild the same
                                // lists later without a new body.
                                cache.put("GIFT_LIST_MESSAGE", gift);
                                JSONObject object = new JSONObject(gift);
                                // Each key of Giftlist is one category tab. Its value is a JSON
                                // array of gifts, sorted here by price before it is added to
                                // lists.
                                Iterator<String> iterator = object.keys();
                                while (iterator.hasNext()) {
                                    String next = iterator.next();
                                    // 获取tabIndicator 列表
                                    tabStr.add(next);
                                    String gl = object.optString(next);
                                    list = gson.fromJson(gl, new TypeToken<List<GiftBean>>() {
                                    }.getType());
                                    // 排序 由低到高
                                    Collections.sort(list, new order());
                                    lists.add(list);
                                }
                                for (List<GiftBean> pagelist : lists) {
                                    // Pads each category up to a multiple of num. Example: 11
                                    // gifts gives 11 % 9 = 2, so 7 blanks are added for 18 cells,
                                    // 2 pages. An exact 9 adds no blanks. An empty category adds
                                    // no cells and repeats the previous cumulative count in
                                    // pagers.
                                    if (pagelist.size() % num == 0) {
                                        for (GiftBean gift1 : pagelist) {
                                            totalList.add(gift1);
                                        }
                                        // pagers records the running total, not this category's
                                        // size, so pagers.get(k) / num is the first page after
                                        // category k.
                                        pagers.add(totalList.size());
                                    } else {
                                        int _num = num - pagelist.size() % num;
                                        for (GiftBean gift2 : pagelist) {
                                            totalList.add(gift2);
                                        }
                                        for (int k = 0; k < _num; k++) {
                                            totalList.add(new GiftBean());
                                        }
                                        pagers.add(totalList.size());
                                    }
                                }
                                // The lists above are only appended to, never cleared. In the
                                // shown code getGiftData runs once, from initData, so the adapters
                                // see one copy of the catalog.
                                loadView();
                                LoadingDialog.dismiss(SendGiftActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LoadingDialog.dismiss(SendGiftActivity.this);
                            }
                        }

                        @Override
                        protected void onCache(String result) {
                            try {
                                Gson gson = new Gson();
                                List<GiftBean> list;
                                List<List<GiftBean>> lists = new ArrayList<>();
                                // Reads the Giftlist JSON saved by an earlier onSuccess rather
                                // than the result argument. From here it repeats onSuccess's
                                // grouping, sorting and padding.
                                String giftLive = cache.getString("GIFT_LIST_MESSAGE");
                                JSONObject object = new JSONObject(giftLive);
                                Iterator<String> iterator = object.keys();
                                while (iterator.hasNext()) {
                                    String next = iterator.next();
                                    // 获取tabIndicator 列表
                                    tabStr.add(next);
                                    String gl = object.optString(next);
                                    list = gson.fromJson(gl, new TypeToken<List<GiftBean>>() {
                                    }.getType());
                                    // 排序 由低到高
                                    Collections.sort(list, new order());
                                    lists.add(list);
                                }
                                for (List<GiftBean> pagelist : lists) {
                                    if (pagelist.size() % num == 0) {
                                        for (GiftBean gift1 : pagelist) {
                                            totalList.add(gift1);
                                        }
                                        pagers.add(totalList.size());
                                    } else {
                                        int _num = num - pagelist.size() % num;
                                        for (GiftBean gift2 : pagelist) {
                                            totalList.add(gift2);
                                        }
                                        for (int k = 0; k < _num; k++) {
                                            totalList.add(new GiftBean());
                                        }
                                        pagers.add(totalList.size());
                                    }
                                }
                                loadView();
                                LoadingDialog.dismiss(SendGiftActivity.this);
                            } catch (JSONException ignored) {
                                // If the cached JSON cannot be parsed, the stored marker is
                                // emptied so the next getGiftData sends "" instead of it. The
                                // loading dialog is not dismissed on this path.
                                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT_SEND, "");
                            }
                        }

                        @Override
                        protected void onError(String error) {
                            // Shows a toast and closes the loading dialog; the grid and tabs are
                            // left without adapters.
                            ToastUtil.getInstance().show(context, "获取礼物列表失败");
                            LoadingDialog.dismiss(SendGiftActivity.this);
                        }
                    },
                    PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_GIFT_SEND, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadView() {
        // Builds a paged grid of rows x columns cells laid out in pages, with a snap helper so
        // swipes settle on whole pages. The tab strip gets a linear snap helper.
        pagerGridLayoutManager = new PagerGridLayoutManager(rows, columns, 1);
        recyclerMenu.setLayoutManager(pagerGridLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerMenu);
        LinearSnapHelper pageSnapHelper1 = new LinearSnapHelper();
        pageSnapHelper1.attachToRecyclerView(tabIndicator);
        indicatorAdapter = new IndicatorAdapter(this, tabStr);
        tabIndicator.setAdapter(indicatorAdapter);
        giftAdapter = new GiftAdapter(this, totalList, false);
        recyclerMenu.setAdapter(giftAdapter);
        pagerGridLayoutManager.setPageListener(this);

        // Tab 0 goes to page 0. Any other tab goes to the page where the previous category's
        // padded block ends. With pagers = [18, 27], tab 1 gives 18 / 9 = page 2.
        indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    pagerGridLayoutManager.smoothScrollToPage(0);
                } else {
                    int i = pagers.get(position - 1) / num;
                    pagerGridLayoutManager.smoothScrollToPage(i);
                }
            }
        });

        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onClick(GiftBean bean) {
                // A null bean is ignored.
                if (bean == null) return;
                // 准备送礼
                if (money >= Integer.parseInt(bean.getPrice())) {
                    sendGift(userId, scene, bean, "1");
                } else {
                    DialogHelper.showPayDialog(SendGiftActivity.this, Integer.parseInt(bean.getPrice()), "金币不足，无法送礼", new DialogHelper.DialogPayListener() {
                        @Override
                        public void paySuccess() {
                            // After paying in this dialog, the money field is reloaded from
                            // UserSession and the balance label is refreshed.
                            money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                            // Message 4 refreshes moneyCount and closes the success dialog if it
                            // is open.
                            mHandler.sendEmptyMessage(4);
                        }

                        @Override
                        public void payShowExg(String cont) {
                            ToastUtil.showExchange(SendGiftActivity.this, cont);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = pageSize;
        mHandler.sendMessageDelayed(msg, 250);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // Checks only the dot whose position equals pageIndex and unchecks the rest. This assumes
        // every child of llRadius is a RadioButton, as case 5 builds them.
        for (int j = 0; j < llRadius.getChildCount(); j++) {
            RadioButton radioButton = (RadioButton) llRadius.getChildAt(j);
            if (j == pageIndex) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }

        // Finds the first category whose cumulative end reaches past this page. With pagers = [18,
        // 27], page 1 needs 18 and maps to tab 0, and page 2 needs 27 and maps to tab 1. If none
        // matches, tab 0 is used.
        int index = 0;
        for (int k = 0; k < pagers.size(); k++) {
            if (pagers.get(k) >= (pageIndex + 1) * num) {
                index = k;
                break;
            }
        }
        if (index != this.index) {
            this.index = index;
            tabIndicator.scrollToPosition(index);
            indicatorAdapter.setSelectPosition(index);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 2:// sendgift success
                    GiftBean _bean = (GiftBean) m.obj;
                    String price = _bean.getPrice();
                    // The balance is lowered locally by the gift's price and written back to
                    // UserSession as a string, not reloaded from the server.
                    money -= Integer.parseInt(price);
                    UserSession.getInstance().setMoney(money+"");
                    moneyCount.setText(money + "");
                    // The success dialog schedules message 4 after 1800 ms, which closes it
                    // automatically.
                    showSuccessDialog(context, _bean.getPicurl());

                    // Only for scene "1" does the message screen get a broadcast with the gift's
                    // id, title, picture and a count of "1".
                    if (scene.equals("1")) {
                        //更新消息界面的自定义消息
                        Intent intent = new Intent("com.brimezo.meivliao.msg_send_gift_success");
                        intent.putExtra("giftId", _bean.getGiftid());
                        intent.putExtra("giftTitle", _bean.getTitle());
                        intent.putExtra("giftUrl", _bean.getPicurl());
                        Logger.getInstance().log("送出礼物：" + _bean.getPicurl());
                        intent.putExtra("giftNums", "1");
                        sendBroadcast(intent);
                    }
                    break;
                case 3:
                    //sendGift :: 余额不足，需要充值
                    DialogHelper.showPayDialog(context, (Integer) m.obj, "金币不足哦，赶紧去充值金币吧！", new DialogHelper.DialogPayListener() {
                        @Override
                        public void paySuccess() {
                            money = (int) Float.parseFloat(UserSession.getInstance().getMoney());
                            mHandler.sendEmptyMessage(4);
                        }

                        @Override
                        public void payShowExg(String cont) {
                            ToastUtil.showExchange(SendGiftActivity.this, cont);
                        }
                    });
                    break;
                case 4:
                    moneyCount.setText(money + "");
                    // Closes the success dialog only if one exists and is still showing; after it
                    // is cancelled outDialog is null and this step is skipped.
                    if (outDialog != null && outDialog.isShowing()) {
                        outDialog.dismiss();
                    }
                    break;
                case 5:
                    // Clears the old dots first, so a changed page count never leaves stale dots
                    // behind.
                    int pageSize = (int) m.obj;
                    llRadius.removeAllViews();
                    // 循环创建conunt个数个RadioButton按钮
                    for (int i = 0; i < pageSize; i++) {
                        // 创建LinearLayout布局管理器的参数
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        RadioButton radioButton = new RadioButton(SendGiftActivity.this);
                        // 修改radioButton的宽度
                        radioButton.setWidth(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F));
                        // 修改radioButton的高度
                        radioButton.setHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F));
                        // 修改radioButton的间距（用于设置按钮直接的间隔）
                        params.leftMargin = 20;
                        // 修改radioButton的显示图片
                        radioButton
                                .setButtonDrawable(R.drawable.abc_background_indicator);
                        radioButton.setLayoutParams(params);
                        radioButton.setChecked(false);
                        // The first dot starts checked; onPageSelect moves the check as pages
                        // change.
                        if (i == 0)
                            radioButton.setChecked(true);
                        llRadius.addView(radioButton);
                    }
                    break;
            }
        }
    };

    public void showSuccessDialog(Context context, String url) {
        // Returns early while the activity is finishing, so no dialog is shown on a closing
        // window.
        if (this.isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.send_gift_success, null);//得到加载view
        ImageView backgroundUrl = (ImageView) v.findViewById(R.id.gift_success);//提示内容
        // The picture url is passed through UserSession.decrypt before loading. This parameter
        // shadows the avatar url field, so the field is left unchanged.
        url = UserSession.getInstance().decrypt(url);
        ImageLoader.getInstance().displayImage(url, backgroundUrl);

        // Builds a new dialog on every call and stores it in outDialog, replacing any earlier
        // reference.
        outDialog = new Dialog(this, R.style.MyDialog);
        outDialog.setContentView(v);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
        // Cancelling by back or an outside touch clears outDialog, so the later message 4 finds
        // null and skips dismiss.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (outDialog != null) {
                    outDialog.cancel();
                    outDialog = null;
                }
            }

        });
        // Schedules the automatic close and balance refresh 1.8 seconds after the dialog appears.
        mHandler.sendEmptyMessageDelayed(4, 1800);
    }
}
