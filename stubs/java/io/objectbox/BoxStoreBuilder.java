// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// collects the entities of the generated MyObjectBox and builds the in-memory BoxStore.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entityInfos = new ArrayList<>();

    /** The model is for the native database; the in-memory store takes the entities instead. */
    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    /**
     * The real library takes the Android context to find its database directory; the in-memory
     * store keeps nothing on disk, so the context is only checked.
     */
    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entityInfos);
    }
}
