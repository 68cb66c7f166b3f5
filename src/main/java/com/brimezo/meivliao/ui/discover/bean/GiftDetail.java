/*
 * Holds one gift's id, name and icon as strings; Giftinfo keeps both a list of these and a single
 * instance. toString labels its output Gift rather than GiftDetail, so log lines read Gift{...}.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

public class GiftDetail implements Serializable {

    private String Giftid;
    private String Giftname;
    private String Gifticon;

    public String getGiftid() {
        return Giftid;
    }

    public void setGiftid(String Giftid) {
        this.Giftid = Giftid;
    }

    public String getGiftname() {
        return Giftname;
    }

    public void setGiftname(String Giftname) {
        this.Giftname = Giftname;
    }

    public String getGifticon() {
        return Gifticon;
    }

    public void setGifticon(String Gifticon) {
        this.Gifticon = Gifticon;
    }

    @Override
    public String toString() {
        return "Gift{" +
                "Giftid='" + Giftid + '\'' +
                ", Giftname='" + Giftname + '\'' +
                ", Gifticon='" + Gifticon + '\'' +
                '}';
    }
}
