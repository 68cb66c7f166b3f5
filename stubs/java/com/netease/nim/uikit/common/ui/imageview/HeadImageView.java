// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): a round avatar view.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the avatar of an IM account. The IM stand-in keeps no profiles, so no account has an
     * avatar picture: the view shows its own background (the layout's placeholder).
     */
    public void loadBuddyAvatar(String account) {
        // The public UIKit loads the account's avatar picture here; this stub never does.
        setImageDrawable(null);
        setContentDescription(account);
    }
}
