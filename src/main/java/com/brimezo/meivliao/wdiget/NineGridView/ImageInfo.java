package com.brimezo.meivliao.wdiget.NineGridView;

import java.io.Serializable;

/**
 * One picture of a NineGridView: the thumbnail shown in the grid and the full-size picture opened
 * on a tap.
 */
public class ImageInfo implements Serializable {
    /**
     * Serializable, so these can be put into an Intent or Bundle.
     */
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
