/*
 * A list of FoucusBean users with no total; getList returns null when unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;

/**
 * Followers or followed users: {"List":[FoucusBean]}.
 */
public class FoucePersonResponse implements Serializable {
    private List<FoucusBean> List;

    public List<FoucusBean> getList() {
        return List;
    }
}
