/*
 * Names DataCache keys that several classes share.
 */
package com.brimezo.meivliao.common;

/** Keys of DataCache entries that several classes share. */
public class CacheKeys {

    /**
     * DataCache names each file by the key's md5, so changing a value strands whatever was stored
     * under the old text.
     */
    public static final String FEET_LIST = "FEET_LIST";
    public static final String FOCUS_LIST = "FOCUS_LIST";
    public static final String FANS_LIST = "FANS_LIST";
    public static final String PRODUCT_LIST = "PRODUCT_LIST";
    public static final String RECOMMEND_PERSON_RESPONSE = "RECOMMEND_PERSON_RESPONSE";
}
