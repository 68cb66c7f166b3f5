/*
 * Card fields are held as text, numbers and flags included, and unset fields read as null. Only
 * Attention can be changed through a method; every other field keeps what was written into the
 * object from outside its methods.
 */
package com.brimezo.meivliao.bean;

import java.io.Serializable;

/**
 * Person card (USER_LIST item). Attention is the follow flag and is changed locally after a
 * follow.
 */
public class CardInfo implements Serializable {
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Dispaly;
    /**
     * Dispaly is used exactly as spelled; getDispaly returns it.
     */
    private String Age;
    private String Sex;
    private String Isauth;
    private String Isvip;
    private String Level;
    private String Txtsign;
    private String Voicesign;
    private String Attention;

    public String getUserid() {
        return Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public String getDispaly() {
        return Dispaly;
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

    public String getVoicesign() {
        return Voicesign;
    }

    public String getAttention() {
        return Attention;
    }

    /**
     * Changes only this object in memory; nothing here tells the server.
     */
    public void setAttention(String Attention) {
        this.Attention = Attention;
    }
}
