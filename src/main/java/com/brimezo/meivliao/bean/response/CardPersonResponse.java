/*
 * One page of CardInfo cards with a total; Total is 0 and List is null when unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;
import com.brimezo.meivliao.bean.CardInfo;

/**
 * Page of person cards (USER_LIST): {"Total":n,"List":[CardInfo]}.
 */
public class CardPersonResponse implements Serializable {
    private int Total;
    private List<CardInfo> List;

    public int getTotal() {
        return Total;
    }

    public List<CardInfo> getList() {
        return List;
    }
}
