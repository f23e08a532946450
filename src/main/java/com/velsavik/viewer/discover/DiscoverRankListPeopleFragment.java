/*
 * Lists the people in one ranking as a single column of cards, with data fetched from
 * /v2/ranking/user/detail through the RestBinder that getRestBinder builds. The base list fragment
 * drives loading and delivers results to onUpdateList, which replaces the adapter's list, and
 * onAppendList, which appends to it. initBundle must run before setupRecyclerView and
 * getRestBinder, because both read the item and the footer flag it stores. The adapter is created
 * in setupRecyclerView, so the list callbacks depend on that having run first.
 */
package com.velsavik.viewer.discover;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.people.People;

import java.util.List;

public class DiscoverRankListPeopleFragment extends RxLazyListFragment<People> {

    private static final String CLASS_NAME = DiscoverRankListPeopleFragment.class.getName();

    private static final String KEY_DISCOVER_PHOTO_ITEM = CLASS_NAME + ".KEY_DISCOVER_PHOTO_ITEM";
    private static final String KEY_VISIBILITY_FOOTER_CARD_VIEW = CLASS_NAME + ".KEY_VISIBILITY_FOOTER_CARD_VIEW";

    public static DiscoverRankListPeopleFragment newInstance(Bundle args) {
        DiscoverRankListPeopleFragment fragment = new DiscoverRankListPeopleFragment();
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * The item must be non-null, because getRestBinder reads its id for every request.
     */
    public static Bundle makeArgs(DiscoverPhotoItem discoverPhotoItem, boolean visibilityFooterCardView) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DISCOVER_PHOTO_ITEM, discoverPhotoItem);
        bundle.putBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW, visibilityFooterCardView);
        return bundle;
    }

    private DiscoverRankListPeopleAdapter mDiscoverRankListPeopleAdapter;
    private DiscoverPhotoItem mDiscoverPhotoItem;
    private boolean mVisibilityFooterCardView;
    /**
     * Captured once when the fragment is constructed, so every request from this instance, every
     * page included, sends the same time value.
     */
    private long time = System.currentTimeMillis();

    @Override
    public void onUpdateList(List<People> peoples) {
        // Both list callbacks assume setupRecyclerView has already created the adapter, or they
        // throw NullPointerException.
        mDiscoverRankListPeopleAdapter.bind(peoples);
    }

    @Override
    public void onAppendList(List<People> peoples) {
        mDiscoverRankListPeopleAdapter.bindNext(peoples);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mDiscoverPhotoItem = (DiscoverPhotoItem) bundle.getSerializable(KEY_DISCOVER_PHOTO_ITEM);
        mVisibilityFooterCardView = bundle.getBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW);
    }

    /**
     * Works on the fragment's own mBinding.recyclerView, not the parameter, and routes its scroll
     * events to the shared HidingToolbarScrollListener.
     */
    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        mDiscoverRankListPeopleAdapter = new DiscoverRankListPeopleAdapter(getActivity(), mDiscoverPhotoItem, mVisibilityFooterCardView);
        mBinding.recyclerView.setAdapter(mDiscoverRankListPeopleAdapter);
        final FragmentActivity context = getActivity();
        // A GridLayoutManager with a single span lays the cards out as one vertical column, and
        // GridSpacingItemDecoration spaces them by fragment_card_spacing3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        setLoadNext(false);
    }

    @Override
    public void setupEmptyView(ImageView emptyImageView, TextView emptyTextView) {

    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // The ranking is selected by the item's id, and time is added only when the footer flag is
        // on.
        RestQueryMap params = new RestQueryMap("rankingListId", mDiscoverPhotoItem.getId());
        if(mVisibilityFooterCardView) {
            params.put("time", time);
        }
        // Pages are requested through an indexed "page" query parameter.
        return RestBinder.builder()
                .endpoint("/v2/ranking/user/detail")
                .params(params)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }
}
