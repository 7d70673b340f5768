package com.ralvero.team.cityexpressforsend.adapter;

import android.support.v4.b.n;
import android.support.v4.b.s;
import android.support.v4.b.w;

import java.util.List;

public class TabPagerAdapter extends w {
    private List<n> fragments;
    private List<String> titles;

    /**
     * Titles are read by the same index as fragments, while the count comes from fragments, so
     * titles needs at least one entry per fragment.
     */
    public TabPagerAdapter(s fm, List<n> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public n a(int i) {
        return fragments.get(i);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
