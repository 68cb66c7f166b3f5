// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the kinds of files the app writes, each in its own folder.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("temp", 10L * 1024 * 1024),
    TYPE_VIDEO("video", 100L * 1024 * 1024);

    final String directory;
    /** The free space needed before writing a file of this kind. */
    final long minFreeBytes;

    StorageType(String directory, long minFreeBytes) {
        this.directory = directory;
        this.minFreeBytes = minFreeBytes;
    }
}
