// Stand-in for PictureSelector 2.x (the served versions have another API): one picked or captured
// item. This stand-in neither compresses nor crops on its own, so the compressed path is the
// original path; cropping, when asked for, is left to the system picker ("crop" extra).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int mimeType;
    private final boolean cut;
    private final boolean compressed;

    public LocalMedia(String path, int mimeType, boolean cut, boolean compressed) {
        this.path = path;
        this.mimeType = mimeType;
        this.cut = cut;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    /** Kind of the item, compared with PictureMimeType.ofImage()/ofVideo(). */
    public int getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return path;
    }
}
