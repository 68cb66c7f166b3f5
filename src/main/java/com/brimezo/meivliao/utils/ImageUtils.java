package com.brimezo.meivliao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /** Longest side a bitmap is shown with; larger ones are scaled down to it. */
    private static final int MAX_SIDE = 2048;
    /** Image sent to the content check: at most about a million pixels, as JPEG. */
    private static final int CHECK_MAX_PIXELS = 1024 * 1024;

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Bounds are unknown, e.g. for a file that cannot be decoded: no sampling.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return sampleSize;
        }
        // 4000x3000 for 1000x1000: 2 gives 2000x1500; 4 would give 750 high, below 1000, so 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Decodes a file no smaller than reqWidth x reqHeight, but no bigger than needed. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes a file with at most about maxPixels pixels (sample sizes are powers of two). */
    public static Bitmap decodeSampledFile(String path, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The product is long so large sizes do not overflow int. 4000x3000 is 12,000,000 >
        // 1,048,576; 2 gives 3,000,000; 4 gives 750,000, so 4.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Makes a downloaded bitmap fit to be shown: one larger than MAX_SIDE is scaled down. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            // Small enough: the same bitmap is returned, not a copy.
            return bitmap;
        }
        // 4096x3072 gives scale 0.5, so 2048x1536.
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** Saves the invitation QR code to the pictures folder. */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        save(activity, bitmap);
    }

    /** Saves a product's share picture to the pictures folder. */
    public static void saveImage(Activity activity, Bitmap bitmap) {
        save(activity, bitmap);
    }

    /**
     * The image of a local file as the content check wants it: Base64 of a JPEG (image type 2
     * of ContentChecker.checkImages). The three names are used by different screens.
     */
    public static String getImageFile(String path) {
        return encodeForCheck(path);
    }

    public static String toImagePart(String path) {
        return encodeForCheck(path);
    }

    public static String buildImageEntry(String path) {
        return encodeForCheck(path);
    }

    private static String encodeForCheck(String path) {
        Bitmap bitmap = decodeSampledFile(path, CHECK_MAX_PIXELS);
        if (bitmap == null) {
            // A file that cannot be decoded gives "" rather than null.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static void save(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(PhotoStorage.getStorageRoot(), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.show(context, "保存失败");
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtil.show(context, "保存失败");
            return;
        }
        // Registers the file so galleries list it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        ToastUtil.show(context, "图片已保存至" + file.getParent());
    }
}
