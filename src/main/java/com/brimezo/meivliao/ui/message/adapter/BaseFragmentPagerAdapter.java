/*
 * Pages through a fixed list of fragments, taking each tab title from a parallel string list at
 * the same index.
 */
package com.brimezo.meivliao.ui.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    // 用来盛放Fragment对象的集合
    public List<Fragment> mFList;
    // 用来标记页面的数据
    private List<String> mDataList;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fList, List<String> dataList) {
        super(fm);
        this.mFList = fList;
        this.mDataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFList.get(position);
    }

    @Override
    public int getCount() {
        return mFList.size();
    }

    /**
     * mDataList needs an entry for every fragment index, or asking for a page title throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
