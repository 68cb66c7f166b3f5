/*
 * Robolectric tests of the wallet screens, each against its own ApiServer. The me helper creates
 * an account, logs it in and switches to the Me tab, keeping the account in the user field. Tests
 * write fields on it to change the server's side and read them back to see what the server did.
 * link routes a URL through the Me tab banner's WebViewClient, and open and fill drive the screens
 * reached from there. Checks cover what the screens show as well as the server's orders and
 * received requests.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.guoYuan.view.DrawMoneyActivity;
import com.brimezo.meivliao.ui.guoYuan.view.InvitationActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.user.view.EarnMoneyActivity2;
import com.brimezo.meivliao.ui.user.view.PointDetailActivity;
import com.brimezo.meivliao.ui.user.view.PurseManActivity;
import com.brimezo.meivliao.ui.user.view.PurseWomanActivity;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.google.gson.JsonObject;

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

/**
 * Wallet: recharge (nothing here can pay: the Alipay SDK answers "failed", WeChat is not
 * installed), quick top-up, VIP, the wallet, withdrawals, records, earn tasks and invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private ApiServer server;
    /**
     * Set by me; tests write fields such as Income on it and read Money, Income and Isvip back.
     */
    private ApiServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void rechargeLeavesAnUnpaidOrderAndOnlyAPaidOneAddsCoins() throws Exception {
        MainActivity main = me("13800000011", "2");
        main.findViewById(R.id.ll_recharge).performClick();
        Activity recharge = AppRunner.next(main);
        assertTrue(recharge instanceof RechargeMoneyAct2);
        // Waits until the pack list has loaded before tapping pay.
        AppRunner.waitFor(() -> texts(recharge).contains("30金币"));

        recharge.findViewById(R.id.btn_ok).performClick();
        // The first tap pays by the default method; the payment fails, yet orders.get(0) shows the
        // order was recorded with Method "alipay".
        AppRunner.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.clickText(recharge.getWindow().getDecorView(), "微信");
        recharge.findViewById(R.id.btn_ok).performClick();
        // One order for each tap, in tap order, which the index-based checks below rely on.
        AppRunner.waitFor(() -> server.orders().size() == 2);

        List<JsonObject> orders = server.orders();
        assertEquals("alipay", orders.get(0).get("Method").getAsString());
        assertEquals("weixin", orders.get(1).get("Method").getAsString());
        assertEquals("102", orders.get(0).get("Proid").getAsString()); // the server's default pack
        assertEquals("2", server.received(ApiPaths.PAY_ALIPAY).get(0).fields.get("point"));
        assertFalse(orders.get(0).get("Paid").getAsBoolean());
        // The order is unpaid, so neither the server's Money nor the screen's balance moved.
        assertEquals("0", user.get("Money"));
        assertEquals("0.0", ((TextView) recharge.findViewById(R.id.money_count)).getText().toString());

        // Marking the first order paid is what credits coins: the wallet then shows 60.0, while
        // the second order stays unpaid.
        server.markPaid(orders.get(0).get("Id").getAsString());
        Activity wallet = link(main, "bingo://ui_wallet");
        assertTrue(wallet instanceof PurseManActivity);
        AppRunner.waitFor(() -> "60.0".equals(text(wallet, R.id.tv_money)));
        assertEquals("100%", text(wallet, R.id.useinfor_coin));
        assertFalse(server.orders().get(1).get("Paid").getAsBoolean());
    }

    @Test
    public void quickTopUpOffersTheSmallestPackThatCoversTheShortfall() throws Exception {
        MainActivity main = me("13800000012", "2");
        // the pack list the main screen cached at start feeds the dialog
        List<String> said = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Shortfall 40: the dialog offers 60 and 300, with 60 as the smallest pack at or above 40;
        // paying for it creates an order for pack 102.
        DialogHelper.showPayDialog(main, 40, "金币不足", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {
                said.add("paid");
            }

            @Override
            public void payShowExg(String object) {
                said.add(object);
            }
        });
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        View dialog = pay.getWindow().getDecorView();
        assertEquals("60金币", text(dialog, R.id.tv_pay_one1));
        assertEquals("300金币", text(dialog, R.id.tv_pay_two1));

        dialog.findViewById(R.id.ll_pay_one).performClick();
        dialog.findViewById(R.id.btn_pay).performClick();
        // The failure text reaches the listener through payShowExg, and the dialog closes.
        AppRunner.waitFor(() -> said.contains("支付失败") && !pay.isShowing());
        assertEquals("102", server.orders().get(0).get("Proid").getAsString());
        assertEquals("0", user.get("Money"));
    }

    @Test
    public void vipStaysOffWhenThePaymentFails() throws Exception {
        MainActivity main = me("13800000013", "2");
        main.findViewById(R.id.tv_go_vip).performClick();
        Activity vip = AppRunner.next(main);
        assertTrue(vip instanceof OpenSpecialRightAct);
        AppRunner.waitFor(() -> texts(vip).contains("钻石会员一个月"));

        vip.findViewById(R.id.bt_ali).performClick();
        AppRunner.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("203", server.orders().get(0).get("Proid").getAsString());
        // After the failed payment, both the local preference and the server's Isvip stay "0".
        assertEquals("0", PrefsHelper.getString("Isvip"));
        assertEquals("0", user.get("Isvip"));
    }

    @Test
    public void withdrawalNeedsVerificationAndCannotExceedTheIncome() throws Exception {
        MainActivity main = me("13800000014", "1");
        // Income 30 lets the amount 10 be offered, and Isauth "0" locally makes the withdraw tap
        // open a dialog containing "去认证".
        user.set("Income", "30");
        PrefsHelper.putString("Isauth", "0");
        Activity draw = open(link(main, "bingo://ui_wallet"), R.id.withdraw);
        assertTrue(draw instanceof DrawMoneyActivity);
        fill(draw, "10");
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去认证"));

        PrefsHelper.putString("Isauth", "1");
        user.set("Income", "5"); // spent elsewhere since the screen loaded
        // Waits past the button's 800 ms tap guard, described in fill, so this tap counts.
        Thread.sleep(900);
        draw.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> "可提现收益不足".equals(ShadowToast.getTextOfLatestToast()));
        // The server refused, since 10 exceeds Income 5: Income is unchanged and the success
        // layout stays hidden.
        assertEquals("5", user.get("Income"));
        assertEquals(View.GONE, draw.findViewById(R.id.draw_success_layout).getVisibility());
    }

    @Test
    public void aClaimedTaskPaysOnceAndTheRecordsListWhatHappened() throws Exception {
        MainActivity main = me("13800000015", "1");
        user.set("Txtsign", "你好");
        user.set("Income", "30");
        user.set("Isauth", "1");
        PrefsHelper.putString("Isauth", "1");

        Activity earn = link(main, "bingo://ui_getmoney");
        assertTrue(earn instanceof EarnMoneyActivity2);
        AppRunner.waitFor(() -> "领取".equals(text(earn, R.id.btn_sign)));
        assertEquals("前往", text(earn, R.id.btn_photo));
        earn.findViewById(R.id.btn_sign).performClick();
        earn.findViewById(R.id.btn_sign).performClick(); // before the list reloads
        // Two claim requests reach the server, yet Money ends at 10, so the reward was paid once.
        AppRunner.waitFor(() -> earn.findViewById(R.id.rl_sign).getVisibility() == View.GONE
                && server.received(ApiPaths.USER_COLLECT_SET).size() == 2);
        assertEquals("10", user.get("Money"));

        Activity wallet = link(main, "bingo://ui_wallet");
        Activity draw = open(wallet, R.id.withdraw);
        fill(draw, "10");
        AppRunner.waitFor(() -> draw.findViewById(R.id.draw_success_layout).getVisibility() == View.VISIBLE);
        // Withdrawing 10 from Income 30 leaves 20.
        assertEquals("20", user.get("Income"));

        Activity records = open(wallet, R.id.pointDetail);
        assertTrue(records instanceof PointDetailActivity);
        AppRunner.waitFor(() -> texts(records).contains("提现到支付宝"));
        android.widget.ListView list = records.findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        // Exactly two rows lie between headers and footers: the withdrawal first, then the task
        // reward.
        assertEquals(first + 2 + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertTrue(AppRunner.texts(list.getAdapter().getView(first, null, list)).contains("-10元"));
        List<String> reward = AppRunner.texts(list.getAdapter().getView(first + 1, null, list));
        assertTrue(reward.toString(), reward.contains("任务奖励") && reward.contains("+10金币"));
    }

    @Test
    public void inviteShowsTheServersLinkAsAQrCode() throws Exception {
        MainActivity main = me("13800000016", "1");
        Activity invite = link(main, "bingo://ui_invite");
        assertTrue(invite instanceof InvitationActivity);
        // Waits for the invite request, then drains the looper so its answer is applied before the
        // QR tap.
        AppRunner.waitFor(() -> server.received(ApiPaths.USER_INVITE_SET).size() == 1);
        AppRunner.idle();

        invite.findViewById(R.id.invitation_qrcode).performClick();
        ImageView qr = invite.findViewById(R.id.iv_qrcode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // A non-null drawable shows the tap set an image on the QR view.
        assertNotNull(qr.getDrawable());
    }

    /** A user of the given sex ("1" woman, "2" man) logged in, on the Me tab. */
    private MainActivity me(String phone, String sex) throws Exception {
        user = server.addUser(phone, "secret1");
        user.set("Nickname", "用户" + user.id);
        user.set("Isok", "1");
        user.set("Sex", sex);
        // Logs in through the login screen and takes the activity started next, which must be
        // MainActivity.
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login(phone, "secret1"));
        main.findViewById(R.id.tab_user).performClick();
        AppRunner.idle();
        return main;
    }

    /** Taps a link in the Me tab's server page (its banner): the app routes it, as links there do. */
    private static Activity link(MainActivity main, String url) throws Exception {
        WebView banner = main.findViewById(R.id.banner);
        // Calls the banner's WebViewClient directly, as a page navigation would, so the app's own
        // routing starts the screen.
        Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, url);
        return AppRunner.next(main);
    }

    /** Taps the view and opens the screen it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRunner.next(from);
    }

    /** Picks the first amount offered, fills in the Alipay account and taps withdraw. */
    private static void fill(Activity draw, String amount) throws Exception {
        // The amount must appear on screen before clickText taps it inside the recyclerview.
        AppRunner.waitFor(() -> texts(draw).contains(amount));
        AppRunner.clickText(draw.findViewById(R.id.recyclerview), amount);
        ((TextView) draw.findViewById(R.id.zhifubao_account)).setText("pay@example.com");
        ((TextView) draw.findViewById(R.id.zhifubao_name)).setText("张三");
        ((TextView) draw.findViewById(R.id.mobile_phone)).setText("13800000099");
        Thread.sleep(900); // the button ignores a tap within 800 ms of the last one
        draw.findViewById(R.id.btn_ok).performClick();
    }

    private static List<String> texts(Activity a) {
        // Gathers every text under the activity's decor view.
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
