/*
 * Supplies the two tabs of the share screen: private letters at position 0 and group chats at
 * position 1. Both tab fragments are created from the same `GroupChatDetail` through their
 * `makeArgs` methods. References to the live fragments are kept in `mFragments`.
 */
package com.velsavik.viewer.message;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavik.sdk.models.message.GroupChatDetail;

public class ShareGroupChatPagerAdapter extends FragmentPagerAdapter {
    private static final int TAB_COUNT = 2;
    /**
     * Titles are indexed by the tab constants below; a position outside 0..1 throws
     * `ArrayIndexOutOfBoundsException`.
     */
    private static final String[] TAB_TITLE =  {"私信", "群聊"};

    public static final int TAB_PRIVATE = 0;
    public static final int TAB_GROUPCHATE = 1;

    /**
     * Sized by `TAB_COUNT`; each slot holds the fragment currently shown for that position.
     */
    private Fragment[] mFragments = new Fragment[TAB_COUNT];
    private GroupChatDetail mGroupChatDetail;

    public ShareGroupChatPagerAdapter(FragmentManager fm, GroupChatDetail groupChatDetail) {
        super(fm);
        mGroupChatDetail = groupChatDetail;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // `FragmentPagerAdapter` may return a fragment restored from the manager without calling
        // `getItem`, so recording it here keeps the array pointing at the instance actually
        // displayed.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only the two tab positions are handled; any other position leaves `fragment` null.
        switch (position) {
            case TAB_PRIVATE:
                fragment = SharePrivateLetterFragment.newInstance(SharePrivateLetterFragment.makeArgs(mGroupChatDetail));
                break;
            case TAB_GROUPCHATE:
                fragment = ShareGroupChatListFragment.newInstance(ShareGroupChatListFragment.makeArgs(mGroupChatDetail));
                break;
        }
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        return TAB_TITLE[position];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
