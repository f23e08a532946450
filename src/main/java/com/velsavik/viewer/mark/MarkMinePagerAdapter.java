/*
 * Supplies the two tabs of the user's mark screen. The first tab always shows the request category
 * fragment, and the second shows a sum fragment for markers or an apply fragment otherwise. Titles
 * come from a fixed two-entry array indexed by position, and mFragments stores each fragment the
 * pager instantiates, by position.
 */
package com.velsavik.viewer.mark;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MarkMinePagerAdapter extends FragmentPagerAdapter {

    private static final String FRAGMENT_NAME[] = new String[]{"求点评", "点评"};
    private Fragment[] mFragments = new Fragment[2];
    private static final int TAB_REQUEST_MARK = 0;
    private static final int TAB_MARK = 1;
    private boolean isMarker;
    private static final int NUMBER_FRAGMENTS = 2;

    public MarkMinePagerAdapter(FragmentManager fm, Boolean isMarker) {
        super(fm);
        this.isMarker = isMarker;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return FRAGMENT_NAME[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keeping the result of super.instantiateItem stores the fragment actually attached. That
        // may be one the FragmentManager restored rather than a new getItem result.
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null, but getCount limits the pager to positions
        // 0 and 1.
        switch (position) {
            case TAB_REQUEST_MARK:
                fragment = MarkRequestCategoryFragment.newInstance();
                break;
            case TAB_MARK:
                fragment = isMarker ? MarkMySumFragment.newInstance(MarkMySumFragment.makeArgs()) : MarkApplyFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return NUMBER_FRAGMENTS;
    }
}
