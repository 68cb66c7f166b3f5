package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apiserver.ApiServer;

/** The Me tab's edit-profile screen (EditPersonalAct) and the album screens. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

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
    public void jobHeightAndBirthdayAreSavedAndShown() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        main.findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);

        edit.findViewById(R.id.edit_job).performClick();
        Intent asked = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity job = AppRunner.start(asked);
        ((EditText) job.findViewById(R.id.ed_name)).setText("设计师");
        job.findViewById(R.id.complete).performClick();
        AppRunner.waitFor(job::isFinishing);
        Shadows.shadowOf(edit).receiveResult(asked, Shadows.shadowOf(job).getResultCode(),
                Shadows.shadowOf(job).getResultIntent());

        edit.findViewById(R.id.edit_height).performClick();
        PopupWindow heights = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel(heights).setCurrentItem(175 - 140);
        AppRunner.clickText(heights.getContentView(), "确定");
        TextView height = edit.findViewById(R.id.txt_height);
        AppRunner.waitFor(() -> "175".equals(height.getText().toString()));

        edit.findViewById(R.id.edit_birthday).performClick();
        AppRunner.clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        TextView birthday = edit.findViewById(R.id.txt_birthday);
        AppRunner.waitFor(() -> "1995-1-1".equals(birthday.getText().toString()));

        java.util.List<String> shown = AppRunner.texts(edit.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("设计师"));
        ApiServer.User me = server.findByPhone("13800000001");
        assertEquals("设计师", me.get("Job"));
        assertEquals("175", me.get("Height"));
        assertEquals("1995-1-1", me.get("Birthday"));
    }

    /** The first wheel inside a picker popup. */
    private static WheelView wheel(PopupWindow popup) {
        java.util.ArrayDeque<android.view.View> left = new java.util.ArrayDeque<>();
        left.add(popup.getContentView());
        while (!left.isEmpty()) {
            android.view.View v = left.poll();
            if (v instanceof WheelView) {
                return (WheelView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    left.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no wheel");
    }
}
