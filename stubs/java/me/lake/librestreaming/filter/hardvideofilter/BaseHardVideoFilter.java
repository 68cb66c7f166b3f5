// Stand-in for librestreaming (lakeinchina/librestreaming with its ws wrapper; not served, and it needs a camera):
// base of the filters applied to the camera picture.
package me.lake.librestreaming.filter.hardvideofilter;

/**
 * Empty here; the library's base declares the GL drawing hooks.
 */
public class BaseHardVideoFilter {
}
