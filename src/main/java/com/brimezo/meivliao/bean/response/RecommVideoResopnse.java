/*
 * Pairs a list of ManVideo items with Total, Offset and Count ints. The ints are independent of
 * the list and read 0 when never set, so Count may differ from getList().size(). The list
 * reference is stored and returned without copying.
 */
package com.brimezo.meivliao.bean.response;

import com.brimezo.meivliao.ui.guoYuan.bean.ManVideo;

import java.io.Serializable;
import java.util.List;

public class RecommVideoResopnse implements Serializable {
    private int Total;
    private int Offset;
    private int Count;
    private List<ManVideo> List;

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

    public List<ManVideo> getList() {
        return List;
    }

    public void setList(List<ManVideo> list) {
        List = list;
    }
}
