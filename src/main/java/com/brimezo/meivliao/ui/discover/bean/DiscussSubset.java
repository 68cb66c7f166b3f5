/*
 * Holds one entry of the Subset list kept by Discussinfo: a sender's id, icon, nickname, age and
 * sex, a receiver's id and nickname, a Content text and a Datetime, all as strings. toString
 * prints every field in declaration order inside single quotes for logging. A null field shows as
 * 'null', which looks the same as the text null.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the runtime derives one from the class's shape.
 * Adding, removing or retyping a field changes that value and makes earlier serialized instances
 * unreadable.
 */
public class DiscussSubset implements Serializable {

    private String Did;
    private String Fromid;
    private String Fromicon;
    private String Fromnickname;
    /**
     * Age is text, not a number, so any caller that compares or computes with it must parse it
     * first.
     */
    private String Fromage;
    private String Fromsex;
    private String Toid;
    private String Tonickname;
    private String Content;
    private String Datetime;

    public String getDid() {
        return Did;
    }

    public void setDid(String Did) {
        this.Did = Did;
    }

    public String getFromid() {
        return Fromid;
    }

    public void setFromid(String Fromid) {
        this.Fromid = Fromid;
    }

    public String getFromicon() {
        return Fromicon;
    }

    public void setFromicon(String Fromicon) {
        this.Fromicon = Fromicon;
    }

    public String getFromnickname() {
        return Fromnickname;
    }

    public void setFromnickname(String Fromnickname) {
        this.Fromnickname = Fromnickname;
    }

    public String getFromage() {
        return Fromage;
    }

    public void setFromage(String Fromage) {
        this.Fromage = Fromage;
    }

    public String getFromsex() {
        return Fromsex;
    }

    public void setFromsex(String Fromsex) {
        this.Fromsex = Fromsex;
    }

    public String getToid() {
        return Toid;
    }

    public void setToid(String Toid) {
        this.Toid = Toid;
    }

    public String getTonickname() {
        return Tonickname;
    }

    public void setTonickname(String Tonickname) {
        this.Tonickname = Tonickname;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    @Override
    public String toString() {
        return "DiscussSubset{" +
                "Did='" + Did + '\'' +
                ", Fromid='" + Fromid + '\'' +
                ", Fromicon='" + Fromicon + '\'' +
                ", Fromnickname='" + Fromnickname + '\'' +
                ", Fromage='" + Fromage + '\'' +
                ", Fromsex='" + Fromsex + '\'' +
                ", Toid='" + Toid + '\'' +
                ", Tonickname='" + Tonickname + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                '}';
    }
}
