/*
 * One page of DiscoverBean posts with a total; Total is 0 and List is null when unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;

/**
 * Page of posts (NEWS_LIST): {"Total":n,"List":[DiscoverBean]}.
 */
public class DisEventResponse implements Serializable {
    private int Total;
    private List<DiscoverBean> List;

    public int getTotal() {
        return Total;
    }

    public List<DiscoverBean> getList() {
        return List;
    }
}
