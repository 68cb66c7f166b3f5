package com.brimezo.meivliao.wdiget.NineGridView.preview;

import android.content.Context;
import android.content.Intent;

import com.brimezo.meivliao.ui.SinglePreviewActivity;
import com.brimezo.meivliao.wdiget.NineGridView.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a NineGridView; a tap on one opens the full-size pictures in SinglePreviewActivity
 * at that position (extras "images" and "position", as the other preview callers pass them).
 */
public class NineGridViewClickAdapter {
    private final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * index is a position in imageInfo, and the URL list keeps that order, so the preview opens on
     * the tapped picture.
     */
    public void onImageItemClick(int index) {
        ArrayList<String> images = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            images.add(info.getBigImageUrl());
        }
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", index);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
