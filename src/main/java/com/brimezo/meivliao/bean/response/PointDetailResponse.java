/*
 * Holds one page of PointDetailBean entries along with Total, Offset and Count ints, each 0 until
 * set. Nothing links Count to the list's size. The getter returns the stored list itself, so
 * changes a caller makes alter this response.
 */
package com.brimezo.meivliao.bean.response;

import com.brimezo.meivliao.ui.user.bean.PointDetailBean;

import java.io.Serializable;
import java.util.List;

public class PointDetailResponse implements Serializable {
    private int Total;
    private int Offset;
    private int Count;
    private List<PointDetailBean> List;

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

    public List<PointDetailBean> getList() {
        return List;
    }

    public void setList(List<PointDetailBean> list) {
        List = list;
    }
}
