package com.brimezo.meivliao.ui.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled pager over the message tab's pages; one title per page.
 */
public class TabFragmentAdapter extends BaseFragmentPagerAdapter {

    public TabFragmentAdapter(FragmentManager fm, List<TFragment> fragments, List<String> titles) {
        // Java generics are invariant, so the TFragment list is copied into a List<Fragment>.
        // Pages added to the caller's list later are not seen.
        super(fm, new ArrayList<Fragment>(fragments), titles);
    }
}
