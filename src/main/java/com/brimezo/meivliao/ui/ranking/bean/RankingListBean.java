/*
 * Groups the ranking lists of one response. Gson maps each JSON key to the field of the same name.
 * DayFragment reads only List, which it sorts and splits into header and body rows.
 */
package com.brimezo.meivliao.ui.ranking.bean;

import java.io.Serializable;
import java.util.List;

public class RankingListBean  implements Serializable {

    private static final long serialVersionUID = 1324234L;
    private List<RankingBean> Charmlist;
    private List<RankingBean> Moneylist;
    private List<RankingBean> Girllist;
    private List<RankingBean> Boylist;
    private List<RankingBean> Talentlist;
    /**
     * A field may share the name of the java.util.List type, because Java resolves the name by
     * context: it is a type in declarations and this field in expressions.
     */
    private List<RankingBean> List;

    public List<RankingBean> getCharmlist() {
        return Charmlist;
    }

    public void setCharmlist(List<RankingBean> charmlist) {
        Charmlist = charmlist;
    }

    public List<RankingBean> getMoneylist() {
        return Moneylist;
    }

    public void setMoneylist(List<RankingBean> moneylist) {
        Moneylist = moneylist;
    }

    public List<RankingBean> getGirllist() {
        return Girllist;
    }

    public void setGirllist(List<RankingBean> girllist) {
        Girllist = girllist;
    }

    public List<RankingBean> getBoylist() {
        return Boylist;
    }

    public void setBoylist(List<RankingBean> boylist) {
        Boylist = boylist;
    }

    public List<RankingBean> getTalentlist() {
        return Talentlist;
    }

    public void setTalentlist(List<RankingBean> talentlist) {
        Talentlist = talentlist;
    }

    public List<RankingBean> getList() {
        return List;
    }

    public void setList(List<RankingBean> list) {
        List = list;
    }
}
