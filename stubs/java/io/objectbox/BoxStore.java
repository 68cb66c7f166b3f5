// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// an in-memory store holding one Box per registered entity. Its content lives as long as the
// process. Built by BoxStoreBuilder, which checks the generated entity classes against the model.
package io.objectbox;

import io.objectbox.internal.EntityTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, EntityTable<?>> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(byte[] model, List<EntityInfo<?>> entityInfos) {
        Map<String, ModelBuilder.ModelEntity> modelEntities = ModelBuilder.read(model);
        for (EntityInfo<?> info : entityInfos) {
            ModelBuilder.ModelEntity modelEntity = modelEntities.get(info.getDbName());
            if (modelEntity == null || modelEntity.id != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getDbName() + " (id " + info.getEntityId()
                        + ") does not match the model");
            }
            boolean idSelfAssignable = false;
            for (Property property : info.getAllProperties()) {
                int[] modelProperty = modelEntity.properties.get(property.dbName);
                if (modelProperty == null || modelProperty[0] != property.id) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName
                            + " (id " + property.id + ") does not match the model");
                }
                boolean modelId = (modelProperty[2] & ModelBuilder.FLAG_ID) != 0;
                if (modelId != property.isId) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName
                            + " is " + (modelId ? "" : "not ") + "the id in the model");
                }
                if (modelId) {
                    idSelfAssignable = (modelProperty[2] & ModelBuilder.FLAG_ID_SELF_ASSIGNABLE) != 0;
                }
            }
            tables.put(info.getEntityClass(), newTable(info, idSelfAssignable));
        }
    }

    private static <T> EntityTable<T> newTable(EntityInfo<T> info, boolean idSelfAssignable) {
        return new EntityTable<>(info, idSelfAssignable);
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
