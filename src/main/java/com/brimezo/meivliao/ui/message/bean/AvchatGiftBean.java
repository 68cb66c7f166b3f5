/*
 * Mutable holder for the display strings of one gift. Each field has a getter and a setter, except
 * the gift id, which can be set but has no getter here.
 */
package com.brimezo.meivliao.ui.message.bean;


/**
 * Gift shown in the call screen, filled from a gift message.
 */
public class AvchatGiftBean {
    private String giftUrl;
    private String giftTitle;
    private String nickName;
    /**
     * The count is kept as text rather than a number, and nothing here checks that it is numeric.
     */
    private String giftNums;
    private String from;
    private String giftId;

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
