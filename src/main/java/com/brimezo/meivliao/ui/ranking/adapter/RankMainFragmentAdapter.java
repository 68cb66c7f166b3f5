package com.brimezo.meivliao.ui.ranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brimezo.meivliao.ui.message.adapter.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * Pager over fragments without page titles (the host draws its own tabs).
 */
public class RankMainFragmentAdapter extends BaseFragmentPagerAdapter {

    public RankMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }

    /**
     * Null for every position, so tabs bound to this pager get no text from it.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
