// Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.umsdk:common fails bytecode
// verification under Robolectric): page views are counted here and reported nowhere.
package com.umeng.analytics;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Long> openPages = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        openPages.put(page, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }
}
