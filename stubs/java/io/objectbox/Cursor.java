// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// base of the generated *Cursor classes. Their put(...) hands the values over in collect calls;
// flag 1 starts an object, flag 2 finishes it (3 does both in one call), and a property id of 0
// marks an unused slot. The finished object is stored in the in-memory table of its entity.
package io.objectbox;

import io.objectbox.internal.EntityTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    private static final int PUT_FLAG_FIRST = 1;
    private static final int PUT_FLAG_COMPLETE = 2;

    /** Open cursor handles and the object being put through each, as the native side keeps them. */
    private static final Map<Long, NativeCursor> NATIVE_CURSORS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /** Up to 4 strings. */
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        NativeCursor nativeCursor = start(cursor, flags);
        nativeCursor.set(idStr1, valueStr1);
        nativeCursor.set(idStr2, valueStr2);
        nativeCursor.set(idStr3, valueStr3);
        nativeCursor.set(idStr4, valueStr4);
        return finish(nativeCursor, keyIfComplete, flags);
    }

    /**
     * Up to 3 strings, 1 byte array, 3 longs, 3 ints, 1 float and 1 double. The generated code
     * only ever passes null in the byte-array slot, typed as String, so the slot takes a String.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes1, String valueBytes1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        NativeCursor nativeCursor = start(cursor, flags);
        nativeCursor.set(idStr1, valueStr1);
        nativeCursor.set(idStr2, valueStr2);
        nativeCursor.set(idStr3, valueStr3);
        nativeCursor.set(idBytes1, valueBytes1);
        nativeCursor.set(idLong1, valueLong1);
        nativeCursor.set(idLong2, valueLong2);
        nativeCursor.set(idLong3, valueLong3);
        nativeCursor.set(idInt1, valueInt1);
        nativeCursor.set(idInt2, valueInt2);
        nativeCursor.set(idInt3, valueInt3);
        nativeCursor.set(idFloat1, valueFloat1);
        nativeCursor.set(idDouble1, valueDouble1);
        return finish(nativeCursor, keyIfComplete, flags);
    }

    static long nativeOpen(EntityTable<?> table) {
        long handle = NEXT_HANDLE.getAndIncrement();
        NATIVE_CURSORS.put(handle, new NativeCursor(table));
        return handle;
    }

    static void nativeClose(long handle) {
        NATIVE_CURSORS.remove(handle);
    }

    private static NativeCursor start(long cursor, int flags) {
        NativeCursor nativeCursor = NATIVE_CURSORS.get(cursor);
        if (nativeCursor == null) {
            throw new IllegalStateException("Cursor " + cursor + " is not open");
        }
        if ((flags & PUT_FLAG_FIRST) != 0) {
            nativeCursor.row = new HashMap<>();
        } else if (nativeCursor.row == null) {
            throw new IllegalStateException("Put continued without being started with the first flag");
        }
        return nativeCursor;
    }

    private static long finish(NativeCursor nativeCursor, long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> row = nativeCursor.row;
        nativeCursor.row = null;
        return nativeCursor.table.store(keyIfComplete, row);
    }

    private static final class NativeCursor {
        final EntityTable<?> table;
        Map<Integer, Object> row;

        NativeCursor(EntityTable<?> table) {
            this.table = table;
        }

        void set(int propertyId, Object value) {
            if (propertyId != 0) {
                row.put(propertyId, value);
            }
        }
    }
}
