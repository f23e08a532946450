/*
 * Shows a paged list of topics that match a search query and opens a topic's detail screen when a
 * row is tapped. The base list fragment gets its pager from getRestBinder. It sends the first page
 * to onUpdateList and later pages to onAppendList, and both hand the rows to TopicAdapter. A host
 * changes the query through search, which stores the query and refreshes the list with new
 * parameters.
 */
package com.velsavik.viewer.shared.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.topic.Topic;

import java.util.List;

public class TopicSearchListFragment extends RxLazyListFragment<Topic> implements Searcher {

    private static final String CLASS_NAME = TopicFragment.class.getName();
    public static final String VALUE_CATEGORY_DEFAULT = CLASS_NAME + ".VALUE_CATEGORY_DEFAULT";

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_QUERY = CLASS_NAME + ".KEY_QUERY";

    /**
     * Starts as the query from the arguments; search replaces it, and getRestBinder builds its
     * parameters from it.
     */
    private String mQueryString;

    private TopicAdapter mTopicAdapter;

    public static TopicSearchListFragment newInstance(Bundle args) {
        TopicSearchListFragment fragment = new TopicSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String category, String queryString) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_QUERY,queryString);
        return bundle;
    }

    private static RestQueryMap buildSearchTopicsQueryMap(String query) {
        // A null or empty query becomes "", so the key parameter is always sent; each page asks
        // for 20 topics.
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        return new RestQueryMap("key", query, "searchType", "topics", "size", 20);
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        mQueryString = bundle.getString(KEY_QUERY);
    }

    @Override
    public void onUpdateList(List<Topic> data) {
        mTopicAdapter.bindSearch(data);
    }

    @Override
    public void onAppendList(List<Topic> data) {
        mTopicAdapter.bindSearchNext(data);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        mTopicAdapter = new TopicAdapter(activity, new TopicListener() {
            @Override
            public void onItemClick(Topic topic) {
                // Only the topic id is passed to the detail screen.
                TopicDetailActivity.startInstance(activity, topic.getId());
            }

            @Override
            public void onNewClick(Topic topic) {

            }
        });
        mBinding.recyclerView.setAdapter(mTopicAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView titleView, TextView subtitleView) {
        super.setupEmptyView(imageView, titleView, subtitleView);

        imageView.setImageResource(R.mipmap.icon_search_topic_empty);
        titleView.setText("没有找到相关话题");
        subtitleView.setText(getResources().getString(R.string.huangesousuocishishi));
        subtitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap queryMap = buildSearchTopicsQueryMap(mQueryString);
        // Pages are requested by index through the page parameter; the result is stored in the
        // inherited mRestBinder as well as returned.
        mRestBinder = RestBinder.builder()
                .endpoint("/community/searchv2/topics")
                .params(queryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
        return mRestBinder;
    }

    @Override
    public void search(String query) {
        // Stored as well, so a later getRestBinder call builds its parameters from the new query
        // instead of the one from the arguments.
        mQueryString = query;
        RestQueryMap queryMap = buildSearchTopicsQueryMap(query);
        setParamsRefresh(queryMap);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView titleView) {
    }

}
