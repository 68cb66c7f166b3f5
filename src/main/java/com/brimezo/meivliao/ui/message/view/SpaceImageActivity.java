/*
 * Places the gift image at the tapped spot and size given by the intent and loads its picture with
 * Glide after UserSession decrypts the URL. Once layout has run, it moves the image to the centre
 * of the screen while scaling it up. The animation is posted on the root view so the sizes of both
 * views are known. A tap anywhere on the root closes the screen without a window transition.
 */
package com.brimezo.meivliao.ui.message.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Enlarged view of a gift from the gift wall: the picture grows from the place it was tapped
 * (extras locationX/locationY/width/height) to the middle of the screen; a tap closes it.
 */
public class SpaceImageActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image);
        final ImageView gift = findViewById(R.id.iv_gift);
        int x = getIntent().getIntExtra("locationX", 0);
        int y = getIntent().getIntExtra("locationY", 0);
        // Clamped to at least 1 pixel, which keeps the size positive. Missing extras give a 100 by
        // 100 image in the top-left corner.
        int width = Math.max(1, getIntent().getIntExtra("width", 100));
        int height = Math.max(1, getIntent().getIntExtra("height", 100));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The margins place the image at the tapped point, measured from the top-left of the root
        // FrameLayout.
        params.leftMargin = x;
        params.topMargin = y;
        gift.setLayoutParams(params);
        String url = getIntent().getStringExtra("giftUrl");
        if (url != null) {
            // The URL extra is decrypted before loading. Without the extra, the image stays blank
            // but still animates.
            Glide.with(this).load(UserSession.getInstance().decrypt(url)).into(gift);
        }
        final View root = findViewById(R.id.space_root);
        // Posted so that getWidth and getLeft return laid-out values; run any earlier, they would
        // read zero.
        root.post(new Runnable() {
            @Override
            public void run() {
                // Fits the image into half of the root in each direction. Example: a 100x100 image
                // in a 1080x1920 root gives min(5.4, 9.6) = 5.4.
                float scale = Math.min(root.getWidth() / 2f / gift.getWidth(), root.getHeight() / 2f / gift.getHeight());
                // The distance from the image centre to the root centre. Example: left 40 and
                // width 100 in a 1080-wide root give dx = 540 - 90 = 450.
                float dx = root.getWidth() / 2f - (gift.getLeft() + gift.getWidth() / 2f);
                float dy = root.getHeight() / 2f - (gift.getTop() + gift.getHeight() / 2f);
                AnimatorSet set = new AnimatorSet();
                // Math.max(1, scale) means an image already larger than half the root is moved but
                // never shrunk.
                set.playTogether(ObjectAnimator.ofFloat(gift, "translationX", 0, dx),
                        ObjectAnimator.ofFloat(gift, "translationY", 0, dy),
                        ObjectAnimator.ofFloat(gift, "scaleX", 1, Math.max(1, scale)),
                        ObjectAnimator.ofFloat(gift, "scaleY", 1, Math.max(1, scale)));
                set.setDuration(300).start();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations, so no window transition plays over the enlarged image as the
                // screen closes.
                overridePendingTransition(0, 0);
            }
        });
    }
}
