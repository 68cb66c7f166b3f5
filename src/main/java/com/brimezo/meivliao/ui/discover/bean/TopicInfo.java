/*
 * Holds one topic's id, title, icon, Dispaly value, description and Join value, all as strings.
 * The accessors follow the field names exactly, including getDispaly and setDispaly. Renaming the
 * field therefore means renaming both methods and every caller.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    private String Id;
    private String Title;
    private String Icon;
    private String Dispaly;
    private String Desc;
    private String Join;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getDispaly() {
        return Dispaly;
    }

    public void setDispaly(String dispaly) {
        Dispaly = dispaly;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getJoin() {
        return Join;
    }

    public void setJoin(String join) {
        Join = join;
    }

    @Override
    public String toString() {
        // The Dispaly value is printed under the label Toppic, so search logs for that label
        // rather than for Dispaly.
        return "TopicInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Toppic='" + Dispaly + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Join='" + Join + '\'' +
                '}';
    }
}
