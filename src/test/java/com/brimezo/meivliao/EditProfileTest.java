/*
 * Drives the app's edit-profile, album, signature, voice-recorder and photo-detail screens under
 * Robolectric against a local ApiServer, and checks both what the screens show and what the server
 * stored. Each test starts a fresh server, logs a phone number in through AppRunner, then walks
 * the screens by clicking views and taking the next started activity. Screens opened for a result
 * are started by hand and their result is fed back to the caller through its shadow. The post
 * helper talks to the server directly to seed or read data with a user's token, and the meTab and
 * wheel helpers locate views that the screens build at runtime.
 */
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

    /**
     * Created anew before every test and stopped after it, so no user, photo or token carries over
     * between tests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void tearDown() {
        AppRunner.stop(server);
    }

    @Test
    public void jobHeightAndBirthdayAreSavedAndShown() throws Exception {
        // Logs the phone number in through the app, so the server user and the app session share
        // one token.
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);

        edit.findViewById(R.id.edit_job).performClick();
        // Captures the intent the edit screen launched for a result; the job screen is then
        // started from it by hand.
        Intent asked = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity job = AppRunner.start(asked);
        ((EditText) job.findViewById(R.id.ed_name)).setText("设计师");
        job.findViewById(R.id.complete).performClick();
        AppRunner.waitFor(job::isFinishing);
        // The job screen's result code and intent are handed back to the edit screen by hand, as
        // if the job screen had returned on its own.
        Shadows.shadowOf(edit).receiveResult(asked, Shadows.shadowOf(job).getResultCode(),
                Shadows.shadowOf(job).getResultIntent());

        edit.findViewById(R.id.edit_height).performClick();
        PopupWindow heights = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wheel's first item is 140, so index 35 (175 − 140) selects 175, which the height
        // label then shows.
        wheel(heights).setCurrentItem(175 - 140);
        AppRunner.clickText(heights.getContentView(), "确定");
        TextView height = edit.findViewById(R.id.txt_height);
        AppRunner.waitFor(() -> "175".equals(height.getText().toString()));

        edit.findViewById(R.id.edit_birthday).performClick();
        // The birthday picker is confirmed without moving it, so its starting value is what gets
        // saved and shown.
        AppRunner.clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        TextView birthday = edit.findViewById(R.id.txt_birthday);
        AppRunner.waitFor(() -> "1995-1-1".equals(birthday.getText().toString()));

        java.util.List<String> shown = AppRunner.texts(edit.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("设计师"));
        // The server copy of the user proves the three edits were sent and stored, beyond what the
        // screen shows.
        ApiServer.User me = server.findByPhone("13800000001");
        assertEquals("设计师", me.get("Job"));
        assertEquals("175", me.get("Height"));
        assertEquals("1995-1-1", me.get("Birthday"));
    }

    @Test
    public void anAlbumPhotoShowsLargeAndCanBeDeleted() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        // Two photos are uploaded straight to the server before the profile opens, so the album
        // loads them on first display.
        for (String pic : new String[]{"a.jpg", "b.jpg"}) {
            post(me, ApiPaths.PHOTO_UPLOAD_INFO, "{\"pic\":\"" + pic + "\"}");
        }
        meTab(main).findViewById(R.id.iv_header).performClick();
        Activity person = AppRunner.next(main);
        AppRunner.clickText(person.findViewById(R.id.tab_indicator), "相册");
        androidx.recyclerview.widget.RecyclerView album = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) person).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brimezo.meivliao.ui.user.view.person.PhotoFragment) {
                album = f.getView().findViewById(R.id.pic_list);
            }
        }
        // An effectively final copy of the album, because the lambdas below cannot capture the
        // reassigned local.
        androidx.recyclerview.widget.RecyclerView photos = album;
        AppRunner.waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.img_photo01).performClick();
        Activity grid = AppRunner.next(person);
        android.widget.GridView cells = grid.findViewById(R.id.pic_gridview);
        // Three cells for two uploaded photos; cell 0 is not a photo, so the photos start at cell
        // 1.
        AppRunner.waitFor(() -> cells.getChildCount() == 3);

        // the newest photo opens large, counted "1/2"
        cells.getChildAt(1).findViewById(R.id.img_photo).performClick();
        Activity big = AppRunner.next(grid);
        // "1/2" means the first of the two photos is on show.
        assertEquals("1/2", ((TextView) big.findViewById(R.id.count_photo)).getText().toString());
        big.finish();

        grid.findViewById(R.id.edotpr_btn).performClick();
        Activity editor = AppRunner.next(grid);
        android.widget.GridView choose = editor.findViewById(R.id.pic_gridview);
        // The editor's grid holds just the two photos, with no extra cell.
        AppRunner.waitFor(() -> choose.getChildCount() == 2);
        // the editor lists the oldest first: a.jpg goes
        choose.getChildAt(0).findViewById(R.id.img_photo).performClick();
        // Deletes the selected photo; the toast, the editor grid shrinking to one cell and the
        // server's list below all confirm it.
        editor.findViewById(R.id.btn_delt).performClick();
        AppRunner.waitFor(() -> "删除照片成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        AppRunner.waitFor(() -> choose.getChildCount() == 1);
        // Reads the photo list back from the server: one photo is left, and its large image is
        // b.jpg, so a.jpg was the one removed.
        com.google.gson.JsonArray left = post(me, ApiPaths.PHOTO_LIST_INFO, "{}").getAsJsonArray("Photolist");
        assertEquals(1, left.size());
        assertTrue(left.get(0).getAsJsonObject().get("Large").getAsString().endsWith("b.jpg"));
        // the profile's album under the editor drops a cell (it had the add cell and two photos)
        AppRunner.waitFor(() -> photos.getChildAt(0).findViewById(R.id.photo_re03).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aVerificationApprovedSinceLoginIsKnownOnceTheScreenLoads() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        ApiServer.User me = server.findByPhone("13800000001");
        // Changed on the server after login, so the app can only learn them by reloading the
        // profile when the edit screen opens.
        me.set("Isauth", "1");
        me.set("Nickname", "新名字");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);
        // Waiting for the new nickname proves the reload finished before the verification entry is
        // tapped.
        AppRunner.waitFor(() -> AppRunner.texts(edit.getWindow().getDecorView()).contains("新名字"));

        edit.findViewById(R.id.edit_proving).performClick();
        // The toast is read right after the click, with no wait, so the approved state must
        // already be known locally.
        assertEquals("你已经认证成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAvatarTheImageCheckRejectsIsNotUploadedAndFreesTheScreen() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);
        AppRunner.checkImagesAt(2);
        // Picks an avatar through the dialog's picture option and answers the picker with a small
        // JPEG written to the cache directory.
        edit.findViewById(R.id.edit_header).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.camera_picture).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(edit.getCacheDir(), "avatar.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));

        AppRunner.waitFor(() -> "图片审核不通过，请更换后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Every loading dialog that was shown must be closed by now; dialogs of any other type
            // pass.
            assertTrue(!(shown instanceof com.brimezo.meivliao.wdiget.dialog.LoadingDialog) || !shown.isShowing());
        }
        // The rejected image leads to no profile-update request reaching the server.
        assertTrue(server.received(ApiPaths.USER_UPDATE_SET).isEmpty());
    }

    @Test
    public void recordingAVoiceSignatureAgainOrCancellingLetsGoOfTheMicrophone() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.next(main);
        // External storage is reported as mounted before the voice dialog opens.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.voice_get).performClick();
        android.view.View recorder = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();

        recorder.findViewById(R.id.audio_start).performClick();
        // Reads the activity's private mediaRecorder field, because the recorder is never exposed
        // on a view.
        android.media.MediaRecorder first = org.robolectric.util.ReflectionHelpers.getField(edit, "mediaRecorder");
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, Shadows.shadowOf(first).getState());
        recorder.findViewById(R.id.reset_layout).performClick();
        // Recording again releases the first recorder, and the field then holds a second one that
        // is recording.
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, Shadows.shadowOf(first).getState());
        android.media.MediaRecorder second = org.robolectric.util.ReflectionHelpers.getField(edit, "mediaRecorder");
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, Shadows.shadowOf(second).getState());
        recorder.findViewById(R.id.btn_cannel).performClick();
        // Cancelling leaves the second recorder in any state but recording.
        assertTrue(Shadows.shadowOf(second).getState() != org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING);
    }

    @Test
    public void aSignaturePickedFromTheListShowsOnTheProfile() throws Exception {
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        meTab(main).findViewById(R.id.iv_header).performClick();
        Activity person = AppRunner.next(main);
        person.findViewById(R.id.tv_edit).performClick();
        Activity edit = AppRunner.next(person);
        edit.findViewById(R.id.edit_sign).performClick();
        // The signature screen is started from the intent the edit screen launched for a result.
        Activity sign = AppRunner.start(Shadows.shadowOf(edit).getNextStartedActivityForResult().intent);

        android.widget.ListView signs = sign.findViewById(R.id.sign_list);
        AppRunner.waitFor(() -> AppRunner.texts(signs).contains("愿你被这个世界温柔以待"));
        signs.performItemClick(null, 2, 2); // below the list's header
        assertEquals("愿你被这个世界温柔以待", ((EditText) sign.findViewById(R.id.ed_name)).getText().toString());
        sign.findViewById(R.id.complete).performClick();

        AppRunner.waitFor(sign::isFinishing);
        // The signature reaches the server, and the profile screen behind the edit screen shows it
        // too.
        assertEquals("愿你被这个世界温柔以待", server.findByPhone("13800000001").get("Txtsign"));
        AppRunner.waitFor(() -> AppRunner.texts(person.getWindow().getDecorView()).contains("愿你被这个世界温柔以待"));
    }

    @Test
    public void aPhotoOnAnotherProfileIsLikedInTheLargeView() throws Exception {
        // A second user with its own profile; the signed-in user views that profile rather than
        // their own.
        ApiServer.User other = server.addUser("13900000002", "secret1");
        other.set("Nickname", "小红");
        other.set("Isok", "1");
        // Logs the second user in through the same login path the app uses, with the password sent
        // as Base64 in "upwd", before the photo upload.
        post(other, ApiPaths.USER_LOGIN_INFO, "{\"user\":\"13900000002\",\"upwd\":\""
                + java.util.Base64.getEncoder().encodeToString("secret1".getBytes()) + "\"}");
        post(other, ApiPaths.PHOTO_UPLOAD_INFO, "{\"pic\":\"a.jpg\"}");
        MainActivity main = AppRunner.loggedIn(server, "13800000001");
        // Opens the other user's profile directly by id, without going through any list.
        com.brimezo.meivliao.ui.user.view.person.PersonActivity.startPersonInfoAct(main, other.id);
        Activity person = AppRunner.next(main);
        AppRunner.clickText(person.findViewById(R.id.tab_indicator), "相册");
        android.view.View album = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) person).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brimezo.meivliao.ui.user.view.person.PhotoFragment) {
                album = f.getView().findViewById(R.id.pic_list);
            }
        }
        androidx.recyclerview.widget.RecyclerView photos = (androidx.recyclerview.widget.RecyclerView) album;
        AppRunner.waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.img_photo01).performClick();
        Activity big = AppRunner.next(person);
        big.findViewById(R.id.check_like).performClick();
        TextView likes = big.findViewById(R.id.txt_like);
        AppRunner.waitFor(() -> "1".equals(likes.getText().toString()));
        // The like count is read back from the owner's photo list on the server, not only from the
        // label.
        assertEquals("1", post(other, ApiPaths.PHOTO_LIST_INFO, "{}").getAsJsonArray("Photolist")
                .get(0).getAsJsonObject().get("Like").getAsString());

        // each gift adds one to the picture's gifts
        server.findByPhone("13800000001").set("Money", "100");
        // The balance is set both on the server and in the app's session, so the gift dialog and
        // the server start from the same 100.
        com.brimezo.meivliao.common.UserSession.getInstance().setMoney("100");
        TextView gifts = big.findViewById(R.id.txt_gift);
        for (String count : new String[]{"1", "2"}) {
            big.findViewById(R.id.gift_click).performClick();
            android.view.View give = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((TextView) give.findViewById(R.id.rewardText)).setText("10");
            give.findViewById(R.id.btn_confirm).performClick();
            AppRunner.waitFor(() -> count.equals(gifts.getText().toString()));
        }
        // Two gifts of 10 each: 100 − 10 − 10 = 80 left in the session.
        assertEquals("80", com.brimezo.meivliao.common.UserSession.getInstance().getMoney());
    }

    /** Opens the Me tab; returns its view. */
    private static android.view.View meTab(MainActivity main) {
        // Runs the main looper after switching tabs, so the fragment and its view exist before the
        // fragments are searched.
        main.runto(MainActivity.TAB_USER, 0);
        AppRunner.idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brimezo.meivliao.ui.user.view.UserFragment2) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Posts one request with the user's session (the app's own login gave the token); returns "values". */
    private com.google.gson.JsonObject post(ApiServer.User user, String path, String body) throws Exception {
        // Sends the body as a JSON POST, adding the session header only when the user has a token.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (user.token != null) {
            c.setRequestProperty("BINGO-TOKEN", user.token);
        }
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            // Reads the whole answer as UTF-8 and returns its "values" object; an HTTP error
            // status makes getInputStream throw, which fails the test.
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("values");
        }
    }

    /** The first wheel inside a picker popup. */
    private static WheelView wheel(PopupWindow popup) {
        // Breadth-first walk of the popup's views; the first WheelView reached is returned, and an
        // AssertionError is thrown if there is none.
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
