/*
 * Supplies the four management pages for the tribe screen, gives each its title, and keeps a
 * reference to each page so the host fragment can reach it by position. Tab positions 0 to 3 are
 * public constants that the host fragment uses to choose which bottom bar and scroll mode to show.
 */
package com.velsavik.viewer.tribev2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavik.sdk.models.tribev2.TribeV2;

public class TribeManagementPagerAdapter extends FragmentPagerAdapter {

    private static final int TAB_COUNT = 4;
    public  static final int TAB_WORK_MANAGMENT       = 0;
    public  static final int TAB_WONDERFUL_MANAGMENT  = 1;
    public  static final int TAB_INFO_SETTING         = 2;
    public  static final int TAB_RECOMMEND_PEOPLE     = 3;

    /**
     * Titles are indexed by tab position, so their order must match the TAB_ constants.
     */
    private static final String[] TAB_TITLE = new  String[] {"作品管理","精选管理","信息设置", "推荐摄影师"};

    /**
     * Holds the latest fragment for each position; an entry stays null until that page is
     * instantiated.
     */
    private Fragment[] mFragments = new Fragment[TAB_COUNT];

    private TribeV2 mTribeV2;

    public TribeManagementPagerAdapter(FragmentManager fm, TribeV2 tribeV2) {
        super(fm);
        mTribeV2 = tribeV2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the FragmentManager already holds and calls
        // getItem only when there is none, so recording here also catches pages restored after
        // recreation.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = fragment;

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets the tribe id through its own makeArgs, except the info page, which
        // receives the whole tribe object.
        Fragment fragment = null;
        switch (position) {
            case TAB_WORK_MANAGMENT:
                fragment = TribeManagementWorkFragment.newInstance(TribeManagementWorkFragment.makeArgs(mTribeV2.getId()));
                break;
            case TAB_WONDERFUL_MANAGMENT:
                fragment = TribeManagementWonderfulFragment.newInstance(TribeManagementWonderfulFragment.makeArgs(mTribeV2.getId()));
                break;
            case TAB_INFO_SETTING:
                fragment = TribeInfoSettingFragment.newInstance(TribeInfoSettingFragment.makeArgs(mTribeV2));
                break;
            case TAB_RECOMMEND_PEOPLE:
                fragment = TribeSettingRecommedPeopleListFragment.newInstance(TribeSettingRecommedPeopleListFragment.makeArgs(mTribeV2.getId()));
                break;
            default:
                fragment = new Fragment();
                break;
        }
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 3 throw an ArrayIndexOutOfBoundsException here and in
        // getFragment.
        return TAB_TITLE[position];
    }

    public Fragment getFragment(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
