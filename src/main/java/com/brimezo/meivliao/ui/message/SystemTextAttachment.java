/*
 * Custom chat-message attachment for a text notice carrying a sender id, name, news id, target and
 * time, built by passing 6 to CustomAttachment. parseData keeps the raw payload in content, copies
 * six string keys and logs them. packData emits those six keys without content. A sent instance
 * therefore carries only what its setters filled, while a received one also exposes its raw JSON
 * through getContent.
 */
package com.brimezo.meivliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class SystemTextAttachment extends CustomAttachment {

    private String fromid;
    private String msg;
    private String name;
    private String newsid;
    private String target;
    private String time; //时间
    private String content;


    public SystemTextAttachment() {
        super(6);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stores the raw payload for getContent; a null payload stores null.
        content = data == null ? null : data.toJSONString();
        toJson(true);
        // Each getString yields null for a missing key, so a payload without newsid still parses
        // and simply leaves newsid null.
        if (data != null && !"".equals(data)) {
            try {
                fromid = data.getString("fromid");
                msg = data.getString("msg");
                name = data.getString("name");
                newsid = data.getString("newsid");
                target = data.getString("target");
                time = data.getString("time");
                // Runs only if all six reads succeed, while the log after this block runs in every
                // case, including a null payload.
                Logger.getInstance().log("fromid : " + fromid + "  msg : " + msg + "  name : " + name
                   + "  newsid : " + newsid + "  target : " + target + "  time : " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data);
    }

    @Override
    protected JSONObject packData() {
        // Uses the same six key names as parseData, so packed output parses back into equal field
        // values.
        JSONObject j = new JSONObject();
        try {
            j.put("fromid", getFromid());
            j.put("msg", getMsg());
            j.put("name", getName());
            j.put("newsid", getNewsid());
            j.put("target", getTarget());
            j.put("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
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

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists content last, so a log line shows both the parsed fields and the raw payload they
        // came from.
        return "SystemTextAttachment{" +
                "fromid='" + fromid + '\'' +
                ", msg='" + msg + '\'' +
                ", name='" + name + '\'' +
                ", newsid='" + newsid + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
