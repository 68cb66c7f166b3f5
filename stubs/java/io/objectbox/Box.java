// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// the objects of one entity in the in-memory BoxStore. Objects are put through their generated
// Cursor and read back as new objects, as in the real library.
package io.objectbox;

import io.objectbox.internal.EntityTable;
import io.objectbox.internal.IdGetter;
import io.objectbox.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

public class Box<T> {
    private final BoxStore store;
    private final EntityTable<T> table;
    private final IdGetter<T> idGetter;

    Box(BoxStore store, EntityTable<T> table) {
        this.store = store;
        this.table = table;
        this.idGetter = table.getInfo().getIdGetter();
    }

    /** Inserts the object (id 0) or replaces the stored one with its id; returns the id. */
    public long put(T entity) {
        Transaction tx = new Transaction(store);
        try {
            return tx.createCursor(table).put(entity);
        } finally {
            tx.close();
        }
    }

    public List<T> getAll() {
        return table.find(null, null);
    }

    public boolean remove(T entity) {
        return table.remove(idGetter.getId(entity));
    }

    public void remove(Collection<T> entities) {
        for (T entity : entities) {
            table.remove(idGetter.getId(entity));
        }
    }

    public void removeAll() {
        table.removeAll();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(table);
    }
}
