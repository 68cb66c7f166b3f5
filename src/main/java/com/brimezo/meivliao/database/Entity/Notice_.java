package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.a.c;
import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.b_2;

/**
 * Properties for entity "Notice". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Notice_ implements d<Notice> {
    /**
     * Name stored in the database. Renaming it makes the store treat this as a different entity.
     */
    public static final String __DB_NAME = "Notice";
    /**
     * The store model uses this number. It must stay different from the other entities, here 3 for
     * SearchHistory and 4 for SystemBean.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Notice";
    public static final Class<Notice> __ENTITY_CLASS = Notice.class;
    public static final b_2<Notice> __CURSOR_FACTORY = new NoticeCursor.Factory();
    @c
    static final NoticeIdGetter __ID_GETTER = new NoticeIdGetter();
    public static final Notice_ __INSTANCE = new Notice_();

    /**
     * The first argument matches the position in __ALL_PROPERTIES. The second is the id that
     * cursors read through `.id`. Neither may be renumbered once data exists.
     */
    public static final i id = new i(0, 1, long.class, "id", true, "id");
    public static final i title = new i(1, 2, String.class, "title");

    /**
     * The misspelled name is the stored column name. Correcting it here alone would stop it
     * matching the data already stored.
     */
    public static final i messgae = new i(2, 3, String.class, "messgae");
    public static final i button = new i(3, 4, String.class, "button");
    public static final i target = new i(4, 5, String.class, "target");
    /**
     * The order must follow the first constructor argument of each property, from 0 to 4.
     */
    public static final i[] __ALL_PROPERTIES = new i[]{
            id,
            title,
            messgae,
            button,
            target
    };
    public static final i __ID_PROPERTY = id;

    public final Class<Notice> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public final String getDbName() {
        return __DB_NAME;
    }

    public final i[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public final i getIdProperty() {
        return __ID_PROPERTY;
    }

    public final io.objectbox.internal.c<Notice> getIdGetter() {
        return __ID_GETTER;
    }

    public final b_2<Notice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @c
    static final class NoticeIdGetter implements io.objectbox.internal.c<Notice> {
        NoticeIdGetter() {
        }

        /**
         * Reads the field directly, so the entity must not be null. The value 0 marks an object
         * that has not been stored yet.
         */
        public final long getId(Notice object) {
            return object.id;
        }
    }
}
