// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// one persisted field of an entity, as the generated *_ classes declare it
// (ordinal in the entity, model property id, Java type, field name).
package io.objectbox;

public class Property {
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    /**
     * dbName is dropped here; ObjectBox's Property keeps it.
     */
    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (id: " + id + ")";
    }
}
