/*
 * Hosts the five tab fragments in one container and switches between them by hiding and showing.
 * Each fragment is created only on its first visit and found again by tag after the activity is
 * recreated. Tab changes come from bottom-bar taps, from tab extras on the launching intent, and
 * from app broadcasts for the fans and follows pages. All of them go through showTab, which also
 * sets the back-to-top and publish buttons. MainPresenter does the network work and answers
 * through the MainView methods.
 */
package com.brimezo.meivliao.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.AppBroadcastHelper;
import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.bean.response.NoticeBean;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.view.DiscoverFragmentMain2;
import com.brimezo.meivliao.ui.home.presenter.MainPresenter;
import com.brimezo.meivliao.ui.home.view.MainView;
import com.brimezo.meivliao.ui.message.view.NewsFragment;
import com.brimezo.meivliao.ui.newhome.HomeFragment;
import com.brimezo.meivliao.ui.ranking.view.RankingHomeFragment;
import com.brimezo.meivliao.ui.user.view.UserFragment2;
import com.brimezo.meivliao.utils.AppHelper;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.dialog.GoldDialog;
import com.brimezo.meivliao.wdiget.dialog.UpdateDialog;
import com.brimezo.meivliao.wdiget.dialog.hello.HelloRecomdDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen and task root: five tabs (home, discover, messages, me, rankings) over a bottom bar. Tabs
 * are numbered from 1 in startrun/runto: 1 home, 2 discover, 3 messages, 4 me, 5 rankings; the second number
 * is the page inside that tab. On start it signs in to IM, refreshes the profile, prefetches the
 * recharge list and asks for a notice.
 */
public class MainActivity extends UI implements MainView, View.OnClickListener {

    /**
     * Tab numbers start at 1, while tabFragments and tabViews are indexed by tab - 1.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_NEWS = 3;
    public static final int TAB_USER = 4;
    /** The fifth slot the login's tab icons imply: the ranking boards. */
    public static final int TAB_RANK = 5;

    /**
     * The same key names the tab extra on intents and the current tab in saved state.
     */
    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_SUB = "sub";
    private static final String ACTION_FANS = "com.brimezo.meivliao.fans";
    private static final String ACTION_FOUCUS = "com.brimezo.meivliao.foucus";
    /** A user's profile is to be loaded into the local database (AppBroadcastHelper "userinfo"). */
    private static final String ACTION_USERINFO = "userinfo";
    /** Pages of the messages tab (NewsFragment): 0 messages, 1 follows, 2 fans. */
    private static final int NEWS_PAGE_FOUCUS = 1;
    private static final int NEWS_PAGE_FANS = 2;

    /**
     * Slot i holds tab i + 1. A slot stays null until that tab is first shown or is restored by
     * tag.
     */
    private final Fragment[] tabFragments = new Fragment[5];
    private TextView[] tabViews;
    private View ivPublish;
    private View ivBackTop;
    private int currentTab = TAB_HOME;

    private MainPresenter presenter;
    private UpdateDialog updateDialog;
    private HelloRecomdDialog helloDialog;
    /**
     * loadChatList clears and refills this same list instead of replacing it, so the greeting
     * dialog keeps receiving the same list object.
     */
    private List<String> chatList = new ArrayList<>();

