/*
 * Holds one entry of a ranking list as parsed from the ranking response, with every value kept as
 * a String. Gson fills the fields by matching JSON keys to field names, so the capitalised names
 * here must match the response keys exactly.
 */
package com.brimezo.meivliao.ui.ranking.bean;

import java.io.Serializable;

public class RankingBean implements Serializable {

    /**
     * Fixed serial id, so serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1324234234323L;
    /**
     * A numeric string: DayFragment orders entries with Integer.parseInt on it, so a null or
     * non-numeric value throws NumberFormatException while sorting.
     */
    private String Sortid;
    private String Userid;
    private String Nickname;
    /**
     * DayFragment passes this through UserSession decrypt before giving it to the image loader.
     */
    private String Icon;
    private String Age;
    /**
     * DayFragment treats only "1" as female styling; any other value, null included, gets the male
     * styling.
     */
    private String Sex;
    /**
     * Only "1" makes DayFragment show the verification badge.
     */
    private String Isauth;
    private String Level;
    /**
     * DayFragment shows an empty or null score as "0".
     */
    private String Kpi;
    private String Isvip;
    /**
     * Lower-case, unlike the other fields, and the only field the second constructor sets.
     */
    private String tag;

    public RankingBean() {
    }

    public RankingBean(String tag) {
        this.tag = tag;
    }

    public String getSortid() {
        return Sortid;
    }

    public void setSortid(String sortid) {
        Sortid = sortid;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getKpi() {
        return Kpi;
    }

    public void setKpi(String kpi) {
        Kpi = kpi;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }

    @Override
    public String toString() {
        return "RankingBean{" +
                "Sortid='" + Sortid + '\'' +
                ", Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Isauth='" + Isauth + '\'' +
                ", Level='" + Level + '\'' +
                ", Kpi='" + Kpi + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
