// Stand-in for the Umeng share / social sign-in SDK (not served): the platforms to sign in with or share to.
package com.umeng.socialize.bean;

/**
 * Far fewer platforms than Umeng's own enum.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
