// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// the in-memory rows of one entity, which the native database holds in the real library.
// A row maps model property ids to values as the generated cursors hand them over; reading a
// row creates the entity object and sets its fields by property name, as the native side does.
package io.objectbox.internal;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

@Internal
public final class EntityTable<T> {
    private final EntityInfo<T> info;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    private final Field[] fields;
    private long nextId = 1;

    public EntityTable(EntityInfo<T> info) {
        this.info = info;
        Property[] properties = info.getAllProperties();
        fields = new Field[properties.length];
        for (int i = 0; i < properties.length; i++) {
            fields[i] = findField(info.getEntityClass(), properties[i].name);
        }
    }

    public EntityInfo<T> getInfo() {
        return info;
    }

    /**
     * Stores a finished row under the given id; id 0 means a new object and takes the next id.
     * Returns the id the row is stored under.
     */
    public synchronized long store(long id, Map<Integer, Object> row) {
        if (id == 0) {
            id = nextId;
        }
        rows.put(id, row);
        if (id >= nextId) {
            nextId = id + 1;
        }
        return id;
    }

    public synchronized boolean remove(long id) {
        return rows.remove(id) != null;
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    /** Objects of the rows that pass the filter, by id or by the given order. */
    public synchronized List<T> find(Predicate<Map<Integer, Object>> filter,
                                     Comparator<Map<Integer, Object>> order) {
        List<Map.Entry<Long, Map<Integer, Object>>> matches = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> entry : rows.entrySet()) {
            if (filter == null || filter.test(entry.getValue())) {
                matches.add(entry);
            }
        }
        if (order != null) {
            matches.sort((a, b) -> order.compare(a.getValue(), b.getValue()));
        }
        List<T> result = new ArrayList<>(matches.size());
        for (Map.Entry<Long, Map<Integer, Object>> entry : matches) {
            result.add(toEntity(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    private T toEntity(long id, Map<Integer, Object> row) {
        try {
            // Needs a no-arg constructor here; ObjectBox can also build an entity through a
            // constructor taking all its properties.
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            Property[] properties = info.getAllProperties();
            for (int i = 0; i < properties.length; i++) {
                Object value = properties[i].isId ? Long.valueOf(id) : row.get(properties[i].id);
                if (value != null) {
                    setField(entity, fields[i], value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + info.getEntityName() + " from the store", e);
        }
    }

    private static void setField(Object entity, Field field, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            field.set(entity, ((Number) value).longValue() != 0);
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, ((Number) value).intValue());
        } else if (type == long.class || type == Long.class) {
            field.set(entity, ((Number) value).longValue());
        } else if (type == short.class || type == Short.class) {
            field.set(entity, ((Number) value).shortValue());
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, ((Number) value).byteValue());
        } else if (type == float.class || type == Float.class) {
            field.set(entity, ((Number) value).floatValue());
        } else if (type == double.class || type == Double.class) {
            field.set(entity, ((Number) value).doubleValue());
        } else {
            field.set(entity, value);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new IllegalStateException("Entity " + type.getName() + " has no field " + name);
    }
}
