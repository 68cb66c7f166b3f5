/*
 * Robolectric tests that drive the app's Messages tab and chat screens end to end against an
 * in-process ApiServer and the in-memory IM service. Each test seeds users and follow relations on
 * the server, logs in through AppRunner, taps real views and waits on asynchronous results. It
 * then checks both what the screens show and the requests the server recorded. The private helpers
 * at the bottom open the tab, switch its pages, find rows and views, and send text, so that the
 * tests read as user steps. The server and the IM store are the shared state: setUp starts a
 * server, tearDown stops it, and setUp also empties the IM conversations left behind by earlier
 * tests.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;
import com.brimezo.meivliao.ui.user.view.FaceActivity;
import com.brimezo.meivliao.ui.message.view.CallRecordActivity;
import com.brimezo.meivliao.ui.user.view.info.SendGiftActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brimezo.meivliao.wdiget.dialog.GoldDialog;
import com.brimezo.meivliao.wdiget.dialog.hello.HelloRecomdDialog;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;



import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The Messages tab: conversations, following and fans lists, batch greetings, and the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Fresh for each test; the tests seed users, follows and coins on it and read back the
     * requests it recorded.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any login, because AppRunner.loggedIn and AppRunner.login talk to this
        // server.
        server = AppRunner.startServer();
        // the IM service (in memory) outlives a test: start without other tests' chats
        MsgService im = NIMClient.getService(MsgService.class);
        // For each recent conversation, the message history is requested and deleted in the
        // callback, and the conversation itself is removed; the deletion of the contact does not
        // wait for the callback.
        for (RecentContact contact : im.queryRecentContactsBlock()) {
            // Offset 0 with Integer.MAX_VALUE as the limit asks for the whole P2P history of that
            // contact.
            im.queryMessageList(contact.getContactId(), SessionTypeEnum.P2P, 0, Integer.MAX_VALUE)
                    .setCallback(new RequestCallback<List<IMMessage>>() {
                        @Override
                        public void onSuccess(List<IMMessage> messages) {
                            messages.forEach(im::deleteChattingHistory);
                        }

                        // A failed history query is ignored; the contact is still deleted below,
                        // so its messages may remain in the store.
                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
            im.deleteRecentContact(contact);
        }
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void chatFromTheFollowingListSendsATextThatShowsInTheConversationList() throws Exception {
        // Sex "1" on the peer, with the logged-in user left at the server default.
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        peer.set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        // The logged-in user follows the peer, so the peer is the single row of the following list
        // on page 1.
        follow(server.findByPhone("13800000001"), peer);

        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        // The list fills asynchronously after the page is shown, so the test waits for exactly one
        // row before reading it.
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).contains("小红"));
        // talk_in is the row's chat button, not the row itself.
        list.getChildAt(0).findViewById(R.id.talk_in).performClick();

        Activity chat = AppRunner.next(main);
        assertTrue(chat instanceof P2PMessageActivity);
        send(chat, "你好呀");
        AppRunner.waitFor(() -> AppRunner.texts(root(chat)).contains("你好呀"));
        chat.finish();

        // Page 0 is the conversation list; the message just sent must appear there as the latest
        // content.
        page(news, 0);
        AppRunner.waitFor(() -> AppRunner.texts(news).contains("你好呀"));
    }


    @Test
    public void fansListOpensTheChatWithAFan() throws Exception {
        ApiServer.User fan = server.addUser("13800000003", "secret1");
        fan.set("Nickname", "阿强");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        // The direction is reversed here: the fan follows the logged-in user, which puts the fan
        // on the fans list on page 2 instead of the following list.
        follow(fan, server.findByPhone("13800000001"));

        View news = openMessages(main);
        page(news, 2);
        ListView list = news.findViewById(R.id.fans_list);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).contains("阿强"));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity chat = AppRunner.next(main);
        // The chat screen shows the fan's IM account, which is "bingo" followed by the server id.
        assertTrue(AppRunner.texts(root(chat)).contains("bingo" + fan.id));
    }

    @Test
    public void aRemarkRenamesTheFollowedUser() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        follow(server.findByPhone("13800000001"), peer);

        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        // iv_edit opens the remark dialog; the new name should replace the nickname in the row
        // once the server accepts it.
        list.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("红红");
        dialog.findViewById(R.id.tv_submit).performClick();

        AppRunner.waitFor(() -> AppRunner.texts(list).contains("红红"));
        // The first alias request must name the peer's server id as followedid.
        assertEquals(peer.id, server.received(ApiPaths.USER_ALIAS_SET).get(0).fields.get("followedid"));
    }

    @Test
    public void unfollowRemovesTheUserFromTheFollowingList() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        follow(me, peer);

        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        // a long press on the row asks, and the confirmation unfollows
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("要取消关注吗？"));
        dialog.findViewById(R.id.btn_ok).performClick();

        AppRunner.waitFor(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.waitFor(() -> !AppRunner.texts(list).contains("小红"));
        assertEquals(peer.id, server.received(ApiPaths.USER_UNFOLLOW_SET).get(0).fields.get("followedid"));
        // Reads the server's follow map to check that the relation itself is gone, not only the
        // row.
        assertFalse(server.follows.get(me.id).contains(peer.id));
    }

    @Test
    public void batchHiGreetsTheRecommendedUsers() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        // Sex "1" makes this peer one the server recommends for the greeting; the second batch
        // below shows that changing it drops the peer.
        peer.set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        View news = openMessages(main);

        sayHi(news);

        ApiServer.Request hello = server.received(ApiPaths.USER_HELLO_SET).get(0);
        // tolist is a JSON array of ids, so with one recommended user it is exactly ["<id>"].
        assertEquals("[\"" + peer.id + "\"]", hello.fields.get("tolist"));
        assertFalse(hello.fields.get("message").isEmpty());

        // the next batch goes to whom the server recommends then
        peer.set("Sex", "2");
        // After the peer's Sex is changed to "2", the new user is the only one with Sex "1", so
        // the second batch goes only to them.
        ApiServer.User next = server.addUser("13800000003", "secret1");
        next.set("Sex", "1");
        sayHi(news);
        // Index 1 is the second greeting request, from the second sayHi call.
        assertEquals("[\"" + next.id + "\"]", server.received(ApiPaths.USER_HELLO_SET).get(1).fields.get("tolist"));
    }

    @Test
    public void batchHiIsRefusedPastTheDailyNumber() throws Exception {
        server.addUser("13800000002", "secret1").set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        View news = openMessages(main);
        // Five successful batches; sayHi itself asserts that each one reached the server and
        // toasted success.
        for (int i = 0; i < 5; i++) {
            sayHi(news);
        }

        // The sixth tap must show the coin dialog instead of the recommendation dialog.
        news.findViewById(R.id.iv_hi).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog);
        // Five recommend requests, one per successful batch: the refused sixth tap asks for no
        // recommendations.
        assertEquals(5, server.received(ApiPaths.USER_RECOMMEND_SET).size());
        // once refused, further taps ask the server no more
        news.findViewById(R.id.iv_hi).performClick();
        AppRunner.idle();
        // Six count requests: one for each of the five batches and one for the refused tap; the
        // seventh tap adds none, so the total stays 6.
        assertEquals(6, server.received(ApiPaths.USER_HELLO_COUNT_SET).size());
    }

    @Test
    public void aNonVipsMessageIsMarkedFailedPastTheAllowedCount() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        // Added here directly, not through AppRunner.loggedIn, so that Sex, Nickname and Isok are
        // set before the login reads the profile.
        server.addUser("13800000001", "secret1").set("Sex", "1");
        server.findByPhone("13800000001").set("Nickname", "我");
        server.findByPhone("13800000001").set("Isok", "1");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        follow(server.findByPhone("13800000001"), peer);
        Activity chat = chatWithFollowed(main);

        // the login's system block allows 3 messages (chattime) before verification or a privilege
        for (String text : new String[]{"一", "二", "三", "四"}) {
            send(chat, text);
        }

        // The fourth message is shown in the chat even though it failed, so the test waits for its
        // text.
        AppRunner.waitFor(() -> AppRunner.texts(root(chat)).contains("四"));
        assertEquals("需认证或开通任意特权,才可免费畅聊", ShadowToast.getTextOfLatestToast());
        List<String> shown = AppRunner.texts(root(chat));
        // Only one of the four sends is marked failed: the first three fall within the allowed
        // count of 3.
        assertEquals(1, java.util.Collections.frequency(shown, "发送失败"));
        // The failure mark comes just before the failed message's text in view order, which ties
        // it to the fourth message and not to an earlier one.
        assertEquals("发送失败", shown.get(shown.indexOf("四") - 1));
        // nor does a greeting past the limit
        AppRunner.clickText(root(chat), "打招呼");
        // The greeting button opens a screen of ready-made lines; tapping the item at position 1
        // tries to send one of them.
        Activity hi = AppRunner.next(chat);
        ListView lines = hi.findViewById(R.id.list_hi);
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        AppRunner.idle();
        // the failed messages never reached the conversation
        assertEquals("三", NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getContent());
    }

    @Test
    public void conversationsAreClearedAndCallRecordsOpenFromTheMenu() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        follow(server.findByPhone("13800000001"), peer);
        Activity chat = chatWithFollowed(main);
        send(chat, "早上好");
        chat.finish();
        // The Messages tab is already open from chatWithFollowed, so the root is read straight
        // from the pager without tapping the tab again.
        View news = main.findViewById(R.id.view_pager).getRootView();
        page(news, 0);
        AppRunner.waitFor(() -> AppRunner.texts(news).contains("早上好"));

        // Menu entry 0 clears all conversations after a confirmation dialog.
        menu(main, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog shows exactly these three texts, in this order.
        assertEquals(java.util.Arrays.asList("清空后消息将无法恢复", "确定", "取消"), AppRunner.texts(confirm.getWindow().getDecorView()));
        // A width above zero shows that the confirm row was laid out, not only added to the
        // dialog.
        assertTrue(((ViewGroup) confirm.findViewById(R.id.dialogLayout)).getChildAt(2).getWidth() > 0); // the 确定 row
        AppRunner.clickText(confirm.getWindow().getDecorView(), main.getString(R.string.confirm));
        AppRunner.waitFor(() -> !AppRunner.texts(news).contains("早上好"));
        // Clearing empties the IM store's recent contacts as well as the list on screen.
        assertTrue(NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty());

        // Menu entry 2 opens the call records.
        menu(main, 2);
        assertTrue(AppRunner.next(main) instanceof CallRecordActivity);
    }

    @Test
    public void inChatToolsOpenTheGiftScreenAndTheCall() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        peer.set("Sex", "1");
        // Vostatus "0" on the peer, which the call test below relies on to open the call screen.
        peer.set("Vostatus", "0");
        server.addUser("13800000001", "secret1");
        ApiServer.User me = server.findByPhone("13800000001");
        me.set("Nickname", "我");
        me.set("Isok", "1");
        // A hundred coins, so the call below is not refused for lack of coins.
        me.set("Money", "100");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        follow(me, peer);
        Activity chat = chatWithFollowed(main);

        // the peer's profile is not on the device yet: it is fetched, and the next tap goes on
        AppRunner.clickText(root(chat), "礼物");
        // The first tap finds no local profile of the peer, shows a toast and starts fetching it.
        assertTrue(ShadowToast.showedToast("请稍后再试试"));
        // Waits until the fetched profile is stored in the local database; only then does the
        // second tap open the gift screen.
        AppRunner.waitFor(() -> DatabaseManager.getInstance().findUserinfo(peer.id) != null);
        AppRunner.clickText(root(chat), "礼物");
        assertTrue(AppRunner.next(chat) instanceof SendGiftActivity);

        AppRunner.clickText(root(chat), "语音通话");
        Activity call = AppRunner.next(chat);
        assertTrue(call instanceof AVChatActivity);
        // The call screen shows the peer's IM account ("bingo" plus id).
        assertTrue(AppRunner.texts(root(call)).contains("bingo" + peer.id));
    }

    @Test
    public void aWomansTextGiftPictureAndPackageReachTheManWhoPaysThePackageThroughAnUnpaidOrder() throws Exception {
        ApiServer.User him = server.addUser("13800000001", "secret1");
        him.set("Isok", "1");
        // He has 40 coins: the unpaid order below leaves this at 40, and seeing her private
        // picture at her price of 30 takes it to 10.
        him.set("Money", "40");
        ApiServer.User her = server.addUser("13800000002", "secret1");
        her.set("Isok", "1");
        her.set("Sex", "1");
        her.set("Isauth", "1");
        her.set("Money", "60");
        // Secretphoto "30" is the price he pays below to see her picture.
        her.set("Secretphoto", "30");
        her.set("Vostatus", "0");
        // She follows him, so he is the single row of her following list used by chatWithFollowed.
        follow(her, him);
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000002", "secret1"));
        // The coin packs offered by the package dialog come from this cache, so the test waits
        // until the main screen has stored them.
        AppRunner.waitFor(() -> DataCache.getInstance(main).getJsonArray("RECHATGE") != null);
        Activity chat = chatWithFollowed(main);
        send(chat, "你好呀");
        // the gift screen needs his profile on the phone: the first tap fetches it
        AppRunner.clickText(root(chat), "礼物");
        AppRunner.waitFor(() -> DatabaseManager.getInstance().findUserinfo(him.id) != null);
        AppRunner.clickText(root(chat), "礼物");
        Activity gifts = AppRunner.next(chat);
        RecyclerView grid = gifts.findViewById(R.id.recycler_menu);
        // More than one cell must be shown, since the cell at index 1 is the one tapped.
        AppRunner.waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).findViewById(R.id.grid_layout).performClick();
        // Sending the gift leaves the received-gift text in her chat.
        AppRunner.waitFor(() -> AppRunner.texts(root(chat)).contains(chat.getString(R.string.recive_gift)));
        AppRunner.clickText(root(chat), "相册");
        // An 8 by 8 JPEG written to the cache directory stands as the picture returned by the
        // gallery.
        File photo = new File(chat.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the picked file as the result of the activity that the album tap started, as if
        // the user had chosen it there.
        Shadows.shadowOf(chat).receiveResult(Shadows.shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        AppRunner.clickText(root(chat), "赚金币");
        Dialog packs = ShadowDialog.getLatestDialog();
        // The pack is found by its label through the adapter, because the row may not be on
        // screen.
        rowWith(packs.findViewById(R.id.recyclerview), "对方充值¥60").findViewById(R.id.ll_content).performClick();
        packs.findViewById(R.id.btn_send).performClick();

        // he logs in on the same phone: her conversation and all she sent are there
        MainActivity hisMain = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        View news = openMessages(hisMain);
        RecyclerView recents = news.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> AppRunner.texts(recents).contains("bingo" + her.id));
        assertTrue(AppRunner.texts(recents).contains("赚佣金"));
        // His own account does not appear as a conversation; only hers does.
        assertFalse(AppRunner.texts(recents).contains("bingo" + him.id));
        // rowWith returns a freshly bound row whose click handler opens her chat.
        rowWith(recents, "bingo" + her.id).performClick();
        Activity hisChat = AppRunner.next(hisMain);
        // the chat opens at her latest message, the package: he pays it by Alipay
        AppRunner.waitFor(() -> AppRunner.texts(root(hisChat)).contains("¥60"));
        hisChat.findViewById(R.id.rl_alipay).performClick();
        // Tapping the Alipay option creates the order on the server before any payment.
        AppRunner.waitFor(() -> server.orders().size() == 1);
        JsonObject order = server.orders().get(0);
        assertEquals("102", order.get("Proid").getAsString());
        assertEquals(her.id, order.get("Touserid").getAsString());
        // The order is unpaid, so his coins are still 40.
        assertFalse(order.get("Paid").getAsBoolean());
        assertEquals("40", him.get("Money"));

        // above it: her text, her gift and her picture, which is private: he pays her price to see it
        RecyclerView messages = find(root(hisChat), RecyclerView.class);
        // Going by send order, her last four messages are the text, gift, picture and package, so
        // count-4 brings the text and the gift into view.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 4);
        AppRunner.idle();
        assertTrue(AppRunner.texts(messages).containsAll(List.of("你好呀", chat.getString(R.string.recive_gift))));
        // count-2 is her picture in the same send order; scrolling binds its thumbnail so it can
        // be tapped.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 2);
        AppRunner.idle();
        // Waits until the stored chat partner id is hers before the thumbnail is tapped.
        AppRunner.waitFor(() -> her.id.equals(PrefsHelper.getString("chatuser_userid")));
        ((View) hisChat.findViewById(R.id.message_item_thumb_thumbnail).getParent()).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(pay.getWindow().getDecorView()).contains(
                chat.getString(R.string.sevideo_tip1) + "30" + chat.getString(R.string.sevideo_tip2)));
        pay.findViewById(R.id.btn_ok).performClick();
        AppRunner.next(hisChat);
        // 40 - 30 = 10 coins left after paying to see the picture.
        assertEquals("10", him.get("Money"));
        // The decode request names her as touserid.
        assertEquals(her.id, server.received(ApiPaths.USER_DECODE_SET).get(0).fields.get("touserid"));
        // her voice calls are on, and he has more coins than her rate: the call rings her
        AppRunner.clickText(root(hisChat), "语音通话");
        assertTrue(AppRunner.next(hisChat) instanceof AVChatActivity);
    }

    @Test
    public void theFeedbackLinkOpensTheCustomerServiceChat() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        // what a banner or notice pointing at "bingo://ui_feedback" does
        AppUiUtils.handleBannerUrl(main, "bingo://ui_feedback");

        Activity chat = AppRunner.next(main);
        assertTrue(AppRunner.texts(root(chat)).contains("helpdesk1"));
        send(chat, "充值没到账");
        AppRunner.waitFor(() -> AppRunner.texts(root(chat)).contains("充值没到账"));
        assertEquals("helpdesk1", NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getContactId());
    }

    @Test
    public void aCallFromAProfileRingsThePeerAndLeavesACallRecord() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        peer.set("Sex", "1");
        peer.set("Vorates", "10");
        peer.set("Vostatus", "0");
        // He has 100 coins and follows the peer, whose rate is 10 and whose Vostatus is "0".
        MainActivity main = loggedInWith("100", peer);
        Activity profile = profileOfFollowed(main, peer);

        profile.findViewById(R.id.tv_go_audio).performClick();
        Activity call = AppRunner.next(profile);
        assertTrue(call instanceof AVChatActivity);
        assertTrue(AppRunner.texts(root(call)).contains("bingo" + peer.id));
        // The call's channel id is stored in prefs once the call is set up, so the test waits for
        // a non-empty value before reading it.
        AppRunner.waitFor(() -> !PrefsHelper.getString("chat_uuid").isEmpty());
        String channel = PrefsHelper.getString("chat_uuid");
        // Hangs up before anyone answers.
        AppRunner.clickText(root(call), "挂断");

        // the call is settled and leaves no pending channel; nobody answered, so it cost nothing
        AppRunner.waitFor(call::isFinishing);
        // The settle request carries the same channel id that the call stored.
        assertEquals(channel, server.received(ApiPaths.USER_CALL_UPDATE_SET).get(0).fields.get("channelid"));
        // Settling clears the stored channel id.
        assertEquals("", PrefsHelper.getString("chat_uuid"));
        // An unanswered call leaves his 100 coins untouched.
        assertEquals("100", server.findByPhone("13800000001").get("Money"));
        menu(main, 2);
        Activity records = AppRunner.next(main);
        List<String> shown = AppRunner.texts(root(records));
        assertTrue(shown.contains("小红"));
        assertTrue(shown.contains("未接通"));
    }

    @Test
    public void callsAreRefusedToTheSameSexAndWithoutEnoughCoins() throws Exception {
        ApiServer.User man = server.addUser("13800000002", "secret1");
        man.set("Nickname", "阿强");
        ApiServer.User woman = server.addUser("13800000003", "secret1");
        woman.set("Nickname", "小红");
        woman.set("Sex", "1");
        woman.set("Vorates", "10");
        woman.set("Vostatus", "0");
        // He has 5 coins against her rate of 10, which is too few for a call with her.
        MainActivity main = loggedInWith("5", man, woman);
        // the coin packs the pay dialog offers, as the main screen keeps them from the product list
        AppRunner.waitFor(() -> DataCache.getInstance(main).getJsonArray("RECHATGE") != null);

        // Both followed users are men's rows of the same list; the man is picked by id through
        // rowOf.
        Activity profile = profileOfFollowed(main, man);
        profile.findViewById(R.id.tv_go_audio).performClick();
        // The same-sex check refuses with a toast before any coin check.
        assertEquals("抱歉，同性不允许音视频通话", ShadowToast.getTextOfLatestToast());
        profile.finish();

        profile = profileOfFollowed(main, woman);
        profile.findViewById(R.id.tv_go_audio).performClick();
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！"));
        // No call screen was started by the refused attempt.
        assertEquals(null, Shadows.shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theBeautyCameraSavesItsLevelsBeforeItCloses() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        // The beauty entry is on the user tab, which must be opened and idled first.
        main.findViewById(R.id.tab_user).performClick();
        AppRunner.idle();
        main.findViewById(R.id.ll_beauty).performClick();

        Activity face = AppRunner.next(main);
        assertTrue(face instanceof FaceActivity);
        face.findViewById(R.id.back).performClick();
        // back first shows that it saves, and closes the screen two seconds later
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        assertTrue(AppRunner.texts(saving.getWindow().getDecorView()).contains("正在保存特效美颜，请稍后~"));
        assertFalse(face.isFinishing());
        // Advances the main looper clock by two seconds, which runs the delayed close and
        // dismisses the saving dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(saving.isShowing());
        assertTrue(face.isFinishing());
    }

    // ---- helpers

    /** Logs in a man with the given coins who follows the given users. */
    private MainActivity loggedInWith(String money, ApiServer.User... followed) throws Exception {
        // The profile fields are set before login so the logged-in session sees Nickname, Isok and
        // the given coins.
        ApiServer.User me = server.addUser("13800000001", "secret1");
        me.set("Nickname", "我");
        me.set("Isok", "1");
        me.set("Money", money);
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        // With no users given, the loop does nothing and the user follows no one.
        for (ApiServer.User user : followed) {
            follow(me, user);
        }
        return main;
    }

    /** Opens the profile of a followed user from the Messages tab's following list. */
    private Activity profileOfFollowed(MainActivity main, ApiServer.User user) throws Exception {
        // Requires the Messages tab; each call taps it again and re-reads the root view.
        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        // The list loads asynchronously, so the test waits until the adapter holds a row for this
        // user.
        AppRunner.waitFor(() -> rowOf(list, user.id) != null);
        rowOf(list, user.id).findViewById(R.id.foucus_person).performClick();
        Activity profile = AppRunner.next(main);
        // The profile has loaded once it shows the user's nickname.
        AppRunner.waitFor(() -> AppRunner.texts(root(profile)).contains(user.get("Nickname")));
        return profile;
    }

    /** The list's row of a user (made by its adapter, as the list would show it). */
    private static View rowOf(ListView list, String userid) {
        // Items are matched by user id; getView with a null convertView builds a new row, so a row
        // off screen is found too. Returns null if the adapter is absent or holds no such user.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Assumes every item of the adapter is a FoucusBean.
            if (userid.equals(((FoucusBean) list.getAdapter().getItem(i)).getUserid())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** The row of a list that shows the given text (made by its adapter, as the list would show it). */
    @SuppressWarnings("unchecked")
    private static View rowWith(RecyclerView list, String text) {
        // Each position gets a new view holder of its own view type, bound like the list would
        // bind it; the row is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Returns the first row whose texts include the given one, or null if none matches.
            if (AppRunner.texts(row.itemView).contains(text)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Opens the Messages tab's following list and taps the chat button of its first row. */
    private static Activity chatWithFollowed(MainActivity main) throws Exception {
        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        // Assumes exactly one followed user: it waits for a single row and opens its chat.
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.talk_in).performClick();
        return AppRunner.next(main);
    }

    /** Taps an entry of the Messages tab's overflow menu. */
    private static void menu(MainActivity main, int position) {
        main.findViewById(R.id.img_tag).performClick();
        AppRunner.idle();
        // The menu is a popup window; the latest one the application showed is taken as this menu.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        // Header rows shift adapter positions; with one header, menu entry 2 is adapter position
        // 3.
        int at = position + items.getHeaderViewsCount();
        items.performItemClick(items.getAdapter().getView(at, null, items), at, at);
        AppRunner.idle();
    }

    /** Taps the "hi" button and sends the greeting to everyone the dialog offers. */
    private void sayHi(View news) {
        // The hi button needs a stored greeting text, so the helper first waits until that
        // preference is non-empty.
        AppRunner.waitFor(() -> !PrefsHelper.getString("key_chat_chat_hi").isEmpty());
        // The request count before the tap lets the wait below check for exactly one new greeting
        // request.
        int sent = server.received(ApiPaths.USER_HELLO_SET).size();
        Dialog before = ShadowDialog.getLatestDialog();
        news.findViewById(R.id.iv_hi).performClick();
        // Waits for the recommendation dialog to be both the latest and showing.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> server.received(ApiPaths.USER_HELLO_SET).size() == sent + 1
                && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the success toast so that the next call cannot match the one left by this call.
        ShadowToast.reset();
    }

    /**
     * Taps the Messages tab and returns the window's root view, so later lookups search the whole
     * screen.
     */
    private static View openMessages(MainActivity main) {
        main.findViewById(R.id.tab_news).performClick();
        AppRunner.idle();
        return main.findViewById(R.id.view_pager).getRootView();
    }

    /**
     * Switches the tab's pager to a page: 0 conversations, 1 following, 2 fans, going by the tests
     * above; idling lets the page load.
     */
    private static void page(View news, int index) {
        ViewPager pager = news.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        AppRunner.idle();
    }

    /**
     * Types into the first EditText found in the window and taps the button with the send text.
     */
    private static void send(Activity chat, String text) {
        EditText input = find(root(chat), EditText.class);
        input.setText(text);
        AppRunner.clickText(root(chat), "发送");
        AppRunner.idle();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's follow relation, as following someone on the Home tab leaves it. */
    @SuppressWarnings("unchecked")
    private void follow(ApiServer.User who, ApiServer.User whom) throws Exception {
        Field field = ApiServer.class.getDeclaredField("follows");
        field.setAccessible(true);
        Map<String, Set<String>> follows = (Map<String, Set<String>>) field.get(server);
        follows.computeIfAbsent(who.id, k -> new HashSet<>()).add(whom.id);
    }
}
