/*
 * Writes SearchHistory objects into the ObjectBox store through a native cursor handle. put packs
 * the history string and the id into one collect313311 call, then sets the id the store returned
 * on the object. The Factory lets SearchHistory_ create these cursors for a transaction.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryCursor extends Cursor<SearchHistory> {
    private static final SearchHistory_.SearchHistoryIdGetter ID_GETTER = SearchHistory_.__ID_GETTER;
    /**
     * Holds the history property id, which is 2 from SearchHistory_.history, read once when the
     * class loads.
     */
    private static final int __ID_history = SearchHistory_.history.id;

    public SearchHistoryCursor(Transaction transaction, long rawCursor, BoxStore boxStore) {
        super(transaction, rawCursor, SearchHistory_.__INSTANCE, boxStore);
    }

    public final long getId(SearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(SearchHistory entity) {

        String str = entity.history;
        // A null history gets property id 0, so that slot is left out of the write instead of
        // being stored as a value.
        int __id1 = str != null ? __ID_history : 0;

        // Flag 3 opens and finishes the put in this single call. An entity.id of 0 asks the store
        // for a new id, and a nonzero id overwrites the stored object with that id. Every unused
        // slot passes id 0.
        long __assignedId = collect313311(this.cursor, entity.id, 3,
                __id1, str, 0, null,
                0, (String) null, 0, (String) null,
                0, (long) 0, 0, (long) 0,
                0, (long) 0, 0, 0,
                0, 0, 0, 0,
                0, (float) 0, 0, (double) 0);
        // Writing the id back means a later put of the same object updates it instead of adding
        // another row.
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * INTERNAL USE ONLY.
     */
    @Internal
    static final class Factory implements CursorFactory<SearchHistory> {
        public final Cursor<SearchHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SearchHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
