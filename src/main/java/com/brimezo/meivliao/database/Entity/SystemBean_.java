package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.a.c;
import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.b_2;

/**
 * Properties for entity "SystemBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SystemBean_ implements d<SystemBean> {
    /**
     * Name stored in the database. Renaming it makes the store treat this as a different entity.
     */
    public static final String __DB_NAME = "SystemBean";
    /**
     * The store model uses this number. It must stay different from Notice (2) and SearchHistory
     * (3).
     */
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "SystemBean";
    public static final Class<SystemBean> __ENTITY_CLASS = SystemBean.class;
    public static final b_2<SystemBean> __CURSOR_FACTORY = new SystemBeanCursor.Factory();
    @c
    static final SystemBeanIdGetter __ID_GETTER = new SystemBeanIdGetter();
    public static final SystemBean_ __INSTANCE = new SystemBean_();

    /**
     * The first argument is the position in __ALL_PROPERTIES, from 0 to 17. The second is the id
     * cached by SystemBeanCursor, from 1 to 18. A new field needs the next free values, and
     * existing values must never be reused.
     */
    public static final i id = new i(0, 1, long.class, "id", true, "id");
    public static final i shield = new i(1, 2, String.class, "shield");
    public static final i yebinyun = new i(2, 3, String.class, "yebinyun");
    public static final i putgift = new i(3, 4, String.class, "putgift");
    public static final i putshop = new i(4, 5, String.class, "putshop");
    /**
     * The four int properties are declared with int.class. The cursor passes them in the final
     * collect call's int slots, so changing the type here alone breaks the put.
     */
    public static final i quietlyNews = new i(5, 6, int.class, "quietlyNews");
    public static final i quietlyPhoto = new i(6, 7, int.class, "quietlyPhoto");
    public static final i chattime = new i(7, 8, int.class, "chattime");
    public static final i ordertime = new i(8, 9, int.class, "ordertime");
    public static final i checkkeyStatus = new i(9, 10, String.class, "checkkeyStatus");
    public static final i checkkeySecretid = new i(10, 11, String.class, "checkkeySecretid");
    public static final i checkkeySecretkey = new i(11, 12, String.class, "checkkeySecretkey");
    public static final i checkkeyTextid = new i(12, 13, String.class, "checkkeyTextid");
    public static final i checkkeyImageid = new i(13, 14, String.class, "checkkeyImageid");
    public static final i chattips = new i(14, 15, String.class, "chattips");
    public static final i goddesspower = new i(15, 16, String.class, "goddesspower");
    public static final i goddessown = new i(16, 17, String.class, "goddessown");
    public static final i keywords = new i(17, 18, String.class, "keywords");
    /**
     * The order must follow the first constructor argument. This is why quietlyNews sits before
     * the checkkey fields, even though SystemBean declares the fields in a different order.
     */
    public static final i[] __ALL_PROPERTIES = new i[]{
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
    public static final i __ID_PROPERTY = id;

    public final Class<SystemBean> getEntityClass() {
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

    public final io.objectbox.internal.c<SystemBean> getIdGetter() {
        return __ID_GETTER;
    }

    public final b_2<SystemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @c
    static final class SystemBeanIdGetter implements io.objectbox.internal.c<SystemBean> {
        SystemBeanIdGetter() {
        }

        /**
         * Goes through getId instead of the field, unlike the other id getters. The entity must
         * not be null, and 0 means not yet stored.
         */
        public final long getId(SystemBean object) {
            return object.getId();
        }
    }

}
