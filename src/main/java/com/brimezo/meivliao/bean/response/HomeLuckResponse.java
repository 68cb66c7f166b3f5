/*
 * Carries the call-match answer: a Total string beside the Callinfo list of users, each user read
 * from JSON into string fields that plain getters return.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Call-match pool (HOME_CALL_MATCH_INFO): {"Total","Callinfo":[CallinfoBean]}.
 */
public class HomeLuckResponse implements Serializable {
    /**
     * Total stays text as sent, so it must be parsed before it is counted or compared as a number.
     */
    private String Total;
    private List<CallinfoBean> Callinfo;

    public String getTotal() {
        return Total;
    }

    public List<CallinfoBean> getCallinfo() {
        return Callinfo;
    }

    /**
     * One callable user.
     */
    public static class CallinfoBean implements Serializable {
        private String Userid;
        private String Icon;
        private String Vorates;
        private String Wealth;

        public String getUserid() {
            return Userid;
        }

        public String getIcon() {
            return Icon;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getWealth() {
            return Wealth;
        }
    }
}
