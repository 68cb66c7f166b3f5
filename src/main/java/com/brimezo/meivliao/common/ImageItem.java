package com.brimezo.meivliao.common;

/** A picture on the device shown in the photo picker grid. */
public class ImageItem {

    public String imagePath;
    /**
     * A new item starts unselected, because a boolean field defaults to false.
     */
    public boolean isSelected;
}
