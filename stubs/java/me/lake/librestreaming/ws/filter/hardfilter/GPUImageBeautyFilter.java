// Stand-in for librestreaming (lakeinchina/librestreaming with its ws wrapper; not served, and it needs a camera):
// the skin-smoothing beauty filter.
package me.lake.librestreaming.ws.filter.hardfilter;

/**
 * Empty here; the library's class is a GPUImage shader filter.
 */
public class GPUImageBeautyFilter {
}
