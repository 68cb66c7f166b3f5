/*
 * These Robolectric tests run the account flows against a local ApiServer that starts before each
 * test and stops after it, driving real screens through AppRunner. The tests type into fields, tap
 * views, wait on toasts and follow the activities each screen starts. Assertions then check both
 * sides: the app side (toasts, preferences, the next screen) and the server side (stored users,
 * issued SMS codes, received requests). Requests are answered on other threads, so every check
 * that depends on one goes through AppRunner.waitFor instead of asserting at once.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.view.CompleteInfoActivity;
import com.brimezo.meivliao.ui.login.view.ForgetPswActivity;
import com.brimezo.meivliao.ui.login.view.LoginActivity;
import com.brimezo.meivliao.ui.login.view.RegiterActivity;
import com.brimezo.meivliao.ui.user.view.AboutUsActivity;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.wdiget.dialog.FirstInstallDialog;
import com.brimezo.meivliao.wdiget.dialog.LogoutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import apiserver.ApiServer;

/** Register, reset the password, complete the profile, social sign-in and the account pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test gets its own server, so users and codes added in one test never reach another.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // startServer writes the server's address into the "host" preference before any screen
        // launches, so every request the app makes goes to this server.
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // Cancelling in-flight requests before the server stops keeps a late answer from reaching
        // the next test's screens.
        AppRunner.stop(server);
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndAsksForTheProfile() throws Exception {
        Activity register = openRegister("13900000001");

        assertTrue(register instanceof RegiterActivity);
        register.findViewById(R.id.btn_checkno).performClick();
        // The toast comes from the code request's answer, which arrives off the main thread;
        // waitFor keeps running the looper until the toast is there.
        AppRunner.waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // server.code returns the code the server issued for this phone, so the test types exactly
        // what an SMS would carry.
        type(register, R.id.et_chek, server.code("13900000001"));
        type(register, R.id.et_psw, "secret9");
        // Ticks the agreement box; without it the OK tap does not register.
        register.findViewById(R.id.iv_protocol).performClick();
        Thread.sleep(900); // the button ignores a second tap within 800 ms
        register.findViewById(R.id.btn_ok).performClick();

        assertTrue(AppRunner.next(register) instanceof CompleteInfoActivity);
        ApiServer.User user = server.findByPhone("13900000001");
        // The server keeps the Base64 of the typed password, so encode builds the expected value
        // the same way.
        assertEquals(encode("secret9"), user.password);
        assertEquals(user.token, PrefsHelper.getString("Token"));
        // A successful registration uses up the code, so the server holds none for the phone
        // afterwards.
        assertNull(server.code("13900000001"));
    }

    @Test
    public void registerRulesShowTheServersMessage() throws Exception {
        // The phone already has an account, so the code request is refused with the server's
        // message.
        server.addUser("13900000002", "secret1");
        Activity register = openRegister("13900000002");
        register.findViewById(R.id.btn_checkno).performClick();
        AppRunner.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the code button stays enabled, so the user can try another number.
        assertTrue(register.findViewById(R.id.btn_checkno).isEnabled());

        // a wrong code: no account is made
        type(register, R.id.et_phone, "13900000003");
        // The phone is changed in place on the same screen, so this second part reuses the
        // register activity.
        register.findViewById(R.id.btn_checkno).performClick();
        AppRunner.waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.code("13900000003");
        // Types a code that can never match the issued one: if the issued code is "000000",
        // "111111" is used, otherwise "000000".
        type(register, R.id.et_chek, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_psw, "secret9");
        register.findViewById(R.id.iv_protocol).performClick();
        Thread.sleep(900);
        register.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.findByPhone("13900000003"));
        // A wrong attempt leaves the issued code valid, so the user can still enter the right one.
        assertEquals(code, server.code("13900000003"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        ApiServer.User user = server.addUser("13900000004", "secret1");
        // With a nickname set and Isok "1", the profile counts as complete, so logging in leads to
        // the main screen instead of the profile form.
        user.set("Nickname", "小红");
        user.set("Isok", "1");
        Activity login = AppRunner.launch();
        login.findViewById(R.id.tv_f).performClick();
        Activity forget = AppRunner.next(login);
        assertTrue(forget instanceof ForgetPswActivity);

        type(forget, R.id.et_phone, "13900000004");
        forget.findViewById(R.id.btn_checkno).performClick();
        AppRunner.waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_chek, server.code("13900000004"));
        type(forget, R.id.et_psw, "newpass2");
        forget.findViewById(R.id.btn_ok).performClick();

        AppRunner.waitFor(() -> "重置密码成功，请牢记新密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(encode("newpass2"), user.password);
        // the login screen opens with the new password filled in, and it logs in
        Activity again = AppRunner.next(forget);
        // The login screen's et_checkNo is its password field, as AppRunner.login also uses it.
        assertEquals("newpass2", ((EditText) again.findViewById(R.id.et_checkNo)).getText().toString());
        // Earlier steps may already have stored the agreement, so the box is tapped only when the
        // stored flag is off, just as AppRunner.login does.
        if (!PrefsHelper.getBoolean("login_is_agree", false)) {
            again.findViewById(R.id.iv_protocol).performClick();
        }
        Thread.sleep(900);
        again.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.next(again) instanceof MainActivity);
    }

    @Test
    public void newUserCompletesTheProfileWithAvatarSexAndNickname() throws Exception {
        server.addUser("13900000005", "secret1");
        // This user has no Isok flag, so a successful login opens the profile form.
        Activity complete = AppRunner.next(AppRunner.login("13900000005", "secret1"));
        assertTrue(complete instanceof CompleteInfoActivity);

        pickAvatar(complete);
        // radioButton2 is the choice that the server stores as Sex "1", as the assertion below
        // checks.
        complete.findViewById(R.id.radioButton2).performClick();
        type(complete, R.id.nick_name, "小兰");
        Thread.sleep(900);
        complete.findViewById(R.id.btn_ok).performClick();

        assertTrue(AppRunner.next(complete) instanceof MainActivity);
        ApiServer.User user = server.findByPhone("13900000005");
        assertEquals("小兰", user.get("Nickname"));
        assertEquals("1", user.get("Sex"));
        // The stored icon name ends with the picked file's name, which shows that the upload used
        // the chosen picture.
        assertTrue(user.get("Icon").endsWith("avatar.jpg"));
        assertEquals("1", user.get("Isok"));
        assertEquals("小兰", PrefsHelper.getString("login_nickname"));
    }

    @Test
    public void aTakenNicknameIsRefused() throws Exception {
        server.addUser("13900000006", "secret1").set("Nickname", "小兰");
        server.addUser("13900000007", "secret1");
        Activity complete = AppRunner.next(AppRunner.login("13900000007", "secret1"));
        pickAvatar(complete);
        complete.findViewById(R.id.radioButton1).performClick();
        type(complete, R.id.nick_name, "小兰");
        Thread.sleep(900);
        complete.findViewById(R.id.btn_ok).performClick();

        // The server answers the nickname check with this refusal, and the flow stops before the
        // profile update is sent.
        AppRunner.waitFor(() -> "存在同名昵称".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.received(ApiPaths.USER_UPDATE_SET).isEmpty());
        // The refused user's nickname stays at the server's empty default.
        assertEquals("", server.findByPhone("13900000007").get("Nickname"));
    }

    @Test
    public void socialSignInShowsThatItIsUnavailable() throws Exception {
        Activity login = AppRunner.launch();
        login.findViewById(R.id.iv_protocol).performClick();
        // No app package is installed yet, so the QQ button only shows the toast and makes no
        // request.
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is installed, the sign-in goes further, but the social sign-in call
        // reports a failure whose message contains "unavailable".
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.login_wx).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败："));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
        // The failure ends the flow: no openid login reaches the server, and no screen is started.
        assertTrue(server.received(ApiPaths.USER_OPENID_LOGIN_INFO).isEmpty());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void accountDeletionIsRequestedFromAboutUs() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13900000008");
        // The tab switch is posted to the main looper, so idle lets the user tab's views exist
        // before the settings row is tapped.
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = AppRunner.next(main);
        settings.findViewById(R.id.rl_about).performClick();
        Activity about = AppRunner.next(settings);
        assertTrue(about instanceof AboutUsActivity);

        about.findViewById(R.id.rl_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        // clickText taps the visible text view showing this label inside the dialog's window; it
        // throws if no such view exists.
        AppRunner.clickText(dialog.getWindow().getDecorView(), "注销账号");

        AppRunner.waitFor(() -> "申请成功，等待客服处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The request is recorded against the logged-in user's server record, which is the user
        // that was looked up by phone.
        assertEquals(server.findByPhone("13900000008"),
                server.received(ApiPaths.USER_LOGOUT_SET).get(0).user);
    }

    @Test
    public void firstStartShowsTheAgreementWithItsPages() throws Exception {
        Activity login = AppRunner.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstInstallDialog);

        // the privacy link opens the web page screen
        TextView content = dialog.findViewById(R.id.tv_content);
        // The agreement text carries its links as spans; the second of the two opens the privacy
        // page.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Activity page = AppRunner.next(login);
        assertTrue(page instanceof HelpActivity);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.nav_tv_title)).getText().toString());
        // The page loads the server's address joined with "/privacyxy/" and the app's tag, ending
        // in a slash.
        assertEquals(server.url() + "/privacyxy/" + BApplication.appTag + "/",
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // agreeing ticks the login screen's agreement and is kept
        dialog.findViewById(R.id.tv_ok).performClick();
        // Agreeing closes the dialog and stores "login_is_agree", which the later relaunch reads.
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("login_is_agree", false));
        AppRunner.launch();
        // The latest dialog is still the one from the first start, so a relaunch with the flag
        // stored shows no new agreement dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // declining closes the app
        PrefsHelper.putBoolean("login_is_agree", false);
        // With the flag cleared, the dialog appears again, and declining finishes the launcher
        // activity.
        Activity other = AppRunner.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    /** The login screen's register link, then the phone typed on the register screen. */
    private static Activity openRegister(String phone) throws Exception {
        Activity login = AppRunner.launch();
        login.findViewById(R.id.ll_register).performClick();
        Activity register = AppRunner.next(login);
        // The login screen finishes when it opens the register screen, so a back press does not
        // return to it.
        assertTrue(login.isFinishing());
        type(register, R.id.et_phone, phone);
        return register;
    }

    /** Taps the avatar, picks from the gallery and hands back a picture file. */
    private static void pickAvatar(Activity complete) throws Exception {
        complete.findViewById(R.id.regiter_header).performClick();
        // The avatar tap opens a choice dialog; this option starts the gallery pick whose intent
        // is captured below.
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The captured intent is needed so that the result below answers that exact request.
        Intent pick = Shadows.shadowOf(complete).getNextStartedActivity();
        File file = new File(complete.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap saved as a JPEG at quality 90 gives a real, decodable image for the
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the file's Uri back as if the gallery had returned it, which triggers the screen's
        // avatar handling.
        Shadows.shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String encode(String password) {
        // Uses the platform default charset for the bytes, which gives the same Base64 as the
        // server's stored value for these ASCII passwords.
        return Base64.getEncoder().encodeToString(password.getBytes());
    }
}
