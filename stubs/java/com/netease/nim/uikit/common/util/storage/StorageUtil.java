// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): where the app writes its files.
// Files go to the app's external files folder when external storage is mounted, else to its
// internal files folder, in a sub-folder per StorageType.
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The path for a new file of that kind; its folder is made. */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        File dir = directory(context, type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /** True when there is room for a file of that kind; else false, with a toast if asked. */
    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean showToast) {
        File dir = directory(context, type);
        File existing = dir;
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        boolean enough = existing != null && existing.getUsableSpace() >= type.minFreeBytes;
        if (!enough && showToast) {
            Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
        }
        return enough;
    }

    private static File directory(Context context, StorageType type) {
        File base = isExternalStorageExist() ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, type.directory);
    }
}
