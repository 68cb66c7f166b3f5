/*
 * Carries one user's profile summary plus a level and a date string as a Serializable bean; each
 * setter stores its argument unchanged and each getter returns it, so empty or null values pass
 * straight through.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;

public class FeetBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible changes to
     * the field list.
     */
    private static final long serialVersionUID = -6107372610789875682L;

    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    private String Isauth;
    private String Isvip;
    private String Level;
    /**
     * Date is kept as a raw string and never parsed here, so its format is whatever the caller
     * stores.
     */
    private String Date;

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        this.Userid = userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        this.Nickname = nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        this.Icon = icon;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String isauth) {
        this.Isauth = isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String isvip) {
        this.Isvip = isvip;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        this.Level = level;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }
}
