/*
 * Loads images for ImageViews from three tiers in turn: an in-memory cache, files on external
 * storage, and finally a download on a fixed pool of eight threads. loadBitmap returns a bitmap at
 * once on a cache hit; otherwise it queues at most one task per URL and returns null. The worker
 * downloads and rounds the image, stores it in memory and posts the task to a Handler, which runs
 * the task's callback on the Handler's thread. The display methods tag each view with its URL
 * first, so a late callback only draws into a view still showing that URL. pendingTasks is shared
 * by callers and workers and guarded by its own monitor.
 */
package com.brimezo.meivliao.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"HandlerLeak", "SdCardPath"})
public class AsyncImageLoader {
    private static final String TAG = "AsynImageLoader";

    private BitmapCache memoryCache = new BitmapCache();

    private List<ImageTask> pendingTasks = new ArrayList<AsyncImageLoader.ImageTask>();

    private ExecutorService executor = Executors.newFixedThreadPool(8);

    private static AsyncImageLoader instance;

    public static AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    private AsyncImageLoader() {

    }

    // The no-argument Handler binds to the Looper of the thread that builds the loader, so the
    // first getInstance call must come from a thread with a Looper for construction to succeed and
    // callbacks to run there.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageTask task = (ImageTask) msg.obj;
            task.callback.onImageLoaded(task.url, task.bitmap);
        }
    };

    // Shows the resource at once for a null or empty URL. Otherwise it shows any cached bitmap
    // immediately, or the placeholder until the download callback replaces it. Exceptions are
    // swallowed and leave the view as it was.
    public void displayImage(ImageView imageView, String url, int resId) {

        if (AppUiUtils.isEmptyOrNull(url)) {
            imageView.setImageResource(resId);
            return;
        }
        try {

            // The tag must be set before loading, because the callback compares it with the loaded
            // URL to skip views recycled for another image.
            imageView.setTag(url);
            Bitmap bitmap = loadBitmap(url, createLoadingCallback(imageView, resId));

            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
    }

    // Unlike displayImage, only a null URL gets the placeholder up front, and both the immediate
    // and the late bitmap pass through ImageUtils.processBitmap before display.
    public void displayImageAsync(final ImageView imageView, String url, int resId) {

        if (url == null) {
            imageView.setImageResource(resId);
            return;
        }
        try {

            imageView.setTag(url);
            Bitmap bitmap = loadBitmap(url, new ImageCallback() {

                @Override
                public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                    if (imageUrl.equals(imageView.getTag().toString()) && bitmap != null) {
                        imageView.setImageBitmap(ImageUtils.processBitmap(bitmap));
                    }
                }
            });

            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(ImageUtils.processBitmap(bitmap));
            }
        } catch (Exception e) {
        }
    }

    // Memory entries are already rounded, because both the disk path here and the worker round
    // before putting, so a memory hit is returned as is. On a memory or disk hit the callback is
    // never called; the caller must use the return value. A null return means the callback will
    // run later, and only if the download succeeds.
    public Bitmap loadBitmap(String url, ImageCallback callback) {

        Bitmap bitmap = this.memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = BitmapHelper.loadCachedBitmap(url);
        if (bitmap != null) {
            // Rounding happens before caching, so later memory hits skip this work.
            bitmap = BitmapHelper.toRoundBitmap(bitmap);
            this.memoryCache.remove(url);
            this.memoryCache.put(url, bitmap);
            return bitmap;
        }

        ImageTask task = new ImageTask();
        task.url = url;
        task.callback = callback;

        Logger.getInstance().info("new Task ," + url);
        synchronized (pendingTasks) {
            // indexOf uses ImageTask.equals, so a URL is queued at most once. A later caller's
            // callback for the same pending URL is chained onto the queued task.
            int index = this.pendingTasks.indexOf(task);
            if (index < 0) {
                this.pendingTasks.add(task);
                Runnable loader = new ImageLoadRunnable(task);
                this.executor.execute(loader);
            } else {
                final ImageTask pending = this.pendingTasks.get(index);
                final ImageCallback previous = pending.callback;
                final ImageCallback added = callback;
                // Repeated requests build a chain: the earlier callbacks run first, then the
                // newest, all with the same URL and bitmap.
                pending.callback = new ImageCallback() {
                    @Override
                    public void onImageLoaded(String imageUrl, Bitmap loaded) {
                        previous.onImageLoaded(imageUrl, loaded);
                        added.onImageLoaded(imageUrl, loaded);
                    }
                };
            }
        }

        return null;
    }

    class ImageLoadRunnable implements Runnable {

        private ImageTask task;

        public ImageLoadRunnable(ImageTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The task leaves the queue before downloading. A request for this URL arriving during
            // the download therefore starts its own task instead of chaining onto this one.
            synchronized (pendingTasks) {
                pendingTasks.remove(task);
            }

            task.bitmap = BitmapHelper.downloadToCache(task.url);
            task.bitmap = BitmapHelper.toRoundBitmap(task.bitmap);

            // On a failed download or decode no message is sent, so waiting views keep their
            // placeholder.
            if (task.bitmap == null) {
                return;
            }

            memoryCache.put(task.url, task.bitmap);

            // The message carries the whole task; handleMessage reads its url, bitmap and possibly
            // chained callback on the Handler's thread.
            synchronized (handler) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public interface ImageCallback {
        public void onImageLoaded(String imageUrl, Bitmap bitmap);
    }

    public void clearCache() {
        if (this.memoryCache != null) {
            this.memoryCache.clear();
        }
    }

    // The path is relative to the external storage directory; FileUtil appends it there to build
    // the file cache location.
    public final static String CACHE_DIR = "/.bingo/asyn/Caches";

    // Holds one request; the worker fills bitmap before the task is posted back.
    class ImageTask {

        String url;

        Bitmap bitmap;

        ImageCallback callback;

        // Tasks are considered equal when they load the same URL
        @Override
        public boolean equals(Object obj) {
            ImageTask task = (ImageTask) obj;
            return task.url.equals(this.url);
        }
    }

    // A null tag or any other exception in the check is swallowed, so a failed update simply
    // leaves the view unchanged.
    private ImageCallback createLoadingCallback(final ImageView imageView, int resId) {
        return new ImageCallback() {

            @Override
            public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                try {
                    if (imageUrl.equals(imageView.getTag().toString()) && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                }

            }
        };
    }
}
