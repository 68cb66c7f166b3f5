package com.brimezo.meivliao.ui.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brimezo.meivliao.ui.discover.view.SmartFragment;
import com.brimezo.meivliao.ui.message.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled pager over SmartFragments. The hosts reach the pages through fragments to pass
 * refresh and load-more on to the current one.
 */
public class ComFragmentAdapter extends BaseFragmentPagerAdapter {

    /**
     * The same fragment objects the pager shows, kept typed as SmartFragment for the hosts.
     */
    public List<SmartFragment> fragments;

    public ComFragmentAdapter(FragmentManager fm, List<SmartFragment> fragments, List<String> titles) {
        // The pager gets a copy of the list, so adding to or removing from fragments later does
        // not change its pages.
        super(fm, new ArrayList<Fragment>(fragments), titles);
        this.fragments = fragments;
    }
}
