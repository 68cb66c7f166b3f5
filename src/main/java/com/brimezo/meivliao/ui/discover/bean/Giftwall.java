/*
 * Holds one gift-wall entry: a sender's id, name and head image, a receiver's id, name and head
 * image, and a gift URL, all as strings. The fields are public as well as exposed through getters
 * and setters, so code can read or change them without the accessors.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

public class Giftwall implements Serializable {

    public String Fromid;
    public String Fromname;
    public String Fromhead;
    public String Toid;
    public String Toname;
    public String Tohead;
    /**
     * This is stored as plain text; no URL parsing or checking happens here.
     */
    public String Gifturl;

    public String getFromid() {
        return Fromid;
    }

    public void setFromid(String Fromid) {
        this.Fromid = Fromid;
    }

    public String getFromname() {
        return Fromname;
    }

    public void setFromname(String Fromname) {
        this.Fromname = Fromname;
    }

    public String getFromhead() {
        return Fromhead;
    }

    public void setFromhead(String Fromhead) {
        this.Fromhead = Fromhead;
    }

    public String getToid() {
        return Toid;
    }

    public void setToid(String Toid) {
        this.Toid = Toid;
    }

    public String getToname() {
        return Toname;
    }

    public void setToname(String Toname) {
        this.Toname = Toname;
    }

    public String getTohead() {
        return Tohead;
    }

    public void setTohead(String Tohead) {
        this.Tohead = Tohead;
    }

    public String getGifturl() {
        return Gifturl;
    }

    public void setGifturl(String Gifturl) {
        this.Gifturl = Gifturl;
    }
}
