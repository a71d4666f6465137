/*
 * Supplies a list of fragments and tab titles to a ViewPager through FragmentPagerAdapter; page i
 * uses fragments.get(i) and titles.get(i).
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list means no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give empty tab labels. Otherwise titles needs an entry for every fragment,
        // or getPageTitle throws for the extra pages.
        return titles == null ? "" : titles.get(position);
    }
}
