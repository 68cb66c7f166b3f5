/*
 * Holds one recharge option as a serializable value object. The constructor fills nineteen string
 * fields in one call, and each field has its own getter and setter with no checks or conversion. A
 * separate isChecked flag records whether the option is selected. The flag starts false and is
 * changed only through setChecked.
 */
package com.brimezo.meivliao.ui.pay.bean;

import java.io.Serializable;

/**
 * 充值model
 */
public class RechargeBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while it stays unchanged;
     * altering it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -610737261455452L;
    /**
     * Every value, including Money, Ratio and Cash, is kept as the raw string given, so any
     * numeric use needs parsing by the caller.
     */
    private String Paymark;
    private String Porid;
    private String Appid;
    private String Title;
    private String Subtitle;
    private String Desc;
    private String Ico;
    private String Paytype;
    private String Money;
    private String Ratio;
    private String Chooseid;
    private String Tags;
    private String grade;
    private String Countdown;
    private String Tmatch;
    private String Smatch;
    private String Cash;
    private String Label;
    private String Seckill;

    /**
     * Not a constructor parameter, so each new instance starts unselected (false) until setChecked
     * is called.
     */
    private boolean isChecked;

    /**
     * All nineteen parameters are Strings in field order, so swapped arguments still compile.
     * Nulls and empty strings are stored unchanged.
     */
    public RechargeBean(String paymark, String porid, String appid, String title, String subtitle, String desc, String ico, String paytype, String money, String ratio, String chooseid, String tags, String grade, String countdown, String tmatch, String smatch, String cash, String label, String seckill) {
        Paymark = paymark;
        Porid = porid;
        Appid = appid;
        Title = title;
        Subtitle = subtitle;
        Desc = desc;
        Ico = ico;
        Paytype = paytype;
        Money = money;
        Ratio = ratio;
        Chooseid = chooseid;
        Tags = tags;
        // The lowercase field has the same name as its parameter, so this. is required; without it
        // the parameter would be assigned to itself and grade would stay null.
        this.grade = grade;
        Countdown = countdown;
        Tmatch = tmatch;
        Smatch = smatch;
        Cash = cash;
        Label = label;
        Seckill = seckill;

    }

    public String getPaymark() {
        return Paymark;
    }

    public void setPaymark(String paymark) {
        Paymark = paymark;
    }

    public String getPorid() {
        return Porid;
    }

    public void setPorid(String porid) {
        Porid = porid;
    }

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getPaytype() {
        return Paytype;
    }

    public void setPaytype(String paytype) {
        Paytype = paytype;
    }

    /**
     * Returns the stored text as is, for example "6.00" stays "6.00", with no rounding or number
     * check.
     */
    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Boolean getter uses the is prefix, so bean-style tools see a property named checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Ratio is returned unparsed, like the other string fields.
     */
    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getChooseid() {
        return Chooseid;
    }

    public void setChooseid(String chooseid) {
        Chooseid = chooseid;
    }

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public String getTmatch() {
        return Tmatch;
    }

    public void setTmatch(String tmatch) {
        Tmatch = tmatch;
    }

    public String getSmatch() {
        return Smatch;
    }

    public void setSmatch(String smatch) {
        Smatch = smatch;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    /**
     * Label is reachable only through this getter and its setter, since toString does not print
     * it.
     */
    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    /**
     * Seckill is likewise absent from toString output.
     */
    public String getSeckill() {
        return Seckill;
    }

    public void setSeckill(String seckill) {
        Seckill = seckill;
    }

    @Override
    public String toString() {
        // The text lists Paymark through Cash, then isChecked, each string in single quotes. A
        // null field prints as 'null', and Label and Seckill are not included.
        return "RechargeBean{" +
                "Paymark='" + Paymark + '\'' +
                ", Porid='" + Porid + '\'' +
                ", Appid='" + Appid + '\'' +
                ", Title='" + Title + '\'' +
                ", Subtitle='" + Subtitle + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Ico='" + Ico + '\'' +
                ", Paytype='" + Paytype + '\'' +
                ", Money='" + Money + '\'' +
                ", Ratio='" + Ratio + '\'' +
                ", Chooseid='" + Chooseid + '\'' +
                ", Tags='" + Tags + '\'' +
                ", grade='" + grade + '\'' +
                ", Countdown='" + Countdown + '\'' +
                ", Tmatch='" + Tmatch + '\'' +
                ", Smatch='" + Smatch + '\'' +
                ", Cash='" + Cash + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
