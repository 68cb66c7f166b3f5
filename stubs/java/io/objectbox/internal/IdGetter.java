// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// reads the id of an entity object (generated *_ classes implement it).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
