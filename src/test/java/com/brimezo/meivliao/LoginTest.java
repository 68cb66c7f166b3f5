/*
 * Covers the login screen against a local ApiServer seeded with one user: a valid login, a wrong
 * password, input rejected on the device, logout from settings, and re-login after the server ends
 * every session. Each test drives the screens through AppRunner and checks the stored token and
 * nickname in PrefsHelper, the toasts, the next started activity and the requests the server
 * received.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.view.LoginActivity;
import com.brimezo.meivliao.ui.user.view.UserSettingActivity;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Logging in with phone and password, staying logged in, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
        // The one account every test logs in with.
        ApiServer.User user = server.addUser("13800000001", "secret1");
        user.set("Nickname", "小明");
        user.set("Isok", "1");
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void loginOpensTheMainScreenWithTheServersSession() throws Exception {
        Activity screen = AppRunner.login("13800000001", "secret1");

        Activity main = AppRunner.next(screen);

        assertTrue(main instanceof MainActivity);
        assertTrue(screen.isFinishing());
        // The saved token must equal the one the server gave this user.
        assertEquals(server.findByPhone("13800000001").token, PrefsHelper.getString("Token"));
        assertEquals("小明", PrefsHelper.getString("login_nickname"));
        // the login answer's system block is kept in the local database
        assertEquals(3, DatabaseManager.getInstance().getSystem().getChattime());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity screen = AppRunner.login("13800000001", "wrong12");

        AppRunner.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no activity and leaves the login screen open.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyOrShortFieldsNeverReachTheServer() throws Exception {
        // Each bad input gets its own toast before anything is sent, so the login endpoint
        // receives no request at all.
        AppRunner.login("", "secret1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppRunner.login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        AppRunner.login("13800000001", "123");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received(ApiPaths.USER_LOGIN_INFO).isEmpty());
    }

    @Test
    public void logoutFromSettingsReturnsToTheLoginScreen() throws Exception {
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = AppRunner.next(main);
        assertTrue(settings instanceof UserSettingActivity);

        settings.findViewById(R.id.rl_out).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // Confirms the logout dialog by its button text.
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");

        assertTrue(AppRunner.next(settings) instanceof LoginActivity);
        // Logging out opens the login screen and also closes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEndedSessionLogsInAgainAndRetries() throws Exception {
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login("13800000001", "secret1"));
        String oldToken = PrefsHelper.getString("Token");
        // Invalidates every session on the server, so the next request made with the old token is
        // refused.
        server.expireSessions();
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = AppRunner.next(main);

        settings.findViewById(R.id.rl_out).performClick();

        // the request got 888, the app logged in again and the request went through
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        // At least the first login plus one re-login reached the server.
        assertTrue(server.received(ApiPaths.USER_LOGIN_INFO).size() >= 2);
        // requests that got 888 at the same time each log in again; the last login's token stays
        AppRunner.waitFor(() -> server.findByPhone("13800000001").token.equals(PrefsHelper.getString("Token")));
        // After the re-login the app holds a new token, not the one that expired.
        assertFalse(PrefsHelper.getString("Token").equals(oldToken));
    }
}
