package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.guoYuan.view.CompleteInfoAct;
import com.brimezo.meivliao.ui.guoYuan.view.GuoYuanInfoAct;
import com.brimezo.meivliao.ui.guoYuan.view.ShoppingActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.shopping.CommitOrderActivity;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.PublishEvaActivity;
import com.brimezo.meivliao.ui.shopping.ShoppingMainActivity;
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

/** The mall (browse, detail, order, review) and the points store, reached by the server's links. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Replaced in setUp before every test, so each test talks to its own server instance.
     */
    private ApiServer server;
    /**
     * Set by me(), which every test calls first; the points test edits its Point field directly to
     * drive the server's balance check.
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
    public void theMallShowsDealsAndProductsAndOpensADetail() throws Exception {
        // Each test registers a different phone number, so no two tests share a server user.
        MainActivity main = me("13800000021");
        Activity mall = link(main, "bingo://ui_shoping");
        assertTrue(mall instanceof ShoppingMainActivity);
        // The mall fills in after its requests return, so the test waits for one product name
        // before checking the rest of the page at once.
        AppRunner.waitFor(() -> texts(mall).contains("真空保温杯"));
        assertTrue(texts(mall).containsAll(java.util.Arrays.asList("限时特惠", "¥59", "¥99", "购物指南", "12人阅读")));

        tapRow(mall, "真空保温杯");
        Activity detail = AppRunner.next(mall);
        assertTrue(detail instanceof DetailMainActivity);
        // The detail page loads in more than one step: the product first, then the "猜你喜欢"
        // recommendations. Waiting for both avoids reading a half-filled screen.
        AppRunner.waitFor(() -> texts(detail).contains("猜你喜欢") && texts(detail).contains("蓝牙耳机"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("真空保温杯", "¥59", "蓝牙耳机")));
    }

    @Test
    public void aProductLinkWithoutAnIconOpensTheDetail() throws Exception {
        // This URL carries no icon parameter at all, unlike the "icon=" URLs in the other tests,
        // and it must still route to the detail screen.
        Activity detail = link(me("13800000025"), "bingo://ui_shoping?proid=2");
        assertTrue(detail instanceof DetailMainActivity);
        AppRunner.waitFor(() -> texts(detail).contains("蓝牙耳机"));
    }

    @Test
    public void anOrderKeepsAddressAndAmountAndStaysUnpaid() throws Exception {
        MainActivity main = me("13800000022");
        Activity detail = link(main, "bingo://ui_shoping?proid=2&icon=");
        // Waits until the app has actually requested the product info, then until the page shows
        // it, before tapping commit.
        AppRunner.waitFor(() -> server.received(ApiPaths.SHOP_GET_INFO).size() >= 1);
        AppRunner.waitFor(() -> texts(detail).contains("蓝牙耳机"));
        // Commit opens a dialog for choosing the model. Its done button accepts the preselected
        // choice, which is why the order later carries "标准版".
        detail.findViewById(R.id.tv_commit).performClick();
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choose.findViewById(R.id.tv_done).performClick();
        Activity order = AppRunner.next(detail);
        assertTrue(order instanceof CommitOrderActivity);

        // Committing before any address is entered only raises a toast, and no screen opens.
        order.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写你的收货地址", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.rl_address).performClick();
        View address = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) address.findViewById(R.id.et_name)).setText("李四");
        ((TextView) address.findViewById(R.id.et_phone)).setText("13900000000");
        ((TextView) address.findViewById(R.id.tv_address)).setText("广东省 深圳市"); // as the picker sets it
        ((TextView) address.findViewById(R.id.et_address_detail)).setText("科技园1号");
        address.findViewById(R.id.tv_done).performClick();
        order.findViewById(R.id.tv_commit).performClick();

        // Payment fails in this environment, yet the order has already been placed on the server,
        // so it can be read back unpaid.
        AppRunner.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject placed = server.orders().get(0);
        assertEquals("李四", placed.get("Receiver").getAsString());
        // The stored address is the region text joined directly to the detail line with no
        // separator: "广东省 深圳市" + "科技园1号".
        assertEquals("广东省 深圳市科技园1号", placed.get("Address").getAsString());
        assertEquals("139", placed.get("Amount").getAsString());
        assertEquals("标准版", placed.get("Model").getAsString());
        assertFalse(placed.get("Paid").getAsBoolean());
    }

    @Test
    public void aReviewNeedsTextAndThenShowsInTheProductsReviews() throws Exception {
        MainActivity main = me("13800000023");
        Activity write = menu(main, "评价");
        assertTrue(write instanceof PublishEvaActivity);
        // Publishing with empty text is refused on the device: only a toast appears, and no review
        // request reaches the server.
        write.findViewById(R.id.publish).performClick();
        assertEquals("您还没有填写评价", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received(ApiPaths.SHOP_DISCUSS_INFO).isEmpty());

        ((TextView) write.findViewById(R.id.ed_content)).setText("味道很好闻");
        write.findViewById(R.id.publish).performClick();
        AppRunner.waitFor(write::isFinishing);
        // The test never touches a rating, so the request carries the default grade of 5.
        assertEquals("5", server.received(ApiPaths.SHOP_DISCUSS_INFO).get(0).fields.get("grade"));

        Activity detail = link(main, "bingo://ui_shoping?proid=1&icon=");
        AppRunner.waitFor(() -> texts(detail).contains("真空保温杯"));
        // "(1)" is the review count shown next to the reviews header, and it now includes the
        // review just published.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("(1)", "味道很好闻")));
        AppRunner.clickText(detail.getWindow().getDecorView(), "查看全部评价");
        // After "查看全部评价" is tapped, that link disappears while the review stays listed.
        AppRunner.waitFor(() -> !texts(detail).contains("查看全部评价") && texts(detail).contains("味道很好闻"));
    }

    @Test
    public void pointsExchangeNeedsVerificationAndEnoughPoints() throws Exception {
        MainActivity main = me("13800000024");
        // Set before the store opens, so the server reports 300 points.
        user.set("Point", "300");
        Activity store = menu(main, "积分商城");
        assertTrue(store instanceof ShoppingActivity);
        AppRunner.waitFor(() -> texts(store).contains("保温杯"));
        tapRow(store, "保温杯");
        Activity item = AppRunner.next(store);
        assertTrue(item instanceof GuoYuanInfoAct);

        // The verification flag is read from preferences when the button is tapped. With "0", a
        // dialog appears and no activity starts.
        PrefsHelper.putString("Isauth", "0");
        item.findViewById(R.id.btn_ok).performClick();
        AppRunner.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // go and verify first
        assertTrue(Shadows.shadowOf(item).peekNextStartedActivity() == null);
        ShadowDialog.getLatestDialog().dismiss();

        PrefsHelper.putString("Isauth", "1");
        item.findViewById(R.id.btn_ok).performClick();
        Activity form = AppRunner.next(item);
        assertTrue(form instanceof CompleteInfoAct);
        assertFalse(texts(form).contains("支付宝")); // a delivery form asks for no payment way
        ((TextView) form.findViewById(R.id.et_name)).setText("王五");
        ((TextView) form.findViewById(R.id.et_mobile)).setText("13900000001");
        ((TextView) form.findViewById(R.id.et_send)).setText("北京市朝阳区1号");
        form.findViewById(R.id.btn_ok).performClick();
        // 300 points is not enough. The refusal leaves the balance unchanged, which the next line
        // checks.
        AppRunner.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("300", user.get("Point"));

        user.set("Point", "600");
        form.findViewById(R.id.btn_ok).performClick();
        // The balance falls from 600 to 100, so this exchange costs 500 points.
        AppRunner.waitFor(() -> "100".equals(user.get("Point")));
        // Index 1 is the second exchange request, the one sent with 600 points; index 0 is the
        // refused attempt.
        assertEquals("北京市朝阳区1号",
                server.received(ApiPaths.SHOPS_EXCHANGE_INFO).get(1).fields.get("contactadders"));
    }

    /**
     * Registers the user, fills the profile fields the app checks after login, and logs in. It
     * then switches to the Me tab, because link() needs that tab's banner WebView.
     */
    private MainActivity me(String phone) throws Exception {
        user = server.addUser(phone, "secret1");
        user.set("Nickname", "用户" + user.id);
        user.set("Isok", "1");
        MainActivity main = (MainActivity) AppRunner.next(AppRunner.login(phone, "secret1"));
        main.findViewById(R.id.tab_user).performClick();
        AppRunner.idle();
        return main;
    }

    /** Taps a link in the Me tab's server page (its banner): the app routes it, as links there do. */
    private static Activity link(MainActivity main, String url) throws Exception {
        WebView banner = main.findViewById(R.id.banner);
        Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, url);
        return AppRunner.next(main);
    }

    /** Taps the entry of the Home tab's server menu that shows the title. */
    private static Activity menu(MainActivity main, String title) throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        View menu = main.findViewById(R.id.recycler_menu);
        // The menu comes from the server, so the test waits for the title before tapping it.
        AppRunner.waitFor(() -> AppRunner.texts(menu).contains(title));
        tapRow(main, title);
        return AppRunner.next(main);
    }

    /** Taps the list row that shows the text (rows take the tap, not their texts). */
    private static void tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // The matching text itself usually has no listener, so the loop climbs through parents
        // until it reaches the row that takes the tap. This requires the text to be on screen and
        // some ancestor to be clickable.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Needs an exact match of the whole text. The search is depth-first in child order, so the
        // first match in layout order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(Activity a) {
        // Collects the texts of every view on the activity's current window.
        return AppRunner.texts(a.getWindow().getDecorView());
    }
}
