/*
 * Supplies a ViewPager with one page per title, each a new GenralFragment given its page position.
 * It also records the fragment the pager actually attaches to each page, so callers can fetch it
 * later through getFragment.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.GenralFragment;

/**
 * One GenralFragment per title; page i lists category i + 1.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private CharSequence[] titles;
    /**
     * Filled only by instantiateItem, so a slot stays null until the pager has created or restored
     * that page.
     */
    private Fragment[] fragments;

    public TabsPagerAdapter(FragmentManager fm, CharSequence[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        GenralFragment fragment = new GenralFragment();
        fragment.setIndex(position);
        return fragment;
    }

    /**
     * Keeps the fragment that the pager holds for each page, whether new or found again.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stores what the superclass returns, which after a restore can be a fragment the
        // FragmentManager re-attached rather than one built by getItem.
        fragments[position] = fragment;
        return fragment;
    }

    public Fragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
