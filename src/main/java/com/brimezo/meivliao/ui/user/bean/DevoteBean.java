/*
 * Holds one user entry with profile fields, a last-modified stamp, an int sort value and an index
 * as a plain Serializable bean whose getters and setters read and write the fields directly, with
 * no checks or conversion.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;

public class DevoteBean implements Serializable {

    /**
     * Field names keep their capital first letter, so reflection-based JSON mapping such as Gson's
     * default looks for keys spelled exactly this way.
     */
    private String Lastmodified;
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    /**
     * Sort is the only int field; it defaults to 0 when never set, while every String field
     * defaults to null.
     */
    private int Sort;
    private String Isauth;
    private String Isvip;
    private String Index;

    public String getLastmodified() {
        return Lastmodified;
    }

    public void setLastmodified(String Lastmodified) {
        this.Lastmodified = Lastmodified;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String Isauth) {
        this.Isauth = Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String Isvip) {
        this.Isvip = Isvip;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String Index) {
        this.Index = Index;
    }
}
