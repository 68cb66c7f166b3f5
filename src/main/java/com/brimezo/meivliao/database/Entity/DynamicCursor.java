/*
 * Writes Dynamic objects into ObjectBox in a single native call and supplies cursors through its
 * Factory, reading the dynamicid property id from Dynamic_ once.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the Dynamic entity.
 */
public final class DynamicCursor extends Cursor<Dynamic> {

    private static final Dynamic_.DynamicIdGetter ID_GETTER =
            Dynamic_.__ID_GETTER;

    private final static int __ID_dynamicid = Dynamic_.dynamicid.id;

    public DynamicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Dynamic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Dynamic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into the underlying database.
     */
    @Override
    public final long put(Dynamic entity) {
        // Id 0 for a null dynamicid makes the native call skip that slot.
        int __id1 = entity.dynamicid != null ? __ID_dynamicid : 0;

        // Flag 3 opens and completes the put within this one call; keyid is passed as the key, and
        // every slot past the first string is unused.
        long __assignedId = collect313311(cursor, entity.keyid,
                3,
                __id1, entity.dynamicid,

                0, null,
                0, null,
                0, null,
                0, 0L,
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Copies the key the store reports back into keyid.
        entity.keyid = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Dynamic> {
        @Override
        public Cursor<Dynamic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DynamicCursor(tx, cursor, boxStore);
        }
    }
}
