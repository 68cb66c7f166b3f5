/*
 * Describes the SearchHistory entity to the ObjectBox store: its names, entity id 3, its two
 * properties and which one is the key, plus the id getter and the cursor factory taken from
 * SearchHistoryCursor. All of these are static finals built when the class loads. The getters
 * return these shared objects, and SearchHistoryCursor reads its property id straight from the
 * history constant.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "SearchHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchHistory_ implements EntityInfo<SearchHistory> {
    public static final String __DB_NAME = "SearchHistory";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "SearchHistory";
    public static final Class<SearchHistory> __ENTITY_CLASS = SearchHistory.class;
    public static final CursorFactory<SearchHistory> __CURSOR_FACTORY = new SearchHistoryCursor.Factory();
    @Internal
    static final SearchHistoryIdGetter __ID_GETTER = new SearchHistoryIdGetter();
    public static final SearchHistory_ __INSTANCE = new SearchHistory_();

    /**
     * This property has position 0 and property id 1, and true with "id" mark it as the key
     * column.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * Property id 2 is the value SearchHistoryCursor.put passes alongside the history string.
     */
    public static final Property history = new Property(1, 2, String.class, "history");
    /**
     * Positions in this array must match each property's first constructor argument, so id sits at
     * 0 and history at 1.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            history
    };
    public static final Property __ID_PROPERTY = id;

    public final Class<SearchHistory> getEntityClass() {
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

    public final io.objectbox.internal.IdGetter<SearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    public final CursorFactory<SearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public final int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }


    @Internal
    static final class SearchHistoryIdGetter implements io.objectbox.internal.IdGetter<SearchHistory> {
        SearchHistoryIdGetter() {
        }

        /**
         * Reads the public field, so a fresh object reports 0 until a put assigns its id.
         */
        public final long getId(SearchHistory object) {
            return object.id;
        }
    }

}
