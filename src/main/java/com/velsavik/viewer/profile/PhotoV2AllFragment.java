/*
 * Shows a user's or a gallery's photos in a justified, paged grid in which each tile can be
 * deleted, under a toolbar with a back button. The arguments name a category, which
 * setupRestBinder maps to a query map and an endpoint for a RestBinder. The binder pushes pages
 * into mRestSubscriber, which fills PhotoManageAllAdapter and toggles the empty-state views.
 * onCreateView must run setupRecyclerView, setupRestBinder and subscribeObservers in that order,
 * since each step uses what the one before built. onDestroyView ends the subscriptions before it
 * unbinds the views.
 */
package com.velsavik.viewer.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.ScrollableFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PhotoV2AllFragment extends ScrollableFragment implements ScrollableToTop {

    private static final String CLASS_NAME = PhotoV2AllFragment.class.getName();

    /**
     * Key under which the arguments bundle is saved and then restored when the fragment is
     * recreated.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";
    public static final String KEY_SET_TITLE = CLASS_NAME + ".KEY_SET_TITLE";
    /**
     * Values for KEY_CATEGORY that select the endpoint. Any other category value falls through to
     * the gallery request, with categoryId used as the gallery id.
     */
    public static final String KEY_PROFILE_ALL_PHOTOS = CLASS_NAME + ".KEY_PROFILE_ALL_PHOTOS";
    public static final String KEY_PROFILE_V3_ALL_PHOTOS = CLASS_NAME + ".KEY_PROFILE_V3_ALL_PHOTOS";
    public static final String KEY_PROFILE_PROFILE_PHOTOS = CLASS_NAME + ".KEY_PROFILE_PROFILE_PHOTOS";

    private String category;
    private String categoryId;
    /**
     * Defaults to true when the bundle lacks the key, so the activity title is set unless a caller
     * opts out.
     */
    private boolean setTitle = true;
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private Unbinder mUnbinder;

    @BindView(R.id.photo_empty_view)
    LinearLayout photoEmptyView;
    @BindView(R.id.photo_500px_empty_view)
    LinearLayout llLayout500px;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Not view-bound. It is set only by setRefresh, so until then it stays null and onUpdate skips
     * it.
     */
    SwipeRefreshLayout mRefreshLayout;
    private PhotoManageAllAdapter mPhotoV2Adapter;

    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;
    @BindView(R.id.top_appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mTopToolbar;

    private String mEndpoint;

    public static PhotoV2AllFragment newInstance(Bundle bundle) {
        PhotoV2AllFragment fragment = new PhotoV2AllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Short form that always asks for the activity title to be set.
     */
    public static Bundle makeArgs(String category, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putBoolean(KEY_SET_TITLE, true);
        return bundle;
    }

    public static Bundle makeArgs(String category, String categoryId, boolean setTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putBoolean(KEY_SET_TITLE, setTitle);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here, because initData reads restBundle without a null check.
        this.restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_v2_all, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation, the saved copy replaces the arguments and the fields are read again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        if (setTitle) {
            getActivity().setTitle(getString(R.string.tupian));
        }
        // Order matters: the adapter must exist before the binder's subscriber can deliver pages,
        // and subscribeObservers needs both the recycler view and mRestBinder.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        this.category = restBundle.getString(KEY_CATEGORY);
        this.categoryId = restBundle.getString(KEY_CATEGORY_ID);
        this.setTitle = restBundle.getBoolean(KEY_SET_TITLE, true);
    }

    /**
     * The user's own items of resource types 0, 2 and 4 (the adapter badges 2 as group and 4 as
     * video), in p2 and p4 sizes, 20 per page.
     */
    private static RestQueryMap buildProfileAllQueryMap() {
        return new RestQueryMap(
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20);
    }

    /**
     * Same filter and page size as the own-photos query, but for the user named by queriedUserId.
     */
    private static RestQueryMap buildProfileProfileQueryMap(String userId) {
        return new RestQueryMap(
                "queriedUserId", userId,
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20);
    }

    /**
     * Gallery query with no resource-type filter; the gallery id travels as a query parameter.
     */
    private static RestQueryMap buildGalleryPhotosQueryMap(String galleryId) {
        return new RestQueryMap(
                "galleryId", galleryId,
                "imgsize", "p2,p4",
                "size", 20);
    }

    /**
     * Both "all photos" categories get the same query and endpoint. The profile category uses
     * categoryId as a user id, and any other category uses it as a gallery id.
     */
    private void setupRestBinder() {
        setupTopToolbar();
        if (KEY_PROFILE_ALL_PHOTOS.equals(category)) {
            mQueryMap = buildProfileAllQueryMap();
            mEndpoint = "/v2/user/myphoto";
        } else if (KEY_PROFILE_V3_ALL_PHOTOS.equals(category)) {
            mQueryMap = buildProfileAllQueryMap();
            mEndpoint = "/v2/user/myphoto";
        } else if (KEY_PROFILE_PROFILE_PHOTOS.equals(category)) {
            mQueryMap = buildProfileProfileQueryMap(categoryId);
            mEndpoint = "/v2/user/profile";
        } else {
            mQueryMap = buildGalleryPhotosQueryMap(categoryId);
            mEndpoint = "/set/%s/photos";
        }

        // Pages are requested by index through the "page" query parameter, on top of the query map
        // chosen above.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap).isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView);
        mPhotoV2Adapter = new PhotoManageAllAdapter(getActivity());
        mRecyclerView.setAdapter(mPhotoV2Adapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mPhotoV2Adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // A row is never taller than a third of the screen, e.g. 640 px on a 1920 px tall display.
        layoutManager.setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);
        int spacing = MeasUtils.dpToPx(4, getActivity());
        mRecyclerView.addItemDecoration(new GreedoSpacingItemDecoration(spacing));
    }

    /**
     * Receives page events from mRestBinder and translates them into adapter calls and empty-state
     * visibility.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> photoV2s) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            mPhotoV2Adapter.bind(photoV2s);
            // On an empty result, the profile category shows llLayout500px instead of
            // photoEmptyView when User.is500pxUser(categoryId) holds. Every other category shows
            // photoEmptyView.
            if (photoV2s.size() == 0) {
                if (KEY_PROFILE_PROFILE_PHOTOS.equals(category)) {
                    if (null != llLayout500px) {
                        if (User.is500pxUser(categoryId)) {
                            llLayout500px.setVisibility(View.VISIBLE);
                            photoEmptyView.setVisibility(View.INVISIBLE);
                        } else {
                            llLayout500px.setVisibility(View.INVISIBLE);
                            photoEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    photoEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any photo at all hides both empty-state views.
                photoEmptyView.setVisibility(View.INVISIBLE);
                if (llLayout500px != null) {
                    llLayout500px.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onAppend(List<Resource> photoV2s) {
            mPhotoV2Adapter.bindNext(photoV2s);
        }

        @Override
        public void onRemove(List<Resource> photoV2s) {
            // Clears every item, whatever the passed list contains.
            mPhotoV2Adapter.clear();
        }
    };

    /**
     * Each event from the end-of-list scroll observable asks the binder for the next page, and the
     * emitted page number goes unused. The binder is subscribed before load so the first page
     * reaches mRestSubscriber.
     */
    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer page) {
                        mRestBinder.loadNext();
                    }
                });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Counterpart of subscribeObservers, called from onDestroyView so no page arrives after the
     * views are unbound.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    private void setupTopToolbar() {
        mAppBarLayout.setVisibility(View.VISIBLE);
        mTopToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mTopToolbar.setPadding(0, 0, MeasUtils.dpToPx(8, getContext()), 0);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTopToolbar.setTitle("管理全部作品");
    }

    /**
     * Needs the view to exist, because mScrollListener and mRestBinder are created in
     * onCreateView. The scroll paging is reset before the binder refreshes, and the layout is kept
     * so onUpdate can stop its spinner.
     */
    public void setRefresh(SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        mScrollListener.reset();
        mRestBinder.refresh();
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the arguments bundle, which onCreateView reads back to rebuild category,
        // categoryId and setTitle.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        // Scroll tracking and subscriptions stop while the views are still bound, and the bindings
        // are cleared last.
        super.onDestroyView();
        stopObservingScrollEvents(mRecyclerView);
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
