/*
 * Holds the settings object that LoginResponse keeps in its System field: scalar strings and ints,
 * a string list, an integer list and two nested Serializable beans. Each accessor stores or
 * returns the given reference unchanged, so lists handed in are shared rather than copied, and
 * later changes to them show through the getter. Int fields read 0 until set; object fields read
 * null.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested beans, so each class's stream identity
 * comes from its shape and changes when fields are added or removed.
 */
public class LoginSystemBean  implements Serializable {

    /**
     * moneyrate is a String, so any rate arithmetic requires parsing, which fails on null or
     * non-numeric text.
     */
    private String moneyrate;
    private String shield;
    private String yebinyun;
    private String putgift;
    private String putshop;
    /**
     * QuietlyBean and CheckkeyBean implement Serializable, so a LoginSystemBean with either of them
     * set can be serialized.
     */
    private QuietlyBean quietly;
    /**
     * chattime and ordertime are primitive ints that read 0 when absent, whereas walltime is a
     * String and needs parsing before any arithmetic with them.
     */
    private int chattime;
    private int ordertime;
    private CheckkeyBean checkkey;
    private String chattips;
    private String walltime;
    private String goddesspower;
    private String goddessown;
    private String wxappid;
    /**
     * The list is stored as given; Java serialization of this bean succeeds only if the list
     * object itself is Serializable, as ArrayList is.
     */
    private List<String> keywords;
    /**
     * Elements are boxed Integers, so a null element throws NullPointerException when unboxed, for
     * example in int v = getFootval().get(0).
     */
    private List<Integer> footval;
    private int beauty;

    public int getBeauty() {
        return beauty;
    }

    public void setBeauty(int beauty) {
        this.beauty = beauty;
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

    public QuietlyBean getQuietly() {
        return quietly;
    }

    public void setQuietly(QuietlyBean quietly) {
        this.quietly = quietly;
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

    public CheckkeyBean getCheckkey() {
        return checkkey;
    }

    public void setCheckkey(CheckkeyBean checkkey) {
        this.checkkey = checkkey;
    }

    public String getChattips() {
        return chattips;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public String getWalltime() {
        return walltime;
    }

    public void setWalltime(String walltime) {
        this.walltime = walltime;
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

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<Integer> getFootval() {
        return footval;
    }

    public void setFootval(List<Integer> footval) {
        this.footval = footval;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getMoneyrate() {
        return moneyrate;
    }

    public void setMoneyrate(String moneyrate) {
        this.moneyrate = moneyrate;
    }

    /**
     * Two int values, news and photo, both 0 when unset; no other state.
     */
    public static class QuietlyBean implements Serializable {
        private int news;
        private int photo;

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public int getPhoto() {
            return photo;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }
    }

    /**
     * Six string values held side by side with no validation; status and newstatus are separate
     * fields, and setting one leaves the other unchanged.
     */
    public static class CheckkeyBean implements Serializable {
        private String status;
        private String secretid;
        private String secretkey;
        private String textid;
        private String imageid;
        private String newstatus;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSecretid() {
            return secretid;
        }

        public void setSecretid(String secretid) {
            this.secretid = secretid;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public String getTextid() {
            return textid;
        }

        public void setTextid(String textid) {
            this.textid = textid;
        }

        public String getImageid() {
            return imageid;
        }

        public void setImageid(String imageid) {
            this.imageid = imageid;
        }

        public String getNewstatus() {
            return newstatus;
        }

        public void setNewstatus(String newstatus) {
            this.newstatus = newstatus;
        }
    }
}
