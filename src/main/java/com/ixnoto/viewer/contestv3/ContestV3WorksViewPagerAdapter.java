/*
 * Supplies one ContestV3WorksPhotosFragment page per contest category to a ViewPager. Each page
 * gets its category's contest, inspiration set and category ids, plus the data type, state, admin
 * flag and version given at construction. Pages are recorded in an array indexed by position, both
 * when getItem builds them and when instantiateItem returns them, so getFragmentAtIndex can hand
 * back the page for a tab.
 */
package com.ixnoto.viewer.contestv3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavik.sdk.models.contestv3.ContestCategory;

import java.util.List;

public class ContestV3WorksViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;
    private List<ContestCategory> mContestCategories;
    private String mDataType;
    private int mState;
    private boolean mIsAdmin;

    private int mVersion;


    public ContestV3WorksViewPagerAdapter(FragmentManager fm,
                                          List<ContestCategory> categoryList,
                                          String dataType,
                                          int state,
                                          boolean isAdmin, int version) {
        super(fm);
        mContestCategories = categoryList;
        mDataType = dataType;
        mState = state;
        // The array is sized once from the list, so the constructor needs a non-null list even
        // though getCount tolerates null. Each slot stays null until its page is built or
        // instantiated.
        mFragments = new Fragment[mContestCategories.size()];
        mIsAdmin = isAdmin;
        mVersion = version;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment the FragmentManager already holds instead of
        // calling getItem, so storing the result here keeps the array pointing at the page
        // actually shown.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = f;
        return f;
    }

    @Override
    public Fragment getItem(int position) {
        ContestCategory contestCategory = mContestCategories.get(position);
        ContestV3WorksPhotosFragment fragment = ContestV3WorksPhotosFragment.newInstance(
                ContestV3WorksPhotosFragment.makeArgs(
                        contestCategory.getContestId(),
                        contestCategory.getInspirationSetId(),
                        contestCategory.getId(),
                        mDataType, mState, mIsAdmin, mVersion, contestCategory.isGraphic()));

        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return mContestCategories == null ? 0 : mContestCategories.size();
    }

    public Fragment getFragmentAtIndex(int index) {
        // A slot whose page has not been built yet returns null.
        if (index >= getCount()) {
            throw new IllegalArgumentException("There is no tab fragment at position: " + index);
        }

        return mFragments[index];
    }

}
