/*
 * Supplies a two-page fragment pager whose page 0 lists private letters and page 1 lists group
 * chats, with tab titles taken from string resources. Each position's fragment is kept in an
 * array. The array is filled both when getItem creates a fragment and when instantiateItem returns
 * the instance the fragment manager actually attached. The refresh and socket-update methods use
 * that array to forward calls to the live page. They do nothing until the matching page has been
 * instantiated.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.utils.LogUtil;

import java.util.List;

/**
 * Desc : 私信和群聊分页面
 * <p>
 */
public class MessageV2PageAdapter extends FragmentPagerAdapter {
    /**
     * Drives getCount and the size of mFragments; mTabName must hold the same number of entries.
     */
    private static final int FRAGMENT_NUM = 2;

    private static final int TAB_PRIVATE_LETTER = 0;
    private static final int TAB_GROUP_MESSAGE = 1;
    private final int[] mTabName = new int[]{R.string.private_letter,R.string.group_chat};
    private Context mContext;
    private Fragment[] mFragments = new Fragment[FRAGMENT_NUM];


    public MessageV2PageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can hand back a fragment already held by the manager without calling
        // getItem, so the slot is overwritten here to keep it pointing at the attached instance.
        mFragments[position] = (Fragment) super.instantiateItem(container, position);
        return mFragments[position];
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case TAB_PRIVATE_LETTER:
                // Private-letter page opened from the normal entry, with 0L and null as its
                // remaining arguments.
                fragment = PrivateLetterFragment.newInstance(PrivateLetterFragment.makeArgs(PrivateLetterFragment.KEY_FROM_PRIVATE_LETTER_NORMAL,0L,null));
                break;
            case TAB_GROUP_MESSAGE:
                fragment = GroupChatFragment.newInstance(GroupChatFragment.makeArgs());
                break;
            default:
                // Only reached for a position other than 0 or 1.
                fragment = new Fragment();
                break;

        }
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return FRAGMENT_NUM;
    }

    @Override
    public String getPageTitle(int position) {
        // The position indexes mTabName directly, so a value outside 0–1 throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(mTabName[position]);
    }

    public void setPrivateLetterRefresh() {
        Fragment fragment = mFragments[TAB_PRIVATE_LETTER];
        // instanceof is false for an empty slot, so the call is skipped until the private-letter
        // page exists.
        if (fragment instanceof PrivateLetterFragment && fragment != null) {
            ((PrivateLetterFragment) fragment).setRefresh();
        }
    }

    public void setGroupChatRefresh() {
        Fragment fragment = mFragments[TAB_GROUP_MESSAGE];
        if (fragment instanceof GroupChatFragment && fragment != null) {
            LogUtil.r("---setGroupChatRefresh--");
            ((GroupChatFragment) fragment).setRefresh();
        }
    }

    /**
     * Hands dialogues received over the socket to the private-letter page, if it has been created.
     */
    public void updateSocketMessagePrivateLetter(List<Dialogue> dialogue) {
        Fragment fragment = mFragments[TAB_PRIVATE_LETTER];
        if (fragment instanceof PrivateLetterFragment && fragment != null) {
            ((PrivateLetterFragment) fragment).fromSocketMessage(dialogue);
        }
    }

    public void updateSocketMessageGroupChat(List<Dialogue> dialogue) {
        final Fragment fragment = mFragments[TAB_GROUP_MESSAGE];
        if (fragment instanceof GroupChatFragment && fragment != null) {
            ((GroupChatFragment)fragment).fromSocketMessage(dialogue);
        }
    }
}
