/*
 * Wraps one Token string, stored and returned unchanged; not Serializable.
 */
package com.brimezo.meivliao.bean.response;

public class NERTCTokenBean {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
