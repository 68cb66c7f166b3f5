/*
 * Describes the SystemBean entity to the ObjectBox store: its names, entity id 4, eighteen
 * properties with their positions and ids, which one is the key, an id getter and the cursor
 * factory. All of it is static final state built when the class loads and shared by every caller.
 * The getters return these same objects, SystemBeanCursor reads its property ids from these
 * constants, and queries name columns through them.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "SystemBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SystemBean_ implements EntityInfo<SystemBean> {
    public static final String __DB_NAME = "SystemBean";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "SystemBean";
    public static final Class<SystemBean> __ENTITY_CLASS = SystemBean.class;
    public static final CursorFactory<SystemBean> __CURSOR_FACTORY = new SystemBeanCursor.Factory();
    @Internal
    static final SystemBeanIdGetter __ID_GETTER = new SystemBeanIdGetter();
    public static final SystemBean_ __INSTANCE = new SystemBean_();

    /**
     * This property has position 0 and property id 1, and the trailing true with "id" mark it as
     * the key column.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * For every other property the id is its position plus one: shield at position 1 has id 2, and
     * keywords at position 17 has id 18.
     */
    public static final Property shield = new Property(1, 2, String.class, "shield");
    public static final Property yebinyun = new Property(2, 3, String.class, "yebinyun");
    public static final Property putgift = new Property(3, 4, String.class, "putgift");
    public static final Property putshop = new Property(4, 5, String.class, "putshop");
    /**
     * This and the next three are declared int.class to match the bean's int fields, and the
     * cursor writes them by value on every put.
     */
    public static final Property quietlyNews = new Property(5, 6, int.class, "quietlyNews");
    public static final Property quietlyPhoto = new Property(6, 7, int.class, "quietlyPhoto");
    public static final Property chattime = new Property(7, 8, int.class, "chattime");
    public static final Property ordertime = new Property(8, 9, int.class, "ordertime");
    public static final Property checkkeyStatus = new Property(9, 10, String.class, "checkkeyStatus");
    public static final Property checkkeySecretid = new Property(10, 11, String.class, "checkkeySecretid");
    public static final Property checkkeySecretkey = new Property(11, 12, String.class, "checkkeySecretkey");
    public static final Property checkkeyTextid = new Property(12, 13, String.class, "checkkeyTextid");
    public static final Property checkkeyImageid = new Property(13, 14, String.class, "checkkeyImageid");
    public static final Property chattips = new Property(14, 15, String.class, "chattips");
    public static final Property goddesspower = new Property(15, 16, String.class, "goddesspower");
    public static final Property goddessown = new Property(16, 17, String.class, "goddessown");
    public static final Property keywords = new Property(17, 18, String.class, "keywords");
    /**
     * The order must match each property's first constructor argument, since that number is its
     * index in this array.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            shield,
            yebinyun,
            putgift,
            putshop,
            quietlyNews,
            quietlyPhoto,
            chattime,
            ordertime,
            checkkeyStatus,
            checkkeySecretid,
            checkkeySecretkey,
            checkkeyTextid,
            checkkeyImageid,
            chattips,
            goddesspower,
            goddessown,
            keywords
    };
    public static final Property __ID_PROPERTY = id;

    public final Class<SystemBean> getEntityClass() {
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

    public final io.objectbox.internal.IdGetter<SystemBean> getIdGetter() {
        return __ID_GETTER;
    }

    public final CursorFactory<SystemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @Internal
    static final class SystemBeanIdGetter implements io.objectbox.internal.IdGetter<SystemBean> {
        SystemBeanIdGetter() {
        }

        /**
         * Goes through getId rather than the field, so a bean that has not been put yet returns 0.
         */
        public final long getId(SystemBean object) {
            return object.getId();
        }
    }

}
