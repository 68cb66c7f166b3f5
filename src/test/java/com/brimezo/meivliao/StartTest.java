/*
 * Checks a cold start. The application Robolectric creates is BApplication, and AppRunner.launch
 * opens LoginActivity through an ACTION_MAIN intent, with the phone and code fields and a visible
 * login button.
 */
package com.brimezo.meivliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brimezo.meivliao.ui.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app started the way Android starts it: the manifest's application, then its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BApplication);

        Activity screen = AppRunner.launch();

        assertTrue(screen instanceof LoginActivity);
        assertTrue(screen.findViewById(R.id.et_phone) instanceof EditText);
        assertTrue(screen.findViewById(R.id.et_checkNo) instanceof EditText);
        TextView login = screen.findViewById(R.id.btn_ok);
        assertTrue(login.isShown());
        // ACTION_MAIN shows the screen came from the launcher intent and was not started directly.
        assertEquals(Intent.ACTION_MAIN, screen.getIntent().getAction());
    }
}
