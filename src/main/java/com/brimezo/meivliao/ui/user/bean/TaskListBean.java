/*
 * Gson-style model of the task list reply. The top object holds a one-time group and a daily
 * group, and each field keeps the raw "status$progress" string for callers to split.
 */
package com.brimezo.meivliao.ui.user.bean;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

/**
 * Task list (USER_TASK_LIST_SET): {"new":{...},"day":{...}}. Each value is "status$progress".
 */
public class TaskListBean implements Serializable {
    /**
     * new is a Java keyword, so the field is named newX and the annotation maps it back to the
     * JSON key.
     */
    @SerializedName("new")
    private NewBean newX;
    private DayBean day;

    public NewBean getNewX() {
        return newX;
    }

    public DayBean getDay() {
        return day;
    }

    /**
     * One-time tasks.
     */
    public static class NewBean implements Serializable {
        private String video;
        private String photo;
        private String onepay;
        private String voice;
        private String txt;

        /**
         * A key missing from the reply leaves its field null, so each getter here may return null.
         */
        public String getVideo() {
            return video;
        }

        public String getPhoto() {
            return photo;
        }

        public String getOnepay() {
            return onepay;
        }

        public String getVoice() {
            return voice;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * Daily tasks.
     */
    public static class DayBean implements Serializable {
        /**
         * The daily group has its own voice and video entries, separate from the one-time entries
         * of the same names.
         */
        private String news;
        private String gift;
        private String voice;
        private String video;
        private String share;

        public String getNews() {
            return news;
        }

        public String getGift() {
            return gift;
        }

        public String getVoice() {
            return voice;
        }

        public String getVideo() {
            return video;
        }

        public String getShare() {
            return share;
        }
    }
}
