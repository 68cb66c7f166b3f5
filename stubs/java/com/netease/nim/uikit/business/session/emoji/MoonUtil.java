// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): turns emoji tags in a text into pictures.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    /**
     * Shows the text in the view (a TextView). The project ships no emoji pictures, so tags such
     * as "[smile]" stay as text.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
