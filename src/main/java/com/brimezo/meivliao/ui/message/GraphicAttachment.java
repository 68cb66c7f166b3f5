/*
 * Custom chat-message attachment that holds an image, message text, target and time, all as
 * strings, built by passing 7 to CustomAttachment. parseData stores the raw payload in content,
 * copies the four keys and logs them. packData writes the same four keys and not content, so a
 * packed instance carries only those four values.
 */
package com.brimezo.meivliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class GraphicAttachment extends CustomAttachment {

    private String image; //图片
    private String msg;
    private String target;
    /**
     * Kept as a string here, while GiftAttachment reads time as a long.
     */
    private String time; //时间
    private String content;


    public GraphicAttachment() {
        super(7);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Raw payload is stored first; a null payload stores null.
        content = data == null ? null : data.toJSONString();
        toJson(true);
        if (data != null && !"".equals(data)) {
            try {
                image = data.getString("image");
                msg = data.getString("msg");
                target = data.getString("target");
                time = data.getString("time");
                // Logged only when all four reads succeed, because an exception jumps past it to
                // the catch.
                Logger.getInstance().log("image : " + image
                   + "  msg : " + msg + "  target : " + target
                   + "  time : " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data);
    }

    @Override
    protected JSONObject packData() {
        // Key names match parseData, so packed output parses back into the same four fields.
        JSONObject j = new JSONObject();
        try {
            j.put("image", getImage());
            j.put("msg", getMsg());
            j.put("target", getTarget());
            j.put("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    /**
     * Setting content does not affect what packData sends, since it writes only the four typed
     * keys.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GraphicAttachment{" +
                "image='" + image + '\'' +
                ", msg='" + msg + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
