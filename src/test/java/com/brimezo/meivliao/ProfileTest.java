/*
 * Robolectric tests that drive the app's profile screens against a local ApiServer and check both
 * the views and what the server recorded or stored. Each test starts a fresh server in setUp,
 * seeds accounts with loggedIn and other, and moves from the main screen through activities opened
 * by clicks, with AppRunner.next picking up each newly started screen. Other users' actions are
 * sent straight over HTTP through call and post, so the server sees them as coming from another
 * app. The helpers meTab, meFragment and fragment find the Me tab and the fragments inside a
 * screen, and visitorsProfile opens another user's profile through the visitors list.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.user.view.FeetOnActivity2;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import apiserver.ApiServer;

/** The Me tab, a user's profile page and what the profile screens change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * A new server for each test, so accounts, requests and follows never leak from one test to
     * the next.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; later helpers and calls read server, so it must be set here
        // first.
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server even when a test fails, so the next test can start its own.
        AppRunner.stop(server);
    }

    @Test
    public void meTabShowsMyProfileAndVisitors() throws Exception {
        // The visitor is created before the login; the Me tab only counts her once she has fetched
        // my profile below.
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = loggedIn("13800000001", "Isvip", "1");
        ApiServer.User me = server.findByPhone("13800000001");
        // Fetching my profile as her, with mode all, is what records her visit in my visitors
        // list.
        call(other, ApiPaths.USER_GET_SET, "{\"userid\":\"" + me.id + "\",\"mode\":\"all\"}");
        View tab = meTab(main);
        // pulled down, the Me tab counts the visit
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The refresh is called directly on the Me tab fragment, standing in for a pull-down
            // gesture.
            if (f instanceof com.brimezo.meivliao.ui.user.view.UserFragment2) {
                ((com.brimezo.meivliao.ui.user.view.UserFragment2) f).onRefresh();
            }
        }
        // The footer reads "+1" once the refreshed counts include the single visit recorded above.
        AppRunner.waitFor(() -> "+1".equals(((android.widget.TextView) tab.findViewById(R.id.tv_footer)).getText().toString()));
        java.util.List<String> shown = AppRunner.texts(tab);
        // The nickname is the default that loggedIn gives, the word for user plus the id; the
        // second text is the unverified status, since Isauth was never set.
        assertTrue(shown.toString(), shown.contains("用户" + me.id) && shown.contains("未认证"));
        AppRunner.waitFor(() -> AppRunner.texts(tab.findViewById(R.id.recycler_menu)).containsAll(java.util.List.of("钱包", "设置")));
        // the third entry shows beside the first two, with no tips under them
        assertEquals(java.util.List.of("钱包", "设置", "权限"), AppRunner.texts(tab.findViewById(R.id.recycler_menu)));

        // below gold VIP the visitor is shown blurred
        tab.findViewById(R.id.ll_footer).performClick();
        // Tapping the visitors footer starts the visitors screen, and AppRunner.next returns that
        // newly started activity.
        Activity feet = AppRunner.next(main);
        assertTrue(feet instanceof FeetOnActivity2);
        RecyclerView list = feet.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        assertEquals("小红***", AppRunner.texts(list).get(0));
    }

    @Test
    public void aVisitorsProfileCanBeReportedAndBlocked() throws Exception {
        // The visitor gets a signature text and one dynamic, so her profile has something to show
        // beyond the name.
        ApiServer.User other = other("13900000002", "小红");
        other.set("Txtsign", "喜欢旅行");
        // The Rates value of 20 on this dynamic is what the profile later shows as the coin cost
        // to view it, and Picinfo gives it three picture entries.
        server.dynamics.add(JsonParser.parseString("{\"Id\":\"1\",\"Userid\":\"" + other.id
                + "\",\"Title\":\"私房照\",\"Rates\":\"20\",\"Datetime\":\"2026-12-01 10:00:00\",\"Picinfo\":[{},{},{}]}").getAsJsonObject());
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);
        assertTrue(AppRunner.texts(person.getWindow().getDecorView()).contains("喜欢旅行"));
        // The dynamic loads after the profile itself, so this waits until the cost text appears.
        AppRunner.waitFor(() -> AppRunner.texts(person.getWindow().getDecorView()).contains("查看需要消耗20金币"));

        person.findViewById(R.id.btn_more).performClick();
        // The more button opens a bottom sheet as a Dialog, so the latest shown dialog is that
        // sheet.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_report).performClick();
        // The report reasons come up as a PopupWindow, found through the application shadow rather
        // than through a view.
        android.widget.PopupWindow reasons = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRunner.clickText(reasons.getContentView(), "骚扰谩骂");
        AppRunner.waitFor(() -> "举报成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        person.findViewById(R.id.btn_more).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_black).performClick();
        AppRunner.waitFor(() -> "拉黑成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The reason picked above is sent as classid 3; the report must be the first request
        // recorded on that path.
        assertEquals("3", server.received(ApiPaths.USER_REPORT_SET).get(0).fields.get("classid"));

        // the blocked user is in the blacklist (Settings), and removing her empties it
        person.finish();
        meTab(main).findViewById(R.id.ll_setting).performClick();
        Activity settings = AppRunner.next(main);
        settings.findViewById(R.id.rl_blake).performClick();
        Activity blacklist = AppRunner.next(settings);
        RecyclerView blocked = blacklist.findViewById(R.id.recyclerview);
        // The only blocked account is the visitor, so exactly one row is expected.
        AppRunner.waitFor(() -> blocked.getChildCount() == 1);
        assertTrue(AppRunner.texts(blocked).contains("小红"));
        blocked.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppRunner.waitFor(() -> blocked.getAdapter().getItemCount() == 0);
        // The server's own blacklist, read as me, must also report a Total of 0 after the delete,
        // not just the list on screen.
        assertEquals(0, call(server.findByPhone("13800000001"), ApiPaths.USER_BLACK, "{\"offset\":\"0\",\"limit\":\"20\"}").get("Total").getAsInt());
    }

    @Test
    public void uploadedPhotosBecomePrivateUpToTwoForSilverVip() throws Exception {
        // Isvip 1 is the silver grade here, which the private photo limit below depends on.
        MainActivity main = loggedIn("13800000001", "Isvip", "1");
        ApiServer.User me = server.findByPhone("13800000001");
        meTab(main).findViewById(R.id.iv_header).performClick();
        Activity person = AppRunner.next(main);
        AppRunner.clickText(person.findViewById(R.id.tab_indicator), "相册");
        // The album tab shows PhotoFragment; its view is found after the tab click so that the
        // fragment exists.
        RecyclerView album = fragment((PersonActivity) person, com.brimezo.meivliao.ui.user.view.person.PhotoFragment.class).findViewById(R.id.pic_list);
        AppRunner.waitFor(() -> album.getChildCount() > 0);
        album.getChildAt(0).findViewById(R.id.img_photo01).performClick();
        Activity grid = AppRunner.next(person);
        android.widget.GridView cells = grid.findViewById(R.id.pic_gridview);
        AppRunner.waitFor(() -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.img_photo).performClick();
        // The picker dialog's gallery entry starts an activity for a result, which the test
        // answers by hand below.
        AppRunner.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        android.content.Intent picked = new android.content.Intent();
        // ClipData carries several picked files at once; the first goes in when the clip is
        // created and two more are added, three in all.
        picked.setClipData(android.content.ClipData.newRawUri("", android.net.Uri.fromFile(photoFile("a.jpg"))));
        for (String name : new String[]{"b.jpg", "c.jpg"}) {
            picked.getClipData().addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(photoFile(name))));
        }
        // The picked files are returned as the result of the activity the grid started, as the
        // system gallery would return them.
        org.robolectric.Shadows.shadowOf(grid).receiveResult(
                org.robolectric.Shadows.shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // One upload request goes out per file, three in all, and the grid then holds four cells,
        // one more than the uploaded photos.
        AppRunner.waitFor(() -> cells.getChildCount() == 4);
        assertEquals(3, server.received(ApiPaths.PHOTO_UPLOAD_INFO).size());

        // all three chosen as private: a silver VIP may have two, nothing is sent
        grid.findViewById(R.id.btn_ok).performClick();
        // Confirming on the grid opens a second screen to choose which photos become private.
        Activity privates = AppRunner.next(grid);
        android.widget.GridView choose = privates.findViewById(R.id.pic_gridview);
        AppRunner.waitFor(() -> choose.getChildCount() == 4);
        // Cells 1 to 3 are tapped and cell 0 is skipped, so the three uploaded photos are marked,
        // one over the silver limit.
        for (int i = 1; i < 4; i++) {
            choose.getChildAt(i).findViewById(R.id.img_photo).performClick();
        }
        privates.findViewById(R.id.btn_ok).performClick();
        // The limit is checked on the screen before any request, so the toast appears at once and
        // PHOTO_PRIVATE_INFO is never called.
        assertEquals("普通特权只能设置2张私密照", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.received(ApiPaths.PHOTO_PRIVATE_INFO).isEmpty());

        // Tapping the last photo again takes it out of the choice, leaving two, which the limit
        // allows.
        choose.getChildAt(3).findViewById(R.id.img_photo).performClick();
        privates.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> "设置私密照成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        JsonObject list = call(me, ApiPaths.PHOTO_LIST_INFO, "{}");
        // Counts photos whose Private field is "1" in the server's list; with one taken out of the
        // choice the count must be two.
        int hidden = 0;
        for (com.google.gson.JsonElement p : list.getAsJsonArray("Photolist")) {
            hidden += "1".equals(p.getAsJsonObject().get("Private").getAsString()) ? 1 : 0;
        }
        assertEquals(2, hidden);
    }

    @Test
    public void ratingAUserShowsTheTagsOnHerProfile() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        // Opening a profile through visitorsProfile needs me as a gold VIP, so Isvip is 2.
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);

        AppRunner.clickText(person.getWindow().getDecorView(), "评价TA");
        Activity judge = AppRunner.next(person);
        android.widget.ListView tags = judge.findViewById(R.id.listview);
        AppRunner.waitFor(() -> tags.getChildCount() > 0);
        // Two tags are chosen by their text; the server gets their ids in the order 3 then 6.
        AppRunner.clickText(tags, "声音好听");
        AppRunner.clickText(tags, "热情大方");
        judge.findViewById(R.id.right_confirm).performClick();
        AppRunner.waitFor(() -> "评价成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The praiseid field lists each chosen id followed by a comma, so two tags give "3,6,"
        // with a trailing comma.
        assertEquals("3,6,", server.received(ApiPaths.USER_PRAISE_SET).get(0).fields.get("praiseid"));
        judge.finish();
        // pulling the profile down reloads it
        ((PersonActivity) person).onRefresh(person.findViewById(R.id.refreshLayout));
        AppRunner.waitFor(() -> AppRunner.texts(person.getWindow().getDecorView()).contains("(2)"));
        JsonObject profile = call(server.findByPhone("13800000001"), ApiPaths.USER_GET_SET, "{\"userid\":\"" + other.id + "\"}");
        // The stored comments are checked through the server as me, as a JSON array of the two tag
        // names in order.
        assertEquals("[\"声音好听\",\"热情大方\"]", profile.get("Commentinfo").toString());
    }

    @Test
    public void goddessApplicationNeedsAnAlbumThenGoesUnderReview() throws Exception {
        // The account is female, verified and has an icon and signature, so the album is the only
        // missing step in the application.
        MainActivity main = loggedIn("13800000001", "Sex", "1", "Isauth", "1", "Icon", "a.jpg", "Txtsign", "你好");
        ApiServer.User me = server.findByPhone("13800000001");
        View tab = meTab(main);
        AppRunner.clickText(tab, "成为女神");
        Activity turn = AppRunner.next(main);
        turn.findViewById(R.id.btn_ok).performClick();
        Activity apply = AppRunner.next(turn);
        // The application screen first asks the server about my photos; the check request must
        // have gone out before the status text is read.
        AppRunner.waitFor(() -> !server.received(ApiPaths.PHOTO_CHECK_INFO).isEmpty());
        AppRunner.waitFor(() -> "去完成".equals(((android.widget.TextView) apply.findViewById(R.id.review_chat_text)).getText().toString()));
        apply.findViewById(R.id.btn_ok).performClick();
        // Without an album the submit button shows a toast and goes no further.
        assertEquals("您还没有上传相册哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // An album photo is uploaded over HTTP as me, outside the app, so the screen only sees it
        // after it reloads.
        call(me, ApiPaths.PHOTO_UPLOAD_INFO, "{\"pic\":\"a.jpg\"}");
        apply.findViewById(R.id.rl_review_chat).performClick();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        // The ability chooser is started from the intent the screen asked for and its result is
        // handed back by hand.
        Activity ability = AppRunner.start(pick);
        AppRunner.clickText(ability.findViewById(R.id.listview), "唱歌");
        ability.findViewById(R.id.right_confirm).performClick();
        org.robolectric.Shadows.shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(ability).getResultIntent());
        // Pausing and resuming the screen makes it query the album again, which turns the photo
        // step to done.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(apply);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(apply);
        AppRunner.waitFor(() -> "已完成".equals(((android.widget.TextView) apply.findViewById(R.id.photo_text)).getText().toString()));
        apply.findViewById(R.id.btn_ok).performClick();

        // After submission the server holds the application in status 2, with the chosen ability
        // stored as 2.
        AppRunner.waitFor(() -> "2".equals(me.get("Goddesstatus")));
        assertEquals("2", me.get("Goddesability"));
        AppRunner.waitFor(() -> apply.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyOrLongNicknameIsRefusedOnTheScreen() throws Exception {
        // This login uses AppRunner.loggedIn and not the local helper, so no profile fields are
        // preset.
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);
        edit.findViewById(R.id.edit_name).performClick();
        // The nickname editor is started from the intent the edit screen asked for, so the test
        // holds the activity directly.
        Activity name = AppRunner.start(org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent);
        android.widget.EditText field = name.findViewById(R.id.ed_name);
        // A single space counts as empty, so the name is trimmed before the check.
        field.setText(" ");
        name.findViewById(R.id.complete).performClick();
        assertEquals("昵称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nine characters are refused; the toast gives the limit as eight.
        field.setText("一二三四五六七八九");
        name.findViewById(R.id.complete).performClick();
        assertEquals("您输入的昵称过长（限8个字符）！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Both refusals happen on the screen: no update request is sent and the editor stays open.
        assertTrue(server.received(ApiPaths.USER_UPDATE_SET).isEmpty());
        assertTrue(!name.isFinishing());
    }

    @Test
    public void aUserIsRemindedToPostPhotosOnceADay() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);
        // The remind button lives in the album tab of the visitor's profile.
        AppRunner.clickText(person.findViewById(R.id.tab_indicator), "相册");
        android.widget.TextView remind = fragment((PersonActivity) person,
                com.brimezo.meivliao.ui.user.view.person.PhotoFragment.class).findViewById(R.id.btn_remind);
        remind.performClick();
        AppRunner.waitFor(() -> "今日已提醒".equals(remind.getText().toString()));
        // The reminder is the first request on USER_QUIETLY_SET, addressed to the visitor with
        // mode photo.
        ApiServer.Request sent = server.received(ApiPaths.USER_QUIETLY_SET).get(0);
        assertEquals(other.id, sent.fields.get("touserid"));
        assertEquals("photo", sent.fields.get("mode"));

        // the same day, her profile opened again offers no reminder
        PersonActivity again = (PersonActivity) AppRunner.start(person.getIntent());
        android.widget.TextView later = fragment(again,
                com.brimezo.meivliao.ui.user.view.person.PhotoFragment.class).findViewById(R.id.btn_remind);
        // On the new screen the button already shows the reminded text and is disabled, so a
        // second reminder cannot be sent.
        assertEquals("今日已提醒", later.getText().toString());
        assertTrue(!later.isEnabled());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.ll_setting).performClick();
        Activity settings = AppRunner.next(main);
        settings.findViewById(R.id.rl_about).performClick();
        Activity about = AppRunner.next(settings);
        // The version text is looked for among all texts of the about screen's window.
        assertTrue(AppRunner.texts(about.getWindow().getDecorView()).contains("V1.0"));
    }

    @Test
    public void aFreeNicknameIsSavedAndShowsOnTheMeTab() throws Exception {
        // The account named like this exists only so that the first name tried below clashes with
        // it.
        other("13900000002", "小红");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);
        edit.findViewById(R.id.edit_name).performClick();
        // The intent is kept so that the editor's result can be returned to the edit screen after
        // it finishes.
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity name = AppRunner.start(asked);
        android.widget.EditText field = name.findViewById(R.id.ed_name);

        // a name another user has is refused
        field.setText("小红");
        name.findViewById(R.id.complete).performClick();
        // The clash is found by the server, so the toast comes after a round trip, while no update
        // request has been sent.
        AppRunner.waitFor(() -> "存在同名昵称".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.received(ApiPaths.USER_UPDATE_SET).isEmpty());

        field.setText("小明");
        name.findViewById(R.id.complete).performClick();
        // A free name is saved and the editor closes itself; its result intent is then handed to
        // the edit screen.
        AppRunner.waitFor(name::isFinishing);
        org.robolectric.Shadows.shadowOf(edit).receiveResult(asked, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(name).getResultIntent());
        assertTrue(AppRunner.texts(edit.getWindow().getDecorView()).contains("小明"));
        // The new name is stored on the server, not only shown on the edit screen.
        assertEquals("小明", server.findByPhone("13800000001").get("Nickname"));
        edit.finish();
        // back on the main screen, the Me tab resumes
        View tab = meTab(main);
        // onResume is called by hand after the edit screen is closed so that the Me tab reloads
        // and shows the new name.
        meFragment(main).onResume();
        assertTrue(AppRunner.texts(tab).toString(), AppRunner.texts(tab).contains("小明"));
    }

    @Test
    public void aGiftFromAProfileCostsCoinsAndNeedsEnoughOfThem() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        // Sixty coins cover one gift but not two, which the second half depends on.
        MainActivity main = loggedIn("13800000001", "Isvip", "2", "Money", "60");
        ApiServer.User me = server.findByPhone("13800000001");
        Activity person = visitorsProfile(main, other);
        person.findViewById(R.id.img_btn).performClick();
        Activity send = AppRunner.next(person);
        RecyclerView gifts = send.findViewById(R.id.recycler_menu);
        AppRunner.waitFor(() -> gifts.getChildCount() > 0);
        // The second cell of the gift list is checked by its first text before it is sent.
        assertEquals("巧克力", AppRunner.texts(gifts.getChildAt(1)).get(0));
        gifts.getChildAt(1).findViewById(R.id.grid_layout).performClick();
        // The coin count on the gift screen drops to 10, the same balance the server then holds.
        AppRunner.waitFor(() -> "10".equals(((android.widget.TextView) send.findViewById(R.id.money_count)).getText().toString()));
        // The gift is stored once, addressed to the visitor; 60 coins less this gift leaves 10, so
        // the gift costs 50.
        assertEquals(1, server.gifts.size());
        assertEquals(other.id, server.gifts.get(0).get("Toid").getAsString());
        assertEquals("10", me.get("Money"));

        // 10 coins left: the pay dialog opens and nothing is sent
        gifts.getChildAt(1).findViewById(R.id.grid_layout).performClick();
        // The pay dialog is found by its text saying coins are short for a gift.
        AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足，无法送礼"));
        // Still a single send request: the refused tap sent nothing to the server.
        assertEquals(1, server.received(ApiPaths.GIFT_SEND_INFO).size());
        assertEquals(1, server.gifts.size());
    }

    @Test
    public void myContributionListShowsWhoSentMeGifts() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        // She needs coins for the gift she sends over HTTP below, which the server must accept.
        other.set("Money", "100");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        call(other, ApiPaths.GIFT_SEND_INFO, "{\"touserid\":\"" + server.findByPhone("13800000001").id
                + "\",\"giftid\":\"2\",\"number\":\"1\",\"scene\":\"1\"}");
        // Tapping my own avatar opens my profile, where SelfInfoFragment holds the rank entry.
        meTab(main).findViewById(R.id.iv_header).performClick();
        Activity person = AppRunner.next(main);
        View info = fragment((PersonActivity) person, com.brimezo.meivliao.ui.user.view.person.SelfInfoFragment.class);
        // The rank row only gets its click listener once the profile data has arrived, so the test
        // waits for it before tapping.
        AppRunner.waitFor(() -> info.findViewById(R.id.rl_rank).hasOnClickListeners());
        info.findViewById(R.id.rl_rank).performClick();
        Activity devote = AppRunner.next(person);
        android.widget.ListView list = devote.findViewById(R.id.listView);
        // The contribution list names the sender of the gift recorded above.
        AppRunner.waitFor(() -> AppRunner.texts(list).contains("小红"));
    }

    @Test
    public void followingFromAProfileCountsOnceOnly() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);
        // the same profile opened a second time, before following
        Activity stale = AppRunner.start(person.getIntent());
        AppRunner.waitFor(() -> AppRunner.texts(stale.getWindow().getDecorView()).contains("小红"));

        person.findViewById(R.id.add_focus).performClick();
        android.widget.TextView button = person.findViewById(R.id.add_focus);
        AppRunner.waitFor(() -> "已关注".equals(button.getText().toString()));
        // Her fans count on the first screen goes from 0 to 1 and the server records the follow
        // under my id.
        assertEquals("1", ((android.widget.TextView) person.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(server.follows.get(server.findByPhone("13800000001").id).contains(other.id));

        // following twice: the server refuses, the count stays one
        stale.findViewById(R.id.add_focus).performClick();
        AppRunner.waitFor(() -> "关注失败！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Her own profile, read as her, still shows one fan after the refused second follow.
        assertEquals("1", call(other, ApiPaths.USER_GET_SET, "{}").getAsJsonObject("Userinfo").get("Fans").getAsString());

        // unfollowing brings her count back to none
        person.findViewById(R.id.add_focus).performClick();
        AppRunner.waitFor(() -> "+ 关注".equals(button.getText().toString()));
        assertEquals("0", ((android.widget.TextView) person.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(server.follows.get(server.findByPhone("13800000001").id).isEmpty());
    }

    @Test
    public void verificationBindsThePhoneWithACodeAndAFacePhoto() throws Exception {
        // an account not yet bound to a phone (as signing in by openid leaves it)
        MainActivity main = loggedIn("13800000001", "Isauth", "0", "Isbind", "0");
        ApiServer.User me = server.findByPhone("13800000001");
        meTab(main).findViewById(R.id.ll_auth).performClick();
        Activity real = AppRunner.next(main);
        real.findViewById(R.id.btn_ok).performClick();
        Activity auth = AppRunner.next(real);
        ((android.widget.EditText) auth.findViewById(R.id.et_phone)).setText("13800000009");
        auth.findViewById(R.id.tv_get_code).performClick();
        // The code is sent by the server; the test waits until it exists and then types it in as a
        // user would.
        AppRunner.waitFor(() -> server.code("13800000009") != null);
        ((android.widget.EditText) auth.findViewById(R.id.et_chek)).setText(server.code("13800000009"));

        // Camera and storage permissions are granted up front so the face photo screen goes
        // straight to the camera.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.img_personal).performClick();
        // The face screen is started from the intent the verification screen asked for, so its
        // result can be returned by hand.
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity face = AppRunner.start(asked);
        face.findViewById(R.id.btn_take_photo).performClick();
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(face).getNextStartedActivityForResult().intent;
        android.content.Intent shot = new android.content.Intent();
        // The camera's reply is faked with a 4 by 4 bitmap in the data extra, the form a thumbnail
        // capture returns.
        shot.putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        org.robolectric.Shadows.shadowOf(face).receiveResult(camera, Activity.RESULT_OK, shot);
        // The face screen's result is then handed back to the verification screen as its activity
        // result.
        org.robolectric.Shadows.shadowOf(auth).receiveResult(asked, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(face).getResultIntent());

        auth.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> auth.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
        // After submission the server marks the account verified with Isauth 2 and bound with
        // Isbind 1.
        assertEquals("2", me.get("Isauth"));
        assertEquals("1", me.get("Isbind"));
        // The binding request carries the uploaded face photo in its auth field, named with a .jpg
        // ending.
        assertTrue(server.received(ApiPaths.USER_BINDING_SET).get(0).fields.get("auth").endsWith(".jpg"));
    }

    @Test
    public void aBronzeGoddessSetsHerVoiceCallPrice() throws Exception {
        // A female goddess at grade 2 with 1800 goddess value; the dialog calls this grade bronze,
        // with a top rate of 40 coins.
        MainActivity main = loggedIn("13800000001", "Sex", "1", "Goddess", "2", "Goddessval", "1800");
        View tab = meTab(main);
        tab.findViewById(R.id.ll_audio).performClick();
        android.app.Dialog prices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The price dialog states the bronze cap of 40 coins.
        assertTrue(AppRunner.texts(prices.getWindow().getDecorView()).contains("您是铜牌女神设置资费最高为40金币"));
        // more rates need a higher grade: her grade page counts from the goddess value she has
        AppRunner.clickText(prices.getWindow().getDecorView(), "设置更多资费");
        Activity grade = AppRunner.next(main);
        // 1800 value is 200 short of silver, so silver starts at 2000; the grade page shows this
        // and its progress bar stands at 60.
        assertTrue(AppRunner.texts(grade.getWindow().getDecorView()).contains("我的女神值：1800    距银牌女神还差200女神值"));
        assertEquals(60, ((android.widget.ProgressBar) grade.findViewById(R.id.groddress_progress)).getProgress());
        // the wheel turned to the eighth price
        ((com.brimezo.meivliao.wdiget.wheelView.WheelView) prices.findViewById(R.id.gold_select)).setCurrentItem(8);
        prices.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> "设置资费成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A successful save closes the dialog and the server stores the rate in Vorates.
        assertTrue(!prices.isShowing());
        assertEquals("40", server.findByPhone("13800000001").get("Vorates"));
        // Refreshing the Me tab by hand shows the new rate per minute.
        meFragment(main).onRefresh();
        assertTrue(AppRunner.texts(tab).contains("40金币/分钟"));
    }

    @Test
    public void hiFromAProfileSendsTheChosenGreeting() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);
        person.findViewById(R.id.tv_go_hi).performClick();
        // The greeting dialog is the latest shown dialog after the hi tap.
        android.app.Dialog hi = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView phrases = hi.findViewById(R.id.recyclerview);
        // The phrase list fills after layout, so the main looper is run before reading its texts.
        AppRunner.idle();
        assertTrue(AppRunner.texts(hi.getWindow().getDecorView()).contains("小红"));
        AppRunner.clickText(phrases, "交个朋友吧");
        // Choosing a phrase sends it and closes the dialog.
        AppRunner.waitFor(() -> !hi.isShowing());
        java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> sent = new java.util.ArrayList<>();
        // The sent message is read back from the messaging SDK's local store, in the P2P session
        // whose id is the prefix plus her id.
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .queryMessageList("bingo" + other.id, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, 0, 10)
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                    @Override
                    public void onSuccess(java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> messages) {
                        // The callback fills the list; failures are ignored, so a failed query
                        // leaves the list empty and the wait below never ends.
                        sent.addAll(messages);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        AppRunner.waitFor(() -> !sent.isEmpty());
        // The newest of the returned messages is taken as the greeting just sent.
        assertEquals("交个朋友吧", sent.get(sent.size() - 1).getContent());
    }

    @Test
    public void sharingAProfileFailsWhereNoShareSdkIsReachable() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        Activity person = visitorsProfile(main, other);
        // A package with this name is registered with the shadow package manager so the app treats
        // it as installed.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(person.getPackageManager()).installPackage(wechat);

        person.findViewById(R.id.btn_more).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_share).performClick();
        // The share option opens a second dialog, so the test waits until the latest dialog is no
        // longer the sheet.
        AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != sheet);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_wx).performClick();
        // Sharing fails and shows a toast, yet the server has recorded the share request first.
        assertEquals("分享失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ApiServer.Request asked = server.received(ApiPaths.USER_SHARE_SET).get(0);
        assertEquals(other.id, asked.fields.get("userid"));
        // The share request names the visited user and the category pic.
        assertEquals("pic", asked.fields.get("category"));
    }

    @Test
    public void kickingATopGiverOffHerListAsksForMoreCoinsAndPays() throws Exception {
        // Three accounts: the owner of the list, the giver who tops it and me, who visits the
        // owner.
        ApiServer.User owner = other("13900000002", "小明");
        ApiServer.User giver = other("13900000003", "小红");
        giver.set("Money", "100");
        giver.set("Isvip", "1"); // silver, not verified
        giver.set("Isauth", "0");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        // The giver sends the owner a gift, which puts her at the top of the owner's giver list.
        call(giver, ApiPaths.GIFT_SEND_INFO, "{\"touserid\":\"" + owner.id + "\",\"giftid\":\"2\",\"number\":\"1\",\"scene\":\"1\"}");
        Activity person = visitorsProfile(main, owner);
        View info = fragment((PersonActivity) person, com.brimezo.meivliao.ui.user.view.person.SelfInfoFragment.class);
        android.widget.GridView givers = info.findViewById(R.id.dev_gridview);
        AppRunner.waitFor(() -> givers.getChildCount() > 0);
        // The first cell of the giver grid is the only giver, and its kick button opens the
        // payment screen.
        givers.getChildAt(0).findViewById(R.id.kick_txt).performClick();
        Activity kick = AppRunner.next(person);
        // she gave 50 coins: 100 more kick her off, at a yuan for ten coins
        assertTrue(AppRunner.texts(kick.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "您的积分不足，只需150金币就可将小红踢下榜哦！", "150", "¥  15.0")));
        // This mark stays invisible on the payment screen.
        assertEquals(View.INVISIBLE, kick.findViewById(R.id.my_proving_1).getVisibility());
        kick.findViewById(R.id.txt_add).performClick();
        // One tap on the add button raises the price from 15.0 to 25 yuan, which buys 250 coins.
        assertEquals("¥  25", ((android.widget.TextView) kick.findViewById(R.id.text_money)).getText().toString());
        kick.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ApiServer.Request asked = server.received(ApiPaths.PAY_ALIPAY).get(0);
        // The payment asks for 250 coins against the owner, joined with a dollar sign, under the
        // pk category.
        assertEquals("250$" + owner.id, asked.fields.get("proid"));
        assertEquals("pk", asked.fields.get("category"));
        // The payment fails, so the success panel never shows.
        assertTrue(kick.findViewById(R.id.rl_success).getVisibility() != View.VISIBLE);
    }

    /** Another user visits me; I (gold VIP) open her profile from my visitors. */
    private Activity visitorsProfile(MainActivity main, ApiServer.User visitor) throws Exception {
        ApiServer.User me = server.findByPhone("13800000001");
        // The visitor fetching my profile with mode all is what records her visit.
        call(visitor, ApiPaths.USER_GET_SET, "{\"userid\":\"" + me.id + "\",\"mode\":\"all\"}");
        meTab(main).findViewById(R.id.ll_footer).performClick();
        Activity feet = AppRunner.next(main);
        RecyclerView list = feet.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        Activity person = AppRunner.next(feet);
        assertTrue(person instanceof PersonActivity);
        // The profile counts as loaded once the visitor's nickname appears among the window's
        // texts.
        AppRunner.waitFor(() -> AppRunner.texts(person.getWindow().getDecorView()).contains(visitor.get("Nickname")));
        return person;
    }

    /**
     * Writes a three-byte file into the app's cache so the picker can return a real file URI for
     * it.
     */
    private static java.io.File photoFile(String name) throws Exception {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    /** Opens the Me tab; returns its view. */
    private static View meTab(MainActivity main) {
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        return fragment(main, com.brimezo.meivliao.ui.user.view.UserFragment2.class);
    }

    /**
     * Finds the Me tab fragment for calls such as onResume or onRefresh; fails the test with an
     * AssertionError when the tab has not been created.
     */
    private static com.brimezo.meivliao.ui.user.view.UserFragment2 meFragment(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brimezo.meivliao.ui.user.view.UserFragment2) {
                return (com.brimezo.meivliao.ui.user.view.UserFragment2) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The view of the screen's fragment of the given class. */
    private static View fragment(androidx.fragment.app.FragmentActivity screen, Class<?> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Logs in a user the server holds with the given profile fields; returns the main screen. */
    private MainActivity loggedIn(String phone, String... fields) throws Exception {
        // Every account shares the password secret1, which call also uses to log the user in.
        ApiServer.User user = server.addUser(phone, "secret1");
        user.set("Nickname", "用户" + user.id);
        user.set("Isok", "1");
        for (int i = 0; i < fields.length; i += 2) {
            user.set(fields[i], fields[i + 1]);
        }
        // AppRunner.login returns the login screen; the next activity it starts is taken as the
        // main screen.
        return (MainActivity) AppRunner.next(AppRunner.login(phone, "secret1"));
    }

    /** Another account, as registering and completing the profile leave it. */
    private ApiServer.User other(String phone, String nickname) {
        ApiServer.User user = server.addUser(phone, "secret1");
        user.set("Nickname", nickname);
        user.set("Isok", "1");
        user.set("Sex", "1");
        return user;
    }

    /** What another user's app sends: logs that user in and posts one request; returns "values". */
    private JsonObject call(ApiServer.User user, String path, String body) throws Exception {
        // A user without a token is logged in first, with the shared password Base64-encoded as
        // the login body expects.
        if (user.token == null) {
            String pwd = Base64.getEncoder().encodeToString("secret1".getBytes(StandardCharsets.UTF_8));
            // The login reply is not read; the next line relies on user.token having been filled
            // by the server by then.
            post(null, ApiPaths.USER_LOGIN_INFO, "{\"user\":\"" + user.phone + "\",\"upwd\":\"" + pwd + "\"}");
        }
        return post(user.token, path, body);
    }

    /**
     * Posts a JSON body, with the token header when there is one, and returns the values object of
     * the reply.
     */
    private JsonObject post(String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            // The token goes in a custom header, which the server reads to know the caller.
            c.setRequestProperty("BINGO-TOKEN", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error HTTP status when the stream is read, so only
        // replies with a success status reach the status check.
        try (InputStream in = c.getInputStream()) {
            JsonObject envelope = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The whole reply is the assertion message, so a failing status shows what the server
            // said.
            assertEquals(envelope.toString(), 0, envelope.get("status").getAsInt());
            return envelope.getAsJsonObject("values");
        }
    }
}
