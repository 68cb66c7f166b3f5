/*
 * Robolectric tests that drive the Discover tab as a user would, against the ApiServer that setUp
 * starts and tearDown stops. Each test seeds the server's users, dynamics, gifts or follows, logs
 * in through the real login screen, clicks views, and then polls the main looper with
 * AppRunner.waitFor until the expected texts, dialogs, toasts or started activities appear.
 * Assertions check both what the screen shows, read through AppRunner.texts, and which form fields
 * the app sent, read through server.received. Helpers near the end build seed data, open screens
 * in a fixed order, and build multi-finger touch events for the PhotoView pinch check.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.ui.discover.bean.TopicInfo;
import com.brimezo.meivliao.ui.discover.view.DisTopicActivity;
import com.brimezo.meivliao.ui.discover.view.EventInfoAct;
import com.brimezo.meivliao.ui.discover.view.LocationListActivity;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.message.view.SpaceImageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import apiserver.ApiServer;

/** The Discover tab: chat field, people, dynamics, topics, search, publishing, shake, videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DiscoverTest {

    /**
     * A fresh server for each test; AppRunner.startServer points the app's host preference at it,
     * so this test's requests reach it.
     */
    private ApiServer server;
    /**
     * How many women this test has added; woman() adds it to the phone number, so two calls made
     * with the same request count still get different numbers. JUnit makes a new instance for each
     * test method, so it starts at zero in each test.
     */
    private int others;

    /**
     * Runs before each test, so the host preference is set before any screen is launched.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
    }

    /**
     * Runs after every test, failed ones included, so each test's server is stopped before the
     * next test starts.
     */
    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void giftWallShowsGiftsSentAndEnlargesOne() throws Exception {
        ApiServer.User woman = woman("小红");
        ApiServer.User other = server.addUser("13800000003", "secret1");
        other.set("Nickname", "大刚");
        // The gift record names its sender and receiver by id, and the wall shows both nicknames,
        // so the test looks for both.
        JsonObject gift = new JsonObject();
        gift.addProperty("Fromid", other.id);
        gift.addProperty("Toid", woman.id);
        gift.addProperty("Giftid", "1");
        gift.addProperty("Price", "10");
        gift.addProperty("Gifturl", "http://127.0.0.1/rose.png");
        server.gifts.add(gift);
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        later(300); // the gift wall loads 200 ms after the tab opens

        // later() ran the delayed load, but the reply arrives on another thread, so waitFor keeps
        // idling the looper until the sender's nickname is on screen.
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("大刚"));
        assertTrue(AppRunner.texts(root).contains("小红"));
        root.findViewById(R.id.iv_gift).performClick();

        // getNextStartedActivity only reads the recorded intent; the enlarged view is not
        // launched, and the test checks just its target class and that the gift picture's URL
        // travels as the giftUrl extra.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/rose.png", started.getStringExtra("giftUrl"));
    }

    @Test
    public void chatFieldListsWomenAndCallsOnlyThoseWhoTakeCalls() throws Exception {
        ApiServer.User woman = woman("小红");
        // With Vostatus set to 1, the tap still ends in the toast below; the test pins that
        // outcome and that the tap fetched her profile.
        woman.set("Vostatus", "1");
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        // findViewById returns null until a row with the call button is inflated, so the wait
        // covers that button as well as her name.
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("小红") && root.findViewById(R.id.voice_phone1) != null);

        root.findViewById(R.id.voice_phone1).performClick();

        AppRunner.waitFor(() -> "对方语音暂未开启，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        List<ApiServer.Request> profiles = server.received(ApiPaths.USER_GET_SET);
        // The last USER_GET_SET request is taken as the one the tap made; its userid field must be
        // hers.
        assertEquals(woman.id, profiles.get(profiles.size() - 1).fields.get("userid"));
    }

    @Test
    public void womenSeeRecommendedMen() throws Exception {
        // The man gets no Sex value, while the logged-in user gets Sex 1 like the women woman()
        // builds, so she is shown him among the recommendations.
        ApiServer.User man = server.addUser("13800000002", "secret1");
        man.set("Nickname", "大刚");
        // This user is added by hand rather than through AppRunner.loggedIn, which adds its own
        // user for the phone and would not set Sex before login.
        ApiServer.User self = server.addUser("13800000001", "secret1");
        self.set("Nickname", "小红");
        self.set("Sex", "1");
        self.set("Isok", "1");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        main.findViewById(R.id.tab_discover).performClick();
        View root = main.getWindow().getDecorView();
        later(300); // the gift wall loads 200 ms after the tab opens

        AppRunner.waitFor(() -> AppRunner.texts(root).contains("大刚"));
        assertTrue(AppRunner.texts(root).contains("推荐"));
        // the square asks at the same time, without a search
        assertTrue(server.received(ApiPaths.USER_PEOPLE).stream().anyMatch(r -> "recommend".equals(r.fields.get("search"))));
    }

    @Test
    public void followingFilterListsOnlyFollowedUsersDynamics() throws Exception {
        ApiServer.User followed = woman("小红");
        ApiServer.User other = server.addUser("13800000003", "secret1");
        post(followed, "今天天气真好", "0", 2);
        post(other, "周末去爬山", "0", 2);
        MainActivity main = discover("13800000001");
        // The follow goes into the server's map from follower id to followed ids only after login;
        // computeIfAbsent creates the empty set on first use. The unfiltered list below must still
        // show both posts.
        server.follows.computeIfAbsent(server.findByPhone("13800000001").id, k -> new HashSet<>()).add(followed.id);
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("周末去爬山"));
        assertTrue(AppRunner.texts(root).contains("今天天气真好"));

        // The following filter: the wait below ends when the other user's post leaves the list,
        // and the last NEWS_LIST request must carry search=follow.
        root.findViewById(R.id.iv_guanzhu).performClick();

        AppRunner.waitFor(() -> !AppRunner.texts(root).contains("周末去爬山"));
        assertTrue(AppRunner.texts(root).contains("今天天气真好"));
        List<ApiServer.Request> lists = server.received(ApiPaths.NEWS_LIST);
        assertEquals("follow", lists.get(lists.size() - 1).fields.get("search"));
    }

    @Test
    public void aDynamicOfThisDayLastYearIsNotJustPosted() throws Exception {
        // Exactly one year back from now: month, day and time of day match the present, and only
        // the year differs.
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        // The stored Datetime on the returned dynamic is overwritten with that moment, in the same
        // yyyy-MM-dd HH:mm:ss form that post() uses.
        post(woman("小红"), "去年今日", "0", 2).addProperty("Datetime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(lastYear.getTime()));
        View root = discover("13800000001").getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("去年今日"));
        // The relative-time label must not be the one that the test name calls just posted.
        assertFalse(AppRunner.texts(root).contains("刚刚"));
    }

    @Test
    public void aPaidDynamicWithTooFewCoinsOpensThePayDialog() throws Exception {
        ApiServer.User woman = woman("小红");
        // Two paid dynamics at 20 coins, with two and three pictures; the logged-in user has no
        // Money set.
        post(woman, "私房照", "20", 2);
        post(woman, "泳装照", "20", 3);
        MainActivity main = discover("13800000001");
        // the recharge packages the pay dialog offers, as the main screen keeps them from the products list
        AppRunner.waitFor(() -> com.brimezo.meivliao.common.DataCache.getInstance(main).getJsonArray("RECHATGE") != null);
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        // Collections.frequency counts both price labels, so both paid dynamics are laid out
        // before the click.
        AppRunner.waitFor(() -> java.util.Collections.frequency(AppRunner.texts(root), "查看需要消耗20金币") == 2);

        // findViewById searches depth-first, so this is the first two_img_mask in the tree, on
        // whichever paid dynamic comes first.
        root.findViewById(R.id.two_img_mask).performClick();

        // The dialog is read from its own window, because it is not part of the activity's decor
        // view.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRunner.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足哦，无法查看"));
    }

    @Test
    public void aLongDynamicShowsFiveLinesUntilOpenedInFull() throws Exception {
        // Seven lines joined by newlines, so the title has more lines than the collapsed limit of
        // five that is asserted below.
        post(woman("小红"), "一\n二\n三\n四\n五\n六\n七", "0", 2);
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("全文"));
        // The local find ignores visibility and matches the whole text exactly, newlines included.
        android.widget.TextView title = (android.widget.TextView) find(root, "一\n二\n三\n四\n五\n六\n七");
        assertEquals(5, title.getMaxLines());
        AppRunner.clickText(root, "全文");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("收起"));
        // After expanding, the title's max lines equal the seven lines of its text.
        assertEquals(7, ((android.widget.TextView) find(root, "一\n二\n三\n四\n五\n六\n七")).getMaxLines());
        // the feed still takes new dynamics
        post(woman("小兰"), "新的一天", "0", 1);
        // The third post, by a second woman with one picture, is added on the server after the
        // first load; tapping iv_zuixin must fetch it.
        root.findViewById(R.id.iv_zuixin).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("新的一天"));
    }

    @Test
    public void dynamicDetailShowsCommentsTakesANewOneAndPreviewsPictures() throws Exception {
        ApiServer.User woman = woman("小红");
        post(woman, "今天天气真好", "0", 2);
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("今天天气真好"));
        // The text view is nested inside the row; parentWithId climbs to the ll_new container,
        // whose click opens the detail screen.
        parentWithId(find(root, "今天天气真好"), R.id.ll_new).performClick();
        Activity detail = AppRunner.next(main);
        assertTrue(detail instanceof EventInfoAct);
        View screen = detail.getWindow().getDecorView();
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("暂无评论"));

        EditText input = detail.findViewById(R.id.editView);
        // Spaces only: the send is refused with the toast and no NEWS_DISCUSS_INFO request goes
        // out, so blank input counts as empty.
        input.setText("   ");
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("发表评论不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received(ApiPaths.NEWS_DISCUSS_INFO).isEmpty());
        input.setText("好美");
        detail.findViewById(R.id.btn_send).performClick();

        // loggedIn names each user 用户 plus the id, so the new comment shows under that nickname.
        String me = "用户" + server.findByPhone("13800000001").id;
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains(me));
        assertTrue(AppRunner.texts(screen).contains("好美"));
        assertFalse(AppRunner.texts(screen).contains("暂无评论"));
        input.setText("真好看");
        detail.findViewById(R.id.btn_send).performClick();
        // The counter line holds likes, comments and gifts; after two sends the comment count is
        // 2, with the exact spacing shown.
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("赞 0   评论 2   礼物 0"));
        ((android.widget.GridView) detail.findViewById(R.id.grid_pics)).performItemClick(null, 1, 1);
        // Tapping grid item 1, the second picture, starts the preview with position 1.
        Intent preview = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(SinglePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", 0));

        // a pinch zooms the picture; a second pinch elsewhere zooms about its own fingers
        Activity large = AppRunner.start(preview);
        // The first PhotoView found depth-first in the preview's window.
        View photo = ofType(large.getWindow().getDecorView(), com.brimezo.meivliao.wdiget.imagepreview.PhotoView.class);
        // The fingers start 200 px apart about (100, 100) and end 400 px apart, so the scale heads
        // toward 2; the assertion asks only for more than 1.5.
        pinch(photo, 100, 100, 100, 200);
        float zoomed = photo.getScaleX();
        assertTrue(zoomed > 1.5f);
        // The view-local point (300, 300) is mapped through the view's matrix, which holds its
        // scale, pivot and translation, to find where that point appears before the second pinch.
        float[] underFingers = {300, 300};
        photo.getMatrix().mapPoints(underFingers);
        // A second pinch centred on that point, with the fingers going from 200 to 300 px apart.
        // PhotoView moves the pivot there and corrects the translation, so the mapped point must
        // stay within one pixel while the scale rises further, up to the 3x cap.
        pinch(photo, 300, 300, 100, 150);
        float[] after = {300, 300};
        photo.getMatrix().mapPoints(after);
        assertTrue(photo.getScaleX() > zoomed);
        assertEquals(underFingers[0], after[0], 1f);
        assertEquals(underFingers[1], after[1], 1f);
        // Runs whatever the gestures queued on the main looper; the preview must still be open
        // afterwards.
        AppRunner.idle();
        assertFalse(large.isFinishing());
    }

    /** Two fingers about (x, y) on the view, moving from the given half span to the other. */
    private static void pinch(View v, float x, float y, float fromHalf, float toHalf) {
        // One down time is shared by every event of the gesture, taken from the first finger.
        long t = android.os.SystemClock.uptimeMillis();
        // The order is: first finger down, second finger down, five moves, second finger up, first
        // finger up. PhotoView cancels the first finger's press when the second finger goes down.
        v.dispatchTouchEvent(touch(t, android.view.MotionEvent.ACTION_DOWN, x - fromHalf, y));
        // The pointer index is packed into the action bits: 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the one going down.
        v.dispatchTouchEvent(touch(t, android.view.MotionEvent.ACTION_POINTER_DOWN
                | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - fromHalf, y, x + fromHalf, y));
        for (int i = 1; i <= 5; i++) {
            // Evenly spaced steps: from 100 to 200 the half span goes 120, 140, 160, 180, 200, so
            // the last move lands exactly on toHalf.
            float half = fromHalf + (toHalf - fromHalf) * i / 5;
            v.dispatchTouchEvent(touch(t, android.view.MotionEvent.ACTION_MOVE, x - half, y, x + half, y));
        }
        v.dispatchTouchEvent(touch(t, android.view.MotionEvent.ACTION_POINTER_UP
                | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - toHalf, y, x + toHalf, y));
        // Only the first finger remains, so ACTION_UP carries a single pair of coordinates.
        v.dispatchTouchEvent(touch(t, android.view.MotionEvent.ACTION_UP, x - toHalf, y));
    }

    private static android.view.MotionEvent touch(long down, int action, float... xy) {
        // Each x, y pair is one pointer, and pointer i gets id i, so ids stay the same across the
        // events of one gesture.
        int n = xy.length / 2;
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[n];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event time is now and the down time is the given one; the remaining arguments are
        // meta state and button state 0, x and y precision 1, then device id, edge flags, source
        // and flags, all 0.
        return android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Depth-first search, root included, for the first view that is an instance of type; returns
     * null if there is none.
     */
    private static View ofType(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = ofType(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void squarePlaysAVoiceSignature() throws Exception {
        ApiServer.User woman = woman("小红");
        // The voice file URL points at the test server; the MediaPlayer shadow needs media info
        // registered for that exact data source.
        String voice = server.url() + "/voice/1.mp3";
        woman.set("Voicesign", voice);
        // Registers a 3000 ms duration with no preparation delay, so the player can prepare for
        // this URL without loading it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "广场");
        // findViewById returns null before the square's rows exist, so the wait checks existence
        // before it checks visibility.
        AppRunner.waitFor(() -> root.findViewById(R.id.gy_voice) != null
                && root.findViewById(R.id.gy_voice).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.gy_voice).performClick();
        // Runs the click's posted work, so the playing indicator shows and the URL is stored under
        // VOCIE_0.
        AppRunner.idle();

        assertEquals(View.VISIBLE, root.findViewById(R.id.gy_voice_on).getVisibility());
        assertEquals(voice, com.brimezo.meivliao.common.PrefsHelper.getString("VOCIE_0"));
    }

    @Test
    public void searchFindsUsersByKeyword() throws Exception {
        ApiServer.User woman = woman("小红");
        woman("阿花");
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "广场");
        AppRunner.waitFor(() -> root.findViewById(R.id.iv_shousuo) != null);
        root.findViewById(R.id.iv_shousuo).performClick();
        Activity search = AppRunner.next(main);
        View screen = search.getWindow().getDecorView();

        // With the field empty, the same button finishes the search screen; the activity stays
        // usable, so the test keeps typing into it.
        search.findViewById(R.id.btn_cannel).performClick(); // nothing typed: the button closes
        assertTrue(search.isFinishing());
        ((EditText) search.findViewById(R.id.editText)).setText("小红");
        AppRunner.clickText(screen, "搜索");
        // A result row shows ID: followed by the user id; a full-name match lists 小红 and not 阿花.
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("ID:" + woman.id));
        assertFalse(AppRunner.texts(screen).contains("阿花"));
        ((EditText) search.findViewById(R.id.editText)).setText("阿");
        // With a one-character keyword, 阿花 matches and 小红 drops out, so the list is replaced, not
        // appended to.
        AppRunner.clickText(screen, "搜索");
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("阿花"));
        assertFalse(AppRunner.texts(screen).contains("ID:" + woman.id));
        ((EditText) search.findViewById(R.id.editText)).setText("无此人");
        AppRunner.clickText(screen, "搜索");
        // A search with no match shows the empty-data text and leaves no earlier row behind.
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("暂无数据"));
        assertFalse(AppRunner.texts(screen).contains("阿花"));
    }

    @Test
    public void theSquaresFilterListsOnlyThoseWhoMatch() throws Exception {
        // The four candidates each miss a different filter: 小红 is female, verified and in 东城区; 阿花
        // has no city, 青青 is not verified, and 大刚 has no Sex. Only 小红 passes all three filters.
        ApiServer.User woman = woman("小红");
        woman("阿花").set("Isauth", "1");
        woman("青青").set("City", "北京市 东城区");
        ApiServer.User man = server.addUser("13800000009", "secret1");
        man.set("Nickname", "大刚");
        for (ApiServer.User u : new ApiServer.User[]{woman, man}) {
            u.set("City", "北京市 东城区");
            u.set("Isauth", "1");
        }
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "广场");
        AppRunner.waitFor(() -> root.findViewById(R.id.dis_list) != null);
        // Texts are read inside dis_list, so names elsewhere on the tab do not count.
        View square = root.findViewById(R.id.dis_list);
        AppRunner.waitFor(() -> AppRunner.texts(square).contains("阿花"));
        root.findViewById(R.id.iv_saixuan).performClick();
        Activity filter = AppRunner.next(main);
        View screen = filter.getWindow().getDecorView();

        // Picks female and verified by their labels on the filter screen, then opens the city
        // wheel.
        AppRunner.clickText(screen, "女");
        AppRunner.clickText(screen, "已认证");
        filter.findViewById(R.id.rl_city).performClick();
        // the city wheel opens on its first city
        AppRunner.clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        assertTrue(AppRunner.texts(screen).contains("东城区"));
        // Submitting closes the filter screen, and the square then reloads with the chosen
        // filters.
        filter.findViewById(R.id.tv_submit).performClick();

        assertTrue(filter.isFinishing());
        AppRunner.waitFor(() -> AppRunner.texts(square).contains("小红") && !AppRunner.texts(square).contains("阿花"));
        assertFalse(AppRunner.texts(square).contains("青青"));
        assertFalse(AppRunner.texts(square).contains("大刚"));
        // The last USER_PEOPLE request is the reload; its fields carry sex 1, the district name
        // and authen 1.
        List<ApiServer.Request> lists = server.received(ApiPaths.USER_PEOPLE);
        java.util.Map<String, String> sent = lists.get(lists.size() - 1).fields;
        assertEquals("1", sent.get("sex"));
        assertEquals("东城区", sent.get("city"));
        assertEquals("1", sent.get("authen"));
    }

    @Test
    public void topicPageListsTheTopicsDynamics() throws Exception {
        ApiServer.User woman = woman("小红");
        // Two of the three dynamics get Topicid 3, the last of them a paid one; the untagged one
        // must stay off the topic page.
        post(woman, "海边日落", "0", 2).addProperty("Topicid", "3");
        post(woman, "周末去爬山", "0", 2);
        post(woman, "私房照", "20", 2).addProperty("Topicid", "3");
        // Money 45 is set on the server after login but before the page loads, so the unlock below
        // is paid from 45.
        AppRunner.loggedIn(server, "13800000001");
        server.findByPhone("13800000001").set("Money", "45");
        TopicInfo topic = new TopicInfo();
        topic.setId("3");
        topic.setTitle("旅行");
        topic.setDesc("说说你去过的地方");
        topic.setJoin("12");
        // as the topic lists open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisTopicActivity.class);
        intent.putExtra("topicInfo", topic);
        Activity page = AppRunner.start(intent);
        View screen = page.getWindow().getDecorView();

        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("海边日落"));
        assertTrue(AppRunner.texts(screen).contains("旅行"));
        assertFalse(AppRunner.texts(screen).contains("周末去爬山"));
        List<ApiServer.Request> lists = server.received(ApiPaths.NEWS_LIST);
        // The topic's id travels as the topicid field of the last NEWS_LIST request.
        assertEquals("3", lists.get(lists.size() - 1).fields.get("topicid"));

        // her paid post (the newest) unlocks for 20 of the 45 coins
        assertTrue(AppRunner.texts(screen).contains("查看需要消耗20金币"));
        page.findViewById(R.id.two_img_mask).performClick();
        AppRunner.waitFor(() -> !AppRunner.texts(screen).contains("查看需要消耗20金币"));
        // The server's balance falls from 45 by the 20-coin price, to 25.
        assertEquals("25", server.findByPhone("13800000001").get("Money"));
    }

    @Test
    public void publishTwoPhotosWithTextAndPlaceThenFindThemInTheFeed() throws Exception {
        // A verified user (Isauth 1) with a complete profile, added by hand so that these fields
        // are set before login.
        ApiServer.User self = server.addUser("13800000001", "secret1");
        self.set("Nickname", "大刚");
        self.set("Isok", "1");
        self.set("Isauth", "1");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        main.findViewById(R.id.tab_discover).performClick();
        View root = main.getWindow().getDecorView();
        Activity publish = publishScreen(main, R.id.btn_pic);
        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边的日落真美");
        // From here on, every /v3/image/check call is answered in-process with level 0 for each
        // image, so both pictures pass.
        AppRunner.checkImagesAt(0);

        // two pictures from the gallery, each passing the image check
        android.widget.GridView grid = publish.findViewById(R.id.pic_gridview);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        // The photo cell opens a chooser dialog; camera_picture is the option that starts the
        // gallery pick here, as the GET_CONTENT assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_picture).performClick();
        Intent pick = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // The result carries two URIs in ClipData, the way a multi-select gallery returns them.
        picked.setClipData(android.content.ClipData.newRawUri("", picture("a.jpg")));
        picked.getClipData().addItem(new android.content.ClipData.Item(picture("b.jpg")));
        // receiveResult delivers the result to the publish screen for the recorded request.
        Shadows.shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked);
        // a place, as the location list answers
        publish.findViewById(R.id.location_layout).performClick();
        Intent place = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(LocationListActivity.class.getName(), place.getComponent().getClassName());
        // The location list is not launched; its answer is supplied through the location extra.
        Shadows.shadowOf(publish).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("location", "杭州·西湖"));
        publish.findViewById(R.id.publish).performClick();

        AppRunner.waitFor(publish::isFinishing);
        ApiServer.Request sent = server.received(ApiPaths.NEWS_SEND_INFO).get(0);
        // upfile[] holds the uploaded pictures as one comma-separated value, so two entries means
        // both pictures were sent.
        assertEquals(2, sent.fields.get("upfile[]").split(",").length);
        assertEquals("杭州·西湖", sent.fields.get("location"));
        root.findViewById(R.id.iv_zuixin).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("海边的日落真美"));
        assertTrue(AppRunner.texts(root).contains("杭州·西湖"));
        // There is still one NEWS_SEND_INFO request after the reload, so publishing sent only
        // once.
        assertEquals(1, server.received(ApiPaths.NEWS_SEND_INFO).size());
    }

    @Test
    public void aVideoDeletedBeforePublishingIsNotSent() throws Exception {
        ApiServer.User self = server.addUser("13800000001", "secret1");
        self.set("Isok", "1");
        self.set("Isauth", "1");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        main.findViewById(R.id.tab_discover).performClick();
        Activity publish = publishScreen(main, R.id.btn_video);
        ((EditText) publish.findViewById(R.id.ed_content)).setText("今天的舞蹈");

        android.widget.GridView grid = publish.findViewById(R.id.pic_gridview);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_picture).performClick();
        Intent pick = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "dance.mp4");
        // Four bytes are enough to create the file at that path; the test only needs the video
        // cell to fill and show its delete mark.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        Shadows.shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        // The delete mark shows once the chosen video fills the first cell; waiting for it puts
        // the delete after the pick.
        AppRunner.waitFor(() -> grid.getChildAt(0).findViewById(R.id.del_tag).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.del_tag).performClick();
        AppRunner.idle();

        publish.findViewById(R.id.publish).performClick();
        // The toast asking for a video shows that the deleted clip no longer counts, and the
        // screen stays open.
        assertEquals("请录制一段视频", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aManWithoutVerificationIsSentToVerifyBeforePublishing() throws Exception {
        // The default logged-in user has no Isauth, so publishing asks for verification in a
        // dialog.
        Activity publish = publishScreen(discover("13800000001"), R.id.btn_pic);
        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边的日落真美");

        publish.findViewById(R.id.publish).performClick();
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上认证");

        Intent started = Shadows.shadowOf(publish).getNextStartedActivity();
        assertEquals(RealAuthActivity.class.getName(), started.getComponent().getClassName());
        // No request reached NEWS_SEND_INFO.
        assertTrue(server.received(ApiPaths.NEWS_SEND_INFO).isEmpty());
    }

    @Test
    public void aShakeFindsSomeoneToCall() throws Exception {
        ApiServer.User woman = woman("小红");
        // Vostatus 0 on the only woman; the shake must still pick her as the chat partner.
        woman.set("Vostatus", "0");
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> root.findViewById(R.id.iv_shake) != null);
        // the phone's accelerometer
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) main.getSystemService(
                android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(
                android.hardware.Sensor.TYPE_ACCELEROMETER);
        // The sensor is registered before the shake screen opens, so that screen finds an
        // accelerometer when it asks.
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        root.findViewById(R.id.iv_shake).performClick();
        Activity shake = AppRunner.next(main);

        // One reading of 20 along x with gravity 9.8 on z, about 22.3 in magnitude; the test
        // checks the screen's response to it.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                .newBuilder(accelerometer, new float[]{20, 0, 9.8f}).build());

        // The shake stores the matched user's id under chatuser_userid, so waiting on that
        // preference shows that the match finished.
        AppRunner.waitFor(() -> woman.id.equals(com.brimezo.meivliao.common.PrefsHelper.getString("chatuser_userid")));
        assertEquals(View.VISIBLE, shake.findViewById(R.id.tv_voice).getVisibility());
        assertTrue(shake.findViewById(R.id.back_btn).isShown()); // while it shakes too
    }

    @Test
    public void watchAVideoDynamicAndCommentOnIt() throws Exception {
        ApiServer.User woman = woman("小红");
        // Zero pictures plus a Videoinfo with Original and Thumbnail make this a video dynamic;
        // the feed's video_img thumbnail opens the player.
        JsonObject d = post(woman, "跳舞视频", "0", 0);
        JsonObject video = new JsonObject();
        video.addProperty("Original", server.url() + "/files/dance.mp4");
        video.addProperty("Thumbnail", server.url() + "/files/dance.jpg");
        d.add("Videoinfo", video);
        MainActivity main = discover("13800000001");
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("跳舞视频"));
        root.findViewById(R.id.video_img).performClick();
        Activity player = AppRunner.next(main);
        View screen = player.getWindow().getDecorView();

        android.widget.VideoView videoView = player.findViewById(R.id.videoView);
        // The VideoView shadow records the URI it was given, which must be the Original URL.
        assertEquals(server.url() + "/files/dance.mp4", Shadows.shadowOf(videoView).getVideoURIString());
        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("评论0/礼物0"));
        EditText input = player.findViewById(R.id.editView);
        input.setText("  ");
        // IME_NULL runs the field's editor-action listener, which is how this screen sends a
        // comment in the test.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);
        assertEquals("发表评论不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("跳得真好");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);

        AppRunner.waitFor(() -> AppRunner.texts(screen).contains("评论1/礼物0"));
        ApiServer.Request comment = server.received(ApiPaths.NEWS_DISCUSS_INFO).get(0);
        // The comment is addressed to the dynamic's author through touserid.
        assertEquals(woman.id, comment.fields.get("touserid"));
        assertEquals("跳得真好", comment.fields.get("content"));
    }

    @Test
    public void aGiftWithTooFewCoinsOpensThePayDialogAndSendsNothing() throws Exception {
        MainActivity main = discover("13800000001"); // no coins
        // The recharge packages are waited for first, so the pay dialog has them when it opens.
        AppRunner.waitFor(() -> com.brimezo.meivliao.common.DataCache.getInstance(main).getJsonArray("RECHATGE") != null);
        View gifts = videoGifts(main);
        // The gift name is a text inside its cell; parentWithId climbs to the grid_layout that
        // takes the click.
        parentWithId(find(gifts, "巧克力"), R.id.grid_layout).performClick();
        gifts.findViewById(R.id.send_gift).performClick();

        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足"));
        // Idling lets any queued send run before the two checks that nothing reached the server.
        AppRunner.idle();
        assertTrue(server.received(ApiPaths.GIFT_SEND_INFO).isEmpty());
        assertTrue(server.gifts.isEmpty());
    }

    @Test
    public void tenGiftsFromAVideoCostTenTimesThePrice() throws Exception {
        ApiServer.User me = server.addUser("13800000001", "secret1");
        me.set("Isok", "1");
        // 600 coins; the expected 500 afterwards means ten roses cost 100 coins here, ten times a
        // rose's price.
        me.set("Money", "600");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        main.findViewById(R.id.tab_discover).performClick();
        View gifts = videoGifts(main);
        parentWithId(find(gifts, "玫瑰"), R.id.grid_layout).performClick();
        // gift_count_layout opens the count chooser, and layout10 picks ten.
        gifts.findViewById(R.id.gift_count_layout).performClick();
        gifts.findViewById(R.id.layout10).performClick();
        gifts.findViewById(R.id.send_gift).performClick();
        AppRunner.waitFor(() -> !server.gifts.isEmpty());
        // UserSession's balance is read in the app, after the gift has reached the server.
        AppRunner.waitFor(() -> "500".equals(com.brimezo.meivliao.common.UserSession.getInstance().getMoney()));
    }

    /** Opens a woman's video dynamic from 动态 and its gifts, once the player has their list. */
    private View videoGifts(MainActivity main) throws Exception {
        // Each call adds a new woman and her own video dynamic.
        JsonObject d = post(woman("小红"), "跳舞视频", "0", 0);
        JsonObject video = new JsonObject();
        video.addProperty("Original", server.url() + "/files/dance.mp4");
        video.addProperty("Thumbnail", server.url() + "/files/dance.jpg");
        d.add("Videoinfo", video);
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> AppRunner.texts(root).contains("跳舞视频"));
        root.findViewById(R.id.video_img).performClick();
        Activity player = AppRunner.next(main);
        // The condition clicks img_gift again on every poll and ends only once the latest dialog
        // is the GiftMenuDialog, so a click that opens nothing is simply retried.
        AppRunner.waitFor(() -> {
            player.findViewById(R.id.img_gift).performClick();
            return ShadowDialog.getLatestDialog() instanceof com.brimezo.meivliao.wdiget.GiftMenu.GiftMenuDialog;
        });
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits for the gift list to fill, checked through the 巧克力 cell, before callers pick a
        // gift.
        AppRunner.waitFor(() -> find(gifts, "巧克力") != null);
        return gifts;
    }

    /** A picture file on the phone, as the gallery hands it over. */
    private static android.net.Uri picture(String name) throws Exception {
        // A real 40 × 30 JPEG written at quality 90 into the app's files directory, so the publish
        // screen gets a decodable picture.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** Lets the given time pass on the main looper (delayed posts). */
    private static void later(long millis) {
        // Advances the looper clock by millis and runs every post due by then, while
        // AppRunner.idle runs only what is already due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private ApiServer.User woman(String name) {
        // With no requests yet and no earlier woman the suffix is 1000, giving 13900001000; a
        // second call right after gives 13900001001.
        ApiServer.User woman = server.addUser("1390000" + (1000 + server.received().size() + others++), "secret1");
        woman.set("Nickname", name);
        woman.set("Sex", "1");
        return woman;
    }

    /** The publish screen, opened from 动态's publish button with the given choice (pictures or video). */
    private static Activity publishScreen(MainActivity main, int choice) throws Exception {
        View root = main.getWindow().getDecorView();
        AppRunner.clickText(root, "动态");
        AppRunner.waitFor(() -> root.findViewById(R.id.iv_fabu) != null);
        root.findViewById(R.id.iv_fabu).performClick();
        // The publish button opens a dialog whose choice button (btn_pic or btn_video) starts the
        // publish screen, which AppRunner.next then launches.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return AppRunner.next(main);
    }

    private MainActivity discover(String phone) throws Exception {
        // loggedIn sets only Nickname and Isok on the new user, so Sex, Money and Isauth stay
        // unset unless a test sets them.
        MainActivity main = AppRunner.loggedIn(server, phone);
        main.findViewById(R.id.tab_discover).performClick();
        return main;
    }

    /** Adds a dynamic by the author with the given number of pictures, as publishing stores it. */
    private JsonObject post(ApiServer.User author, String title, String rates, int pictures) {
        JsonObject d = new JsonObject();
        // Ids follow the number of stored dynamics: the first gets 1, the third gets 3.
        d.addProperty("Id", String.valueOf(server.dynamics.size() + 1));
        d.addProperty("Userid", author.id);
        d.addProperty("Title", title);
        // Empty strings for the optional fields and 0 for the counters, so each dynamic carries
        // these fields even when it does not use them.
        for (String key : new String[]{"Topicid", "Location", "Ttitle"}) {
            d.addProperty(key, "");
        }
        for (String key : new String[]{"Likes", "Reviews", "Gifts"}) {
            d.addProperty(key, "0");
        }
        // rates is the price in coins, as a string: 0 for a free dynamic, 20 for one behind the
        // pay mask.
        d.addProperty("Rates", rates);
        // A fixed time; tests that need another one overwrite Datetime on the returned object.
        d.addProperty("Datetime", "2026-12-01 10:00:00");
        JsonArray pics = new JsonArray();
        for (int i = 0; i < pictures; i++) {
            JsonObject pic = new JsonObject();
            // Picture i points to /p<i>.jpg on the server, for both the full and the thumbnail
            // image.
            pic.addProperty("Original", server.url() + "/p" + i + ".jpg");
            pic.addProperty("Thumbnail", server.url() + "/p" + i + ".jpg");
            pics.add(pic);
        }
        d.add("Picinfo", pics);
        // Returned so that tests can add Topicid, Datetime or Videoinfo.
        server.dynamics.add(d);
        return d;
    }

    /**
     * Unlike AppRunner's find, this one also searches hidden views; it returns the first
     * depth-first match.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from the view through its parents until one has the id, the view itself included; the
     * id must be on the view or an ancestor.
     */
    private static View parentWithId(View v, int id) {
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }
}
