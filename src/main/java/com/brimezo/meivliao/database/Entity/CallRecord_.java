package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.a.c;
import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.b_2;

/**
 * Properties for entity "CallRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CallRecord_ implements d<CallRecord> {
    public static final String __DB_NAME = "CallRecord";

    /**
     * Must equal the entity id given to CallRecord in MyObjectBox, which is 6.
     */
    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "CallRecord";

    public static final Class<CallRecord> __ENTITY_CLASS = CallRecord.class;

    public static final b_2<CallRecord> __CURSOR_FACTORY = new CallRecordCursor.Factory();

    @c
    final static CallRecordIdGetter __ID_GETTER = new CallRecordIdGetter();


    /**
     * Arguments are ordinal, model property id, type, name, an id flag and the database name; the
     * id must match the property ids used in MyObjectBox.
     */
    public final static i id = new i(0, 1, long.class, "id", true, "id");

    public final static i startTime = new i(1, 2, long.class, "startTime");

    public final static i isComing = new i(2, 3, boolean.class, "isComing");

    public final static i activeTime = new i(3, 4, long.class, "activeTime");

    public final static i userid = new i(4, 5, String.class, "userid");

    public final static i username = new i(5, 6, String.class, "username");

    public final static i header = new i(6, 7, String.class, "header");

    public final static i sex = new i(7, 8, String.class, "sex");

    public final static i age = new i(8, 9, String.class, "age");

    /**
     * Order follows the ordinals, 0 to 8; adding a property means extending this array and the
     * model together.
     */
    @SuppressWarnings("unchecked")
    public final static i[] __ALL_PROPERTIES = new i[]{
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

    public final static i __ID_PROPERTY = id;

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
    public i[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public i getIdProperty() {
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
    public io.objectbox.internal.c<CallRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public b_2<CallRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @c
    static final class CallRecordIdGetter implements io.objectbox.internal.c<CallRecord> {
        @Override
        public long getId(CallRecord object) {
            // Reads the field directly, so an unsaved record reports id 0.
            return object.id;
        }
    }

}
