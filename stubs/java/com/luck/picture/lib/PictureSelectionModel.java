// Stand-in for PictureSelector 2.x (the served versions have another API): the settings of one
// gallery or camera request; forResult starts the phone's own picker with them as intent extras.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    /** Prefix of the extras that carry the settings with no standard extra of their own. */
    private static final String EXTRA_PREFIX = "com.luck.picture.lib.";

    private Activity activity;
    final Context context;
    final int mimeType;
    final boolean camera;
    int maxSelectNum;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean showCamera = true;
    boolean enableCrop;
    boolean compress;
    private int aspectX;
    private int aspectY;
    private boolean scaleEnabled;
    private boolean dragFrame = true;
    private boolean showCropGrid = true;
    List<LocalMedia> selected;
    /** Where the camera writes its picture or video; null for the gallery. */
    File cameraFile;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.mimeType = mimeType;
        this.camera = camera;
        this.maxSelectNum = camera ? 1 : 9;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Whether the gallery shows a camera button. */
    public PictureSelectionModel isCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean dragFrame) {
        this.dragFrame = dragFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    /** Items already chosen; they are kept in the result together with the new picks. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = selected == null ? null : new ArrayList<LocalMedia>(selected);
        return this;
    }

    /** Starts the gallery or camera; the answer arrives in the activity's onActivityResult. */
    public void forResult(int requestCode) {
        // Unlike the library, which opens its own gallery activity, this stub hands the request to
        // whichever system app answers the intent. maxSelectNum, isCamera, isDragFrame and
        // showCropGrid travel only as extras that such apps need not read, so the maximum count is
        // applied afterwards, in obtainMultipleResult.
        Activity starter = activity;
        activity = null;
        Intent intent;
        if (camera) {
            boolean video = mimeType == PictureMimeType.ofVideo();
            cameraFile = new File(PictureFileUtils.getCacheFolder(context),
                    (video ? "VID_" : "IMG_") + System.currentTimeMillis()
                            + PictureSelector.extension(mimeType));
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PictureSelector.toMimeFilter(mimeType));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                    selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            intent.putExtra(EXTRA_PREFIX + "maxSelectNum", maxSelectNum);
            intent.putExtra(EXTRA_PREFIX + "isCamera", showCamera);
        }
        if (enableCrop && mimeType == PictureMimeType.ofImage()) {
            // The crop extras that system galleries and camera apps understand.
            intent.putExtra("crop", "true");
            if (aspectX > 0 && aspectY > 0) {
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
            }
            intent.putExtra("scale", scaleEnabled);
            intent.putExtra(EXTRA_PREFIX + "isDragFrame", dragFrame);
            intent.putExtra(EXTRA_PREFIX + "showCropGrid", showCropGrid);
        }
        intent.putExtra(EXTRA_PREFIX + "compress", compress);
        PictureSelector.pending = this;
        try {
            starter.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            PictureSelector.pending = null;
            Log.w("PictureSelector", "no app answers " + intent.getAction(), e);
        }
    }
}
