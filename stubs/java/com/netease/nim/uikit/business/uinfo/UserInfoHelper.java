// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): names of IM users.
package com.netease.nim.uikit.business.uinfo;

public class UserInfoHelper {

    /**
     * The name to show for an account. The IM stand-in keeps no profiles (no nick names nor
     * aliases), so the name shown is the account itself.
     */
    public static String getUserDisplayName(String account) {
        // Unlike the public UIKit, which prefers an alias or nickname.
        return account;
    }
}
