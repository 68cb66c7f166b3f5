/*
 * Holds one picture's small and large image strings and its like, gift, private, datetime, id and
 * price values as strings, plus three boolean flags for selection, like and gift state.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;

public class PicBean implements Serializable {

    private String Small;
    private String Large;
    /**
     * Like and Gift are strings, while isLike and isGift below are separate booleans; the pairs
     * are not linked, and setting one never changes the other.
     */
    private String Like;
    private String Gift;
    private String Private;
    private String Datetime;
    private String Picid;
    private boolean isSelected;
    private boolean isLike;
    private boolean isGift;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * Price is declared after its accessors; field order has no effect on how they work.
     */
    private String Price;

    public String getPicid() {
        return Picid;
    }

    public void setPicid(String picid) {
        Picid = picid;
    }

    public String getSmall() {
        return Small;
    }

    public void setSmall(String Small) {
        this.Small = Small;
    }

    public String getLarge() {
        return Large;
    }

    public void setLarge(String Large) {
        this.Large = Large;
    }

    public String getLike() {
        return Like;
    }

    public void setLike(String Like) {
        this.Like = Like;
    }

    public String getGift() {
        return Gift;
    }

    public void setGift(String Gift) {
        this.Gift = Gift;
    }

    public String getPrivate() {
        return Private;
    }

    public void setPrivate(String Private) {
        this.Private = Private;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * setLike and setGift are overloaded: a boolean argument updates the flag and a String
     * argument updates the text field, chosen by the compiler from the argument type.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }
}
