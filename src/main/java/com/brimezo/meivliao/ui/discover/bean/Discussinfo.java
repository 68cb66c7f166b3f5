/*
 * Holds an author's id, nickname, icon, age and sex, a Content text, a Datetime and a Did,
 * together with a list of DiscussSubset entries. toString lists the scalar fields and then the
 * Subset list, whose entries print through DiscussSubset.toString. Logging one instance therefore
 * shows every nested entry as well.
 */
package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class Discussinfo implements Serializable {

    private String Userid;
    private String Nickname;
    private String Icon;
    /**
     * Age and Sex are stored exactly as received; nothing here validates or converts them.
     */
    private String Age;
    private String Sex;
    private String Content;
    private String Datetime;
    private String Did;
    /**
     * This may be null when nothing set it, so check it before iterating. In toString a null list
     * prints as null and an empty one as [].
     */
    private List<DiscussSubset> Subset;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public String getDid() {
        return Did;
    }

    public void setDid(String Did) {
        this.Did = Did;
    }

    public List<DiscussSubset> getSubset() {
        return Subset;
    }

    public void setSubset(List<DiscussSubset> Subset) {
        this.Subset = Subset;
    }

    @Override
    public String toString() {
        return "Discussinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", Did='" + Did + '\'' +
                ", Subset=" + Subset +
                '}';
    }
}
