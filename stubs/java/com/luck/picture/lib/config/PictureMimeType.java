// Stand-in for PictureSelector 2.x (the served versions have another API): the media kinds a
// picker is opened for, and that each picked item reports.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
