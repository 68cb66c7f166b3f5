// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// an in-memory store holding one table (and Box) per entity registered with BoxStoreBuilder. Its
// content lives as long as the process.
package io.objectbox;

import io.objectbox.internal.EntityTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, EntityTable<?>> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(List<EntityInfo<?>> entityInfos) {
        for (EntityInfo<?> info : entityInfos) {
            tables.put(info.getEntityClass(), new EntityTable<>(info));
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityTable<T> table = (EntityTable<T>) tables.get(entityClass);
            if (table == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, table);
            boxes.put(entityClass, box);
        }
        return box;
    }
}
