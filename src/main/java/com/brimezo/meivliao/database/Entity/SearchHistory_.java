package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.a.c;
import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.b_2;

/**
 * Properties for entity "SearchHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchHistory_ implements d<SearchHistory> {
    /**
     * Name stored in the database. Renaming it makes the store treat this as a different entity.
     */
    public static final String __DB_NAME = "SearchHistory";
    /**
     * The store model uses this number. It must stay different from Notice (2) and SystemBean (4).
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "SearchHistory";
    public static final Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;
    public static final b_2<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();
    @c
    static final SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();
    public static final SearchHistory_ __INSTANCE = new SearchHistory_();

    /**
     * The first argument matches the position in __ALL_PROPERTIES. The second is the id that
     * SearchHistoryCursor reads as __ID_history. Changing it breaks the link to stored data.
     */
    public static final i id = new i(0, 1, long.class, "id", true, "id");
    public static final i history = new i(1, 2, String.class, "history");
    /**
     * The order must follow the first constructor argument of each property.
     */
    public static final i[] __ALL_PROPERTIES = new i[]{
            id,
            history
    };
    public static final i __ID_PROPERTY = id;

    public final Class<SearchHistory> getEntityClass() {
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

    public final io.objectbox.internal.c<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    public final b_2<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @c
    static final class SearchHistoryIdGetter implements io.objectbox.internal.c<SearchHistory> {
        SearchHistoryIdGetter() {
        }

        /**
         * Reads the field directly, so the entity must not be null. An id of 0 means the object
         * has not been stored yet.
         */
        public final long getId(SearchHistory object) {
            return object.id;
        }
    }

}
