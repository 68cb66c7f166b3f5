package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;

/**
 * Posts for the home follow/video tabs (HOME_NEWS): {"List":[DiscoverBean]}.
 */
public class HomeDynamicResponse implements Serializable {
    /**
     * The field keeps the JSON key's name, List. It has no default, so it stays null until the
     * parser fills it.
     */
    private List<DiscoverBean> List;

    public List<DiscoverBean> getList() {
        return List;
    }
}
