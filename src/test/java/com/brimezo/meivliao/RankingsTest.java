package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.guoYuan.view.GuoYuanFragment;
import com.brimezo.meivliao.ui.guoYuan.view.PersonCardAct;
import com.brimezo.meivliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.luck.LuckCardFragment;
import com.brimezo.meivliao.ui.luck.LuckMeFragment;
import com.brimezo.meivliao.ui.luck.LuckPersonFragment;
import com.brimezo.meivliao.ui.ranking.view.DayFragment;
import com.brimezo.meivliao.ui.ranking.view.RankInfoAct;
import com.brimezo.meivliao.ui.ranking.view.TotalFragment;
import com.brimezo.meivliao.ui.recommend.RecommendOtherActivity;
import com.brimezo.meivliao.ui.recommend.RecommendWomenActivity;
import com.brimezo.meivliao.ui.recommend.fragment.PersonFragment;
import com.brimezo.meivliao.ui.user.view.PurseManActivity;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.wdiget.cardView.SwipeFlingAdapterView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Ranking boards, recommend hubs and paid videos, luck and GuoYuan pages. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    private static final long DAY = 24L * 3600 * 1000;

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void rankingTabShowsTheBoardsAndOpensAProfile() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        ApiServer.User b = user("13800000003", "小兰", "1");
        ApiServer.User c = user("13800000004", "小青", "1");
        gift(me, a, 300, 0);
        gift(me, b, 200, 0);
        gift(me, c, 100, 0);

        main.findViewById(R.id.tab_rank).performClick();
        waitForText(main.getWindow().getDecorView(), "小红");

        assertEquals(1, server.received(ApiPaths.USER_TOP).size());
        View girls = card(main, 1);
        assertEquals("小红", text(girls, R.id.name1));
        assertEquals("小兰", text(girls, R.id.name2));
        assertEquals("小青", text(girls, R.id.name3));
        girls.findViewById(R.id.ll_item2).performClick();
        Intent profile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getStringExtra("id"));
    }

    @Test
    public void dayBoardOrdersByTodaysGiftsAndTotalByAll() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        ApiServer.User b = user("13800000003", "小兰", "1");
        ApiServer.User c = user("13800000004", "小青", "1");
        ApiServer.User d = user("13800000005", "小紫", "1");
        gift(me, a, 50, 0);
        gift(me, b, 20, 0);
        gift(me, b, 20, 0);
        gift(me, c, 10, 0);
        gift(me, d, 500, 2 * DAY); // an earlier day: only in the total board
        // a man's gifts received do not count on the goddess board
        gift(a, user("13800000006", "小黑", "2"), 900, 0);

        main.findViewById(R.id.tab_rank).performClick();
        waitForText(main.getWindow().getDecorView(), "小红");
        // the goddess card's "more" opens the goddess board (tag 3)
        card(main, 1).findViewById(R.id.iv_more).performClick();
        FragmentActivity info = (FragmentActivity) AppRunner.next(main);
        assertTrue(info instanceof RankInfoAct);

        View day = fragment(info, DayFragment.class).getView();
        AppRunner.waitFor(() -> "小红".equals(text(day, R.id.txt_1)));
        assertEquals("小兰", text(day, R.id.txt_2));
        assertEquals("小青", text(day, R.id.txt_3));
        assertEquals("女神指数 40", text(day, R.id.txt_kpi_2));
        ApiServer.Request sent = server.received(ApiPaths.USER_TOP).get(1);
        assertEquals("day", sent.fields.get("period"));
        assertEquals("3", sent.fields.get("category"));

        AppRunner.clickText(info.getWindow().getDecorView(), "总榜");
        AppRunner.idle();
        View total = fragment(info, TotalFragment.class).getView();
        AppRunner.waitFor(() -> "小紫".equals(text(total, R.id.txt_1)));
        assertEquals("小红", text(total, R.id.txt_2));
    }

    @Test
    public void recommendedPaidVideoStaysLockedUntilPaid() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        server.findByPhone("13800000001").set("Money", "10");
        ApiServer.User poster = user("13800000002", "小红", "1");
        video(poster, "501", "30");

        // the GuoYuan home's "video" entry opens the recommend hub on its video page
        RecommendWomenActivity.startActivity(main, 0);
        Activity hub = AppRunner.next(main);
        AppRunner.waitFor(() -> AppRunner.texts(hub.getWindow().getDecorView()).contains("小红"));
        hub.findViewById(R.id.icon01).performClick();
        Activity player = AppRunner.next(hub);
        assertTrue(player instanceof PlayOnVideoActivity);
        AppRunner.waitFor(() -> !server.received(ApiPaths.EVENT_INFO).isEmpty());
        assertEquals("501", server.received(ApiPaths.EVENT_INFO).get(0).fields.get("newsid"));

        View mark = player.findViewById(R.id.video_mark_frame);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.texts(ask).contains("将收取30金币查看该视频"));
        AppRunner.clickText(ask, "金币查看");
        // 10 coins do not pay 30: the lock stays and nothing is taken
        AppRunner.waitFor(() -> server.received(ApiPaths.USER_DECODE_SET).size() == 1);
        AppRunner.idle();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("10", server.findByPhone("13800000001").get("Money"));

        server.findByPhone("13800000001").set("Money", "50");
        mark.performClick();
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金币查看");
        AppRunner.waitFor(() -> mark.getVisibility() == View.GONE);
        assertEquals("30", server.received(ApiPaths.USER_DECODE_SET).get(1).fields.get("cost"));
        assertEquals("20", server.findByPhone("13800000001").get("Money"));
    }

    @Test
    public void recommendHubListsPeopleOfTheOtherSex() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        user("13800000003", "小黑", "2");

        // the GuoYuan home's "recommended beauties" entry, on its people page
        RecommendOtherActivity.startActivity(main, 1);
        FragmentActivity hub = (FragmentActivity) AppRunner.next(main);
        View people = fragment(hub, PersonFragment.class).getView();
        AppRunner.waitFor(() -> AppRunner.texts(people).contains("小红"));
        assertTrue(!AppRunner.texts(people).contains("小黑"));

        android.widget.ListView list = people.findViewById(R.id.gy_list);
        list.performItemClick(null, 1, 1); // row 0 is the list's header
        Intent profile = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(a.id, profile.getStringExtra("id"));
    }

    @Test
    public void recommendedCardsSwipeAwayAndOpenTheProfile() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        user("13800000002", "小红", "1");
        ApiServer.User b = user("13800000003", "小兰", "1");
        user("13800000004", "小黑", "2"); // same sex as me: not recommended

        // the GuoYuan home's "recommended beauties" entry
        PersonCardAct.startPersonCardAct(main);
        Activity cards = AppRunner.next(main);
        SwipeFlingAdapterView stack = cards.findViewById(R.id.swipe_view);
        AppRunner.waitFor(() -> stack.getChildCount() == 2);
        View top = stack.getChildAt(1);
        assertEquals("小红", text(top, R.id.one_name));

        swipeRight(stack);
        AppRunner.waitFor(() -> stack.getChildCount() == 1);
        top = stack.getChildAt(0);
        assertEquals("小兰", text(top, R.id.one_name));
        top.findViewById(R.id.portrait).performClick();
        Intent profile = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals(b.id, profile.getStringExtra("id"));
    }

    @Test
    public void guoYuanHomeShowsPeopleAndVideosAndOpensTheCards() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        video(a, "501", "0");

        // the older home has no tab of its own now: it is put where it was, in the main screen
        GuoYuanFragment home = new GuoYuanFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, home).commitNow();
        View root = home.getView();
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("小红"));
        assertEquals("", server.received(ApiPaths.USER_HOME).get(0).fields.get("change"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_video).getVisibility());

        root.findViewById(R.id.ll_more1).performClick();
        Intent cards = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonCardAct.class.getName(), cards.getComponent().getClassName());
    }

    @Test
    public void luckMePageShowsTheUserAndOpensHisWallet() throws Exception {
        ApiServer.User me = server.addUser("13800000001", "secret1");
        me.set("Nickname", "阿明");
        me.set("Isok", "1");
        me.set("Money", "88");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        AppRunner.waitFor(() -> !server.received(ApiPaths.USER_GET_SET).isEmpty());
        AppRunner.idle();

        // the luck shell has no host: its Me page is put into the main screen
        LuckMeFragment page = new LuckMeFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, page).commitNow();
        View root = page.getView();
        assertEquals("阿明", text(root, R.id.tv_name));
        assertEquals("ID:" + me.id, text(root, R.id.tv_id));
        assertEquals(View.GONE, root.findViewById(R.id.ll_menu_girl).getVisibility());

        root.findViewById(R.id.tv_wallet_boy).performClick();
        Intent wallet = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PurseManActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(88f, wallet.getFloatExtra("money", 0), 0.001);
        // not verified yet: the auth entry opens verification
        root.findViewById(R.id.ll_auth_boy).performClick();
        assertEquals(RealAuthActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void luckCardsShowPeopleOfTheOtherSexAndFollowOne() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        user("13800000003", "小黑", "2");

        // the luck shell has no host: its card page is put into the main screen
        LuckCardFragment page = new LuckCardFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, page).commitNow();
        SwipeFlingAdapterView stack = page.getView().findViewById(R.id.swipe_view);
        AppRunner.waitFor(() -> stack.getChildCount() == 1);
        View card = stack.getChildAt(0);
        assertEquals("小红", text(card, R.id.tv_name));
        assertEquals("", text(card, R.id.tv_location)); // nothing fills in a place

        card.findViewById(R.id.iv_like).performClick();
        AppRunner.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.follows.get(server.findByPhone("13800000001").id).contains(a.id));
    }

    @Test
    public void luckListShowsPeopleOfTheOtherSexAndFollowOne() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        user("13800000003", "小黑", "2");

        // the luck shell has no host: its list page is put into the main screen
        LuckPersonFragment page = new LuckPersonFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, page).commitNow();
        View root = page.getView();
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("小红"));
        assertTrue(!AppRunner.texts(root).contains("小黑"));

        root.findViewById(R.id.iv_like).performClick();
        AppRunner.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.follows.get(server.findByPhone("13800000001").id).contains(a.id));
    }

    // ---- helpers ----

    private static void swipeRight(View stack) {
        long t = android.os.SystemClock.uptimeMillis();
        float w = stack.getWidth();
        stack.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        stack.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, w * 0.4f, 12, 0));
        stack.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, w * 0.8f, 14, 0));
        stack.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, w * 0.8f, 14, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A video post as the server keeps posts: id, poster, price in coins. */
    private void video(ApiServer.User poster, String id, String rates) {
        JsonObject info = new JsonObject();
        info.addProperty("Original", "http://127.0.0.1/" + id + ".mp4");
        info.addProperty("Thumbnail", "http://127.0.0.1/" + id + ".jpg");
        JsonObject post = new JsonObject();
        post.addProperty("Id", id);
        post.addProperty("Userid", poster.id);
        post.addProperty("Title", "视频" + id);
        post.addProperty("Rates", rates);
        post.add("Videoinfo", info);
        synchronized (server) {
            server.dynamics.add(post);
        }
    }

    private ApiServer.User user(String phone, String nickname, String sex) {
        ApiServer.User u = server.addUser(phone, "secret1");
        u.set("Nickname", nickname);
        u.set("Sex", sex);
        u.set("Isok", "1");
        return u;
    }

    /** A gift as the server records one, sent the given milliseconds before now. */
    private void gift(ApiServer.User from, ApiServer.User to, int price, long ago) {
        JsonObject g = new JsonObject();
        g.addProperty("Fromid", from.id);
        g.addProperty("Toid", to.id);
        g.addProperty("Giftid", "1");
        g.addProperty("Price", String.valueOf(price));
        g.addProperty("Time", System.currentTimeMillis() - ago);
        synchronized (server) {
            server.gifts.add(g);
        }
    }

    /** A card of the ranking home: 0 wealth, 1 goddesses, 2 gods, 3 charm. */
    private static View card(Activity main, int position) {
        return ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerview))
                .getLayoutManager().findViewByPosition(position);
    }

    private static View waitForText(View root, String text) {
        AppRunner.waitFor(() -> AppRunner.texts(root).contains(text));
        return root;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
