// Stand-in for PictureSelector 2.x (the served versions have another API): the picker's cache
// folder, which holds the camera's output files and copies of content:// picks.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private static final String CACHE_FOLDER = "picture_selector";

    private PictureFileUtils() {
    }

    /** The folder in the app's cache dir where this picker writes its files; created when missing. */
    public static File getCacheFolder(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File folder = new File(base, CACHE_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /** Deletes the files this picker put in the cache folder. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheFolder(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
