// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// conditions and order for a query on one Box of the in-memory store.
package io.objectbox.query;

import io.objectbox.Property;
import io.objectbox.internal.EntityTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final EntityTable<T> table;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(EntityTable<T> table) {
        this.table = table;
    }

    /** Objects whose string property equals the value (case-sensitive); null never matches. */
    public QueryBuilder<T> equal(Property property, String value) {
        final int id = property.id;
        conditions.add(row -> value != null && value.equals(row.get(id)));
        return this;
    }

    public QueryBuilder<T> equal(Property property, boolean value) {
        final int id = property.id;
        conditions.add(row -> row.get(id) instanceof Number
                && (((Number) row.get(id)).longValue() != 0) == value);
        return this;
    }

    /** Ascending by the property; objects without a value come first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property property) {
        final int id = property.id;
        Comparator<Map<Integer, Object>> byProperty = (a, b) -> {
            Comparable va = (Comparable) a.get(id);
            Comparable vb = (Comparable) b.get(id);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : -1) : 1;
            }
            return va.compareTo(vb);
        };
        order = order == null ? byProperty : order.thenComparing(byProperty);
        return this;
    }

    public Query<T> build() {
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        Predicate<Map<Integer, Object>> filter = row -> {
            for (Predicate<Map<Integer, Object>> condition : all) {
                if (!condition.test(row)) {
                    return false;
                }
            }
            return true;
        };
        return new Query<>(table, filter, order);
    }
}
