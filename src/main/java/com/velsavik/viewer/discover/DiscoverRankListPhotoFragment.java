/*
 * Shows the photos of one ranking list in a two-column grid, paged through the REST binder built
 * in getRestBinder. makeArgs and newInstance pack the ranking item and the footer flag into the
 * arguments, and initBundle unpacks them into fields. getRestBinder and setupRecyclerView both
 * read those fields, so they depend on initBundle having run. Loaded pages reach the adapter
 * through onUpdateList, which replaces the list, and onAppendList, which appends to it. Tapping a
 * photo opens the focus view with this fragment's binder item and pagination turned on.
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
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;

import java.util.List;

public class DiscoverRankListPhotoFragment extends RxLazyListFragment<Resource> {

    private static final String CLASS_NAME = DiscoverRankListPhotoFragment.class.getName();
    private static final String KEY_DISCOVER_PHOTO_ITEM = CLASS_NAME + ".KEY_DISCOVER_PHOTO_ITEM";
    private static final String KEY_VISIBILITY_FOOTER_CARD_VIEW = CLASS_NAME + ".KEY_VISIBILITY_FOOTER_CARD_VIEW";
    private DiscoverPhotoItem mDiscoverPhotoItem;
    private DiscoverRankListPhotoAdapter mDiscoverRankListPhotoAdapter;
    private boolean mVisibilityFooterCardView;
    /**
     * This value is captured once when the fragment instance is created. When the footer flag is
     * set, it is sent as the time parameter, so every page request from this instance carries the
     * same timestamp.
     */
    private long time = System.currentTimeMillis();

    public static DiscoverRankListPhotoFragment newInstance(Bundle args) {
        final DiscoverRankListPhotoFragment fragment = new DiscoverRankListPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(DiscoverPhotoItem photoItem, boolean visibilityFooterCardView) {

        final Bundle args = new Bundle();
        args.putSerializable(KEY_DISCOVER_PHOTO_ITEM, photoItem);
        args.putBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW, visibilityFooterCardView);

        return args;
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // The ranking id comes from the item that initBundle read, so that item must already be
        // set here.
        RestQueryMap queryMap = new RestQueryMap("rankingListId", mDiscoverPhotoItem.getId());
        // The time parameter is added only in the footer mode. Without the footer, the query holds
        // just rankingListId.
        if (mVisibilityFooterCardView) {
            queryMap.put("time", time);
        }
        // Pages are requested by index through the page query parameter.
        return RestBinder.builder()
                .endpoint("/v2/ranking/photo/detail")
                .params(queryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    @Override
    public void onUpdateList(List<Resource> data) {
        // A fresh result replaces the adapter's photos, and the adapter then keeps this same list
        // object.
        mDiscoverRankListPhotoAdapter.bind(data);
    }

    @Override
    public void onAppendList(List<Resource> data) {
        // A following page is appended after the photos already shown.
        mDiscoverRankListPhotoAdapter.bindNext(data);
    }

    @Override
    public void setupEmptyView(ImageView boltImageView, TextView titleTextView) {

    }

    @Override
    protected void initBundle(Bundle arg) {
        super.initBundle(arg);
        // The cast assumes the value stored under this key is the DiscoverPhotoItem that makeArgs
        // put there.
        mDiscoverPhotoItem = (DiscoverPhotoItem) arg.getSerializable(KEY_DISCOVER_PHOTO_ITEM);
        mVisibilityFooterCardView = arg.getBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        // On a tap, FocusViewActivity is built from the current binder item with shouldPaginate
        // set to true, together with the tapped photo's id.
        mDiscoverRankListPhotoAdapter = new DiscoverRankListPhotoAdapter(getActivity(), mDiscoverPhotoItem, mVisibilityFooterCardView, new DiscoverRankListPhotoAdapter.DiscoverRankListPhotoAdapterListener() {
            @Override
            public void onClick(Resource photo, int position) {
                FocusViewActivity.builder()
                        .context(getActivity())
                        .photoId(photo.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .build();
            }
        });

        mBinding.recyclerView.setAdapter(mDiscoverRankListPhotoAdapter);
        FragmentActivity context = getActivity();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // The lookup defers to the adapter, so photo cells take one of the two columns and the
        // footer takes both.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mDiscoverRankListPhotoAdapter.getSpanSize(position);
            }
        });
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        // The dimension resource is read in pixels and then truncated to a whole number for the
        // spacing decoration.
        float spacePx = getResources().getDimension(R.dimen.fragment_card_spacing3);
        int spacingPx = (int) spacePx;
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingPx));
        setLoadNext(false);
    }

}
