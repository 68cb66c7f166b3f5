/*
 * These Robolectric tests cover the Home tab. Each one adds users and posts to a local ApiServer,
 * logs a user of a chosen sex in through AppRunner, and reaches a page by finding its fragment
 * under the "main_tab_1" fragment's child manager. Requests are answered off the main thread, so
 * each check polls with AppRunner.waitFor, on visible texts, list child counts, dialogs or toasts.
 * The tests then compare the server's side: stored user fields, the dynamics, follows and gifts
 * collections, and the fields of the last request received on a path. The helpers at the end build
 * these users, posts and gestures and find pages, rows and recent contacts.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.discover.view.DisTopicActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.newhome.HomeFollowFragment;
import com.brimezo.meivliao.ui.newhome.HomeLikeFragment;
import com.brimezo.meivliao.ui.newhome.HomeLuckActivity;
import com.brimezo.meivliao.ui.newhome.HomeSearchActivity;
import com.brimezo.meivliao.ui.newhome.HomeVideoFragment;
import com.brimezo.meivliao.ui.newhome.RadomFindActivity;
import com.brimezo.meivliao.ui.newhome.RadomLabelActivity;
import com.brimezo.meivliao.wdiget.FlowLayout.TagFlowLayout;
import com.brimezo.meivliao.wdiget.dialog.GoldDialog;
import com.brimezo.meivliao.wdiget.dialog.RadomFindDialog;
import com.brimezo.meivliao.wdiget.dialog.RadomGiftLockDialog;
import com.brimezo.meivliao.wdiget.dialog.RadomResultDialog;
import com.brimezo.meivliao.ui.newhome.HomeNewFragment;
import com.brimezo.meivliao.ui.newhome.HomeRecommendFragment;
import com.brimezo.meivliao.ui.newhome.HomeTopicFragment;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

/** The Home tab: menu, people lists, "hi", topics, guess-you-like; video and follow feeds, search, matches. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test gets a fresh server, so people, posts and follows never carry over between tests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Points the app's "host" preference at this server before any screen starts.
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // Cancels pending requests first, so that no answer reaches the next test's screens.
        AppRunner.stop(server);
    }

    @Test
    public void homeMenuAndBannerComeFromTheServer() throws Exception {
        // Sex "2" is a male viewer; the menu and banner in this test do not depend on sex.
        MainActivity main = main("13800000001", "2");

        // The menu fills in from a server answer, so the exact list is compared only after the
        // first entry appears.
        AppRunner.waitFor(() -> AppRunner.texts(main.findViewById(R.id.recycler_menu)).contains("充值"));
        assertEquals(List.of("充值", "特权", "邀请", "帮助", "商城", "积分商城", "攻略", "评价"),
                AppRunner.texts(main.findViewById(R.id.recycler_menu)));
        String banner = Shadows.shadowOf((WebView) main.findViewById(R.id.banner)).getLastLoadedUrl();
        // The banner page's URL carries the stored login token, then a "sid" parameter whose value
        // is not checked.
        assertTrue(banner.startsWith(server.url() + "/homeview/?token=" + PrefsHelper.getString("Token") + "&sid="));

        // Tapping the entry starts the recharge screen; only the started intent is checked, and
        // the screen itself is not launched.
        clickRow(main.findViewById(R.id.recycler_menu), "充值");
        assertEquals(RechargeMoneyAct2.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedPeopleShowAndPageOnPullingUp() throws Exception {
        // Twenty-five women fill more than one page of 20, so pulling up has a second page to
        // load.
        for (int i = 1; i <= 25; i++) {
            person("女" + i, "1");
        }
        person("阿强", "2");
        MainActivity main = main("13800000001", "2");
        View page = page(main, HomeRecommendFragment.class);

        AppRunner.waitFor(() -> AppRunner.texts(page).contains("女1"));
        // The male viewer's list shows women only, so the one man added never appears.
        assertFalse(AppRunner.texts(page).contains("阿强"));
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(20, list.getAdapter().getItemCount());

        pullUp(main.findViewById(R.id.refreshLayout));

        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // reduce keeps the last "push" request; its offset "1" shows that the second load asked
        // for the page after the first, taking the list from 20 to 25.
        assertEquals("1", server.received(ApiPaths.HOME_PUSH).stream()
                .filter(r -> "push".equals(r.fields.get("category"))).reduce((a, b) -> b).get().fields.get("offset"));
    }

    @Test
    public void newcomersShowNewestFirstAndHiReachesThem() throws Exception {
        person("老张", "2");
        ApiServer.User newest = person("小李", "2");
        MainActivity main = main("13800000001", "1");
        View page = page(main, HomeNewFragment.class);
        AppRunner.waitFor(() -> AppRunner.texts(page).contains("小李"));
        // The person added later comes first in the list, which shows the newest-first order.
        assertTrue(AppRunner.texts(page).indexOf("小李") < AppRunner.texts(page).indexOf("老张"));

        sayHi(page, 0);

        // The greeting goes out as an IM message, so the peer's recent contact appears under
        // "bingo" plus the server id.
        AppRunner.waitFor(() -> contact("bingo" + newest.id) != null);
        // The first greeting in the dialog can be any of the three, so the content is only checked
        // against the set.
        assertTrue(List.of("你好", "在吗？", "交个朋友吧").contains(contact("bingo" + newest.id).getContent()));
    }

    @Test
    public void topicsShowForWomenAndOpenTheTopic() throws Exception {
        // Sex "1" is a female viewer, who is shown the topics page.
        MainActivity main = main("13800000001", "1");
        View page = page(main, HomeTopicFragment.class);

        AppRunner.waitFor(() -> AppRunner.texts(page).contains("#晒晒你的宠物#"));
        clickRow(page.findViewById(R.id.recycler), "#今日穿搭#");
        assertEquals(DisTopicActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guessYouLikeFiltersByAbility() throws Exception {
        person("歌手", "1").set("Ability", "1");
        person("玩家", "1").set("Ability", "3");
        MainActivity main = main("13800000001", "2");
        View page = page(main, HomeLikeFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        // Both people show before filtering, and the ability filter labels must be drawn before
        // "游戏" can be tapped.
        AppRunner.waitFor(() -> list.getChildCount() == 2 && AppRunner.texts(page).contains("游戏"));

        AppRunner.clickText(page, "游戏");

        AppRunner.waitFor(() -> list.getChildCount() == 1);
        // The filter sends ability "3", which matches only the person whose Ability was set to
        // "3".
        assertEquals("3", last(ApiPaths.HOME_LIKE).get("ability"));
        // the first tap on a face shows who it is
        list.getChildAt(0).performClick();
        AppRunner.idle();
        assertTrue(AppRunner.texts(list).contains("玩家"));
    }

    @Test
    public void videoFeedLikesFollowsAndUnlocksPaidPostsForCoins() throws Exception {
        ApiServer.User her = person("小美", "1");
        // The post costs 20 coins, which the row states before it is unlocked.
        post(her, "1", "私房视频", "20");
        MainActivity main = main("13800000001", "2");
        ApiServer.User me = server.findByPhone("13800000001");
        RecyclerView list = page(main, HomeVideoFragment.class).findViewById(R.id.recycler);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).containsAll(List.of("小美", "私房视频", "查看需要消耗20金币")));

        list.getChildAt(0).findViewById(R.id.ll_like).performClick();
        AppRunner.waitFor(() -> "1".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_like))
                .getText().toString()));
        // The like reaches the server's stored post as well as the row's counter.
        assertEquals("1", server.dynamics.get(0).get("Likes").getAsString());
        list.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        // follows maps a user id to the set of ids that user follows; getOrDefault covers the
        // moment before the first follow.
        AppRunner.waitFor(() -> server.follows.getOrDefault(me.id, java.util.Set.of()).contains(her.id));
        // report her from the post's menu
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report02).performClick();
        AppRunner.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(her.id, last(ApiPaths.USER_REPORT_SET_ALT).get("touserid"));
        // report02 is the reason the server receives as classid "2".
        assertEquals("2", last(ApiPaths.USER_REPORT_SET_ALT).get("classid"));

        // too few coins: the pay dialog opens (with the coin packs the main screen keeps from the
        // wallet's product list) and nothing is unlocked
        AppRunner.waitFor(() -> com.brimezo.meivliao.common.DataCache.getInstance(main).getJsonArray("RECHATGE") != null);
        // The pay dialog is built from the coin packs the main screen caches, so the tap waits
        // until that cache is filled.
        list.getChildAt(0).findViewById(R.id.rl_mask).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足哦，无法查看"));
        // The new user starts with "0" coins, so the 20-coin post cannot be unlocked, and nothing
        // is charged.
        assertEquals("0", me.get("Money"));
        assertTrue(AppRunner.texts(list).contains("查看需要消耗20金币"));
        ShadowDialog.getLatestDialog().dismiss();

        // Both the server's record and the app's "money" preference are raised to 50, and the
        // unlock then charges 20, leaving 30.
        me.set("Money", "50");
        PrefsHelper.putString("money", "50");
        list.getChildAt(0).findViewById(R.id.rl_mask).performClick();
        AppRunner.waitFor(() -> !AppRunner.texts(list).contains("查看需要消耗20金币"));
        assertEquals("30", me.get("Money"));
    }

    @Test
    public void sharingAPostOfTheVideoFeedNeedsWeChatAndReportsTheShareFailing() throws Exception {
        ApiServer.User her = person("小美", "1");
        post(her, "1", "海边散步", "0");
        MainActivity main = main("13800000001", "2");
        RecyclerView list = page(main, HomeVideoFragment.class).findViewById(R.id.recycler);
        AppRunner.waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_share).performClick();
        // The share dialog is shown only after the share request answers, so the test waits for
        // its social-app row to exist.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_wx) != null);
        assertEquals(her.id, last(ApiPaths.USER_SHARE_SET).get("userid"));
        assertEquals("pic", last(ApiPaths.USER_SHARE_SET).get("category"));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rl_wx).performClick();
        // Without the social app's package installed, the tap only shows a toast, and the dialog
        // stays open.
        assertEquals("您还没有安装微信APP", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());

        // with WeChat installed the share starts, and the Umeng stand-in reports it failed
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        // Once the package is installed, the share starts, the share library reports a failure,
        // and the dialog closes.
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(main.getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.wchat_group_layout).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void followFeedShowsPostsOfPeopleIFollowOrSuggestsPeople() throws Exception {
        ApiServer.User her = person("小美", "1");
        person("小丽", "1");
        post(her, "1", "海边散步", "0");
        MainActivity main = main("13800000001", "2");
        View page = page(main, HomeFollowFragment.class);
        // nobody followed yet: people to follow
        AppRunner.waitFor(() -> AppRunner.texts(page).containsAll(List.of("小美", "小丽")));
        assertFalse(AppRunner.texts(page).contains("海边散步"));

        // The follow is written straight into the server's map, and the page is then refreshed by
        // hand instead of through the UI.
        server.follows.computeIfAbsent(server.findByPhone("13800000001").id, k -> new java.util.HashSet<>()).add(her.id);
        ((HomeFollowFragment) fragment(main, HomeFollowFragment.class)).onRefresh(main.findViewById(R.id.refreshLayout));

        AppRunner.waitFor(() -> AppRunner.texts(page).contains("海边散步"));
        // The reload asks the feed with category "follow", which returns the followed author's
        // post.
        assertEquals("follow", last(ApiPaths.HOME_NEWS).get("category"));
    }

    @Test
    public void searchFindsPeopleAndKeepsTheHistory() throws Exception {
        // The two people differ only by Job, so a search for "老师" must match the job field.
        person("小雪", "1").set("Job", "老师");
        person("小美", "1").set("Job", "护士");
        MainActivity main = main("13800000001", "2");
        main.findViewById(R.id.ll_search).performClick();
        HomeSearchActivity search = (HomeSearchActivity) AppRunner.next(main);

        ((android.widget.TextView) search.findViewById(R.id.tv_other)).setText("老师");
        search.findViewById(R.id.tv_submit).performClick();

        AppRunner.waitFor(() -> AppRunner.texts(search.findViewById(R.id.fl_list)).contains("小雪"));
        assertFalse(AppRunner.texts(search.findViewById(R.id.fl_list)).contains("小美"));
        assertEquals("老师", last(ApiPaths.HOME_SEARCH).get("other"));

        // the next visit offers the search again, and it can be deleted
        HomeSearchActivity again = (HomeSearchActivity) AppRunner.start(new android.content.Intent(main, HomeSearchActivity.class));
        // A new search screen is started directly; the history it shows comes from the local
        // database, not the server.
        RecyclerView history = again.findViewById(R.id.recyclerview_history);
        AppRunner.idle();
        assertTrue(AppRunner.texts(history).contains("老师"));
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppRunner.idle();
        // Deleting the only entry leaves the stored search history empty.
        assertEquals(0, DatabaseManager.getInstance().getSearchHistory().size());
    }

    @Test
    public void callMatchNeedsVerificationAndStopsAtTheDailyQuota() throws Exception {
        // Six women make the server's online count "6人在玩".
        for (int i = 0; i < 6; i++) {
            person("女" + i, "1");
        }
        MainActivity main = main("13800000001", "2");

        main.findViewById(R.id.ll_call).performClick();
        HomeLuckActivity luck = (HomeLuckActivity) AppRunner.next(main);
        AppRunner.waitFor(() -> AppRunner.texts(luck.getWindow().getDecorView()).contains("6人在玩"));
        // not verified: sent to verification
        luck.findViewById(R.id.tv_go).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRunner.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("为保障您的体验，需认证后可匹配缘份电话"));

        // each visit is one of the day's 3 matches
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.ll_call).performClick();
            AppRunner.next(main);
        }
        AppRunner.waitFor(() -> server.received(ApiPaths.HOME_CALL_MATCH_INFO).size() == 3);
        main.findViewById(R.id.ll_call).performClick();
        // A fourth tap shows the GoldDialog offering the privilege, and no screen is started.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog);
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(List.of("开通特权", "关闭"), AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void randomFriendMatchRevealsTheMatchForHerGift() throws Exception {
        ApiServer.User her = person("小美", "1");
        // Her card needs a photo, a voice and a chosen gift, and gift "2" shows as "巧克力" in the
        // unlock dialog.
        her.set("Userphoto", "her.jpg");
        her.set("Uservoice", "her.aac");
        her.set("Usergift", "2");
        MainActivity main = main("13800000001", "2");
        ApiServer.User me = server.findByPhone("13800000001");
        me.set("Userphoto", "me.jpg");
        // With 100 coins, sending her gift leaves 50, so that gift costs 50.
        me.set("Money", "100");

        main.findViewById(R.id.ll_radom).performClick();
        RadomLabelActivity labels = (RadomLabelActivity) AppRunner.next(main);
        TagFlowLayout wants = labels.findViewById(R.id.tagflowlayout1);
        TagFlowLayout hobbies = labels.findViewById(R.id.tagflowlayout2);
        // Each flow layout holds four tags once the labels load, and three of each are picked
        // before "go".
        AppRunner.waitFor(() -> wants.getChildCount() == 4 && hobbies.getChildCount() == 4);
        for (int i = 0; i < 3; i++) {
            wants.getChildAt(i).performClick();
            hobbies.getChildAt(i).performClick();
        }
        // not verified: sent to verification
        labels.findViewById(R.id.tv_go).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRunner.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("为保障您的体验，需认证后匹配更加可靠"));
        // The verification prompt stops the flow before any friend-match request is sent.
        assertTrue(server.received(ApiPaths.HOME_FRIEND_MATCH_INFO).isEmpty());

        // Isauth "1" marks the user as verified for the second try.
        PrefsHelper.putString("Isauth", "1");
        // her voice card plays for 6 s
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                com.brimezo.meivliao.common.UserSession.getInstance().decrypt("her.aac")),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(6000, 0));
        // Her voice file's decrypted source was given a length of 6000 ms, so the MediaPlayer
        // shadow can play the card.
        labels.findViewById(R.id.tv_go).performClick();
        RadomFindActivity find = (RadomFindActivity) AppRunner.next(labels);
        // Advancing the looper 5 s lets the search animation run until the match dialog is shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RadomFindDialog);
        // 确定 shows whole in the window, below the ring
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rectangle having the view's full height shows that the button is not cut off
        // by the window.
        assertTrue(ok.getGlobalVisibleRect(shown) && shown.height() == ok.getHeight());
        ok.performClick();

        // a man unlocks her card with the gift she chose
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RadomGiftLockDialog);
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_title))
                .getText().toString().startsWith("巧克力"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RadomResultDialog);
        assertEquals("50", me.get("Money"));
        assertEquals(her.id, server.gifts.get(0).get("Toid").getAsString());
        // The gift is recorded to her id with scene "11", which marks the random-match unlock.
        assertEquals("11", server.gifts.get(0).get("Scene").getAsString());
    }

    @Test
    public void aWomanCompletesHerVoiceCardWithPhotoVoiceAndGift() throws Exception {
        MainActivity main = main("13800000001", "1");
        main.findViewById(R.id.ll_radom).performClick();
        com.brimezo.meivliao.ui.newhome.RadomCompleteActivity card =
                (com.brimezo.meivliao.ui.newhome.RadomCompleteActivity) AppRunner.next(main);
        RecyclerView gifts = card.findViewById(R.id.recycler_gift);
        // The card screen offers three gifts once the server's list arrives.
        AppRunner.waitFor(() -> gifts.getAdapter().getItemCount() == 3);

        card.findViewById(R.id.iv_header).performClick();
        android.content.Intent pick = Shadows.shadowOf(card).getNextStartedActivity();
        java.io.File photo = new java.io.File(card.getCacheDir(), "card.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(card).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));

        // a recording of 6 s, kept on the phone's storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Mounted storage plus a 6000 ms length for any media source lets the recording be saved
        // and counted as 6 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(6000, 0));
        card.findViewById(R.id.audio_start).performClick();
        card.findViewById(R.id.audio_stop).performClick();
        card.findViewById(R.id.tv_ok).performClick();
        // Photo and voice alone are refused until a gift is picked.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        row(gifts, "玫瑰").findViewById(R.id.grid_layout).performClick();
        card.findViewById(R.id.tv_ok).performClick();
        AppRunner.waitFor(card::isFinishing);
        ApiServer.User me = server.findByPhone("13800000001");
        assertEquals("card.jpg", me.get("Userphoto"));
        assertTrue(me.get("Uservoice").endsWith(".amr"));
        // Picking "玫瑰" stores Usergift "1", and the finished card then leads to the label screen.
        assertEquals("1", me.get("Usergift"));
        assertTrue(AppRunner.next(card) instanceof RadomLabelActivity);
    }

    // ---- helpers ----

    /** A user of the given sex ("1" female, "2" male) logged in: the main screen on the Home tab. */
    private MainActivity main(String phone, String sex) throws Exception {
        // Unlike AppRunner.loggedIn, this helper also sets the sex, which the Home pages filter
        // by.
        ApiServer.User user = server.addUser(phone, "secret1");
        user.set("Nickname", "我" + user.id);
        user.set("Isok", "1");
        user.set("Sex", sex);
        return (MainActivity) AppRunner.next(AppRunner.login(phone, "secret1"));
    }

    /** Someone else the server holds. */
    private ApiServer.User person(String name, String sex) {
        // Other people get an empty phone, so only the test's own user can be found by phone.
        ApiServer.User u = server.addUser("", "x");
        u.set("Nickname", name);
        u.set("Sex", sex);
        return u;
    }

    /** The view of the Home tab's page of the given type. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        return fragment(main, type).getView();
    }

    private java.util.Map<String, String> last(String path) {
        List<ApiServer.Request> all = server.received(path);
        // Returns the fields of the newest request on the path; it throws if the server has
        // received none.
        return all.get(all.size() - 1).fields;
    }

    /** A video post of the author, with its price in coins ("0" free). */
    private void post(ApiServer.User author, String id, String title, String rates) {
        // Builds a post in the server's stored shape; Userid ties it to the author, and Rates
        // holds its coin price.
        server.dynamics.add(com.google.gson.JsonParser.parseString("{\"Id\":\"" + id + "\",\"Topicid\":\"\",\"Title\":\""
                + title + "\",\"Location\":\"\",\"Likes\":\"0\",\"Reviews\":\"0\",\"Gifts\":\"0\",\"Rates\":\""
                + rates + "\",\"Datetime\":\"2024-01-01 10:00:00\",\"Ttitle\":\"\",\"Userid\":\"" + author.id
                + "\",\"Videoinfo\":{\"Original\":\"\",\"Thumbnail\":\"\"}}").getAsJsonObject());
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // The Home tab's fragment has this tag, and its pages are its child fragments.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // A page that is not attached fails the test here, instead of later with a null view.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // This check runs on the joined text of the row, so a part of one label matches too;
            // clickRow below needs a whole label to be equal.
            if (AppRunner.texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of the page's list that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps "打招呼" on the given row and picks the first greeting of the dialog. */
    private static void sayHi(View page, int row) {
        RecyclerView list = page.findViewById(R.id.recycler);
        list.getChildAt(row).findViewById(R.id.tv_hi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView greetings = dialog.findViewById(R.id.recyclerview);
        // The greetings load from the server, so the first row is tapped only after it exists.
        AppRunner.waitFor(() -> greetings.getChildCount() > 0);
        greetings.getChildAt(0).findViewById(R.id.tv).performClick();
    }

    private static RecentContact contact(String account) {
        // queryRecentContactsBlock answers at once on the calling thread, which lets waitFor poll
        // it.
        for (RecentContact c : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (c.getContactId().equals(account)) {
                return c;
            }
        }
        return null;
    }

    /** Pulls the refresh layout up far enough to load more, as a finger does. */
    private static void pullUp(View layout) {
        // The finger starts 10 px above the bottom, moves up 40 px every 10 ms for 20 steps, then
        // lifts 800 px higher at 300 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 800, 0));
        // Runs the queued work so that the load triggered by the gesture is sent before the test
        // waits on it.
        AppRunner.idle();
    }
}
