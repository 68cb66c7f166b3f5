package com.brimezo.meivliao.ui.pay.bean;

import java.io.Serializable;

/**
 * WeChat pay order fields, parsed from the "Result" JSON string of the pay request.
 */
public class PayInfoBean implements Serializable {
    /**
     * Field names are the JSON keys as sent; renaming one leaves it null after parsing.
     */
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String timestamp;
    private String sign;

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
