/*
 * Carries the pushed-people answer for the home tabs: a wrapper whose List field holds people
 * described by nineteen string fields, each returned unchanged by its getter.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Pushed people for the home tabs (HOME_PUSH): {"List":[ListBean]}.
 */
public class HomePushResponse implements Serializable {
    /**
     * The field shares its name with its type; in the getter the bare name resolves to this field,
     * since Java prefers a variable to a type where both would fit.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    /**
     * One pushed person. Field names are the JSON keys.
     */
    public static class ListBean implements Serializable {
        /**
         * Both the wrapper and this nested class implement Serializable; if either did not,
         * DataCache.put would fail in writeObject and keep the wrapper in memory only instead of
         * writing it to a file.
         */
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;
        private String Ability;
        private String Chatway;
        private String City;
        private String Constell;
        private String Goddessval;
        /**
         * Isauth, Isvip and Online are strings, not booleans, so any test of them compares text.
         */
        private String Isauth;
        private String Isvip;
        private String Level;
        private String Online;
        private String Reward;
        private String TxtSign;
        private String Virates;
        private String Vorates;
        private String Wealth;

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

        public String getAbility() {
            return Ability;
        }

        public String getChatway() {
            return Chatway;
        }

        public String getCity() {
            return City;
        }

        public String getConstell() {
            return Constell;
        }

        public String getGoddessval() {
            return Goddessval;
        }

        public String getIsauth() {
            return Isauth;
        }

        public String getIsvip() {
            return Isvip;
        }

        public String getLevel() {
            return Level;
        }

        public String getOnline() {
            return Online;
        }

        public String getReward() {
            return Reward;
        }

        public String getTxtSign() {
            return TxtSign;
        }

        public String getVirates() {
            return Virates;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getWealth() {
            return Wealth;
        }
    }
}
