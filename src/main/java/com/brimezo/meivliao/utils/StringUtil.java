package com.brimezo.meivliao.utils;

public class StringUtil {

    /** The same test as AppUiUtils.isEmptyOrNull: null, "" and the text "null" are empty. */
    public static boolean isEmptyOrNull(String s) {
        // Delegates, so a change to AppUiUtils.isEmptyOrNull changes this too.
        return AppUiUtils.isEmptyOrNull(s);
    }
}
