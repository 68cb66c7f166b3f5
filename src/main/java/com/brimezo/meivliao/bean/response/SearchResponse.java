/*
 * Models a paged search result: Total, Offset and Count ints plus a List of ListBean rows, each
 * row a flat set of string profile, price, status and level values. Accessors move references in
 * and out unchanged; nothing checks that Count matches the list size or that Offset lies within
 * Total. ListBean, like the outer class, implements Serializable, so a whole response with its
 * rows can go through Java serialization when the list implementation is Serializable.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {
    private int Total;
    private int Offset;
    private int Count;
    /**
     * The field is named List, so inside SearchResponse the simple name List in an expression
     * means this field; static methods of java.util.List need the qualified name here.
     */
    private List<ListBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int offset) {
        Offset = offset;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    public static class ListBean implements Serializable{
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;
        /**
         * Vorates/Vostatus and Virates/Vistatus repeat the price and status pairs of
         * LoginResponse.UserinfoBean as separate copies; rows here do not refer to that class.
         */
        private String Vorates;
        private String Vostatus;
        private String Virates;
        private String Vistatus;
        /**
         * Wealth and Reward are levels held as String, so numeric comparison needs parsing:
         * compared as text, "10" is less than "9".
         */
        private String Wealth;//财富等级
        private String Reward;//魅力等级
        private String Constell;//星座
        /**
         * Isfollow and Online are text flags rather than booleans; compare them with equals, since
         * == on Strings tests identity.
         */
        private String Isfollow;//是否关注
        private String Online;//是否在线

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

        public String getVorates() {
            return Vorates;
        }

        public void setVorates(String vorates) {
            Vorates = vorates;
        }

        public String getVostatus() {
            return Vostatus;
        }

        public void setVostatus(String vostatus) {
            Vostatus = vostatus;
        }

        public String getVirates() {
            return Virates;
        }

        public void setVirates(String virates) {
            Virates = virates;
        }

        public String getVistatus() {
            return Vistatus;
        }

        public void setVistatus(String vistatus) {
            Vistatus = vistatus;
        }

        public String getWealth() {
            return Wealth;
        }

        public void setWealth(String wealth) {
            Wealth = wealth;
        }

        public String getReward() {
            return Reward;
        }

        public void setReward(String reward) {
            Reward = reward;
        }

        public String getConstell() {
            return Constell;
        }

        public void setConstell(String constell) {
            Constell = constell;
        }

        public String getIsfollow() {
            return Isfollow;
        }

        public void setIsfollow(String isfollow) {
            Isfollow = isfollow;
        }

        public String getOnline() {
            return Online;
        }

        public void setOnline(String online) {
            Online = online;
        }
    }
}
