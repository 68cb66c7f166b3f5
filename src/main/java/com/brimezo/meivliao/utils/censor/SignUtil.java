/*
 * Builds a request signature by sorting parameter names and writing each name followed by its
 * value, with null as empty. The secret key is appended, and the UTF-8 bytes of the result are
 * hashed with MD5.
 */
package com.brimezo.meivliao.utils.censor;

import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

public class SignUtil {

    public static String sign(String secretKey, Map<String, String> params) throws UnsupportedEncodingException {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuffer query = new StringBuffer();
        for (String key : keys) {
            String value = params.get(key);
            query.append(key).append(value==null?"":value);
        }
        // For {b=2, a=1} and key k, the hashed text is a1b2k.
        query.append(secretKey);
        Logger.getInstance().log("MD5:"+query.toString().getBytes("UTF-8"));
        return MD5.getMD5(query.toString().getBytes("UTF-8"));
    }
}
