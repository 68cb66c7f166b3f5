package com.brimezo.meivliao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.home.MainActivity;

import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Drives the app as Android would: launches the manifest's launcher and follows started screens. */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the activity that the manifest marks as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // the user has allowed what the app asks for
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the API server stand-in and points the app's "host" preference at it. */
    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start();
        PrefsHelper.putString("host", server.url());
        return server;
    }

    /**
     * A user as the server stand-in holds one (profile complete), logged in from the login screen;
     * returns the main screen that opens.
     */
    public static MainActivity loggedIn(ApiServer server, String phone) throws Exception {
        ApiServer.User user = server.addUser(phone, "secret1");
        user.set("Nickname", "用户" + user.id);
        user.set("Isok", "1");
        return (MainActivity) next(login(phone, "secret1"));
    }

    /** Types phone and password on the login screen, agrees to the terms and taps log in. */
    public static Activity login(String phone, String password) throws Exception {
        Activity screen = launch();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_checkNo)).setText(password);
        if (!PrefsHelper.getBoolean("login_is_agree", false)) {
            screen.findViewById(R.id.iv_protocol).performClick();
        }
        Thread.sleep(900); // the login button ignores a second tap within 800 ms
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    /**
     * Turns the content check on and answers the image-check service in place of its server: each
     * image asked about gets the given level (0 normal, 1 suspect, 2 rejected).
     */
    public static void checkImagesAt(int level) {
        PrefsHelper.getPrefs().edit().putBoolean("ischeck", true).putString("newstatus", "0").apply();
        okhttp3.OkHttpClient app = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(app.newBuilder().addInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            if (!request.url().encodedPath().equals("/v3/image/check")) {
                return chain.proceed(request);
            }
            okhttp3.FormBody form = (okhttp3.FormBody) request.body();
            com.google.gson.JsonArray results = new com.google.gson.JsonArray();
            for (int i = 0; i < form.size(); i++) {
                if (form.name(i).equals("images")) {
                    for (com.google.gson.JsonElement image : com.google.gson.JsonParser.parseString(form.value(i)).getAsJsonArray()) {
                        results.add(com.google.gson.JsonParser.parseString("{\"name\":\"" + image.getAsJsonObject().get("name").getAsString()
                                + "\",\"status\":0,\"taskId\":\"t" + i + "\",\"labels\":[{\"label\":100,\"level\":" + level + ",\"rate\":1}]}"));
                    }
                }
            }
            String body = "{\"code\":200,\"msg\":\"ok\",\"result\":" + results + "}";
            return new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        }).build());
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ends a test's requests and stops the server stand-in, so that no late answer reaches the next
     * test's screens.
     */
    public static void stop(ApiServer server) {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the visible view under root whose text is the given one. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Waits until the given activity starts another one, then launches that one. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }
}
