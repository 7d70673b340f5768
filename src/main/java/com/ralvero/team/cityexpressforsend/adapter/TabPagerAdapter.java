/*
 * Serves a fixed list of Fragments to a pager, one page per entry, with each page's title taken
 * from titles at the same index.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The page count comes only from fragments, so titles needs at least as many entries or this
     * lookup throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
