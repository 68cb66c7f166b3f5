package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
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
    public void meTabShowsMyProfileAndVisitors() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        call(other, ApiPaths.USER_GET_SET, "{\"userid\":\"" + me.id + "\",\"mode\":\"all\"}");
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        AppRunner.waitFor(() -> main.findViewById(R.id.tv_footer).getVisibility() == View.VISIBLE);
        System.out.println("ME " + AppRunner.texts(main.findViewById(R.id.scroll_view)));

        main.findViewById(R.id.ll_footer).performClick();
        Activity feet = AppRunner.next(main);
        assertTrue(feet instanceof FeetOnActivity2);
        RecyclerView list = feet.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        System.out.println("FEET " + AppRunner.texts(list));
    }

    @Test
    public void aVisitorsProfileCanBeReportedAndBlocked() throws Exception {
        ApiServer.User other = other("13900000002", "小红");
        other.set("Txtsign", "喜欢旅行");
        MainActivity main = loggedIn("13800000001", "Isvip", "2");
        ApiServer.User me = server.findByPhone("13800000001");
        call(other, ApiPaths.USER_GET_SET, "{\"userid\":\"" + me.id + "\",\"mode\":\"all\"}");
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        main.findViewById(R.id.ll_footer).performClick();
        Activity feet = AppRunner.next(main);
        RecyclerView list = feet.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        System.out.println("FEET " + AppRunner.texts(list));
        list.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        Activity person = AppRunner.next(feet);
        assertTrue(person instanceof PersonActivity);
        AppRunner.waitFor(() -> AppRunner.texts(person.getWindow().getDecorView()).contains("小红"));
        System.out.println("PERSON " + AppRunner.texts(person.getWindow().getDecorView()));

        person.findViewById(R.id.btn_more).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_report).performClick();
        android.widget.PopupWindow reasons = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRunner.clickText(reasons.getContentView(), "骚扰谩骂");
        AppRunner.waitFor(() -> "举报成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        person.findViewById(R.id.btn_more).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_black).performClick();
        AppRunner.waitFor(() -> "拉黑成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in a user the server holds with the given profile fields; returns the main screen. */
    private MainActivity loggedIn(String phone, String... fields) throws Exception {
        ApiServer.User user = server.addUser(phone, "secret1");
        user.set("Nickname", "用户" + user.id);
        user.set("Isok", "1");
        for (int i = 0; i < fields.length; i += 2) {
            user.set(fields[i], fields[i + 1]);
        }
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
        if (user.token == null) {
            String pwd = Base64.getEncoder().encodeToString("secret1".getBytes(StandardCharsets.UTF_8));
            post(null, ApiPaths.USER_LOGIN_INFO, "{\"user\":\"" + user.phone + "\",\"upwd\":\"" + pwd + "\"}");
        }
        return post(user.token, path, body);
    }

    private JsonObject post(String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("BINGO-TOKEN", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject envelope = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(envelope.toString(), 0, envelope.get("status").getAsInt());
            return envelope.getAsJsonObject("values");
        }
    }
}
