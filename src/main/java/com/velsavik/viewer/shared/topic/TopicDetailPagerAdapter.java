/*
 * Supplies one feed fragment per topic label to a view pager, picking each fragment's category
 * from its label and remembering instantiated fragments so the host screen can act on all of them.
 * bind stores the topic detail and its label list, then triggers a data-set change. getCount,
 * getPageTitle and getItem all read that label list, so bind must run before pages appear.
 * refresh, scrollToTop and getShareItems work only on fragments recorded by instantiateItem.
 */
package com.velsavik.viewer.shared.topic;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailPagerAdapter extends FragmentPagerAdapter {

    public static final String HOT = "最热";

    public static final String RECOMMEND = "推荐";

    public static final String VIDEO = "视频";

    public static final String NEW = "最新";

    private List<String> mFragmentNames = new ArrayList<>();

    /**
     * Maps each label to its fragment and is filled in instantiateItem, so it holds only pages the
     * pager has instantiated.
     */
    private Map<String, TopicFeedFragment> mFragmentMap = new HashMap<>();

    private TopicDetail mTopicDetail;

    public TopicDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTopicDetail(TopicDetail topicDetail) {
        mTopicDetail = topicDetail;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentNames.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        String item = mFragmentNames.get(position);
        // A label that matches none of the four constants gets an empty category string.
        return TopicFeedFragment.newInstance(TopicFeedFragment.makeArgs(HOT.equals(item) ? TopicFeedFragment.VALUE_CATEGORY_HOT :
                        RECOMMEND.equals(item) ? TopicFeedFragment.VALUE_CATEGORY_RECOMMEND :
                                VIDEO.equals(item) ? TopicFeedFragment.VALUE_CATEGORY_VIDEO :
                                        NEW.equals(item) ? TopicFeedFragment.VALUE_CATEGORY_NEW : "",
                mTopicDetail));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment it already holds instead of calling getItem, so
        // recording it here keeps the map on the live instance for each label.
        Object object = super.instantiateItem(container, position);
        TopicFeedFragment fragment = (TopicFeedFragment) object;
        String item = mFragmentNames.get(position);
        mFragmentMap.put(item, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentNames == null ? 0 : mFragmentNames.size();
    }

    public void bind(TopicDetail topicDetail) {
        // A null detail is ignored, which leaves the current labels and pages in place.
        if (topicDetail == null)
            return;
        mTopicDetail = topicDetail;
        mFragmentNames = topicDetail.getDetailsLabel();
        notifyDataSetChanged();
    }

    public void refresh() {
        for (TopicFeedFragment fragment : mFragmentMap.values()) {
            fragment.refreshData();
        }
    }

    public void scrollToTop() {
        for (TopicFeedFragment fragment : mFragmentMap.values()) {
            fragment.scrollToTop();
        }
    }

    public ArrayList<Resource> getShareItems() {
        // Share items come only from the page for the first label constant; the result is an empty
        // list when that page has not been instantiated.
        TopicFeedFragment topicFeedFragment = mFragmentMap.get(HOT);
        if (topicFeedFragment != null) {
            return topicFeedFragment.getFirstTwoItems();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first index whose label equals title, or -1 if none does.
     */
    public int getPositionByTitle(String title) {
        for (int i = 0; i < mFragmentNames.size(); i++) {
            if (mFragmentNames.get(i).equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
