package com.brimezo.meivliao.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.adapter.ImagePagerAdapter;
import com.netease.nim.uikit.common.activity.UI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for a list of pictures (extra "images", a list of addresses) opened at
 * extra "position"; a tap on a picture closes it.
 */
public class SinglePreviewActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_preview);
        final ArrayList<String> images = new ArrayList<>();
        // Any extra that is not a List gives an empty viewer. Each entry becomes text through
        // String.valueOf, so a null entry becomes "null".
        Serializable extra = getIntent().getSerializableExtra("images");
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                images.add(String.valueOf(o));
            }
        }
        final TextView count = findViewById(R.id.count_photo);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page index 2 of 5 shows "3/5".
                count.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // A missing or out-of-range position opens the first page.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        // false jumps to the page without the scroll animation.
        pager.setCurrentItem(position, false);
        // The counter is set here for the starting page; with no images it stays blank.
        count.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and turns off the closing animation.
        overridePendingTransition(0, 0);
    }
}
