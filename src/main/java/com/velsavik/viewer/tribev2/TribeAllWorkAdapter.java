/*
 * Supplies a ViewPager with a fixed set of fragments and their tab titles, both given to the
 * constructor.
 */
package com.velsavik.viewer.tribev2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TribeAllWorkAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;
    private String[] mTabTitle;
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * tabTitles needs at least as many entries as fragments. getCount follows fragments.length, so
     * a shorter title array makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    public TribeAllWorkAdapter(@NonNull FragmentManager fm, Fragment[] fragments, String[] tabTitles) {
        super(fm);
        mFragments = fragments;
        mTabTitle = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitle[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
