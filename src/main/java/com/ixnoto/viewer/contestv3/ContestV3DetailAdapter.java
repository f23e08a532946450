/*
 * Feeds a ViewPager with one fragment per ContestTab of a contest. getCount and getPageTitle read
 * the tab list, and getItem picks a fragment type by the tab's name, handing it whichever of the
 * contest id, state, categories, admin flag, version or refer it needs. instantiateItem records
 * each page's fragment at its position in mFragments, so getFragmentAtIndex can return pages the
 * pager has already created, including ones the FragmentManager restored rather than built through
 * getItem. getDefaultCurrentPosition maps a tab name to the page to open first.
 */
package com.ixnoto.viewer.contestv3;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnoto.viewer.contestv3.webview.WebViewForContestFragment;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.velsavik.sdk.models.contestv3.ContestTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ContestV3DetailAdapter extends FragmentPagerAdapter {
    //tab name
    public final static String TAB_INTRODUCTION = "introduction";
    public final static String TAB_ALLUSER = "allUser";
    public final static String TAB_SELECTUSER = "selectUser";
    public final static String TAB_PRIZEUSER = "prizeUser";
    public final static String TAB_ALLWORKS = "allWorks";
    public final static String TAB_SELECTWORKS = "selectWorks";
    public final static String TAB_MYWORKS = "myWorks";
    public final static String TAB_PRIZETRIBE = "prizeTribe";
    //grouptag
    public final static String TAB_PRIZEWORKS = "prizeWorks";//奖项
    public final static String TAB_SELECT = "select";//选项
    public final static String TAB_INSPIRATION = "inspirationWorks";

    public static final String PHOTO_AND_GROUP = "photoAndGroup";


    /**
     * Page opened when no default tab is given or no tab's name matches it.
     */
    private static final int DEFAULT_PAGE = 0;

    /**
     * Fragment of each created page, indexed by pager position, with null in the slots of pages
     * not created yet; only instantiateItem writes to it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Source of the page count, the titles and the fragment kind of each page; held by reference
     * and swapped whole by setContestTabs.
     */
    private List<ContestTab> contestTabs = new ArrayList<>();
    private String mContestId;
    private String mRefer;
    private int mState;
    private FragmentActivity activity;
    private boolean mIsAdmin;
    private List<ContestCategory> contestCategories;
    private int mVersion;

    public ContestV3DetailAdapter(
        FragmentManager fm, FragmentActivity activity,
        String contestId, int state, String refer,
        List<ContestTab> contestTabs, List<ContestCategory> contestCategories,
        boolean isAdmin, int version) {
        super(fm);
        this.activity = activity;
        this.contestTabs = contestTabs;
        this.contestCategories = contestCategories;
        this.mContestId = contestId;
        this.mState = state;
        this.mRefer = refer;
        this.mIsAdmin = isAdmin;
        this.mVersion = version;
        mFragments = new ArrayList<>();

    }

    /**
     * Page count and titles follow the new list at once. Fragments the FragmentPagerAdapter
     * already holds stay in place, because getItemPosition is not overridden and the library
     * default keeps every existing page, and mFragments is not cleared.
     */
    public void setContestTabs(List<ContestTab> contestTabs) {
        this.contestTabs = contestTabs;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super may return a fragment the FragmentManager already holds instead of calling
        // getItem. The pager asks for the current page first, which need not be page 0 (a contest
        // opened on its prize tab before the pager is laid out): each page keeps its position.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // Example: if the first request is for position 2, the list grows to three nulls and slot
        // 2 then gets the fragment; a later call for the same position overwrites that slot.
        mFragments.set(position, fragment);

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        ContestTab contestTab = contestTabs.get(position);
        List<String> groups = new ArrayList<>();
        // Group names arrive as one comma-separated string: "a,b" becomes [a, b], and a null or
        // empty string leaves the empty list.
        if (!TextUtils.isEmpty(contestTab.getGroupNames())) {
            groups = Arrays.asList(contestTab.getGroupNames().split(","));
        }
        String name = contestTab.getName();
        BaseFragment fragment = null;
        // an unnamed tab gets no fragment
        if (name != null) {
            // Only the three prize tabs receive the group list. The people tabs receive the
            // contest id and their own tab name, the works tabs the categories and contest state,
            // and only TAB_SELECT also the admin flag and version.
            switch (name) {
                case TAB_INTRODUCTION:
                    // The introduction page gets the refer value only, not the contest id.
                    fragment = WebViewForContestFragment.newInstance(
                        WebViewForContestFragment.makeArgs(mRefer));
                    break;
                case TAB_ALLUSER:
                    fragment = ContestV3PeoplesFragment.newInstance
                        (ContestV3PeoplesFragment.makeArgs(mContestId, TAB_ALLUSER));
                    break;
                case TAB_SELECTUSER:
                    fragment = ContestV3PeoplesFragment.newInstance
                        (ContestV3PeoplesFragment.makeArgs(mContestId, TAB_SELECTUSER));
                    break;
                case TAB_PRIZEUSER:
                    fragment = ContestV3PrizeFragment.newInstance(
                        ContestV3PrizeFragment.makeArgs(TAB_PRIZEUSER, mContestId, groups)
                    );
                    break;
                case TAB_PRIZEWORKS:
                    fragment = ContestV3PrizeFragment.newInstance(
                        ContestV3PrizeFragment.makeArgs(TAB_PRIZEWORKS, mContestId, groups)
                    );
                    break;
                case TAB_PRIZETRIBE:
                    fragment = ContestV3PrizeFragment.newInstance(
                        ContestV3PrizeFragment.makeArgs(TAB_PRIZETRIBE, mContestId, groups)
                    );
                    break;
                case TAB_ALLWORKS:
                    fragment = ContestV3WorksFragment.newInstance(
                        ContestV3WorksFragment.makeArgs(contestCategories, TAB_ALLWORKS, mState)
                    );
                    break;
                case TAB_INSPIRATION:
                    fragment = ContestV3WorksFragment.newInstance(
                        ContestV3WorksFragment.makeArgs(contestCategories, TAB_INSPIRATION, mState)
                    );
                    break;
                case TAB_SELECTWORKS:
                    fragment = ContestV3WorksFragment.newInstance(
                        ContestV3WorksFragment.makeArgs(contestCategories, TAB_SELECTWORKS, mState)
                    );
                    break;
                case TAB_MYWORKS:
                    fragment = ContestV3WorksFragment.newInstance(
                        ContestV3WorksFragment.makeArgs(contestCategories, TAB_MYWORKS, mState)
                    );
                    break;
                case TAB_SELECT:
                    fragment = ContestV3WorksFragment.newInstance(
                        ContestV3WorksFragment.makeArgs(contestCategories, TAB_SELECT, mState, mIsAdmin, mVersion)
                    );
                    break;
            }
        }

        return fragment;
    }

    /**
     * Holds exactly the eleven names the switch in getItem handles; a new raw set is built on each
     * call.
     */
    public static HashSet getTabSet() {
        HashSet hashSet = new HashSet();
        hashSet.add(TAB_INTRODUCTION);
        hashSet.add(TAB_ALLUSER);
        hashSet.add(TAB_PRIZEUSER);
        hashSet.add(TAB_SELECTUSER);
        hashSet.add(TAB_ALLWORKS);
        hashSet.add(TAB_PRIZEWORKS);
        hashSet.add(TAB_SELECTWORKS);
        hashSet.add(TAB_MYWORKS);
        hashSet.add(TAB_PRIZETRIBE);
        hashSet.add(TAB_SELECT);
        hashSet.add(TAB_INSPIRATION);
        return hashSet;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ContestTab contestTab = contestTabs.get(position);
        // A null tab or an empty display name gives an empty title rather than null.
        if (contestTab != null && !TextUtils.isEmpty(contestTab.getDisplayName())) {
            return contestTab.getDisplayName();
        }
        return "";
    }

    @Override
    public int getCount() {
        return contestTabs.size();
    }

    /**
     * Only the upper bound is checked. mFragments holds only pages created so far, so it can be
     * shorter than getCount(), and a page not created yet is null.
     */
    public Fragment getFragmentAtIndex(int index) {
        if (index >= getCount()) {
            throw new IllegalArgumentException("There is no tab fragment at position: " + index);
        }
        return index < mFragments.size() ? mFragments.get(index) : null;
    }

    /**
     * Searches the list passed in, not the adapter's own tabs, and the first match wins. Example:
     * with tabs [introduction, allWorks, prizeWorks], "prizeWorks" gives 2, while "myWorks" or an
     * empty string gives 0.
     */
    public int getDefaultCurrentPosition(String defaultTab, List<ContestTab> tabs) {
        if (TextUtils.isEmpty(defaultTab)) {
            return DEFAULT_PAGE;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Calling equals on defaultTab, which is non-empty here, lets a tab with a null name
            // simply not match.
            if (defaultTab.equals(tabs.get(i).getName())) {
                return i;
            }
        }
        return DEFAULT_PAGE;
    }
}
