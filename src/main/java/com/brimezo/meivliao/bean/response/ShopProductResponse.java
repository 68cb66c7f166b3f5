/*
 * Holds a page of GyBean items and, in a second list, EventInfo entries, with Total, Offset and
 * Count ints. The two lists are independent, so one may be null while the other has entries, and
 * the counts are not derived from either. Both lists pass through the accessors without copying.
 */
package com.brimezo.meivliao.bean.response;

import com.brimezo.meivliao.ui.discover.bean.EventInfo;
import com.brimezo.meivliao.ui.guoYuan.bean.GyBean;

import java.io.Serializable;
import java.util.List;

public class ShopProductResponse implements Serializable {
    private int Total;
    private int Offset;
    private int Count;
    private List<GyBean> List;
    private List<EventInfo> Event;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int offset) {
        Offset = offset;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<GyBean> getList() {
        return List;
    }

    public void setList(List<GyBean> list) {
        List = list;
    }

    public List<EventInfo> getEvent() {
        return Event;
    }

    public void setEvent(List<EventInfo> event) {
        Event = event;
    }

}
