/*
 * Starts ApiServer and stores its URL under the "host" preference. It then either launches the app
 * at its launcher or, when the login property holds a colon, creates that account on the server
 * and logs in through the login screen. Finally it prints the screen's texts and writes a PNG of
 * it, and the finally block stops the server even if launching or drawing throws.
 */
package com.brimezo.meivliao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brimezo.meivliao.common.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The README's start command (not a test): starts the API server stand-in, points the app at it,
 * starts the app as Android does, prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            // Set before any screen starts, so the app's first requests go to this server.
            PrefsHelper.putString("host", server.url());
            String login = System.getProperty("login", "");
            Activity screen;
            // Without a colon, the default empty string included, the app starts at its launcher
            // screen.
            if (login.contains(":")) {
                // -Dlogin=phone:password: an account on the server stand-in, logged in on the screen
                String phone = login.substring(0, login.indexOf(':'));
                String password = login.substring(login.indexOf(':') + 1);
                ApiServer.User user = server.addUser(phone, password);
                user.set("Nickname", "用户" + user.id);
                user.set("Isok", "1");
                screen = AppRunner.next(AppRunner.login(phone, password));
                // Gives the screen shown after login half a second for its requests before the
                // looper is drained.
                Thread.sleep(500);
                AppRunner.idle();
            } else {
                screen = AppRunner.launch();
            }
            show(screen);
        } finally {
            server.stop();
        }
    }

    static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppRunner.texts(root)) {
            System.out.println(text);
        }
        // The latest dialog may already be dismissed; only one still showing is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            for (String text : AppRunner.texts(dialog.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
        // Before layout the decor view can measure 0, so it falls back to 1080 x 1920 to give
        // createBitmap positive sizes.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the stream throws if target
        // does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
