// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// a built query; each call runs it on the current content of the in-memory Box.
package io.objectbox.query;

import io.objectbox.internal.EntityTable;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final EntityTable<T> table;
    private final Predicate<Map<Integer, Object>> filter;
    private final Comparator<Map<Integer, Object>> order;

    Query(EntityTable<T> table, Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        this.table = table;
        this.filter = filter;
        this.order = order;
    }

    public List<T> find() {
        return table.find(filter, order);
    }

    public T findFirst() {
        List<T> found = table.find(filter, order);
        return found.isEmpty() ? null : found.get(0);
    }
}
