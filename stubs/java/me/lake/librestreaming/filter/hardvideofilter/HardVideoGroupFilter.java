// Stand-in for librestreaming (lakeinchina/librestreaming with its ws wrapper; not served, and it needs a camera):
// several filters applied one after the other, in list order.
package me.lake.librestreaming.filter.hardvideofilter;

import java.util.ArrayList;
import java.util.List;

public class HardVideoGroupFilter extends BaseHardVideoFilter {
    private final List<BaseHardVideoFilter> filters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        // Only copies the list here; the library draws each filter in turn.
        this.filters = new ArrayList<>(filters);
    }
}
