/*
 * Keeps two per-user lists of photo ids as JSON arrays on disk, and gives out the storage root and
 * an audio folder. Each change reads the whole file, edits the list and rewrites the whole array,
 * all under the class lock that the synchronized methods hold. userFile asks UserSession for the
 * user id on every call, so the lists always belong to the current user.
 */
package com.brimezo.meivliao.utils;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.common.UserSession;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's own folder for pictures and recordings, and the per-user lists of photos this user
 * paid to see ("locked" to the user once paid) and photos this user liked, kept as JSON files.
 */
public class PhotoStorage {

    private static final String LOCKED_FILE = "locked_pics.json";
    private static final String LIKED_FILE = "liked_pics.json";

    /** The app's external files folder, or its internal one where there is no external storage. */
    public static String getStorageRoot() {
        // getExternalFilesDir returns null when external storage is not available, which is why
        // there is a fallback.
        File dir = BApplication.context.getExternalFilesDir(null);
        if (dir == null) {
            dir = BApplication.context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static File getAudioRecordDir() {
        File dir = new File(getStorageRoot(), "audio");
        dir.mkdirs();
        return dir;
    }

    public static synchronized ArrayList<String> readLockedPicIds() {
        return readIds(LOCKED_FILE);
    }

    /** Remembers that the user has paid for this private photo. */
    public static synchronized void lockPhoto(String picId) {
        ArrayList<String> ids = readIds(LOCKED_FILE);
        if (!ids.contains(picId)) {
            ids.add(picId);
            writeIds(LOCKED_FILE, ids);
        }
    }

    public static synchronized ArrayList<String> readLikedPicIds() {
        return readIds(LIKED_FILE);
    }

    public static synchronized void updateLikedPic(String picId, boolean liked) {
        ArrayList<String> ids = readIds(LIKED_FILE);
        // An id is only added when it is absent, and ArrayList.add then returns true; remove
        // returns true only if the id was present. For example, liking an id that is already
        // listed, or unliking one that is not, leaves changed false and skips the write.
        boolean changed = liked ? !ids.contains(picId) && ids.add(picId) : ids.remove(picId);
        if (changed) {
            writeIds(LIKED_FILE, ids);
        }
    }

    private static File userFile(String name) {
        // The folder is "user_" plus the id, for example user_42, and it is created if missing.
        File dir = new File(getStorageRoot(), "user_" + UserSession.getInstance().getUserId());
        dir.mkdirs();
        return new File(dir, name);
    }

    private static ArrayList<String> readIds(String name) {
        ArrayList<String> ids = new ArrayList<>();
        File file = userFile(name);
        if (!file.exists()) {
            return ids;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and filled in a loop, because one read may
            // return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (IOException | JSONException e) {
            // Any read or parse error yields an empty list, so the next change rewrites the file
            // with only that change in it.
            ids.clear();
        }
        return ids;
    }

    private static void writeIds(String name, ArrayList<String> ids) {
        // FileOutputStream truncates the file, so the new array replaces all old content; a failed
        // write is only printed.
        try (OutputStream out = new FileOutputStream(userFile(name))) {
            out.write(new JSONArray(ids).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
