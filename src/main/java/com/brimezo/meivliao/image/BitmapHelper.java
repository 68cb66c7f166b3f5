/*
 * Fetches images over HTTP, saves them as files in the external cache directory, decodes them back
 * with sampling, and crops them to a square with rounded corners. downloadToCache writes to a temp
 * file in the cache directory and renames it into place, so the cache file only appears once
 * complete; loadCachedBitmap reads that same file. Both decode through
 * ImageUtils.decodeSampledFile with the same 16 * 1024 argument. Failures are reported by
 * returning null rather than throwing.
 */
package com.brimezo.meivliao.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapHelper {

    /**
     * Decodes straight from the stream without touching the file cache, then rounds the result; an
     * IOException yields null.
     */
    public static Bitmap downloadBitmap(String url) {
        URL myFileUrl;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Rect rect = new Rect(1, 1, 1, 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of each side, so an 800x600 image becomes
            // 100x75.
            options.inSampleSize = 8;
            bitmap = BitmapFactory.decodeStream(is, rect, options);
            is.close();
            Logger.getInstance().info("image download finished." + url);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        bitmap = toRoundBitmap(bitmap);

        return bitmap;

    }

    public static Bitmap downloadToCache(String url) {

        HttpURLConnection conn = null;
        File tmpFile = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        URL urlObj = null;
        try {
            urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            if (in == null) {
                return null;
            }
            File cacheFile = FileUtil.getCacheFile(url);

            // The temp file sits in the same directory as its target, so renameTo only moves it
            // within one directory.
            tmpFile = File.createTempFile("dl", ".tmp", cacheFile.getParentFile());
            out = new BufferedOutputStream(new FileOutputStream(tmpFile));
            byte[] buffer = new byte[512 * 1024];

            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();
            // If the rename fails, the temp file is removed and no bitmap is returned.
            if (!tmpFile.renameTo(cacheFile)) {
                tmpFile.delete();
                return null;
            }

            if (cacheFile.exists()) {
                Bitmap bitmap = ImageUtils.decodeSampledFile(cacheFile.getAbsolutePath(), 16 * 1024);
                return bitmap;
            }

            return null;

        } catch (IOException e) {
            if (tmpFile != null) {
                tmpFile.delete();
            }
            return null;
        } finally {
            // A return in finally replaces the try's result, so an IOException while closing here
            // makes the method return null even after a successful decode.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }

    }

    public static Bitmap loadCachedBitmap(String url) {
        File cacheFile = FileUtil.getCacheFile(url);
        if (cacheFile.exists()) {
            return ImageUtils.decodeSampledFile(cacheFile.getAbsolutePath(), 16 * 1024);
        }
        return null;
    }

    // Crops the centre square of the bitmap and clips it to rounded corners
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        boolean isWide = false;

        if (width > height) {
            isWide = true;
        }

        int source = isWide ? width : height;

        int size = isWide ? height : width;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        // Integer division sets the corner radius: a 200-pixel side gives 200 / 8 = 25.
        float roundPx = size / 8;

        paint.setAntiAlias(true);
        // The canvas is cleared to transparent and a rounded rectangle is drawn as an opaque mask;
        // its red colour never shows.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Centres the crop along the longer side. Example: a 300x200 bitmap gives size 200 and src
        // from x 50 to 250.
        Rect src = isWide ? new Rect((source - size) / 2, 0, (source + size) / 2, size)
                : new Rect(0, (source - size) / 2, size, (source + size) / 2);
        Rect dst = new Rect(0, 0, size, size);

        // SRC_IN keeps source pixels only where the mask is opaque, so the corners stay
        // transparent; ARGB_4444 keeps the alpha channel that needs.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;

    }


}
