/*
 * Builds a messages screen with a tab bar over a view pager of pages, a popup menu that acts on
 * the first page, a banner shown while notifications are off, and a greeting flow. In initView,
 * the "shield" preference picks the pages, and greeting texts are read into chatList from a cached
 * preference or fetched from the server. Tapping the greeting button checks preferences and a
 * server count, then either opens a reusable recommendation dialog or shows a limit toast or
 * GoldDialog. Requests tagged with this fragment are cancelled, and open dialogs are dismissed,
 * when the view is destroyed.
 */
package com.brimezo.meivliao.ui.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.OnItemChildClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.message.adapter.TabFragmentAdapter;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.permission.NotificationUtil;
import com.brimezo.meivliao.utils.settings.NotificationSettings;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.GoldDialog;
import com.brimezo.meivliao.wdiget.dialog.hello.HelloRecomdDialog;
import com.brimezo.meivliao.wdiget.popupwindow.NavSelectPopup;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends TFragment {
    private TabLayout tabIndicator;
    private ImageView imgTag;
    private ViewPager viewPager;
    private ImageView tabLine1;
    private ImageView tabLine2;
    private ImageView tabLine3;
    private NavSelectPopup mNavSelectWindow;
    /**
     * Tab titles in page order; mDataList starts as a fixed-size list view over this array and is
     * replaced when only one page is kept.
     */
    private String[] mTitles = {"消息", "关注", "粉丝"};
    private List<String> mDataList = Arrays.asList(mTitles);
    /**
     * Written by the tab listener and by setPageCurrentItem.
     */
    private int currentIndex = 0;
    private NewMessageFragment newMessageFragment;
    private NewFoucusFragment newFoucusFragment;
    private NewFansFragment newFansFragment;

    /**
     * Labels and icons for the popup; the two arrays are matched by index, and positions 0 to 2
     * are handled in createNavSelectPopup.
     */
    private String[] mItemTexts = {"清空消息", "忽略未读", "通话记录"};
    private int[] mItemRes = {R.drawable.icon_s_more, R.drawable.icon_s_more, R.drawable.icon_s_more};

    private RelativeLayout notify_layout;
    private ImageView ivHi;
    private GoldDialog goldDialog;
    private HelloRecomdDialog helloDialog;
    /**
     * Greeting texts, filled either from the cached preference or later by getChatData; this same
     * list object is handed to HelloRecomdDialog.
     */
    private List<String> chatList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabIndicator = view.findViewById(R.id.tab_indicator);
        imgTag = view.findViewById(R.id.img_tag);
        viewPager = view.findViewById(R.id.view_pager);
        tabLine1 = view.findViewById(R.id.tab_line1);
        tabLine2 = view.findViewById(R.id.tab_line2);
        tabLine3 = view.findViewById(R.id.tab_line3);

        // Order matters: the message page must stay at index 0, because the tab lines, imgTag
        // visibility and the popup actions all assume position 0 is that page.
        List<TFragment> fragments = new ArrayList<>();
        newMessageFragment = new NewMessageFragment();
        newFoucusFragment = new NewFoucusFragment();
        newFansFragment = new NewFansFragment();
        if ("1".equals(PrefsHelper.getString("shield"))){
            fragments.add(newMessageFragment);
            // A new ArrayList is needed here because Arrays.asList returns a fixed-size list, and
            // add on it throws UnsupportedOperationException.
            mDataList = new ArrayList<>();
            mDataList.add("消息");
        }else {
            fragments.add(newMessageFragment);
            fragments.add(newFoucusFragment);
            fragments.add(newFansFragment);
        }

        // Fragments and titles must have the same length: one each when shield is "1", three each
        // otherwise.
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, mDataList));
        // The limit of 10 is larger than the page count, so every page is kept once created and is
        // not destroyed when swiped away.
        viewPager.setOffscreenPageLimit(10);
        // initTab must run after setAdapter, since setupWithViewPager builds its tabs from the
        // adapter's page titles.
        initTab();
        // The popup is created before the click listener below uses mNavSelectWindow.
        createNavSelectPopup();
        imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavSelectWindow.showAtLocation(getActivity().getWindow().getDecorView());
            }
        });

        if ("1".equals(PrefsHelper.getString("shield"))){
            tabLine1.setVisibility(View.INVISIBLE);
            tabLine2.setVisibility(View.INVISIBLE);
            tabLine3.setVisibility(View.INVISIBLE);
        }

        notify_layout = view.findViewById(R.id.notify_layout);
        // 使用 NotificationManagerCompat 检查通知权限
        boolean isNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        Logger.getInstance().info("NotificationsEnabled:"+isNotificationsEnabled+","+NotificationUtil.hasNotificationPermission(getActivity()));
        // The banner appears only when both checks report notifications off; if either reports
        // them on, it is hidden.
        if (!isNotificationsEnabled && !NotificationUtil.hasNotificationPermission(getActivity())){ //判断当前的状态是否开启通收权限
            notify_layout.setVisibility(View.VISIBLE);
        }else {
            notify_layout.setVisibility(View.GONE);
        }

        // Opens the system notification settings; onResume repeats the check so the banner updates
        // on return.
        notify_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationSettings.openNotificationSettings();
            }
        });

        ivHi = view.findViewById(R.id.iv_hi);
        ivHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decision tree, e.g. Goddesstatus "1" fetches recommendations directly;
                // Goddesstatus "0" with is_hello still true asks the server count; is_hello false
                // with Isvip "3" or "4" only toasts, any other Isvip opens GoldDialog.
                if (!PrefsHelper.getString("Goddesstatus").equals("0")) {
                    getHello();
                } else {
                    // is_hello defaults to true and is set false by getHelloCount once the limit
                    // is reached; nothing in this class sets it back to true.
                    if (PrefsHelper.getBoolean("is_hello", true)) {
                        getHelloCount();
                    }else {
                        if (PrefsHelper.getStringOrDefault("Isvip", "0").equals("3") || PrefsHelper.getStringOrDefault("Isvip", "0").equals("4")) {
                            ToastUtil.showToast(getContext(),"太过频繁，明天再来吧");
                        }else {
                            goldDialog = new GoldDialog(getContext());
                            goldDialog.show();
                        }
                    }
                }
            }
        });

        chatList = new ArrayList<>();
        // Cached response from getChatData; only when it is empty or null is the server asked, so
        // a non-empty cache is never refreshed here.
        String data = PrefsHelper.getString("key_chat_chat_hi");
        if (!AppUiUtils.isEmptyOrNull(data)) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                // Keys are dropped and only each value, read as a string, is appended in the order
                // keys() returns; a parse failure is printed and leaves the list partly or wholly
                // empty.
                Iterator keys = json.keys();
                while (keys.hasNext()) {
                    String s = json.optString((String) keys.next());
                    chatList.add(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            getChatData();
        }
    }

    private void getChatData() {
        // Posts an empty JSON body; errors are ignored, leaving chatList empty.
        HttpClient.getInstance().post(this, ApiPaths.USER_GREET_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                try {
                    // The raw response is stored before it is parsed, so it is cached even if
                    // parsing below fails.
                    PrefsHelper.putString("key_chat_chat_hi", data);
                    JSONObject json = new JSONObject(data);
                    Iterator keys = json.keys();
                    while (keys.hasNext()) {
                        String s = json.optString((String) keys.next());
                        chatList.add(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String errorMessage) {
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }

    private void getHelloCount() {
        HttpClient.getInstance().post(this, ApiPaths.USER_HELLO_COUNT_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                // data must be a plain integer string for parseInt.
                int count = Integer.parseInt(data);
                // Isvip "3" or "4" allows up to 9, e.g. count 9 fetches, count 10 stops; other
                // values allow up to 4. Reaching the limit stores is_hello false, so later taps
                // skip this request.
                if (PrefsHelper.getStringOrDefault("Isvip", "0").equals("3") || PrefsHelper.getStringOrDefault("Isvip", "0").equals("4")) {
                    if (count < 10) {
                        getHello();
                    } else {
                        PrefsHelper.putBoolean("is_hello", false);
                        ToastUtil.showToast(getContext(),"太过频繁，明天再来吧");
                    }
                }else {
                    if (count < 5) {
                        getHello();
                    } else {
                        PrefsHelper.putBoolean("is_hello", false);
                        goldDialog = new GoldDialog(getContext());
                        goldDialog.show();
                    }
                }
            }

            @Override
            protected void onError(String errorMessage) {
                Logger.getInstance().error("onError  e :" + errorMessage);
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }

    private void getHello() {
        HttpClient.getInstance().post(this, ApiPaths.USER_RECOMMEND_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                // A null body is ignored, and any parse or dialog exception below is swallowed, so
                // no dialog appears.
                if (data == null) {
                    return;
                }
                try {
                    HelloResponse helloResponse = new Gson().fromJson(data, HelloResponse.class);
                    if (helloResponse != null){
                        // The dialog is created once and reused. change() requests again, and
                        // while the dialog is showing, that result only swaps its list. If the
                        // dialog was dismissed, the next result swaps its list and shows it again.
                        if (helloDialog == null) {
                            // Built only on the first successful response, with the current
                            // chatList; later responses go to the else branch.
                            helloDialog = new HelloRecomdDialog(getContext(), helloResponse,chatList);
                            helloDialog.setOnItemClick(new HelloRecomdDialog.OnItemClick() {
                                @Override
                                public void send(List<String> item,String userMsq) {
                                    // Sends the chosen items with the typed message, then closes
                                    // the dialog.
                                    sendHello(item,userMsq);
                                    helloDialog.dismiss();
                                }

                                @Override
                                public void change() {
                                    // Asks for a new batch; its result reaches the reuse branch
                                    // below because helloDialog is no longer null.
                                    getHello();
                                }
                            });
                            helloDialog.show();
                        }else {
                            if (helloDialog.isShowing()){
                                helloDialog.changeList(helloResponse);
                            }else{
                                helloDialog.changeList(helloResponse);
                                helloDialog.show();
                            }
                        }
                    }
                }catch (Exception e){

                }
            }

            @Override
            protected void onError(String errorMessage) {
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }

    private void initTab() {
        tabIndicator.setupWithViewPager(viewPager);
        // 监听viewpager的滑动处理Tab Indicator的操作
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The popup button is only shown and enabled on the first tab, so its actions, all
                // aimed at the message page, are reachable only there.
                if (tab.getPosition() == 0) {
                    imgTag.setVisibility(View.VISIBLE);
                    imgTag.setEnabled(true);
                }else {
                    imgTag.setVisibility(View.GONE);
                    imgTag.setEnabled(false);
                }
                currentIndex = tab.getPosition();
                // Exactly one underline is visible for positions 0 to 2; no other position changes
                // them.
                switch (currentIndex) {
                    case 0:
                        tabLine1.setVisibility(View.VISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.VISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void createNavSelectPopup() {
        mNavSelectWindow = new NavSelectPopup(getActivity(), mItemTexts, mItemRes);
        mNavSelectWindow.setOnItemClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(View parent, View view, int position) {
                switch (position) {
                    case 0:
                        // Case 0 opens a two-button dialog; only a click whose text equals the
                        // confirm string clears anything.
                        String cancel = getResources().getString(R.string.clearimcache);
                        String confirm = getResources().getString(R.string.confirm);
                        CustomDialog.ShowDialog(getActivity(), "", new String[]{cancel, confirm}, new CustomDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String text) {
                                if (text.equals(confirm)) {
                                    // Broadcasts an unread count of 0, then posts message 1002 to
                                    // the message page's handler.
                                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_UNREAD_NUMBER");
                                    intent.putExtra("unreadnumber", 0);
                                    getActivity().sendBroadcast(intent);

                                    newMessageFragment.mHandler.sendEmptyMessage(1002);
                                }
                            }
                        });
                        break;
                    case 1:
                        // Case 1 posts message 1003 to the message page's handler without asking
                        // first.
                        newMessageFragment.mHandler.sendEmptyMessage(1003);
                        break;
                    case 2:
                        // Case 2 opens the call record screen.
                        Intent intent = new Intent(getContext(), CallRecordActivity.class);
                        getContext().startActivity(intent);
                        break;
                }
            }
        });
    }

    public void setPageCurrentItem(int curIndex) {
        // Does nothing before onCreateView has set viewPager; ViewPager clamps an out-of-range
        // index, but currentIndex keeps the value passed in.
        if (viewPager != null) {
            currentIndex = curIndex;
            viewPager.setCurrentItem(curIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume so the banner reflects changes made in the system settings.
        boolean isNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        Logger.getInstance().info("NotificationsEnabled:"+isNotificationsEnabled+","+NotificationUtil.hasNotificationPermission(getActivity()));
        if (!isNotificationsEnabled && !NotificationUtil.hasNotificationPermission(getActivity())){ //判断当前的状态是否开启通收权限
            notify_layout.setVisibility(View.VISIBLE);
        }else {
            notify_layout.setVisibility(View.GONE);
        }

        if (!AppHelper.checkNetwork(getContext())) return;
    }

    /**
     * Sends the selected items and the user message to USER_HELLO_SET and toasts on success.
     */
    public void sendHello(List<String> item,String userMsg){
        JSONObject jsonObject = new JSONObject();
        // Builds a JSON-style array as text, e.g. items a and b give ["a","b"] after the trailing
        // comma is cut; an empty list has no comma, so it gives [].
        String content = "[";
        for (String value : item) {
            content += "\"" + value + "\",";
        }
        if (content.contains(",")) {
            content = content.substring(0, content.length() - 1);
        }
        content += "]";
        try {
            // tolist is stored as a string value, not as a JSONArray.
            jsonObject.put("tolist",content);
            jsonObject.put("message",userMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(this, ApiPaths.USER_HELLO_SET,jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                ToastUtil.showToast(getContext(),"发送成功");
            }

            @Override
            protected void onError(String errorMessage) {
                Logger.getInstance().error("onError  e :" + errorMessage);
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels OkGo requests tagged with this fragment, so callbacks that build or update
        // dialogs do not run after the view is gone, then closes any dialog still showing.
        OkGo.getInstance().cancelTag(this);
        if (goldDialog != null && goldDialog.isShowing()) {
            goldDialog.dismiss();
        }
        if (helloDialog != null && helloDialog.isShowing()) {
            helloDialog.dismiss();
        }
    }
}
