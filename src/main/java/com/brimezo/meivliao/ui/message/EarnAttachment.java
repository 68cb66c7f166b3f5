/*
 * Custom chat-message attachment that carries a payment or commission offer as plain string
 * fields, built by passing 8 to CustomAttachment. parseData copies fourteen keys from an incoming
 * fastjson object into fields, and packData writes the same fourteen keys back out, so those
 * values round-trip unchanged. grade, Countdown, Tmatch and Smatch are neither read nor written
 * there and hold only what their setters put in. No field is converted, so amounts and ratios stay
 * strings.
 */
package com.brimezo.meivliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class EarnAttachment extends CustomAttachment {

    private String Paymark; //支付标识
    private String Porid;
    private String Appid; //应用id
    private String Title; //标题
    private String Subtitle; //子标题
    private String Desc; //描述
    private String Ico;//图像
    private String Paytype;
    private String Money; //赚佣金额
    private String Ratio; //赚佣比例
    private String Chooseid;
    private String Tags;
    /**
     * This field and Countdown, Tmatch and Smatch sit outside parseData and packData, so they are
     * never filled from or sent in a payload.
     */
    private String grade;
    private String Countdown;
    private String Tmatch;
    private String Smatch;
    private String Cash;
    private String Label;


    /**
     * GiftAttachment, SystemTextAttachment and GraphicAttachment pass 5, 6 and 7 instead, so each
     * of these classes uses its own value.
     */
    public EarnAttachment() {
        super(8);
    }

    /**
     * Copies each key into the field of the same name; fastjson's getString returns null for a
     * missing key, so an absent key sets its field to null rather than keeping an older value.
     */
    @Override
    protected void parseData(JSONObject data) {
        toJson(true);
        if (data != null && !"".equals(data)) {
            // All reads share one try, so an exception stops at the failing key: fields read
            // before it are set, and later ones keep their previous values.
            try {
                Paymark = data.getString("Paymark");
                Porid = data.getString("Porid");
                Appid = data.getString("Appid");
                Title = data.getString("Title");
                Subtitle = data.getString("Subtitle");
                Desc = data.getString("Desc");
                Ico = data.getString("Ico");
                Paytype = data.getString("Paytype");
                Money = data.getString("Money");
                Ratio = data.getString("Ratio");
                Chooseid = data.getString("Chooseid");
                Tags = data.getString("Tags");
                Cash = data.getString("Cash");
                Label = data.getString("Label");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // data is logged after the null check block, so a null payload is logged as "null"
        // here.
        Logger.getInstance().log("收到赚佣金消息--- data：" + data);
    }

    @Override
    protected JSONObject packData() {
        // Uses the same key names parseData reads, so packing and then parsing restores the same
        // fourteen values.
        JSONObject j = new JSONObject();
        try {
            j.put("Paymark", getPaymark());
            j.put("Porid", getPorid());
            j.put("Appid", getAppid());
            j.put("Title", getTitle());
            j.put("Subtitle", getSubtitle());
            j.put("Desc", getDesc());
            j.put("Ico", getIco());
            j.put("Paytype", getPaytype());
            j.put("Money", getMoney());
            j.put("Ratio", getRatio());
            j.put("Chooseid", getChooseid());
            j.put("Tags", getTags());
            j.put("Cash", getCash());
            j.put("Label", getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // j is returned even if a put threw, holding whatever keys were added before the failure.
        return j;
    }

    public String getPaymark() {
        return Paymark;
    }

    public void setPaymark(String paymark) {
        Paymark = paymark;
    }

    public String getPorid() {
        return Porid;
    }

    public void setPorid(String porid) {
        Porid = porid;
    }

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getPaytype() {
        return Paytype;
    }

    public void setPaytype(String paytype) {
        Paytype = paytype;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getChooseid() {
        return Chooseid;
    }

    public void setChooseid(String chooseid) {
        Chooseid = chooseid;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public String getTmatch() {
        return Tmatch;
    }

    public void setTmatch(String tmatch) {
        Tmatch = tmatch;
    }

    public String getSmatch() {
        return Smatch;
    }

    public void setSmatch(String smatch) {
        Smatch = smatch;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }
}
