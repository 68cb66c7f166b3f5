/*
 * Holds one record of app settings as an ObjectBox entity: a blocked-keyword list, gift and shop
 * rules, quiet-time and time-limit numbers, text and image check settings, chat tip and goddess
 * texts, and a keyword JSON string. Apart from id, every field is private. SystemBeanCursor reads
 * each one through its getter when writing and sets the id through setId. String fields may be
 * null and are then left out of the write. The four int fields default to 0 and are always
 * written.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * SystemBean_ and SystemBeanCursor list these fields property by property, so adding or renaming a
 * field means both must change to match.
 */
@Entity
public class SystemBean {
    /**
     * 屏蔽关键字
     */
    private String shield;
    /**
     * This is stored as property 3. Like every String field here, it is omitted from the write
     * when null.
     */
    private String yebinyun;
    /**
     * 赠送礼物卡等规则
     */
    private String putgift;
    /**
     * 购买相册等规则
     */
    private String putshop;
    /**
     * 免打扰消息推送开关时间段
     */
    private int quietlyNews;
    /**
     * Because this is an int it cannot be null, so an unset value is stored as 0 rather than
     * skipped.
     */
    private int quietlyPhoto;
    /**
     * 聊天限时
     */
    private int chattime;
    /**
     * 视频通话限时
     */
    private int ordertime;

    /**
     * Kept as a String rather than a flag, so callers compare its text. When it is null, the
     * cursor omits it from the write.
     */
    private String checkkeyStatus;//是否检测文本"1":启用,""or"0": 不启用
    /**
     * These four values go with checkkeyStatus and are stored as plain strings, each one left out
     * of the write when null.
     */
    private String checkkeySecretid;
    private String checkkeySecretkey;
    private String checkkeyTextid;
    private String checkkeyImageid;

    /**
     * 聊天提示文字
     */
    private String chattips;
    /**
     * 女神特权
     */
    private String goddesspower;
    /**
     * 女神说明
     */
    private String goddessown;

    /**
     * 关键字json
     */
    private String keywords;
    /**
     * This field is public, but SystemBeanIdGetter and SystemBeanCursor use getId and setId to
     * reach it. A value of 0 marks a bean that has not been stored yet.
     */
    @Id
    public long id;

    public long getId() {
        return id;
    }

    /**
     * SystemBeanCursor.put calls this after each write, passing the id the store returned.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getYebinyun() {
        return yebinyun;
    }

    public void setYebinyun(String yebinyun) {
        this.yebinyun = yebinyun;
    }

    public String getPutgift() {
        return putgift;
    }

    public void setPutgift(String putgift) {
        this.putgift = putgift;
    }

    public String getPutshop() {
        return putshop;
    }

    public void setPutshop(String putshop) {
        this.putshop = putshop;
    }

    public int getChattime() {
        return chattime;
    }

    public void setChattime(int chattime) {
        this.chattime = chattime;
    }

    public int getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(int ordertime) {
        this.ordertime = ordertime;
    }

    public String getChattips() {
        return chattips;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public void setGoddesspower(String goddesspower) {
        this.goddesspower = goddesspower;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public void setGoddessown(String goddessown) {
        this.goddessown = goddessown;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getQuietlyNews() {
        return quietlyNews;
    }

    public void setQuietlyNews(int quietlyNews) {
        this.quietlyNews = quietlyNews;
    }

    public int getQuietlyPhoto() {
        return quietlyPhoto;
    }

    public void setQuietlyPhoto(int quietlyPhoto) {
        this.quietlyPhoto = quietlyPhoto;
    }

    public String getCheckkeyStatus() {
        return checkkeyStatus;
    }

    public void setCheckkeyStatus(String checkkeyStatus) {
        this.checkkeyStatus = checkkeyStatus;
    }

    public String getCheckkeySecretid() {
        return checkkeySecretid;
    }

    public void setCheckkeySecretid(String checkkeySecretid) {
        this.checkkeySecretid = checkkeySecretid;
    }

    public String getCheckkeySecretkey() {
        return checkkeySecretkey;
    }

    public void setCheckkeySecretkey(String checkkeySecretkey) {
        this.checkkeySecretkey = checkkeySecretkey;
    }

    public String getCheckkeyTextid() {
        return checkkeyTextid;
    }

    public void setCheckkeyTextid(String checkkeyTextid) {
        this.checkkeyTextid = checkkeyTextid;
    }

    public String getCheckkeyImageid() {
        return checkkeyImageid;
    }

    public void setCheckkeyImageid(String checkkeyImageid) {
        this.checkkeyImageid = checkkeyImageid;
    }
}
