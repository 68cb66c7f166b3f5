/*
 * Read-only data for one user in a follow list. There are getters but no setters or constructor,
 * so the fields are filled by deserialization. Gson maps the capitalised field names to JSON keys
 * by name, so renaming a field breaks that mapping.
 */
package com.brimezo.meivliao.ui.message.bean;

import java.io.Serializable;

/**
 * One follower or followed user.
 */
public class FoucusBean implements Serializable {
    private String Userid;
    private String Nickname;
    private String Icon;
    /**
     * Age, sex, flags and level stay as the strings received; callers parse them if they need
     * numbers.
     */
    private String Age;
    private String Sex;
    private String Isauth;
    private String Isvip;
    private String Level;
    private String Txtsign;

    public String getUserid() {
        return Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public String getAge() {
        return Age;
    }

    public String getSex() {
        return Sex;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public String getLevel() {
        return Level;
    }

    public String getTxtsign() {
        return Txtsign;
    }
}
