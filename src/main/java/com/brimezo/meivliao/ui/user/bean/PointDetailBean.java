/*
 * Stores one points record as title, number, name, datetime, pay status and explanation strings,
 * plus an isShow flag; accessors read and write the fields directly.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;

public class PointDetailBean implements Serializable {

    private String Title;
    /**
     * Number is a String, so any sum or comparison needs a parse by the caller.
     */
    private String Number;
    private String Named;
    private String Datetime;
    private String Paystatus;
    private String Explain;
    /**
     * isShow is the only field with an initial value; it stays false until setShow(true) is
     * called.
     */
    private boolean isShow = false;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNamed() {
        return Named;
    }

    public void setNamed(String named) {
        Named = named;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getPaystatus() {
        return Paystatus;
    }

    public void setPaystatus(String Paystatus) {
        this.Paystatus = Paystatus;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Paystatus and Explain are left out of this text.
     */
    @Override
    public String toString() {
        return "PointDetailBean{" +
                "Title='" + Title + '\'' +
                ", Number='" + Number + '\'' +
                ", Named='" + Named + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
