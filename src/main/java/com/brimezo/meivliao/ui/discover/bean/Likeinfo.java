/*
 * Holds one user's id, nickname, icon, age and sex, all as strings, with plain getters and
 * setters.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * It has the same five profile fields found at the top of Discussinfo and Giftinfo, but no
 * toString override, so logging shows only Object's default class name and hash.
 */
public class Likeinfo implements Serializable {

    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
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
}
