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

import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.home.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer;

/** The Messages tab: conversations, following and fans lists, batch greetings, and the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatFromTheFollowingListSendsATextThatShowsInTheConversationList() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Nickname", "小红");
        peer.set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        follow(server.findByPhone("13800000001"), peer);

        View news = openMessages(main);
        page(news, 1);
        ListView list = news.findViewById(R.id.foucus_list);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).contains("小红"));
        list.getChildAt(0).findViewById(R.id.talk_in).performClick();

        Activity chat = AppRunner.next(main);
        assertTrue(chat instanceof P2PMessageActivity);
        send(chat, "你好呀");
        AppRunner.waitFor(() -> AppRunner.texts(root(chat)).contains("你好呀"));
        chat.finish();

        page(news, 0);
        AppRunner.waitFor(() -> AppRunner.texts(news).contains("你好呀"));
    }


    @Test
    public void fansListOpensTheChatWithAFan() throws Exception {
        ApiServer.User fan = server.addUser("13800000003", "secret1");
        fan.set("Nickname", "阿强");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        follow(fan, server.findByPhone("13800000001"));

        View news = openMessages(main);
        page(news, 2);
        ListView list = news.findViewById(R.id.fans_list);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).contains("阿强"));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity chat = AppRunner.next(main);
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
        list.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("红红");
        dialog.findViewById(R.id.tv_submit).performClick();

        AppRunner.waitFor(() -> AppRunner.texts(list).contains("红红"));
        assertEquals(peer.id, server.received(ApiPaths.USER_ALIAS_SET).get(0).fields.get("followedid"));
    }

    @Test
    public void batchHiGreetsTheRecommendedUsers() throws Exception {
        ApiServer.User peer = server.addUser("13800000002", "secret1");
        peer.set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        View news = openMessages(main);

        sayHi(news);

        ApiServer.Request hello = server.received(ApiPaths.USER_HELLO_SET).get(0);
        assertEquals("[\"" + peer.id + "\"]", hello.fields.get("tolist"));
        assertFalse(hello.fields.get("message").isEmpty());
    }

    @Test
    public void batchHiIsRefusedPastTheDailyNumber() throws Exception {
        server.addUser("13800000002", "secret1").set("Sex", "1");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        View news = openMessages(main);
        for (int i = 0; i < 5; i++) {
            sayHi(news);
        }

        news.findViewById(R.id.iv_hi).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog);
        assertEquals(5, server.received(ApiPaths.USER_RECOMMEND_SET).size());
        // once refused, further taps ask the server no more
        news.findViewById(R.id.iv_hi).performClick();
        AppRunner.idle();
        assertEquals(6, server.received(ApiPaths.USER_HELLO_COUNT_SET).size());
    }

    // ---- helpers

    /** Taps the "hi" button and sends the greeting to everyone the dialog offers. */
    private void sayHi(View news) {
        AppRunner.waitFor(() -> !PrefsHelper.getString("key_chat_chat_hi").isEmpty());
        int sent = server.received(ApiPaths.USER_HELLO_SET).size();
        Dialog before = ShadowDialog.getLatestDialog();
        news.findViewById(R.id.iv_hi).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> server.received(ApiPaths.USER_HELLO_SET).size() == sent + 1
                && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static View openMessages(MainActivity main) {
        main.findViewById(R.id.tab_news).performClick();
        AppRunner.idle();
        return main.findViewById(R.id.view_pager).getRootView();
    }

    private static void page(View news, int index) {
        ViewPager pager = news.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        AppRunner.idle();
    }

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
