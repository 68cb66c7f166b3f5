/*
 * Custom chat-message attachment for a sent gift, built by passing 5 to CustomAttachment.
 * parseData keeps the whole incoming payload as JSON text in content, then copies time and four
 * string fields from it. packData writes those five keys but not content, so content only ever
 * holds a received payload.
 */
package com.brimezo.meivliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class GiftAttachment extends CustomAttachment {

    /**
     * Read with getLongValue, so a missing or null time becomes 0.
     */
    private long time; //时间
    private String giftId;
    private String giftTitle;
    private String giftUrl;
    private String giftNums;
    /**
     * Raw JSON text of the last parsed payload; it has no setter and is not packed.
     */
    private String content;


    public GiftAttachment() {
        super(5);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Copies the whole raw payload before any field is read; a null payload stores null.
        content = data == null ? null : data.toJSONString();
        toJson(true);
        if (data != null && !"".equals(data)) {
            try {
                // Each read is independent of the others; a missing key yields 0 for time and null
                // for the string fields.
                time = data.getLongValue("time");
                giftId = data.getString("giftId");
                giftTitle = data.getString("giftTitle");
                giftUrl = data.getString("giftUrl");
                giftNums = data.getString("giftNums");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data);
    }

    @Override
    protected JSONObject packData() {
        // content is left out, so packing after parsing yields only the five typed keys.
        JSONObject j = new JSONObject();
        try {
            j.put("time", getTime());
            j.put("giftId", getGiftId());
            j.put("giftTitle", getGiftTitle());
            j.put("giftUrl", getGiftUrl());
            j.put("giftNums", getGiftNums());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    public String getContent() {
        return content;
    }

    /**
     * Includes content, so one line shows both the parsed fields and the raw payload they came
     * from.
     */
    @Override
    public String toString() {
        return "GiftAttachment{" +
                "time=" + time +
                ", giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftNums='" + giftNums + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
