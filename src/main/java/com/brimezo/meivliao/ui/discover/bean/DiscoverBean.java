/*
 * Holds one entry of the discover event feed, with every scalar value as a string plus nested
 * Videoinfo, Dsinfo and a list of Picinfo objects. EventListPresenter receives lists of it inside
 * DisEventResponse, and its unlock reads the entry's Userinfo user id and Rates. There are only
 * getters and setters, with no logic.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean implements Serializable {

    /**
     * This is fixed so that class changes that keep a compatible serialized form can still read
     * earlier serialized instances; changing the value makes those instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -6725298792062908654L;

    private String Id;
    private String Topicid;
    private String Title;
    private String Location;
    private String Likes;
    private String Reviews;
    private String Gifts;
    /**
     * This is kept as text, but EventListPresenter.unlock sends it as cost and parses it with
     * Float.parseFloat, so it must hold a number such as "8" for an unlock to complete.
     */
    private String Rates;
    private String Datetime;
    private String Isfollow;
    private String Islike;
    private String Ttitle;
    private Videoinfo Videoinfo;
    /**
     * It is typed Dsinfo though named Userinfo. unlock calls getUserid() on it, so it must be
     * non-null before an unlock.
     */
    private Dsinfo Userinfo;
    private List<Picinfo> Picinfo;
    /**
     * This is the only non-string field; it is false unless setMore is called, and is read through
     * isMore().
     */
    private boolean isMore;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getLikes() {
        return Likes;
    }

    public void setLikes(String Likes) {
        this.Likes = Likes;
    }

    public String getReviews() {
        return Reviews;
    }

    public void setReviews(String Reviews) {
        this.Reviews = Reviews;
    }

    public String getGifts() {
        return Gifts;
    }

    public void setGifts(String Gifts) {
        this.Gifts = Gifts;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public String getTtitle() {
        return Ttitle;
    }

    public void setTtitle(String ttitle) {
        Ttitle = ttitle;
    }

    public String getTopicid() {
        return Topicid;
    }

    public void setTopicid(String topicid) {
        Topicid = topicid;
    }

    public com.brimezo.meivliao.ui.discover.bean.Videoinfo getVideoinfo() {
        return Videoinfo;
    }

    public void setVideoinfo(com.brimezo.meivliao.ui.discover.bean.Videoinfo videoinfo) {
        Videoinfo = videoinfo;
    }

    public List<com.brimezo.meivliao.ui.discover.bean.Picinfo> getPicinfo() {
        return Picinfo;
    }

    public void setPicinfo(List<com.brimezo.meivliao.ui.discover.bean.Picinfo> picinfo) {
        Picinfo = picinfo;
    }

    public com.brimezo.meivliao.ui.discover.bean.Dsinfo getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(com.brimezo.meivliao.ui.discover.bean.Dsinfo userinfo) {
        Userinfo = userinfo;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getRates() {
        return Rates;
    }

    public void setRates(String rates) {
        Rates = rates;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public void setIsfollow(String isfollow) {
        Isfollow = isfollow;
    }

    public String getIslike() {
        return Islike;
    }

    public void setIslike(String islike) {
        Islike = islike;
    }

}
