/*
 * Describes the CallRecord entity to ObjectBox: its names, numeric entity id, each property with
 * ordinal and model id, which property is the id, and the cursor factory. Queries use the static
 * Property fields as conditions, as findByStatus does, and CallRecordCursor reads their ids to tag
 * the values it writes. The EntityInfo methods only hand back these static fields.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "CallRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CallRecord_ implements EntityInfo<CallRecord> {
    public static final String __DB_NAME = "CallRecord";

    /**
     * Must match the id 6 given to CallRecord in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "CallRecord";

    public static final Class<CallRecord> __ENTITY_CLASS = CallRecord.class;

    public static final CursorFactory<CallRecord> __CURSOR_FACTORY = new CallRecordCursor.Factory();

    @Internal
    final static CallRecordIdGetter __ID_GETTER = new CallRecordIdGetter();


    /**
     * Arguments are ordinal, model property id, Java type and name; true marks this as the id
     * property, stored under the name "id".
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property startTime = new Property(1, 2, long.class, "startTime");

    /**
     * Model id 3 is the id the cursor writes isComing under and the property findByStatus filters
     * on.
     */
    public final static Property isComing = new Property(2, 3, boolean.class, "isComing");

    public final static Property activeTime = new Property(3, 4, long.class, "activeTime");

    public final static Property userid = new Property(4, 5, String.class, "userid");

    public final static Property username = new Property(5, 6, String.class, "username");

    public final static Property header = new Property(6, 7, String.class, "header");

    public final static Property sex = new Property(7, 8, String.class, "sex");

    public final static Property age = new Property(8, 9, String.class, "age");

    /**
     * Listed in ordinal order, 0 through 8, matching the fields declared above.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            startTime,
            isComing,
            activeTime,
            userid,
            username,
            header,
            sex,
            age
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * Single shared instance that MyObjectBox registers and CallRecordCursor passes to its
     * superclass.
     */
    public final static CallRecord_ __INSTANCE = new CallRecord_();

    @Override
    public Class<CallRecord> getEntityClass() {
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
    public io.objectbox.internal.IdGetter<CallRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CallRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CallRecordIdGetter implements io.objectbox.internal.IdGetter<CallRecord> {
        @Override
        public long getId(CallRecord object) {
            return object.id;
        }
    }

}
