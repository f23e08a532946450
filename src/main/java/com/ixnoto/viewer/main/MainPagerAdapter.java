/*
 * Supplies the five fixed tabs of a pager, each built as a TabFragment wrapped around a screen
 * fragment, together with each tab's icon and title resource. The pager asks getItem to create a
 * tab and instantiateItem to attach one. Both store the result in mFragments, so
 * getTabFragmentAtIndex can return the live fragment for a tab. A slot stays null until its tab
 * has been instantiated.
 */
package com.ixnoto.viewer.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.discover.DiscoverFragment;
import com.velsavik.viewer.homefeed.HomeFragment;
import com.velsavik.viewer.message.PrivateLetterFragment;
import com.velsavik.viewer.profile.ProfileFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public static final int TAB_FEED = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_UPLOAD = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_PROFILE = 4;

    private static final int NUMBER_FRAGMENTS = 5;

    /**
     * Both arrays are indexed by the TAB_* constants, so entries must stay in that order and
     * number NUMBER_FRAGMENTS.
     */
    private static final int[] TAB_DRAWABLE_IDS = {
            R.drawable.tab_home,
            R.drawable.tab_discover,
            R.drawable.ic_camera_upload,
            R.drawable.tab_message,
            R.drawable.tab_profile
    };

    private static final int[] TAB_TITLE_IDS = {
            R.string.tab_home,
            R.string.tab_discover,
            R.string.tab_upload,
            R.string.tab_message,
            R.string.tab_profile
    };

    /**
     * Indexed by tab position; filled lazily by getItem and instantiateItem.
     */
    private TabFragment[] mFragments;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new TabFragment[NUMBER_FRAGMENTS];
    }

    public int tabDrawableIdForItem(int position) {
        return TAB_DRAWABLE_IDS[position];
    }

    public int tabTitleIdForItem(int position) {
        return TAB_TITLE_IDS[position];
    }

    /**
     * FragmentPagerAdapter can hand back an existing fragment found in the FragmentManager without
     * calling getItem. Recording it here keeps the cache pointing at the fragment that is actually
     * shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabFragment f = (TabFragment) super.instantiateItem(container, position);
        // Keep a reference to the fragment, so we can call public methods on it.
        mFragments[position] = f;
        return f;
    }

    @Override
    public Fragment getItem(int position) {
        TabFragment fragment = null;
        switch(position) {
        case TAB_FEED:
            fragment = (TabFragment) TabFragment.wrapAround(HomeFragment.newInstance());
            break;
        case TAB_DISCOVER:
            fragment = (TabFragment) TabFragment.wrapAround(DiscoverFragment.newInstance());
            break;
        case TAB_UPLOAD:
            // The upload tab shows only an empty Fragment inside the wrapper.
            fragment = (TabFragment) TabFragment.wrapAround(new Fragment());
            break;
        case TAB_MESSAGE:
            fragment = (TabFragment) TabFragment.wrapAround(PrivateLetterFragment.newInstance(PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL, 0L, null)));
            break;
        case TAB_PROFILE:
            // The user id and the not-logged-in flag are read when the tab is created, so later
            // login changes do not reach an existing profile fragment.
            fragment = (TabFragment) TabFragment.wrapAround(ProfileFragment.newInstance(ProfileFragment.makeArgs(User.getCurrentUserId(), !User.isLoginCurrentUser())));
            break;
        }
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return NUMBER_FRAGMENTS;
    }

    /**
     * An index of 5 or more throws IllegalArgumentException, and a negative index throws the
     * array's out-of-bounds error. A valid index can still return null if that tab has not been
     * instantiated.
     */
    public TabFragment getTabFragmentAtIndex(int index) {
        if (index >= getCount()) {
            throw new IllegalArgumentException("There is no tab fragment at position: " + index);
        }
        return mFragments[index];
    }
}
