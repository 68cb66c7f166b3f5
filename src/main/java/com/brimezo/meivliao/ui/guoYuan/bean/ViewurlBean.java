package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * Web banner of the GuoYuan home ("Viewurl" in USER_HOME): height in pixels, status "1" hides it.
 */
public class ViewurlBean implements Serializable {
    /**
     * height stays 0 and status stays null when the response leaves them out.
     */
    private int height;
    private String status;
    private String url;

    public int getHeight() {
        return height;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
