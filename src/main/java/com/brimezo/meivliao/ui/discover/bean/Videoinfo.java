package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Video of a post: video URL and thumbnail URL (encrypted).
 */
public class Videoinfo implements Serializable {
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
