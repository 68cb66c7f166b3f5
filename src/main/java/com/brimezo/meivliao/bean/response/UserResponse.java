/*
 * Describes a user as one response: the Userinfo entity from the database package, plus lists of
 * DevoteinfoBean rows, GiftinfoBean rows and plain comment strings. Accessors store and return
 * references directly, with no copies or null handling. Both nested types implement Serializable,
 * and serializing a whole response also requires the Userinfo entity and the list objects to be
 * Serializable at run time.
 */
package com.brimezo.meivliao.bean.response;

import com.brimezo.meivliao.database.Entity.Userinfo;

import java.io.Serializable;
import java.util.List;

public class UserResponse implements Serializable {
    /**
     * Public, unlike the other fields, so code may read or replace it directly as well as through
     * getUserinfo and setUserinfo; both paths act on the same reference.
     */
    public com.brimezo.meivliao.database.Entity.Userinfo Userinfo;
    private List<DevoteinfoBean> Devoteinfo;
    private List<GiftinfoBean> Giftinfo;
    /**
     * Comments are bare strings with no author or time attached.
     */
    private List<String> Commentinfo;

    public Userinfo getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        Userinfo = userinfo;
    }

    public List<DevoteinfoBean> getDevoteinfo() {
        return Devoteinfo;
    }

    public void setDevoteinfo(List<DevoteinfoBean> devoteinfo) {
        Devoteinfo = devoteinfo;
    }

    public List<GiftinfoBean> getGiftinfo() {
        return Giftinfo;
    }

    public void setGiftinfo(List<GiftinfoBean> giftinfo) {
        Giftinfo = giftinfo;
    }

    public List<String> getCommentinfo() {
        return Commentinfo;
    }

    public void setCommentinfo(List<String> commentinfo) {
        Commentinfo = commentinfo;
    }

    public static class DevoteinfoBean implements Serializable {
        private String Userid;
        private String Icon;
        private String Nickname;
        private String Age;
        private String Sex;
        private String Isauth;
        private String Isvip;
        /**
         * Index is a String while Sort is an int; the two are stored separately and nothing here
         * keeps them in step, so only Sort can be compared numerically without parsing, and its
         * unset value is 0.
         */
        private String Index;
        private int Sort;

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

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

        public String getIsvip() {
            return Isvip;
        }

        public void setIsvip(String isvip) {
            Isvip = isvip;
        }

        public String getIndex() {
            return Index;
        }

        public void setIndex(String index) {
            Index = index;
        }


    }

    public static class GiftinfoBean implements Serializable {
        private String Title;
        private String Pic;
        /**
         * Amount is held as text; summing gift amounts needs each value parsed, and a null or
         * non-numeric one makes Integer.parseInt throw NumberFormatException.
         */
        private String Amount;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }
    }
}
