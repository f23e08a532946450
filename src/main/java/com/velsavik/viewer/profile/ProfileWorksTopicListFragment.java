/*
 * Shows a paged list of the topics a given user has joined, loaded lazily through the base list
 * fragment. getRestBinder describes the request: the user id, 20 items per page, and an indexed
 * "page" parameter. The base class then delivers results to onUpdateList for a fresh load and to
 * onAppendList for later pages. When another screen returns a page number, the binder continues
 * loading from that page.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;

import java.util.List;
import java.util.Objects;

public class ProfileWorksTopicListFragment extends RxLazyListFragment<TopicItem> {

    private static final String CLASS_NAME = ProfileWorksTopicListFragment.class.getCanonicalName();

    private ProfileTopicAdapter mAdapter;

    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    private String mUserId;
    /**
     * Request code the caller's startActivityForResult must use, so onActivityResult can recognise
     * the returned page position.
     */
    public static final int REQUEST_NEXT_PAGE = 6010;


   public static ProfileWorksTopicListFragment newInstance(final Bundle args) {
        final ProfileWorksTopicListFragment fragment = new ProfileWorksTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String userId) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        // Also sets the base class flag that shows the swipe-to-refresh layout.
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return args;
    }

    /**
     * Each request asks for 20 topics for the queried user.
     */
    private static RestQueryMap buildQueryMap(String userId) {
        return new RestQueryMap(
                "queriedUserId", userId,
                "size", 20
        );
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mUserId = bundle.getString(KEY_USER_ID);
    }

    @Override
    public void onUpdateList(List<TopicItem> topicItems) {
        // A fresh load replaces the adapter contents; onAppendList appends the next page instead.
        mAdapter.bind(topicItems);
    }

    @Override
    public void onAppendList(List<TopicItem> topicItems) {
        mAdapter.bindNext(topicItems);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.mipmap.icon_topic_empty);
        textView.setText(R.string.you_dont_join_topic);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // requireNonNull throws if the fragment is not attached to an activity when the title is
        // set.
        Objects.requireNonNull(getActivity()).setTitle(R.string.topic);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        mAdapter = new ProfileTopicAdapter(getContext());
        mBinding.recyclerView.setAdapter(mAdapter);
        final LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mBinding.recyclerView.setLayoutManager(lm);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        return RestBinder.builder()
                .endpoint("/community/topics/myTopics")
                .restSubscriber(restSubscriber)
                .params(buildQueryMap(mUserId))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NEXT_PAGE) {
                // The extra defaults to 1 when absent. A value of 1 leaves the binder unchanged,
                // while, for example, 4 makes the next load request page 4.
                int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
                if (nextPage != 1){
                    if (mRestBinder != null){
                        mRestBinder.setNextPage(nextPage);
                    }
                }
            }

        }
    }
}
