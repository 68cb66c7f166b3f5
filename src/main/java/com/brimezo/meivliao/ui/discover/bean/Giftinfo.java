/*
 * Holds one user's id, nickname, icon, age and sex together with gift data, either as a list of
 * GiftDetail or as a single GiftDetail. The two gift fields are set independently and nothing
 * keeps them in step. toString prints only the five profile strings, so neither gift field appears
 * in logs.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class Giftinfo implements Serializable {

    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    /**
     * This is null until set; callers must tell a null list apart from an empty one.
     */
    private List<GiftDetail> Gift;
    private GiftDetail giftDetail;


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

    public List<GiftDetail> getGift() {
        return Gift;
    }

    public void setGift(List<GiftDetail> Gift) {
        this.Gift = Gift;
    }

    public GiftDetail getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(GiftDetail giftDetail) {
        this.giftDetail = giftDetail;
    }

    @Override
    public String toString() {
        return "Giftinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                '}';
    }
}
