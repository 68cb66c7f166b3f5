/*
 * Holds the home "like" answer once read from JSON: a wrapper with one list of people, each person
 * kept as string fields and returned as is by plain getters.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * People for the home "like" tab (HOME_LIKE): {"List":[ListBean]}.
 */
public class HomeLikeResponse implements Serializable {
    /**
     * In a type position List still means java.util.List, while the bare List in the getter means
     * this field, because Java takes a variable before a type where a simple name could be either.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    /**
     * One person.
     */
    public static class ListBean implements Serializable {
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;
        private String Constell;
        private String Online;

        public String getUserid() {
            return Userid;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getIcon() {
            return Icon;
        }

        public String getAge() {
            return Age;
        }

        public String getSex() {
            return Sex;
        }

        public String getConstell() {
            return Constell;
        }

        public String getOnline() {
            return Online;
        }
    }
}
