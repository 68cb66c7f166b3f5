package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * One picture of a post: original and thumbnail URLs (encrypted).
 */
public class Picinfo implements Serializable {
    /**
     * Both addresses go through UserSession.decrypt before they are loaded.
     */
    private String Original;
    private String Thumbnail;

    public String getOriginal() {
        return Original;
    }

    public String getThumbnail() {
        return Thumbnail;
    }
}
