/*
 * Robolectric tests of the ranking tab. Each test starts its own ApiServer, logs in through
 * AppRunner, and seeds users and gift records straight into the server's gift list. It then drives
 * the UI and checks both the rendered boards and the USER_TOP requests the server logged. The gift
 * helper back-dates records so the day and total boards can differ. The card, text and fragment
 * helpers find views in the RecyclerView of cards and in the fragments RankInfoAct hosts.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.ranking.view.DayFragment;
import com.brimezo.meivliao.ui.ranking.view.RankInfoAct;
import com.brimezo.meivliao.ui.ranking.view.TotalFragment;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apiserver.ApiServer;

/** Ranking boards. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    /**
     * Milliseconds in a day; 2 * DAY puts a gift two days back, which the day board must leave
     * out.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so users, gifts and the received-request log start empty;
        // tearDown stops it again.
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void rankingTabShowsTheBoardsAndOpensAProfile() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        ApiServer.User b = user("13800000003", "小兰", "1");
        ApiServer.User c = user("13800000004", "小青", "1");
        gift(me, a, 300, 0);
        gift(me, b, 200, 0);
        gift(me, c, 100, 0);

        main.findViewById(R.id.tab_rank).performClick();
        waitForText(main.getWindow().getDecorView(), "小红");

        // Opening the tab has sent exactly one USER_TOP request; the next test reads index 1 as
        // the request of the board screen.
        assertEquals(1, server.received(ApiPaths.USER_TOP).size());
        // Position 1 is the goddess card, per the card helper's mapping; a, b and c got 300, 200
        // and 100, so they fill slots 1 to 3 in that order.
        View girls = card(main, 1);
        assertEquals("小红", text(girls, R.id.name1));
        assertEquals("小兰", text(girls, R.id.name2));
        assertEquals("小青", text(girls, R.id.name3));
        girls.findViewById(R.id.ll_item2).performClick();
        Intent profile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the second-ranked user's id under the "id" extra.
        assertEquals(b.id, profile.getStringExtra("id"));
    }

    @Test
    public void dayBoardOrdersByTodaysGiftsAndTotalByAll() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        ApiServer.User a = user("13800000002", "小红", "1");
        ApiServer.User b = user("13800000003", "小兰", "1");
        ApiServer.User c = user("13800000004", "小青", "1");
        ApiServer.User d = user("13800000005", "小紫", "1");
        // Today's sums: a 50, b 20 + 20 = 40, c 10. So the day board reads a, b, c and b's KPI
        // line shows 40, while d's 500 lies two days back.
        gift(me, a, 50, 0);
        gift(me, b, 20, 0);
        gift(me, b, 20, 0);
        gift(me, c, 10, 0);
        gift(me, d, 500, 2 * DAY); // an earlier day: only in the total board
        // a man's gifts received do not count on the goddess board
        gift(a, user("13800000006", "小黑", "2"), 900, 0);

        main.findViewById(R.id.tab_rank).performClick();
        waitForText(main.getWindow().getDecorView(), "小红");
        // the goddess card's "more" opens the goddess board (tag 3)
        card(main, 1).findViewById(R.id.iv_more).performClick();
        FragmentActivity info = (FragmentActivity) AppRunner.next(main);
        assertTrue(info instanceof RankInfoAct);

        View day = fragment(info, DayFragment.class).getView();
        AppRunner.waitFor(() -> "小红".equals(text(day, R.id.txt_1)));
        assertEquals("小兰", text(day, R.id.txt_2));
        assertEquals("小青", text(day, R.id.txt_3));
        assertEquals("女神指数 40", text(day, R.id.txt_kpi_2));
        // Index 0 was the tab's own fetch; index 1 is the board screen's request, with its period
        // and category fields.
        ApiServer.Request sent = server.received(ApiPaths.USER_TOP).get(1);
        assertEquals("day", sent.fields.get("period"));
        assertEquals("3", sent.fields.get("category"));

        AppRunner.clickText(info.getWindow().getDecorView(), "总榜");
        // Lets the tab switch settle so TotalFragment is attached before the fragment helper looks
        // for it.
        AppRunner.idle();
        View total = fragment(info, TotalFragment.class).getView();
        // Over all time d's 500 beats a's 50, so d leads the total board and a comes second.
        AppRunner.waitFor(() -> "小紫".equals(text(total, R.id.txt_1)));
        assertEquals("小红", text(total, R.id.txt_2));
    }

    // ---- helpers ----

    private ApiServer.User user(String phone, String nickname, String sex) {
        // Every seeded user shares one password and gets Isok "1"; sex "1" users are the ones the
        // goddess board ranks.
        ApiServer.User u = server.addUser(phone, "secret1");
        u.set("Nickname", nickname);
        u.set("Sex", sex);
        u.set("Isok", "1");
        return u;
    }

    /** A gift as the server records one, sent the given milliseconds before now. */
    private void gift(ApiServer.User from, ApiServer.User to, int price, long ago) {
        // Builds the record in the shape server.gifts holds: ids and price as strings, and Time as
        // now minus ago in epoch milliseconds.
        JsonObject g = new JsonObject();
        g.addProperty("Fromid", from.id);
        g.addProperty("Toid", to.id);
        g.addProperty("Giftid", "1");
        g.addProperty("Price", String.valueOf(price));
        g.addProperty("Time", System.currentTimeMillis() - ago);
        // Locks the server object while appending, to keep in step with any code that locks the
        // same object while reading the list.
        synchronized (server) {
            server.gifts.add(g);
        }
    }

    /** A card of the ranking home: 0 wealth, 1 goddesses, 2 gods, 3 charm. */
    private static View card(Activity main, int position) {
        // findViewByPosition returns null for a card not yet laid out, so the callers wait for
        // text before asking.
        return ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerview))
                .getLayoutManager().findViewByPosition(position);
    }

    private static View waitForText(View root, String text) {
        // Polls until some text under root equals text exactly, then returns root.
        AppRunner.waitFor(() -> AppRunner.texts(root).contains(text));
        return root;
    }

    private static String text(View root, int id) {
        // A null text becomes "null" rather than throwing; a missing view fails with
        // NullPointerException.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type; when none is attached it fails with
        // AssertionError instead of returning null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
