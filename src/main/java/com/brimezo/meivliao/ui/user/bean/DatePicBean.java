/*
 * A plain holder of one date's text and its photo list, with getters and setters that check
 * nothing.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Photos of one day, for the album grouped by date.
 */
public class DatePicBean implements Serializable {
    private String Datetime;
    private List<PicBean> List;

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public List<PicBean> getList() {
        return List;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getList.
     */
    public void setList(List<PicBean> List) {
        this.List = List;
    }
}
