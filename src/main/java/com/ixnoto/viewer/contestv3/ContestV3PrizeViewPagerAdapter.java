/*
 * Supplies one fragment per group name for a ViewPager, all of the same kind, chosen by the
 * category given to the constructor. Each page fragment receives the contest id and its group name
 * through makeArgs. mFragments records each page's fragment as it is created or restored, so
 * getFragmentAtIndex can return it.
 */
package com.ixnoto.viewer.contestv3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PrizeViewPagerAdapter extends FragmentPagerAdapter {
    public static final String PRIZE_WORKS = "prizeWorks";
    public static final String PRIZE_USER = "prizeUser";
    public static final String PRIZE_TRIBE = "prizeTribe";

    private Fragment[] mFragments;
    private String mContestId;
    private String mCategory;
    private List<String> mGroupNameList = new ArrayList<>();


    public ContestV3PrizeViewPagerAdapter(FragmentManager fm, String category, String contestId, List<String> groupNameList) {
        super(fm);
        mGroupNameList = groupNameList;
        mCategory = category;
        mContestId = contestId;
        // groupNameList must not be null here. The array has one slot per group and keeps that
        // size.
        mFragments = new Fragment[groupNameList.size()];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may return an existing fragment here instead of calling getItem, so recording
        // it keeps mFragments pointing at the page actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A string switch throws NullPointerException when mCategory is null, and an unknown
        // category yields an empty Fragment.
        switch (mCategory) {
            case PRIZE_WORKS:
                fragment = ContestV3PrizePhotoFragment.newInstance(
                        ContestV3PrizePhotoFragment.makeArgs(PRIZE_WORKS,mContestId, mGroupNameList.get(position)));
                break;
            case PRIZE_TRIBE:
                fragment = ContestV3PrizeTribeFragment.newInstance(
                        ContestV3PrizeTribeFragment.makeArgs(PRIZE_TRIBE,mContestId, mGroupNameList.get(position)));
                break;
            case PRIZE_USER:
                fragment = ContestV3PrizePeopleFragment.newInstance(
                        ContestV3PrizePeopleFragment.makeArgs(PRIZE_USER,mContestId, mGroupNameList.get(position)));
                break;
            default:
                fragment = new Fragment();
                break;
        }
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return mGroupNameList != null ? mGroupNameList.size() : 0;
    }

    /**
     * Returns null for a page not yet instantiated. A negative index passes the check and fails on
     * the array access instead.
     */
    public Fragment getFragmentAtIndex(int index) {
        if (index >= getCount()) {
            throw new IllegalArgumentException("There is no tab fragment at position: " + index);
        }

        return mFragments[index];
    }
}
