/*
 * Holds the shopping home-page response: two banner lists, a timed-purchase product list with a
 * countdown value, a list of guide entries and a guided-purchase product list. Each list's
 * elements are their own nested static class, even where two share the same fields, so one kind of
 * list can't be passed where another is expected. Every value, prices, click counts and the
 * countdown included, is stored as a string, and nothing here parses or checks it. All classes are
 * Serializable and every field stays null until its setter runs.
 */
package com.brimezo.meivliao.ui.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingMainBean implements Serializable {


    /**
     * Topbanner : [{"Title":"每日必修课","Icon":"http://xxx.jpg","Target":"url"}]
     * Timebuy : [{"Proid":"2","Proname":"商品198939","Proicon":"/upload/XXX.jpg","Procost":"40.86","Proprice":"36.28","Prolabel":"1000+人付款"}]
     * Guideinfo : [{"Proicon":"http://xxx.jpg","Protitle":"迎新狂欢节","Proclick":"1000","Prourl":"http://xxx.html"}]
     * F1banner : [{"Title":"限时秒杀","Icon":"htttp://xxx.jpg","Target":"url"}]
     * Guidebuy : [{"Proid":"3","Proname":"商品198939","Proicon":"http://xxx.jpg","Procost":"40.86","Proprice":"36.28","Prolabel":"1000+人付款"}]
     * Countdown : 3600
     */

    private List<TopbannerBean> Topbanner;

    /**
     * Returns the stored list directly; it is null until set, so a screen must check it before
     * binding banners.
     */
    public List<TopbannerBean> getTopbanner() {
        return Topbanner;
    }

    public void setTopbanner(List<TopbannerBean> topbanner) {
        Topbanner = topbanner;
    }

    /**
     * Countdown is text even though the sample value is a whole number; converting it needs a
     * parse that throws NumberFormatException on non-numeric text.
     */
    private String Countdown;

    /**
     * Proid : 2
     * Proname : 商品198939
     * Proicon : /upload/XXX.jpg
     * Procost : 40.86
     * Proprice : 36.28
     * Prolabel : 1000+人付款
     */

    private List<TimebuyBean> Timebuy;

    public List<TimebuyBean> getTimebuy() {
        return Timebuy;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list are
     * seen through getTimebuy.
     */
    public void setTimebuy(List<TimebuyBean> timebuy) {
        Timebuy = timebuy;
    }

    /**
     * Proicon : http://xxx.jpg
     * Protitle : 迎新狂欢节
     * Proclick : 1000
     * Prourl : http://xxx.html
     */

    private List<GuideinfoBean> Guideinfo;

    public List<GuideinfoBean> getGuideinfo() {
        return Guideinfo;
    }

    public void setGuideinfo(List<GuideinfoBean> guideinfo) {
        Guideinfo = guideinfo;
    }

    /**
     * Title : 限时秒杀
     * Icon : htttp://xxx.jpg
     * Target : url
     */

    private List<F1bannerBean> F1banner;

    public List<F1bannerBean> getF1banner() {
        return F1banner;
    }

    public void setF1banner(List<F1bannerBean> f1banner) {
        F1banner = f1banner;
    }

    /**
     * Proid : 3
     * Proname : 商品198939
     * Proicon : http://xxx.jpg
     * Procost : 40.86
     * Proprice : 36.28
     * Prolabel : 1000+人付款
     */

    private List<GuidebuyBean> Guidebuy;

    public List<GuidebuyBean> getGuidebuy() {
        return Guidebuy;
    }

    public void setGuidebuy(List<GuidebuyBean> guidebuy) {
        Guidebuy = guidebuy;
    }

    /**
     * Returns the raw countdown text, or null if it was never set.
     */
    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    /**
     * Banner entry made of a title, an image and a Target string; F1bannerBean has the same three
     * fields but is a separate type.
     */
    public static class TopbannerBean implements Serializable {
        private String Title;
        private String Icon;
        /**
         * Target is kept as free text and nothing here checks its form.
         */
        private String Target;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String target) {
            Target = target;
        }
    }

    /**
     * Timed-purchase item with cost and selling price as strings; GuidebuyBean has the same
     * fields, yet the two types can't stand in for each other.
     */
    public static class TimebuyBean implements Serializable {
        private String Proid;
        private String Proname;
        /**
         * The samples show a relative path here and a full http address in GuidebuyBean and
         * GuideinfoBean, so image loading must handle both forms.
         */
        private String Proicon;
        private String Procost;
        private String Proprice;
        private String Prolabel;

        public String getProid() {
            return Proid;
        }

        public void setProid(String proid) {
            Proid = proid;
        }

        public String getProname() {
            return Proname;
        }

        public void setProname(String proname) {
            Proname = proname;
        }

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String proicon) {
            Proicon = proicon;
        }

        public String getProcost() {
            return Procost;
        }

        public void setProcost(String procost) {
            Procost = procost;
        }

        public String getProprice() {
            return Proprice;
        }

        public void setProprice(String proprice) {
            Proprice = proprice;
        }

        public String getProlabel() {
            return Prolabel;
        }

        public void setProlabel(String prolabel) {
            Prolabel = prolabel;
        }
    }

    /**
     * Guide entry linking to a page through Prourl; Proclick is a count stored as text.
     */
    public static class GuideinfoBean implements Serializable {
        private String Proicon;
        private String Protitle;
        private String Proclick;
        private String Prourl;

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String proicon) {
            Proicon = proicon;
        }

        public String getProtitle() {
            return Protitle;
        }

        public void setProtitle(String protitle) {
            Protitle = protitle;
        }

        public String getProurl() {
            return Prourl;
        }

        public void setProurl(String prourl) {
            Prourl = prourl;
        }

        public String getProclick() {
            return Proclick;
        }

        public void setProclick(String proclick) {
            Proclick = proclick;
        }
    }

    /**
     * Second banner type, field for field the same as TopbannerBean.
     */
    public static class F1bannerBean implements Serializable {
        private String Title;
        private String Icon;
        private String Target;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String target) {
            Target = target;
        }
    }

    /**
     * Guided-purchase item with the same shape as TimebuyBean; its prices likewise need parsing
     * before they are compared or summed.
     */
    public static class GuidebuyBean implements Serializable {
        private String Proid;
        private String Proname;
        private String Proicon;
        private String Procost;
        /**
         * Compared as plain strings, prices order by characters, so 9.9 sorts after 36.28; parse
         * them before ordering.
         */
        private String Proprice;
        private String Prolabel;

        public String getProid() {
            return Proid;
        }

        public void setProid(String proid) {
            Proid = proid;
        }

        public String getProname() {
            return Proname;
        }

        public void setProname(String proname) {
            Proname = proname;
        }

        public String getProicon() {
            return Proicon;
        }

        public void setProicon(String proicon) {
            Proicon = proicon;
        }

        public String getProcost() {
            return Procost;
        }

        public void setProcost(String procost) {
            Procost = procost;
        }

        public String getProprice() {
            return Proprice;
        }

        public void setProprice(String proprice) {
            Proprice = proprice;
        }

        public String getProlabel() {
            return Prolabel;
        }

        public void setProlabel(String prolabel) {
            Prolabel = prolabel;
        }
    }
}
