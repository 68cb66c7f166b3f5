// Stand-in for PictureSelector 2.x (the served versions have another API): request code and
// selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    /** Selection mode that lets the picker return several items. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
