/*
 * Writes CallRecord objects into ObjectBox's native store: put spreads the fields across two
 * chained native calls and returns the stored id. The Factory lets the store create this cursor
 * for a transaction, and property ids are read once from CallRecord_ so both classes stay in step.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the CallRecord entity.
 */
public final class CallRecordCursor extends Cursor<CallRecord> {

    private static final CallRecord_.CallRecordIdGetter ID_GETTER =
            CallRecord_.__ID_GETTER;

    private final static int __ID_startTime = CallRecord_.startTime.id;
    private final static int __ID_isComing = CallRecord_.isComing.id;
    private final static int __ID_activeTime = CallRecord_.activeTime.id;
    private final static int __ID_userid = CallRecord_.userid.id;
    private final static int __ID_username = CallRecord_.username.id;
    private final static int __ID_header = CallRecord_.header.id;
    private final static int __ID_sex = CallRecord_.sex.id;
    private final static int __ID_age = CallRecord_.age.id;

    public CallRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CallRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CallRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into the underlying database.
     */
    @Override
    public final long put(CallRecord entity) {
        // A property id of 0 makes the native call skip that slot, so a null string is left
        // unwritten.
        int __id1 = entity.userid != null ? __ID_userid : 0;
        int __id2 = entity.username != null ? __ID_username : 0;
        int __id3 = entity.header != null ? __ID_header : 0;
        int __id4 = entity.sex != null ? __ID_sex : 0;

        // Flag 1 opens a multi-call put holding the four leading strings; the next call, with flag
        // 2, completes it and supplies entity.id.
        collect400000(cursor, 0,
                1,
                __id1, entity.userid,
                __id2, entity.username,
                __id3, entity.header,
                __id4, entity.sex);
        int __id9 = entity.age != null ? __ID_age : 0;
        // age fills the only used string slot, startTime and activeTime go into long slots, and
        // the boolean is sent as 1 or 0; unused slots pass id 0.
        long __assignedId = collect313311(cursor, entity.id,
                2,
                __id9, entity.age,

                0, null,
                0, null,
                0, null,

                __ID_startTime, entity.startTime,
                __ID_activeTime, entity.activeTime,
                __ID_isComing, entity.isComing ? 1 : 0,

                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writing the id back lets a later put of the same object update it.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<CallRecord> {
        @Override
        public Cursor<CallRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CallRecordCursor(tx, cursor, boxStore);
        }
    }
}
