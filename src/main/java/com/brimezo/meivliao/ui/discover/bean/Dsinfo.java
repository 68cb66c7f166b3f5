package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Author of a post ("Userinfo" inside DiscoverBean). The icon arrives encrypted.
 */
public class Dsinfo implements Serializable {
    /**
     * Field names match the JSON keys exactly. Level is text here, but an int in Userinfo.
     */
    private String Userid;
    private String Nickname;
    /**
     * Goes through UserSession.decrypt before it is loaded.
     */
    private String Icon;
    private String Age;
    private String Sex;
    private String Level;
    private String Isauth;
    private String Isvip;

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

    public String getLevel() {
        return Level;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }
}
