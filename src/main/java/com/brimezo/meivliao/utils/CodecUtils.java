package com.brimezo.meivliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CodecUtils {

    /**
     * The server sends the Alipay order string Base64-encoded in "Sign"; this gives the order
     * string back. A value that is not Base64 (already a plain "key=value&..." string) is
     * returned as it is.
     */
    public static String decode(String sign) {
        // '&' is outside the Base64 alphabet, so a plain "a=1&b=2" string is returned untouched.
        if (sign == null || sign.isEmpty() || !sign.matches("[A-Za-z0-9+/=\\s]+")) {
            return sign;
        }
        try {
            // DEFAULT accepts line breaks, which the pattern lets through.
            return new String(Base64.decode(sign, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sign;
        }
    }
}
