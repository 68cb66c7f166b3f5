// Stand-in for the NetEase IM SDK (not served): an attachment that is a file (picture, video) with a thumbnail.
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private final String thumbPath;

    public FileAttachment(String path, String thumbPath) {
        this.path = path;
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /** Where a thumbnail of this file is to be written: beside the file, with ".thumb" added. */
    public String getThumbPathForSave() {
        return thumbPath != null ? thumbPath : path + ".thumb";
    }

    @Override
    public String toJson(boolean send) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("path", path);
        json.put("thumbPath", thumbPath);
        return json.toJSONString();
    }
}
