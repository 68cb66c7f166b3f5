/*
 * Metadata for Dynamic: names, entity id 1, the keyid and dynamicid properties and the cursor
 * factory, which the EntityInfo getters return for ObjectBox to register the entity and build
 * queries.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "Dynamic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Dynamic_ implements EntityInfo<Dynamic> {
    public static final String __DB_NAME = "Dynamic";

    /**
     * Matches the id 1 given to Dynamic in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Dynamic";

    public static final Class<Dynamic> __ENTITY_CLASS = Dynamic.class;

    public static final CursorFactory<Dynamic> __CURSOR_FACTORY = new DynamicCursor.Factory();

    @Internal
    final static DynamicIdGetter __ID_GETTER = new DynamicIdGetter();


    /**
     * The true argument makes keyid the id property instead of a field named id.
     */
    public final static Property keyid = new Property(0, 1, long.class, "keyid", true, "keyid");

    /**
     * Ordinal 1 and model id 2; DynamicCursor reads this id to tag the string it writes.
     */
    public final static Property dynamicid = new Property(1, 2, String.class, "dynamicid");

    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            keyid,
            dynamicid
    };

    public final static Property __ID_PROPERTY = keyid;

    /**
     * Instance that MyObjectBox.builder registers and DynamicCursor passes to its superclass.
     */
    public final static Dynamic_ __INSTANCE = new Dynamic_();

    @Override
    public Class<Dynamic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public java.lang.String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public java.lang.String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.IdGetter<Dynamic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Dynamic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DynamicIdGetter implements io.objectbox.internal.IdGetter<Dynamic> {
        @Override
        public long getId(Dynamic object) {
            return object.keyid;
        }
    }

}
