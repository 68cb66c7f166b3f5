/*
 * Holds one page of blocked users. Total defaults to 0 and List to null when not set.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Page of the block list (USER_BLACK): {"Total":n,"List":[BlackBean]}.
 */
public class BlacklistResponse implements Serializable {
    private int Total;
    /**
     * A field named List obscures java.util.List in expressions inside this class, so a bare List
     * there means this field; type positions still mean the interface.
     */
    private List<BlackBean> List;

    public int getTotal() {
        return Total;
    }

    public List<BlackBean> getList() {
        return List;
    }

    /**
     * One blocked user; Id is sent back as "blackid" to unblock.
     */
    public static class BlackBean implements Serializable {
        /**
         * Every field is text; Id differs from Userid and is the one used to unblock.
         */
        private String Id;
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;

        public String getId() {
            return Id;
        }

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
    }
}
