// Stand-in for the Meihu beauty SDK (com.meihu, not served; its GL filters need a device GPU):
// holds the beauty manager while a screen uses it and keeps the beauty levels, which
// saveMeiYanData stores in the app's preferences and create reads back.
package com.meihu.beauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meihu.beautylibrary.manager.MHBeautyManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class MhDataManager {
    private static final String PREFS = "meihu_beauty";
    private static MhDataManager instance;

    private final Map<String, Integer> levels = new LinkedHashMap<>();
    private SharedPreferences preferences;
    private MHBeautyManager beautyManager;

    private MhDataManager() {
        levels.put("whitening", 5);
        levels.put("smoothing", 5);
        levels.put("ruddy", 5);
    }

    public static synchronized MhDataManager getInstance() {
        if (instance == null) {
            instance = new MhDataManager();
        }
        return instance;
    }

    public void create(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, Integer> level : levels.entrySet()) {
            level.setValue(preferences.getInt(level.getKey(), level.getValue()));
        }
        if (beautyManager == null) {
            beautyManager = new MHBeautyManager();
        }
    }

    /** null until create has been called, and again after release. */
    public MHBeautyManager getMHBeautyManager() {
        return beautyManager;
    }

    public void saveMeiYanData() {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Integer> level : levels.entrySet()) {
            editor.putInt(level.getKey(), level.getValue());
        }
        editor.apply();
    }

    public void release() {
        beautyManager = null;
    }
}
