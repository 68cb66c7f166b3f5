/*
 * Holds a match result read only through getters. The text fields are null when unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Result of a random friend match (HOME_FRIEND_MATCH_INFO). Userphoto and Uservoice arrive
 * encrypted; Matchval is the match percentage.
 */
public class FindMatchResponse implements Serializable {
    private String Userid;
    private String Userphoto;
    private String Uservoice;
    private String Usergift;
    /**
     * An int, so a missing value reads as 0, the same as a real zero match.
     */
    private int Matchval;
    private String Matchhobby;
    private String Matchprefer;

    public String getUserid() {
        return Userid;
    }

    public String getUserphoto() {
        return Userphoto;
    }

    public String getUservoice() {
        return Uservoice;
    }

    public String getUsergift() {
        return Usergift;
    }

    public int getMatchval() {
        return Matchval;
    }

    public String getMatchhobby() {
        return Matchhobby;
    }

    public String getMatchprefer() {
        return Matchprefer;
    }
}
