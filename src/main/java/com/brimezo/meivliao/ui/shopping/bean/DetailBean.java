/*
 * Holds one product-detail response as plain data: the product's info, a satisfaction string, a
 * list of reviews that may carry pictures, and a list of related products, each part modelled by a
 * nested static class. Every class implements Serializable, so the whole tree can be serialized
 * together as long as the list objects are serializable too. No field has a default, so anything
 * never set stays null, or 0 for LikebuyBean's int, and the list getters hand back the stored
 * lists themselves. EvaluationFragment reads the reviews and the satisfaction string to build its
 * review list and star rating.
 */
package com.brimezo.meivliao.ui.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class DetailBean implements Serializable {


    /**
     * Proname : 水晶粉饼定妆蜜粉霜控油干皮易上妆女款持久遮瑕定型散粉不脱线
     * Prodetails : 1种规格型号
     * Prolabel : 1000+人付款
     * Proexpress : 免邮
     * Procost : 50
     * Proprice : 19.9
     * Promode : ["颜色:#FBCEBD,#E5C26A","尺寸:XL,XLL"]
     */

    private String Satisfied;
    /**
     * Product being shown; it stays null until set, so callers must check it before reading its
     * fields.
     */
    private ProinfoBean Proinfo;

    public ProinfoBean getProinfo() {
        return Proinfo;
    }

    public void setProinfo(ProinfoBean proinfo) {
        Proinfo = proinfo;
    }

    /**
     * Satisfaction value as text. EvaluationFragment strips every percent sign from it and parses
     * the rest as a float, so 95% becomes 95; text that is still not a number after that makes the
     * fragment fall back to five stars.
     */
    public String getSatisfied() {
        return Satisfied;
    }

    public void setSatisfied(String satisfied) {
        Satisfied = satisfied;
    }

    /**
     * Grade : 3  评分
     * Content : 一般吧 评语
     * Addtime : 2019-01-05 15:46:48 评论时间
     * Userid : 1                        用户ID
     * Icon : htttp://xxx.jpg            用户头像
     * Nickname : 昵称                    用户昵称
     * Anonymous : 1                     是否匿名
     */
    private List<ProdiscussBean> Prodiscuss;


    /**
     * Proid : 2                      商品ID
     * Proname : 商品198939           商品名称
     * Proicon : /upload/XXX.jpg      商品图片
     * Proprice : 36.28               商品售价
     * Prolabel : 1000+人付款         商品标签
     * Probuynumber : 1               套系
     */
    private List<LikebuyBean> Likebuy;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here; null
     * until set.
     */
    public List<ProdiscussBean> getProdiscuss() {
        return Prodiscuss;
    }

    public void setProdiscuss(List<ProdiscussBean> prodiscuss) {
        Prodiscuss = prodiscuss;
    }

    /**
     * Like getProdiscuss, this returns the stored list directly and is null until set.
     */
    public List<LikebuyBean> getLikebuy() {
        return Likebuy;
    }

    public void setLikebuy(List<LikebuyBean> likebuy) {
        Likebuy = likebuy;
    }

    /**
     * Full info for the product on the detail page. Every value, prices included, is kept as a
     * string, so any arithmetic on Procost or Proprice needs parsing first.
     */
    public static class ProinfoBean implements Serializable {
        private String Proid;
        private String Proname;
        private String Prodetails;
        private String Prolabel;
        private String Proexpress;
        private String Procost;
        private String Proprice;
        private String Probuynumber;
        /**
         * Several images are held here as a list, whereas LikebuyBean and the ShoppingMainBean
         * items hold one image string each.
         */
        private List<String> Proicon;
        /**
         * Per the sample at the top of the class, each entry is a label, a colon and
         * comma-separated options; nothing in this class splits them.
         */
        private List<String> Promode;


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

        public String getProexpress() {
            return Proexpress;
        }

        public void setProexpress(String proexpress) {
            Proexpress = proexpress;
        }

        public String getProdetails() {
            return Prodetails;
        }

        public void setProdetails(String prodetails) {
            Prodetails = prodetails;
        }

        public String getProbuynumber() {
            return Probuynumber;
        }

        public void setProbuynumber(String probuynumber) {
            Probuynumber = probuynumber;
        }

        public List<String> getProicon() {
            return Proicon;
        }

        public void setProicon(List<String> proicon) {
            Proicon = proicon;
        }

        public List<String> getPromode() {
            return Promode;
        }

        public void setPromode(List<String> promode) {
            Promode = promode;
        }
    }

    /**
     * One user review. EvaluationFragment counts a review as having pictures only when Picurl is
     * non-null and non-empty.
     */
    public static class ProdiscussBean implements Serializable {
        private String Grade;
        private String Content;
        private String Addtime;
        private String Userid;
        private String Icon;
        private String Nickname;
        /**
         * Anonymous flag kept as text, as in the sample value 1; nothing here turns it into a
         * boolean.
         */
        private String Anonymous;
        private List<PicurlBean> Picurl;

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }

        public String getAnonymous() {
            return Anonymous;
        }

        public void setAnonymous(String anonymous) {
            Anonymous = anonymous;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String grade) {
            Grade = grade;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getAddtime() {
            return Addtime;
        }

        public void setAddtime(String addtime) {
            Addtime = addtime;
        }

        public List<PicurlBean> getPicurl() {
            return Picurl;
        }

        public void setPicurl(List<PicurlBean> picurl) {
            Picurl = picurl;
        }

    }

    /**
     * Related product shown among other items; unlike ProinfoBean it holds a single image string
     * and an int Probuynumber.
     */
    public static class LikebuyBean implements Serializable {
        private String Proid;
        private String Proname;
        private String Proicon;
        private String Proprice;
        private String Prolabel;
        /**
         * An int, unlike the String of the same name in ProinfoBean, so an unset value reads as 0
         * rather than null.
         */
        private int Probuynumber;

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

        public int getProbuynumber() {
            return Probuynumber;
        }

        public void setProbuynumber(int probuynumber) {
            Probuynumber = probuynumber;
        }
    }

    /**
     * One review picture. The fields are public and also have accessors, so reading or writing
     * them either way has the same effect.
     */
    public static class PicurlBean implements Serializable {
        /**
         * id : 123
         * thumbnail : /upload/110X110/MVgblbIZxA.jpg
         */

        public String id;
        public String original;
        public String thumbnail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }


    }
}
