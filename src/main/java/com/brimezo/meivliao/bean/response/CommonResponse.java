package com.brimezo.meivliao.bean.response;

/**
 * The server's answer envelope, {"status":0,"message":"ok","values":...}, with its payload
 * typed. An empty anonymous subclass (new CommonResponse<LoginResponse>() {}) also serves as the
 * type token of HttpClient's synchronous post.
 */
public class CommonResponse<T> {

    /**
     * Generic types are erased at run time, so a parser can learn T only from a subclass that
     * names it.
     */
    private T values;

    public T getValues() {
        return values;
    }
}
