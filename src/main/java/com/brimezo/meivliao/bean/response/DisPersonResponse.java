/*
 * Holds one page of nearby or listed people. Each row mixes text fields with two int call times.
 * Unset text reads as null and an unset int reads as 0, so a row with no call history cannot be
 * told apart from one whose call times are zero.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Page of people from USER_PEOPLE: {"Total":n,"List":[PersonBean]}.
 */
public class DisPersonResponse implements Serializable {
    private int Total;
    /**
     * Inside this class a bare List in an expression means this field, not the java.util.List
     * type.
     */
    private List<PersonBean> List;

    public int getTotal() {
        return Total;
    }

    public List<PersonBean> getList() {
        return List;
    }

    /**
     * One person row. Field names are the JSON keys.
     */
    public static class PersonBean implements Serializable {
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;
        private String Isauth;
        private String Isvip;
        private String Level;
        private String Txtsign;
        private String Voicesign;
        private String Distance;
        private String Ontime;
        /**
         * Kept as text, unlike the two call times below.
         */
        private String Callsuccesrate;
        /**
         * Voicecalltime and Videocalltime are ints and read as 0 when never set.
         */
        private int Voicecalltime;
        private int Videocalltime;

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

        public String getIsauth() {
            return Isauth;
        }

        public String getIsvip() {
            return Isvip;
        }

        public String getLevel() {
            return Level;
        }

        public String getTxtsign() {
            return Txtsign;
        }

        public String getVoicesign() {
            return Voicesign;
        }

        public String getDistance() {
            return Distance;
        }

        public String getOntime() {
            return Ontime;
        }

        public String getCallsuccesrate() {
            return Callsuccesrate;
        }

        public int getVoicecalltime() {
            return Voicecalltime;
        }

        public int getVideocalltime() {
            return Videocalltime;
        }
    }
}
