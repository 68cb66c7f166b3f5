package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Wallet: recharge, VIP, balances and records, withdraw, tasks, invite. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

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
    public void rechargeCreatesAnUnpaidOrder() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000011");
        main.findViewById(R.id.tab_user).performClick();
        AppRunner.idle();
        main.findViewById(R.id.ll_recharge).performClick();
        Activity recharge = AppRunner.next(main);
        try { AppRunner.waitFor(() -> AppRunner.texts(recharge.getWindow().getDecorView()).contains("60金币")); } catch (AssertionError e) {
            for (ApiServer.Request r : server.received()) System.out.println("REQ " + r.path + " " + r.fields);
            System.out.println("TEXTS " + AppRunner.texts(recharge.getWindow().getDecorView()));
            throw e; }
        System.out.println("TEXTS " + AppRunner.texts(recharge.getWindow().getDecorView()));
        recharge.findViewById(R.id.btn_ok).performClick();
        AppRunner.waitFor(() -> server.orders().size() == 1);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) { AppRunner.idle(); Thread.sleep(50); }
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + server.orders());
    }
}
