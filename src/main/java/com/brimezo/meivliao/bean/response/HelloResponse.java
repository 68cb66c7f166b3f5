/*
 * Recommended users sit in one list, and getRecommend returns null when it is unset.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Users recommended for a greeting (USER_RECOMMEND_SET): {"Recommend":[RecommendBean]}.
 */
public class HelloResponse implements Serializable {
    private List<RecommendBean> Recommend;

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    /**
     * One recommended user.
     */
    public static class RecommendBean implements Serializable {
        /**
         * All three fields are text and null when unset, so a missing Icon must be handled by the
         * caller.
         */
        private String Userid;
        private String Icon;
        private String Nickname;

        public String getUserid() {
            return Userid;
        }

        public String getIcon() {
            return Icon;
        }

        public String getNickname() {
            return Nickname;
        }
    }
}
