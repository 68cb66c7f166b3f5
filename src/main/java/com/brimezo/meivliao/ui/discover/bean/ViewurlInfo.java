package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Web banner settings ("Viewurl"): height in pixels as text, status "1" hides it, page url.
 */
public class ViewurlInfo implements Serializable {
    /**
     * Pixel height as text; the reader parses it as a number.
     */
    private String height;
    /**
     * "1" hides the banner.
     */
    private String status;
    private String title;
    private String url;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
