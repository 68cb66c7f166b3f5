/*
 * Describes one gift with price, picture, type, id, title and hot label as strings, plus a
 * selection flag changed only through setSelect; toString prints most fields for logging.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;

public class GiftBean implements Serializable{
    private static final long serialVersionUID = -610737261455452L;

    /**
     * Price stays a String, so callers must parse it before doing any arithmetic.
     */
    private String Price;
    private String Picurl;
    private String GiftType;
    private String Giftid;
    public String getGiftid() {
        return Giftid;
    }

    public void setGiftid(String giftid) {
        Giftid = giftid;
    }

    private String Title;
    private String Hotlable;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String picurl) {
        Picurl = picurl;
    }

    public String getHotlable() {
        return Hotlable;
    }

    public void setHotlable(String hotlable) {
        Hotlable = hotlable;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getGiftType() {
        return GiftType;
    }

    public void setGiftType(String giftType) {
        GiftType = giftType;
    }

    /**
     * isSelect starts false for every new instance and is read back through isSelect(), the
     * boolean getter form.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * GiftType is left out of this text, so two gifts that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "Giftid='" + Giftid + '\'' +
                ", Title='" + Title + '\'' +
                ", Picurl='" + Picurl + '\'' +
                ", Hotlable='" + Hotlable + '\'' +
                ", Price='" + Price + '\'' +

                ", isSelect=" + isSelect +
                '}';
    }
}
