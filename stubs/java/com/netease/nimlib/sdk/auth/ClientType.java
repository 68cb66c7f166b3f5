// Stand-in for the NetEase IM SDK (not served): the kinds of client an account can be signed in from.
package com.netease.nimlib.sdk.auth;

public class ClientType {
    public static final int Windows = 4;
    public static final int Web = 16;
    public static final int REST = 32;
}
