/*
 * Maps an image URL to a file in a fixed directory on external storage. getCacheFile returns null
 * when storage isn't mounted or the path can't be resolved. Otherwise it creates the directory if
 * needed but not the file itself. File names are String.hashCode plus ".png", so URLs with equal
 * hashes share one file, and a negative hash gives a name starting with '-'.
 */
package com.brimezo.meivliao.image;

import android.os.Environment;

import com.brimezo.meivliao.utils.log.Logger;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static File getCacheFile(String path) {
        File file = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String cacheFileName = getCacheFileName(path);
                File sdcardDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(sdcardDir.getCanonicalPath() + AsyncImageLoader.CACHE_DIR);

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                file = new File(cacheDir, cacheFileName);
                Logger.getInstance().info("exists:" + file.exists() + ",dir:" + cacheDir + ",file:" + cacheFileName);


            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.getInstance().error("getCacheFileError:" + e.getMessage());
        }

        return file;
    }

    public static String getCacheFileName(String path) {

        Logger.getInstance().debug(">>>>>>>> path :" + path);

        // A null path throws here, since hashCode is called on it.
        String fileName = path.hashCode() + ".png";
        return fileName;
    }

}
