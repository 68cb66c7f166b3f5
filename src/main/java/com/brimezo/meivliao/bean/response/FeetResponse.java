/*
 * A visitor list with no total, unlike the other pages; getList returns null when unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;
import com.brimezo.meivliao.ui.user.bean.FeetBean;

/**
 * Page of visitors (USER_FOOTPRINT): {"List":[FeetBean]}.
 */
public class FeetResponse implements Serializable {
    private List<FeetBean> List;

    public List<FeetBean> getList() {
        return List;
    }
}
