/*
 * Holds a page of TopicInfo entries with Total, Offset and Count ints that default to 0. The ints
 * are set apart from the list and never checked against its size, and the list itself is shared
 * with whoever set or reads it.
 */
package com.brimezo.meivliao.bean.response;

import com.brimezo.meivliao.ui.discover.bean.TopicInfo;

import java.io.Serializable;
import java.util.List;

public class TopicResponse implements Serializable {
    private int Total;
    private int Offset;
    private int Count;
    private List<TopicInfo> List;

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

    public List<TopicInfo> getList() {
        return List;
    }

    public void setList(List<TopicInfo> list) {
        List = list;
    }
}
