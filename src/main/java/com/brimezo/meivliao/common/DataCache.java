package com.brimezo.meivliao.common;

import android.content.Context;

import com.brimezo.meivliao.utils.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A key-value cache of server answers (lists, gift lists, banners) that lets screens show the
 * last data at once and serve "not modified" answers. Values are written to files under the
 * app's cache folder, so they outlive the process: text and JSON arrays as text, other values
 * by Java serialisation. Each read gives a fresh copy, so a caller may change what it got
 * before putting it back. A value that cannot be serialised is kept in memory only.
 * The code uses several names for the same operations.
 */
public class DataCache {

    /**
     * The first byte of each file says how the rest is read back. If these letters change, files
     * written with the old ones read as null.
     */
    private static final byte TEXT = 'T';
    private static final byte ARRAY = 'A';
    private static final byte OBJECT = 'O';

    private static DataCache instance;

    private final Context appContext;
    private final File dir;
    /** Values that could not be written to a file. */
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private DataCache(Context appContext) {
        this.appContext = appContext;
        dir = new File(appContext.getCacheDir(), "DataCache");
        // The result of mkdirs is ignored. If the folder is missing, each write fails and the
        // value falls back to memory.
        dir.mkdirs();
    }

    /** One cache per Application (the test host creates a new Application for each test). */
    public static synchronized DataCache getInstance(Context context) {
        // When a context gives no application context, the given one is used instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new DataCache(appContext);
        }
        return instance;
    }

    public static DataCache get(Context context) {
        return getInstance(context);
    }

    /** Stores a String, a JSONArray or any other object under the key; null removes it. */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Drop any memory copy first, because read() prefers memory over the file.
        memory.remove(key);
        byte[] data;
        byte type;
        if (value instanceof String) {
            type = TEXT;
            data = ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof JSONArray) {
            type = ARRAY;
            data = value.toString().getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof Serializable) {
            type = OBJECT;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                data = bytes.toByteArray();
            } catch (IOException e) {
                keepInMemory(key, value);
                return;
            }
        } else {
            keepInMemory(key, value);
            return;
        }
        // The write and its cleanup hold the same lock as readFile, so this instance never reads a
        // half-written file.
        synchronized (this) {
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(type);
                out.write(data);
            } catch (IOException e) {
                // A failed write may leave a partial file. It is removed, and the value is served
                // from memory until the process ends.
                file(key).delete();
                memory.put(key, value);
            }
        }
    }

    private synchronized void keepInMemory(String key, Object value) {
        // Without this delete, a stale file from an earlier put would be read again after a
        // restart, when memory is empty.
        file(key).delete();
        memory.put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putJSONArray(String key, JSONArray value) {
        put(key, value);
    }

    /** The value stored under the key, or null. The caller names or casts the type it expects. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) read(key);
    }

    public Object getAsObject(String key) {
        return read(key);
    }

    public Object getObject(String key) {
        return read(key);
    }

    public String getAsString(String key) {
        Object value = read(key);
        // A JSONArray comes back as its text. Any other object gives null, not its toString().
        return value instanceof String || value instanceof JSONArray ? value.toString() : null;
    }

    public String getString(String key) {
        return getAsString(key);
    }

    /** The JSON array stored under the key (also one stored as its text), or null. */
    public JSONArray getAsJSONArray(String key) {
        Object value = read(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public JSONArray getJsonArray(String key) {
        return getAsJSONArray(key);
    }

    /** Empties the cache, in memory and on disk. */
    public void clear() {
        memory.clear();
        synchronized (this) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private void remove(String key) {
        memory.remove(key);
        synchronized (this) {
            file(key).delete();
        }
    }

    private Object read(String key) {
        Object value = memory.get(key);
        // A value kept in memory hides any file for the same key.
        return value != null ? value : readFile(key);
    }

    private synchronized Object readFile(String key) {
        File file = file(key);
        // An empty file has no type byte, so it reads as null just like a missing one.
        if (!file.exists() || file.length() < 1) {
            return null;
        }
        byte[] all = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read() may return fewer bytes than asked, so the loop goes on until the array is
            // full or the stream ends.
            while (read < all.length) {
                int n = in.read(all, read, all.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        // Byte 0 is the type written by put, and the payload starts at offset 1. For example, the
        // String "ab" is stored as three bytes: 'T', 'a', 'b'.
        byte type = all[0];
        try {
            if (type == TEXT) {
                return new String(all, 1, all.length - 1, StandardCharsets.UTF_8);
            }
            if (type == ARRAY) {
                return new JSONArray(new String(all, 1, all.length - 1, StandardCharsets.UTF_8));
            }
            if (type == OBJECT) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(all, 1, all.length - 1));
                return in.readObject();
            }
        } catch (JSONException | IOException | ClassNotFoundException e) {
            // A file that no longer parses, because it is corrupt or its class changed or is gone,
            // is deleted, so the key then reads as null. An unknown type byte also gives null but
            // leaves the file in place.
            file.delete();
        }
        return null;
    }

    /** One file per key, named by the key's md5, so any key text is allowed. */
    private File file(String key) {
        return new File(dir, CryptoUtils.md5Hex(key));
    }
}
