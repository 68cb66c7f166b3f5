// Stand-in for PictureSelector 2.x (the served versions have another API): opens the phone's own
// gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE) and turns
// the returned intent into LocalMedia items.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PictureSelector {
    /** Kind of audio items (next to PictureMimeType.ofImage() and ofVideo()). */
    private static final int AUDIO = 3;

    /** The request last started with forResult; its settings shape the next result. */
    static PictureSelectionModel pending;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The items in a picker result: the data Uri and the ClipData Uris of {@code data}, or the
     * camera's output file when the camera answered without a Uri. Cancelled or empty results give
     * an empty list. Items passed to selectionMedia stay in front of the new ones, up to the
     * maximum count.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads the picks from an extra of data. This stub instead takes the settings
        // from the static last request and clears it, so only the first call after forResult sees
        // them.
        PictureSelectionModel request = pending;
        pending = null;

        Set<Uri> uris = new LinkedHashSet<Uri>();
        if (data != null) {
            if (data.getData() != null) {
                uris.add(data.getData());
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
        }

        List<String> paths = new ArrayList<String>();
        for (Uri uri : uris) {
            String path = toPath(uri, request);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        if (paths.isEmpty() && request != null && request.cameraFile != null
                && request.cameraFile.length() > 0) {
            paths.add(request.cameraFile.getPath());
        }

        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (paths.isEmpty()) {
            return result;
        }
        int max = request != null ? Math.max(1, request.maxSelectNum) : paths.size();
        for (int i = 0; i < paths.size() && i < max; i++) {
            String path = paths.get(i);
            int kind = request != null ? request.mimeType : kindOf(path);
            boolean cut = request != null && request.enableCrop && kind == PictureMimeType.ofImage();
            boolean compressed = request != null && request.compress;
            result.add(new LocalMedia(path, kind, cut, compressed));
        }

        if (request != null && request.selected != null) {
            // Earlier picks of the same kind are kept in front; the oldest give way when the
            // maximum count is reached.
            List<LocalMedia> kept = new ArrayList<LocalMedia>();
            for (LocalMedia media : request.selected) {
                if (media != null && media.getMimeType() == request.mimeType
                        && !paths.contains(media.getPath())) {
                    kept.add(media);
                }
            }
            while (!kept.isEmpty() && kept.size() + result.size() > max) {
                kept.remove(0);
            }
            kept.addAll(result);
            result = kept;
        }
        return result;
    }

    /** A file path for a returned Uri; content:// items are copied into the picker's cache folder. */
    private static String toPath(Uri uri, PictureSelectionModel request) {
        String scheme = uri.getScheme();
        if ("content".equals(scheme) && request != null) {
            Context context = request.context;
            File file = new File(PictureFileUtils.getCacheFolder(context),
                    "PICK_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode())
                            + extension(request.mimeType));
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (IOException | SecurityException e) {
                file.delete();
                return null;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return uri.getPath();
    }

    /** The MIME filter a system picker is started with for the given kind. */
    static String toMimeFilter(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return "video/*";
        }
        if (mimeType == PictureMimeType.ofImage()) {
            return "image/*";
        }
        return "audio/*";
    }

    /** The kind of a file, guessed from its name; an image when unknown. */
    private static int kindOf(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        if (type != null && type.startsWith("video/")) {
            return PictureMimeType.ofVideo();
        }
        if (type != null && type.startsWith("audio/")) {
            return AUDIO;
        }
        return PictureMimeType.ofImage();
    }

    static String extension(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return ".mp4";
        }
        if (mimeType == PictureMimeType.ofImage()) {
            return ".jpg";
        }
        return ".mp3";
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
