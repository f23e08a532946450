/*
 * Shows a one-column list of ranking cards for either photos or users, loaded page by page from
 * the ranking endpoint. initBundle reads the category and ranking type from the arguments into a
 * query map, and getRestBinder sends that map. Each result page goes into a SimpleDataItemAdapter
 * of RankListAllCardView. Tapping a card pushes DiscoverRankListFragment for that item with the
 * same ranking type.
 */
package com.velsavik.viewer.discover;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.viewer.discover.view.RankListAllCardView;

import java.util.List;

public class DiscoverRankListAllFragment extends RxLazyListFragment<DiscoverPhotoItem> {
    private static final String CLASS_NAME = DiscoverRankListPeopleFragment.class.getName();

    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    public static final String KEY_CATEGORY_PHOTO = CLASS_NAME + ".KEY_CATEGORY_PHOTO";
    public static final String KEY_CATEGORY_USER = CLASS_NAME + ".KEY_CATEGORY_USER";

    public static final String KEY_RANKING_LIST_TYPE = CLASS_NAME + ".KEY_RANKING_LIST_TYPE";

    private RestQueryMap mQueryMap;
    private SimpleDataItemAdapter<DiscoverPhotoItem, RankListAllCardView> mSimpleDataItemAdapter;
    private String mCategory;
    private int mRankingListType;

    public static DiscoverRankListAllFragment newInstance(Bundle bundle) {
        DiscoverRankListAllFragment fragment = new DiscoverRankListAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The category is expected to be KEY_CATEGORY_PHOTO or KEY_CATEGORY_USER. Both flags turn on
     * the toolbar and pull-to-refresh in the base fragment.
     */
    public static Bundle makeArgs(String category, int rankingListType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putInt(KEY_RANKING_LIST_TYPE, rankingListType);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    @Override
    public void setupEmptyView(ImageView ivEmpty, TextView tvEmpty) {

    }

    /**
     * A full update replaces the adapter's items, and an append adds the next page after them.
     */
    @Override
    public void onUpdateList(List<DiscoverPhotoItem> items) {
        mSimpleDataItemAdapter.bind(items);
    }

    @Override
    public void onAppendList(List<DiscoverPhotoItem> items) {
        mSimpleDataItemAdapter.bindNext(items);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing ranking type reads as 0, since Bundle.getInt defaults to 0.
        mCategory = bundle.getString(KEY_CATEGORY);
        mRankingListType = bundle.getInt(KEY_RANKING_LIST_TYPE);
        // Anything other than KEY_CATEGORY_PHOTO falls back to "user", including a null or missing
        // category.
        if (KEY_CATEGORY_PHOTO.equals(mCategory)) {
            // The "category" key matches the {category} placeholder in the endpoint path.
            mQueryMap = new RestQueryMap(
                    "category", "photo",
                    "rankingListType", mRankingListType
            );
        } else {
            mQueryMap = new RestQueryMap(
                    "category", "user",
                    "rankingListType", mRankingListType
            );
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle("全部榜单");
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(RankListAllCardView.class, getContext(),
                new SimpleDataItemAdapter.SimpleDataItemAdapterListener<DiscoverPhotoItem>() {
                    @Override
                    public void onClick(DiscoverPhotoItem discoverPhotoItem, int position) {
                        // The tapped item and this list's ranking type go to the detail fragment,
                        // with the last flag set to false.
                        FragmentNavigationUtils.pushFragment(
                                getContext(),
                                DiscoverRankListFragment.class,
                                DiscoverRankListFragment.makeArgs(mRankingListType, discoverPhotoItem, false)
                        );
                    }
                }
        );

        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);

        final FragmentActivity activity = getActivity();
        // A span count of 1 gives a single vertical column. GridSpacingItemDecoration then puts
        // fragment_card_spacing3 pixels of space around the cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Pages are requested by index through the "page" parameter, and forceNewResponse is set
        // on every request.
        return RestBinder.builder()
                .endpoint("/v2/ranking/{category}/list")
                .params(mQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

}
