// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the base of the app's fragments.
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

public abstract class TFragment extends Fragment {

    /** Asks the fragment to reload what it shows; a fragment with content to reload overrides it. */
    public void onBaseRefresh() {
    }
}
