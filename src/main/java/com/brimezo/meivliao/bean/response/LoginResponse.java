/*
 * Bundles the data of a login response: five top-level strings (Userid, Token, Accid, ImToken,
 * Unicode) plus nested UserinfoBean, NoticeBean, LoginSystemBean, Icon and WindownBean objects.
 * Every member is a private field with a public getter and setter that store and return the
 * reference as given, with no checks, copies or defaults, so a value never set reads back as null.
 * The class and UserinfoBean implement Serializable without declaring a serialVersionUID, so Java
 * computes one from the class shape. Adding, removing or retyping a field therefore makes
 * instances serialized earlier fail to read back.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Java serialization writes every non-null object reachable from these fields, so whatever is
 * stored in Notice and Icon must be Serializable at run time or writeObject throws
 * NotSerializableException; UserinfoBean, LoginSystemBean and WindownBean declare it.
 */
public class LoginResponse implements Serializable {

    /**
     * The top-level Userid and Userinfo.Userid are separate fields; setting one never updates the
     * other, so code that needs them equal must copy the value itself.
     */
    private String Userid;
    private String Token;
    private String Accid;
    private String ImToken;
    private String Unicode;

    private UserinfoBean Userinfo;
    private NoticeBean Notice;
    /**
     * Because this field is named System, the simple name System inside LoginResponse and its
     * nested class denotes this field rather than java.lang.System; write java.lang.System to
     * reach the standard class here.
     */
    private LoginSystemBean System;
    /**
     * Field and type share the name Icon; in expressions inside this class Icon means the field,
     * so static members of the Icon type need a qualified name here.
     */
    private Icon Icon;
    private WindownBean Windown;

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getAccid() {
        return Accid;
    }

    public void setAccid(String accid) {
        Accid = accid;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String imToken) {
        ImToken = imToken;
    }

    public String getUnicode() {
        return Unicode;
    }

    public void setUnicode(String unicode) {
        Unicode = unicode;
    }

    public UserinfoBean getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        Userinfo = userinfo;
    }

    public NoticeBean getNotice() {
        return Notice;
    }

    public void setNotice(NoticeBean notice) {
        Notice = notice;
    }

    public LoginSystemBean getSystem() {
        return System;
    }

    public void setSystem(LoginSystemBean system) {
        System = system;
    }

    public Icon getIcon() {
        return Icon;
    }

    public void setIcon(Icon icon) {
        Icon = icon;
    }

    public WindownBean getWindown() {
        return Windown;
    }

    public void setWindown(WindownBean windown) {
        Windown = windown;
    }

    /**
     * User profile nested in a LoginResponse. Apart from Level, Voicecalltime and Videocalltime,
     * every value is a String, including numeric-looking ones such as Age, Money, Charm and Point,
     * so callers parse them and must handle null or non-numeric text.
     */
    public static class UserinfoBean implements  Serializable {
        private String Userid;
        private String Icon;
        private String Nickname;
        private String Age;
        private String Sex;
        private String Money;
        private String Enjoyplay;
        private String Charm;
        private String Point;
        private String Order;
        private String City;
        /**
         * Isauth, Isvip, Isbind and Isok are Strings, not booleans, so their flag values are
         * whatever text was stored; compare them with equals, since == on Strings tests identity.
         */
        private String Isauth;
        private String Isvip;
        /**
         * Level is a primitive int: a response that never sets it reports 0, so 0 cannot tell a
         * missing level from a real one.
         */
        private int Level;
        private String Vorates;//语音价格
        private String Vostatus;//语音状态
        /**
         * The call times are ints while the matching prices Vorates and Virates are Strings, so
         * combining them needs parsing first: if Vorates holds "5", Integer.parseInt gives 5 to
         * multiply with Voicecalltime, while null or non-numeric text throws
         * NumberFormatException.
         */
        private int Voicecalltime;//通话时间
        private String Virates;//视频价格
        private String Vistatus;//视频状态
        private int Videocalltime;//视频时间
        private String Goddess;
        private String Goddessval;
        private String Goddesstatus;
        private String Chat;
        private String Chatstatus;
        private String Chatforbid;
        private String Goddesability;
        private String Isbind;
        private String Isok;
        private String Secretphoto;
        private String Secretvideo;
        /**
         * Held as text; any date or time handling is left to the caller.
         */
        private String Vipexpired;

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

        public String getMoney() {
            return Money;
        }

        public void setMoney(String money) {
            Money = money;
        }

        public String getEnjoyplay() {
            return Enjoyplay;
        }

        public void setEnjoyplay(String enjoyplay) {
            Enjoyplay = enjoyplay;
        }

        public String getCharm() {
            return Charm;
        }

        public void setCharm(String charm) {
            Charm = charm;
        }

        public String getPoint() {
            return Point;
        }

        public void setPoint(String point) {
            Point = point;
        }

        public String getOrder() {
            return Order;
        }

        public void setOrder(String order) {
            Order = order;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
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

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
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

        public int getVoicecalltime() {
            return Voicecalltime;
        }

        public void setVoicecalltime(int voicecalltime) {
            Voicecalltime = voicecalltime;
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

        public int getVideocalltime() {
            return Videocalltime;
        }

        public void setVideocalltime(int videocalltime) {
            Videocalltime = videocalltime;
        }

        public String getGoddess() {
            return Goddess;
        }

        public void setGoddess(String goddess) {
            Goddess = goddess;
        }

        public String getGoddessval() {
            return Goddessval;
        }

        public void setGoddessval(String goddessval) {
            Goddessval = goddessval;
        }

        public String getGoddesstatus() {
            return Goddesstatus;
        }

        public void setGoddesstatus(String goddesstatus) {
            Goddesstatus = goddesstatus;
        }

        public String getChat() {
            return Chat;
        }

        public void setChat(String chat) {
            Chat = chat;
        }

        public String getChatstatus() {
            return Chatstatus;
        }

        public void setChatstatus(String chatstatus) {
            Chatstatus = chatstatus;
        }

        public String getChatforbid() {
            return Chatforbid;
        }

        public void setChatforbid(String chatforbid) {
            Chatforbid = chatforbid;
        }

        public String getGoddesability() {
            return Goddesability;
        }

        public void setGoddesability(String goddesability) {
            Goddesability = goddesability;
        }

        public String getIsbind() {
            return Isbind;
        }

        public void setIsbind(String isbind) {
            Isbind = isbind;
        }

        public String getIsok() {
            return Isok;
        }

        public void setIsok(String isok) {
            Isok = isok;
        }

        public String getSecretphoto() {
            return Secretphoto;
        }

        public void setSecretphoto(String secretphoto) {
            Secretphoto = secretphoto;
        }

        public String getSecretvideo() {
            return Secretvideo;
        }

        public void setSecretvideo(String secretvideo) {
            Secretvideo = secretvideo;
        }

        public String getVipexpired() {
            return Vipexpired;
        }

        public void setVipexpired(String vipexpired) {
            Vipexpired = vipexpired;
        }
    }

}
