package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A user profile as the server sends it (Gson fills the fields by these capitalised names) and as
 * it is cached in the local store, looked up by Userid.
 */
@Entity
public class Userinfo {
    /**
     * Id in the local store only; the server's id is Userid.
     */
    @Id
    public long id;
    /**
     * Gson matches JSON keys to these field names exactly, case included. Renaming one stops Gson
     * filling it and changes the property ObjectBox stores.
     */
    private String Userid;
    private String Icon;
    private String Voicesign;
    private String Txtsign;
    private String Nickname;
    private String Age;
    private String Sex;
    private String Job;
    private String Rate;
    private String City;
    private String Height;
    private String Birthday;
    /**
     * The int fields (Talent, Voicecalltime, Videocalltime, Level) stay 0 when the answer leaves
     * them out.
     */
    private int Talent;
    private String Status;
    private String Charm;
    private String Money;
    private String Enjoyplay;
    private String Follow;
    private String Fans;
    private String Vorates;
    private String Vostatus;
    private int Voicecalltime;
    private String Virates;
    private String Vistatus;
    private int Videocalltime;
    private String Callsuccesrate;
    private String Goddess;
    private String Goddessval;
    private String Goddesstatus;
    private String Goddesability;
    private String Chatstatus;
    private String Chatforbid;
    private String Isauth;
    private String Isfollow;
    private String Isvip;
    private String Isok;
    private String Ispush;
    private int Level;
    private String Secretphoto;
    private String Secretvideo;
    private String Completratio;
    /**
     * Read through both getGifthide and getGiftHide.
     */
    private String Gifthide;
    private String Qinmivalue;
    private String Isonline;
    private String Vipexpired;

    public String getUserid() {
        return Userid;
    }

    public String getIcon() {
        return Icon;
    }

    public String getVoicesign() {
        return Voicesign;
    }

    public String getTxtsign() {
        return Txtsign;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getAge() {
        return Age;
    }

    public String getSex() {
        return Sex;
    }

    public String getJob() {
        return Job;
    }

    public String getRate() {
        return Rate;
    }

    public String getCity() {
        return City;
    }

    public String getHeight() {
        return Height;
    }

    public String getBirthday() {
        return Birthday;
    }

    public int getTalent() {
        return Talent;
    }

    public String getStatus() {
        return Status;
    }

    public String getCharm() {
        return Charm;
    }

    public String getMoney() {
        return Money;
    }

    public String getEnjoyplay() {
        return Enjoyplay;
    }

    public String getFollow() {
        return Follow;
    }

    public String getFans() {
        return Fans;
    }

    public String getVorates() {
        return Vorates;
    }

    public String getVostatus() {
        return Vostatus;
    }

    public int getVoicecalltime() {
        return Voicecalltime;
    }

    public String getVirates() {
        return Virates;
    }

    public String getVistatus() {
        return Vistatus;
    }

    public int getVideocalltime() {
        return Videocalltime;
    }

    public String getCallsuccesrate() {
        return Callsuccesrate;
    }

    public String getGoddess() {
        return Goddess;
    }

    public String getGoddessval() {
        return Goddessval;
    }

    public String getGoddesstatus() {
        return Goddesstatus;
    }

    public String getGoddesability() {
        return Goddesability;
    }

    public String getChatstatus() {
        return Chatstatus;
    }

    public String getChatforbid() {
        return Chatforbid;
    }

    public String getIsauth() {
        return Isauth;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public String getIsvip() {
        return Isvip;
    }

    public String getIsok() {
        return Isok;
    }

    public String getIspush() {
        return Ispush;
    }

    public int getLevel() {
        return Level;
    }

    public String getSecretphoto() {
        return Secretphoto;
    }

    public String getSecretvideo() {
        return Secretvideo;
    }

    public String getCompletratio() {
        return Completratio;
    }

    public String getGifthide() {
        return Gifthide;
    }

    public String getQinmivalue() {
        return Qinmivalue;
    }

    public String getIsonline() {
        return Isonline;
    }

    public String getVipexpired() {
        return Vipexpired;
    }

    /** Same value as getGifthide(); both spellings are called. */
    public String getGiftHide() {
        return Gifthide;
    }
}