    /**
     * Fans opens page 2 of the messages tab and follows opens page 1. userinfo asks the presenter
     * to load the profile whose id is in EXTRA_DATA. The presenter is set later in onCreate, but
     * onReceive runs on the main thread, so it runs only after onCreate has finished.
     */
    private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_FANS.equals(intent.getAction())) {
                runto(TAB_NEWS, NEWS_PAGE_FANS);
            } else if (ACTION_FOUCUS.equals(intent.getAction())) {
                runto(TAB_NEWS, NEWS_PAGE_FOUCUS);
            } else if (ACTION_USERINFO.equals(intent.getAction())) {
                presenter.getOtherPersonInfo(intent.getStringExtra(AppBroadcastHelper.EXTRA_DATA));
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A context that is not an Activity has no task to start into, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens (or brings back) the main screen on the given tab and page.
     */
    public static void startrun(Context context, int tab, int sub) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_SUB, sub);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is reused: screens above it are
        // closed and the intent arrives in onNewIntent, so no second copy is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{
                findViewById(R.id.tab_home),
                findViewById(R.id.tab_discover),
                findViewById(R.id.tab_news),
                findViewById(R.id.tab_user),
                findViewById(R.id.tab_rank)};
        // The icon address for tab n is stored under "tab" + n, e.g. "tab3" for messages.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
            showTabIcon(tabViews[i], PrefsHelper.getString("tab" + (i + 1)));
        }
        ivPublish = findViewById(R.id.iv_main_publish);
        ivPublish.setOnClickListener(this);
        ivBackTop = findViewById(R.id.iv_back_top);
        ivBackTop.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation, the fragment manager has already restored the fragments. Finding them
        // by tag puts them back in the array, so showTab shows them instead of adding duplicates.
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i] = fm.findFragmentByTag(tabTag(i + 1));
        }
        if (savedInstanceState != null) {
            // Restores the last shown tab. If the intent carries a tab extra, handleIntent then
            // overrides it.
            currentTab = savedInstanceState.getInt(EXTRA_TAB, TAB_HOME);
        }
        showTab(currentTab);
        handleIntent(getIntent());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FANS);
        filter.addAction(ACTION_FOUCUS);
        filter.addAction(ACTION_USERINFO);
        // The broadcasts come from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(tabReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tabReceiver, filter);
        }

        // The presenter results come back later through the MainView callbacks below.
        presenter = new MainPresenter(this, this);
        presenter.loginYX();
        presenter.getPersonInfo();
        presenter.getRechargeList();
        presenter.getNewNotice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TAB, currentTab);
    }

    private void handleIntent(Intent intent) {
        // Only intents with a tab extra switch tabs; a plain start() keeps the current tab.
        if (intent != null && intent.hasExtra(EXTRA_TAB)) {
            runto(intent.getIntExtra(EXTRA_TAB, TAB_HOME), intent.getIntExtra(EXTRA_SUB, 0));
        }
    }

    /**
     * Switches to tab (1-5) and then to page sub inside it. The page is chosen once the tab's
     * view exists, so it also works right after the tab is first created.
     */
    public void runto(int tab, final int sub) {
        // Numbers outside 1–5, such as 0 or 6, are ignored.
        if (tab < TAB_HOME || tab > TAB_RANK) {
            return;
        }
        showTab(tab);
        final Fragment fragment = tabFragments[tab - 1];
        // The page change is posted to run after the current work on the main thread; ivPublish
        // serves only as the handle for posting.
        ivPublish.post(new Runnable() {
            @Override
            public void run() {
                if (fragment instanceof DiscoverFragmentMain2) {
                    ((DiscoverFragmentMain2) fragment).setPageCurrentItem(sub);
                    // Whether the publish button shows depends on the discover page, so it is
                    // checked again after the page changes. For example, runto(2, 1) lands on the
                    // posts page and shows the button.
                    updatePublish();
                } else if (fragment instanceof NewsFragment) {
                    ((NewsFragment) fragment).setPageCurrentItem(sub);
                }
            }
        });
    }

    /**
     * Called by the discover tab when it leaves its posts page.
     */
    public void hidePublish() {
        ivPublish.setVisibility(View.GONE);
    }

    /**
     * Called by the home tab while its lists scroll: shows the back-to-top button once the list
     * is away from the top.
     */
    public void showBackTop(boolean show) {
        // The button stays hidden on every tab except home, even when show is true.
        ivBackTop.setVisibility(show && currentTab == TAB_HOME ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_home) {
            showTab(TAB_HOME);
        } else if (id == R.id.tab_discover) {
            showTab(TAB_DISCOVER);
        } else if (id == R.id.tab_news) {
            showTab(TAB_NEWS);
        } else if (id == R.id.tab_user) {
            showTab(TAB_USER);
        } else if (id == R.id.tab_rank) {
            showTab(TAB_RANK);
        } else if (id == R.id.iv_main_publish) {
            // The discover fragment owns the publish choices; the button only forwards the tap to
            // it.
            Fragment discover = tabFragments[TAB_DISCOVER - 1];
            if (discover instanceof DiscoverFragmentMain2) {
                ((DiscoverFragmentMain2) discover).showPublishChoose(this);
            }
        } else if (id == R.id.iv_back_top) {
            Fragment home = tabFragments[TAB_HOME - 1];
            if (home instanceof HomeFragment) {
                ((HomeFragment) home).goTop();
            }
            // The list is already back at the top, so the button hides straight away instead of
            // waiting for the next scroll report.
            ivBackTop.setVisibility(View.GONE);
        }
    }

    private void showTab(int tab) {
        currentTab = tab;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // For tab 3, slot 2 is created or shown and every other existing fragment is hidden. Only
        // the bottom-bar item at index 2 is marked selected.
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == tab - 1) {
                if (tabFragments[i] == null) {
                    tabFragments[i] = createTab(i + 1);
                    ft.add(R.id.main_container, tabFragments[i], tabTag(i + 1));
                } else {
                    ft.show(tabFragments[i]);
                }
            } else if (tabFragments[i] != null) {
                ft.hide(tabFragments[i]);
            }
            tabViews[i].setSelected(i == tab - 1);
        }
        // The transaction runs immediately, so a newly created fragment is already in the array
        // and attached before updatePublish and runto's posted task read it. Allowing state loss
        // stops a switch made after the state was saved from throwing.
        ft.commitNowAllowingStateLoss();
        // The back-to-top button belongs only to the home tab.
        if (tab != TAB_HOME) {
            ivBackTop.setVisibility(View.GONE);
        }
        updatePublish();
    }

    /**
     * The publish button belongs to the discover tab's posts page (page 1).
     */
    private void updatePublish() {
        Fragment discover = tabFragments[TAB_DISCOVER - 1];
        // Page 1 of the discover tab is the posts page; any other page or tab hides the button.
        boolean onPosts = currentTab == TAB_DISCOVER && discover instanceof DiscoverFragmentMain2
                && ((DiscoverFragmentMain2) discover).getPageCurrentItem() == 1;
        ivPublish.setVisibility(onPosts ? View.VISIBLE : View.GONE);
    }

    /**
     * The icon saved at login for a tab goes above its text; without one the tab shows its text
     * only.
     */
    private void showTabIcon(final TextView tab, String url) {
        // A null or empty address leaves the tab with text only.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The load is tied to this activity through Glide.with(this). When the image is ready it
        // is placed above the tab's text at its own size.
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable icon, Transition<? super Drawable> transition) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static String tabTag(int tab) {
        return "main_tab_" + tab;
    }

    /**
     * Any number that matches no case, including TAB_HOME, gives the home fragment.
     */
    private static Fragment createTab(int tab) {
        switch (tab) {
            case TAB_DISCOVER:
                return new DiscoverFragmentMain2();
            case TAB_NEWS:
                return new NewsFragment();
            case TAB_USER:
                return new UserFragment2();
            case TAB_RANK:
                return new RankingHomeFragment();
            default:
                return new HomeFragment();
        }
    }

    // ---- MainView ----

    /**
     * The automatic IM sign-in failed: the stored login is no longer valid, so back to login.
     */
    @Override
    public void loginError() {
        // Finishing this screen stops the user from pressing back into the main screen after the
        // redirect to login.
        AppHelper.startLoginActivity(this);
        finish();
    }

    /**
     * Shows the server notice (e.g. a new version) in the upgrade dialog; its button opens the
     * notice's target address when there is one.
     */
    @Override
    public void showNotice(final NoticeBean bean) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Any earlier notice dialog is closed first, so only one notice is visible at a time.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateDialog(this);
        updateDialog.setTvMessage(bean.getMessgae());
        updateDialog.setCanCancel("0");
        updateDialog.setClickItemListener(new UpdateDialog.ClickItemListener() {
            @Override
            public void ok() {
                String target = bean.getTarget();
                if (!TextUtils.isEmpty(target)) {
                    // If no app can open the address, the exception is caught and a toast is
                    // shown; the dialog is still dismissed afterwards.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    } catch (Exception e) {
                        ToastUtil.showToast(MainActivity.this, "无法打开链接");
                    }
                }
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    /**
     * Shows the greeting dialog with the recommended users, or swaps its list if it is open.
     */
    @Override
    public void showHello(HelloResponse response) {
        if (response == null || isFinishing()) {
            return;
        }
        // The dialog and its listeners are built only once. Later responses only swap its list,
        // and a hidden dialog is shown again.
        if (helloDialog == null) {
            helloDialog = new HelloRecomdDialog(this, response, chatList);
            helloDialog.setOnItemClick(new HelloRecomdDialog.OnItemClick() {
                @Override
                public void send(List<String> userids, String content) {
                    presenter.sendHello(userids, content);
                    helloDialog.dismiss();
                }

                @Override
                public void change() {
                    // The presenter's new list arrives back through showHello, which then
                    // refreshes the open dialog.
                    presenter.getHello();
                }
            });
            helloDialog.show();
        } else if (helloDialog.isShowing()) {
            helloDialog.changeList(response);
        } else {
            helloDialog.changeList(response);
            helloDialog.show();
        }
    }

    @Override
    public void sendHelloSuccess() {
        ToastUtil.showToast(this, "发送成功");
    }

    /**
     * The day's greeting count: VIP levels 3 and 4 may greet 10 times a day, others 5.
     */
    @Override
    public void getHelloCount(String response) {
        int count;
        // A null or non-numeric response is caught and ignored, so nothing happens.
        try {
            count = Integer.parseInt(response.trim());
        } catch (Exception e) {
            return;
        }
        // A user with no stored VIP level counts as "0", which means the limit is 5.
        String vip = PrefsHelper.getStringOrDefault("Isvip", "0");
        boolean bigVip = "3".equals(vip) || "4".equals(vip);
        // VIP "3" with count 9: 9 < 10, so new recommendations are fetched. With count 10 a toast
        // is shown. VIP "1" with count 5: 5 is not below 5, so the coin dialog opens.
        if (count < (bigVip ? 10 : 5)) {
            presenter.getHello();
        } else {
            // Records that no more greetings are allowed.
            PrefsHelper.putBoolean("is_hello", false);
            if (bigVip) {
                ToastUtil.showToast(this, "太过频繁，明天再来吧");
            } else {
                new GoldDialog(this).show();
            }
        }
    }

    @Override
    public void loadChatList(List<String> list) {
        chatList.clear();
        if (list != null) {
            chatList.addAll(list);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(tabReceiver);
        // Cancels the OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // Open dialogs are dismissed so they don't outlive the activity's window.
        if (helloDialog != null && helloDialog.isShowing()) {
            helloDialog.dismiss();
        }
        super.onDestroy();
    }
}
