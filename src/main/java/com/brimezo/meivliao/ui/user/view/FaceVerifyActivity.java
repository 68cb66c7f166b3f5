/*
 * Camera capture for the face check. The button fires ACTION_IMAGE_CAPTURE, and the thumbnail
 * bitmap in the result is written as a JPEG into the app cache. Its file URI is then returned to
 * the caller and the screen closes.
 */
package com.brimezo.meivliao.ui.user.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.ToastUtil;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a face photo with the camera for the real-person check and hands it back to the caller
 * as a file address in the "Url" extra.
 */
public class FaceVerifyActivity extends UI {
    /**
     * Request code that onActivityResult checks, so results of any other request are ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Asks the camera app for the front lens, the value 1 being CAMERA_FACING_FRONT in
                // the camera API; a camera app may ignore this extra.
                camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                try {
                    // Throws when no app handles the capture intent; the toast then tells the
                    // user, and the screen stays open.
                    startActivityForResult(camera, REQUEST_CAMERA);
                } catch (Exception e) {
                    ToastUtil.showToast(FaceVerifyActivity.this, "无法打开相机");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty capture returns quietly and leaves the screen open for another try.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // With no output file given in the intent, the camera puts only a small preview bitmap in
        // the "data" extra.
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        // A timestamped name keeps each capture in its own file.
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtil.showToast(this, "保存照片失败");
            return;
        }
        // A failed save returns above without setting a result, so the caller only gets RESULT_OK
        // once a file has been written.
        Intent result = new Intent();
        result.putExtra("Url", Uri.fromFile(file).toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
