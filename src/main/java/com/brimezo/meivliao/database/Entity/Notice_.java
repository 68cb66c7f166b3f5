/*
 * Describes the Notice entity to the ObjectBox store: its database and entity names, entity id 2,
 * its five properties with their ids, which property is the key, how to read an object's id and
 * how to build a cursor for it. Every value is a static final built when the class loads, so
 * __INSTANCE and all callers share the same objects and the getters only hand them back. Queries
 * name columns through these Property constants.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "Notice". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Notice_ implements EntityInfo<Notice> {
    public static final String __DB_NAME = "Notice";
    /**
     * Entity ids in this package are 2 for Notice, 3 for SearchHistory and 4 for SystemBean, and
     * each must stay unique within the store.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Notice";
    public static final Class<Notice> __ENTITY_CLASS = Notice.class;
    public static final CursorFactory<Notice> __CURSOR_FACTORY = new NoticeCursor.Factory();
    @Internal
    static final NoticeIdGetter __ID_GETTER = new NoticeIdGetter();
    public static final Notice_ __INSTANCE = new Notice_();

    /**
     * The first Property argument is the position in __ALL_PROPERTIES and the second is the
     * property id. The trailing true and "id" mark this property as the key column.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property title = new Property(1, 2, String.class, "title");

    /**
     * The name messgae is used as the column name too, so renaming it means renaming the stored
     * property.
     */
    public static final Property messgae = new Property(2, 3, String.class, "messgae");
    public static final Property button = new Property(3, 4, String.class, "button");
    public static final Property target = new Property(4, 5, String.class, "target");
    /**
     * The order must match each property's first constructor argument, because that number is its
     * index here: id is 0 and target is 4.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            messgae,
            button,
            target
    };
    public static final Property __ID_PROPERTY = id;

    public final Class<Notice> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public final String getDbName() {
        return __DB_NAME;
    }

    public final Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public final Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public final io.objectbox.internal.IdGetter<Notice> getIdGetter() {
        return __ID_GETTER;
    }

    public final CursorFactory<Notice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @Internal
    static final class NoticeIdGetter implements io.objectbox.internal.IdGetter<Notice> {
        NoticeIdGetter() {
        }

        /**
         * Reads the public field directly, so a Notice that has not been put yet reports 0.
         */
        public final long getId(Notice object) {
            return object.id;
        }
    }
}
