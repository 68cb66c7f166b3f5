package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Bottom tab icon URLs from the login response, one per tab.
 */
public class Icon implements Serializable {
    /**
     * No field has a default, so any of One to Five is null when the login response leaves its key
     * out.
     */
    private String One;
    private String Two;
    private String Three;
    private String Four;
    private String Five;

    public String getOne() {
        return One;
    }

    public String getTwo() {
        return Two;
    }

    public String getThree() {
        return Three;
    }

    public String getFour() {
        return Four;
    }

    public String getFive() {
        return Five;
    }
}
