package com.brimezo.meivliao.ui.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager over fragments without page titles (the host draws its own tabs).
 */
public class MessageMainFragmentAdapter extends BaseFragmentPagerAdapter {

    public MessageMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // No title list is passed, so titles come only from getPageTitle below.
        super(fm, fragments, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This returns null for every position.
        return null;
    }
}
