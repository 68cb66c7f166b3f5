/*
 * Stores three integers, a channel type, an outcome state and a duration, as a custom message
 * attachment and passes type code 10 to the base class. packData writes the three fields under
 * fixed JSON keys and parseData reads the same keys back, so a packed attachment round-trips
 * unchanged.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * AV会话消息附件
 */
public class AVChatAttachment extends CustomAttachment {

    /**
     * The state field is meant to hold one of these outcome codes, but nothing here checks that a
     * parsed or set value is one of them.
     */
    public static final int Success = 1;    // 成功
    public static final int Missed = 0;     // 呼叫超时，未接听
    public static final int Rejected = 2;   // 拒绝
    public static final int Canceled = 3;   // 呼叫方挂断
    public static final int Busy = 4;   // 占线

    private final String KEY_CHANNEL_TYPE = "AV_CHANNEL_TYPE";
    private final String KEY_STATE = "AV_STATE";
    private final String KEY_DURATION = "AV_DURATION";

    private int channelType;
    private int state;
    private int duration;

    public AVChatAttachment() {
        super(10);
    }

    public AVChatAttachment(int channelType, int state, int duration) {
        this();
        this.channelType = channelType;
        this.state = state;
        this.duration = duration;
    }

    @Override
    protected void parseData(JSONObject data) {
        // All three keys must be present: getInteger returns null for a missing key, and unboxing
        // that null into the int field throws.
        channelType = data.getInteger(KEY_CHANNEL_TYPE);
        state = data.getInteger(KEY_STATE);
        duration = data.getInteger(KEY_DURATION);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CHANNEL_TYPE, channelType);
        data.put(KEY_STATE, state);
        data.put(KEY_DURATION, duration);

        return data;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
