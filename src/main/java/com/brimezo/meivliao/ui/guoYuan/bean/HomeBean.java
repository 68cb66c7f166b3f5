/*
 * Groups the parts of one home response: a Viewurl object plus lists of menu entries, recommended
 * users, videos, liked users and topics. The fields are public and also exposed through getters
 * and setters, so they can be changed either way, and any list stays null until set.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public ViewurlBean Viewurl;
    public List<MenuBean> Menu;
    public List<RecommendBean> Recommend;
    /**
     * Its VideoBean items are the type VideoAdapter renders.
     */
    public List<VideoBean> Video;
    public List<LikeuserBean> Likeuser;
    public List<TopicBean> Topic;

    public ViewurlBean getViewurl() {
        return Viewurl;
    }

    public void setViewurl(ViewurlBean viewurl) {
        Viewurl = viewurl;
    }

    public List<MenuBean> getMenu() {
        return Menu;
    }

    public void setMenu(List<MenuBean> menu) {
        Menu = menu;
    }

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        Recommend = recommend;
    }

    public List<VideoBean> getVideo() {
        return Video;
    }

    public void setVideo(List<VideoBean> video) {
        Video = video;
    }

    public List<LikeuserBean> getLikeuser() {
        return Likeuser;
    }

    public void setLikeuser(List<LikeuserBean> likeuser) {
        Likeuser = likeuser;
    }

    public List<TopicBean> getTopic() {
        return Topic;
    }

    public void setTopic(List<TopicBean> topic) {
        Topic = topic;
    }
}
