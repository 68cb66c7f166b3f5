/*
 * Writes Notice objects into ObjectBox: put reads the four string fields through getters, skips
 * nulls and sends everything in one native call that returns the stored id. The Factory builds a
 * cursor for a transaction.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the Notice entity.
 */
public final class NoticeCursor extends Cursor<Notice> {

    private static final Notice_.NoticeIdGetter ID_GETTER =
            Notice_.__ID_GETTER;
    private final static int __ID_title = Notice_.title.id;
    private final static int __ID_messgae = Notice_.messgae.id;
    private final static int __ID_button = Notice_.button.id;
    private final static int __ID_target = Notice_.target.id;

    public NoticeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Notice_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Notice entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into the underlying database.
    */
    @Override
    public final long put(Notice entity) {
        // Each value is read once into a local, so the null check and the written value come from
        // the same read.
        String title = entity.getTitle();
        int __id1 = title != null ? __ID_title : 0;
        String messgae = entity.getMessgae();
        int __id2 = messgae != null ? __ID_messgae : 0;
        String button = entity.getButton();
        int __id3 = button != null ? __ID_button : 0;
        String target = entity.getTarget();
        int __id4 = target != null ? __ID_target : 0;

        // collect400000 carries up to four strings; flag 3 opens and completes the put in this one
        // call, with entity.id as the key, 0 for a new notice.
        long __assignedId = collect400000(cursor, entity.id,
                3,
                __id1, title,
                __id2, messgae,
                __id3, button,
                __id4, target);
        // Writing the assigned id back lets a later put of the same object update it instead of
        // inserting.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Notice> {
        @Override
        public Cursor<Notice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoticeCursor(tx, cursor, boxStore);
        }
    }
}
