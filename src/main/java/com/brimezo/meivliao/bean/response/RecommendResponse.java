/*
 * Wraps the single Recommend list of RecommendBean entries, each a flat set of seven profile
 * strings. The list reference passes through the accessors unchanged, and a response whose list
 * was never set returns null rather than an empty list, so callers iterating it must check for
 * null first.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class RecommendResponse implements Serializable {
    //推荐用户
    private List<RecommendBean> Recommend;

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        Recommend = recommend;
    }

    /**
     * Static nested, so instances exist without a RecommendResponse. All seven fields are Strings,
     * including Age, so sorting by age compares text: "9" sorts after "10".
     */
    public static class RecommendBean {
        private String Userid;
        private String Nickname;
        private String Icon;
        private String Age;
        private String Sex;
        private String Constell;
        private String City;

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String nickname) {
            Nickname = nickname;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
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

        public String getConstell() {
            return Constell;
        }

        public void setConstell(String constell) {
            Constell = constell;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }
    }
}
