// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// builds the binary model (entities, their ids and properties) that the generated MyObjectBox
// hands to BoxStoreBuilder. The store reads it back to check the generated *_ classes against it.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelBuilder {
    /** Property flag: the property is the entity id. */
    static final int FLAG_ID = 1;
    /** Property flag: the app may choose id values itself (@Id(assignable = true)). */
    static final int FLAG_ID_SELF_ASSIGNABLE = 128;

    private final List<EntityBuilder> entities = new ArrayList<>();
    private int lastEntityId;
    private long lastEntityUid;
    private int lastIndexId;
    private long lastIndexUid;
    private int lastRelationId;
    private long lastRelationUid;

    public ModelBuilder lastEntityId(int id, long uid) {
        lastEntityId = id;
        lastEntityUid = uid;
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        lastIndexId = id;
        lastIndexUid = uid;
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        lastRelationId = id;
        lastRelationUid = uid;
        return this;
    }

    public EntityBuilder entity(String name) {
        EntityBuilder entity = new EntityBuilder(this, name);
        entities.add(entity);
        return entity;
    }

    public byte[] build() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(lastEntityId);
            out.writeLong(lastEntityUid);
            out.writeInt(lastIndexId);
            out.writeLong(lastIndexUid);
            out.writeInt(lastRelationId);
            out.writeLong(lastRelationUid);
            out.writeInt(entities.size());
            for (EntityBuilder entity : entities) {
                if (!entity.done) {
                    throw new IllegalStateException("Entity " + entity.name + " was not finished with entityDone()");
                }
                out.writeUTF(entity.name);
                out.writeInt(entity.id);
                out.writeLong(entity.uid);
                out.writeInt(entity.lastPropertyId);
                out.writeLong(entity.lastPropertyUid);
                out.writeInt(entity.flags);
                out.writeInt(entity.properties.size());
                for (PropertyBuilder property : entity.properties) {
                    out.writeUTF(property.name);
                    out.writeInt(property.type);
                    out.writeInt(property.id);
                    out.writeLong(property.uid);
                    out.writeInt(property.flags);
                    out.writeInt(property.indexId);
                    out.writeLong(property.indexUid);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a model written by build(): entity name to entity. */
    static Map<String, ModelEntity> read(byte[] model) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(model));
            int lastEntityId = in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            int entityCount = in.readInt();
            Map<String, ModelEntity> entities = new HashMap<>();
            for (int e = 0; e < entityCount; e++) {
                ModelEntity entity = new ModelEntity(in.readUTF(), in.readInt());
                in.readLong();
                in.readInt();
                in.readLong();
                in.readInt();
                if (entity.id > lastEntityId) {
                    throw new IllegalStateException("Entity " + entity.name + " has id " + entity.id
                            + " above the last entity id " + lastEntityId);
                }
                int propertyCount = in.readInt();
                for (int p = 0; p < propertyCount; p++) {
                    String name = in.readUTF();
                    int type = in.readInt();
                    int id = in.readInt();
                    in.readLong();
                    int flags = in.readInt();
                    in.readInt();
                    in.readLong();
                    entity.properties.put(name, new int[]{id, type, flags});
                }
                entities.put(entity.name, entity);
            }
            return entities;
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a model built by ModelBuilder", e);
        }
    }

    /** One entity of a model read back by read(). */
    static final class ModelEntity {
        final String name;
        final int id;
        /** Property name to {id, type, flags}. */
        final Map<String, int[]> properties = new HashMap<>();

        ModelEntity(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public static class EntityBuilder {
        private final ModelBuilder model;
        private final String name;
        private final List<PropertyBuilder> properties = new ArrayList<>();
        private int id;
        private long uid;
        private int lastPropertyId;
        private long lastPropertyUid;
        private int flags;
        private boolean done;

        EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            lastPropertyId = id;
            lastPropertyUid = uid;
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyBuilder property = new PropertyBuilder(name, type);
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            for (PropertyBuilder property : properties) {
                if (property.id <= 0 || property.id > lastPropertyId) {
                    throw new IllegalStateException("Property " + name + "." + property.name + " has id "
                            + property.id + ", outside 1.." + lastPropertyId);
                }
            }
            done = true;
            return model;
        }
    }

    public static class PropertyBuilder {
        private final String name;
        private final int type;
        private int id;
        private long uid;
        private int flags;
        private int indexId;
        private long indexUid;

        PropertyBuilder(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            indexId = id;
            indexUid = uid;
            return this;
        }
    }
}
