/*
 * Supplies the two pages of the location picker, both built with the same category. Position 0 is
 * the province/city list with no region yet, and position 1 is the country list. FRAGMENT_COUNT
 * must match the switch cases, because any other position throws.
 */
package com.velsavik.viewer.creatorstudio.location;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SignLocationPagerAdapter extends FragmentPagerAdapter {
    private static final int FRAGMENT_COUNT = 2;

    private String mCategory;

    public SignLocationPagerAdapter(FragmentManager fm, String category) {
        super(fm);
        mCategory = category;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // A null region makes that fragment start at the province level with no country
                // set.
                return SignLocationProvinceCityFragment.newInstance(SignLocationProvinceCityFragment.makeArgs(mCategory, null));
            case 1:
                return SignLocationCountryFragment.newInstance(SignLocationCountryFragment.makeArgs(mCategory));
            default:
                throw new IllegalStateException("Position is not valid!");
        }
    }

    @Override
    public int getCount() {
        return FRAGMENT_COUNT;
    }
}
