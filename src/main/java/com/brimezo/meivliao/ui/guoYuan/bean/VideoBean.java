package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;
import com.brimezo.meivliao.ui.discover.bean.Dsinfo;
import com.brimezo.meivliao.ui.discover.bean.Videoinfo;

/**
 * Video of the GuoYuan home ("Video" in USER_HOME): author and media share the post shapes.
 */
public class VideoBean implements Serializable {
    /**
     * Each getter returns null when the response leaves out that part.
     */
    private String Id;
    private String Rates;
    private Dsinfo Userinfo;
    private Videoinfo Videoinfo;

    public String getId() {
        return Id;
    }

    public String getRates() {
        return Rates;
    }

    public Dsinfo getUserinfo() {
        return Userinfo;
    }

    public Videoinfo getVideoinfo() {
        return Videoinfo;
    }
}
