// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// the scope in which cursors of the in-memory store are open. Closing it closes them; a put that
// did not reach its last collect call is dropped then.
package io.objectbox;

import io.objectbox.internal.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    private final BoxStore store;
    private final List<Long> cursorHandles = new ArrayList<>();

    Transaction(BoxStore store) {
        this.store = store;
    }

    <T> Cursor<T> createCursor(EntityTable<T> table) {
        long handle = Cursor.nativeOpen(table);
        cursorHandles.add(handle);
        return table.getInfo().getCursorFactory().createCursor(this, handle, store);
    }

    /**
     * Finished puts stay without a commit; ObjectBox discards uncommitted writes on close.
     */
    void close() {
        for (long handle : cursorHandles) {
            Cursor.nativeClose(handle);
        }
        cursorHandles.clear();
    }
}
