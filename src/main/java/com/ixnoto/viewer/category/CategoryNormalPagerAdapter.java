/*
 * Pager adapter for the two category tabs that serves fragments from an array supplied by the
 * caller and labels them from string resources.
 */
package com.ixnoto.viewer.category;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;

public class CategoryNormalPagerAdapter extends FragmentPagerAdapter {
    public static final int TAB_COUNT = 2;
    /**
     * The order must match the fragment array: index 0 titles the first tab and index 1 the
     * second.
     */
    private final int[] PAGE_TITLE_RES = new int[] {R.string.remen, R.string.creat_date};
    private Fragment[] mFragments;

    public CategoryNormalPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        this.mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves titles through the App singleton's resources, not through a Context from the
        // caller.
        return App.getInstance().getResources().getString(PAGE_TITLE_RES[position]);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds, such as one
        // restored after recreation, without calling getItem. Writing it back keeps the shared
        // array pointing at the attached instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // The count is fixed at two, so the array passed in must have at least TAB_COUNT entries.
        return TAB_COUNT;
    }
}
