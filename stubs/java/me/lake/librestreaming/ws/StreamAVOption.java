// Stand-in for librestreaming (lakeinchina/librestreaming with its ws wrapper; not served, and it needs a camera):
// the recording/streaming settings; streamUrl is the address to push to (empty: record only).
package me.lake.librestreaming.ws;

/**
 * Only streamUrl here; the library's option has many more settings.
 */
public class StreamAVOption {
    public String streamUrl;
}
