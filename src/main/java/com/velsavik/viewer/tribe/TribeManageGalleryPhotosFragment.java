/*
 * Shows a gallery's photos in two RecyclerViews, a plain vertical list and a justified grid whose
 * rows fit photo aspect ratios, and makes one of them visible at a time. Both are fed from one
 * paged RestBinder. Each response passes through mRestSubscriber, which drops resources whose ids
 * were already bound and then binds the same items into both adapters. Reaching the end of the
 * visible list loads the next page, and RxBus bundles or caller refreshes reload from page one,
 * optionally filtered. onCreateView must build the adapters, then the binder, then the
 * subscriptions and the first load, and onDestroyView undoes the subscriptions.
 */
package com.velsavik.viewer.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.photos.OnPhotoClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class TribeManageGalleryPhotosFragment extends BaseFragment {
    /**
     * Key under which the argument bundle is saved across recreation, so the gallery and tribe ids
     * can be read back in onCreateView.
     */
    private static final String KEY_REST_BINDER = TribeManageGalleryPhotosFragment.class.getName() + ".USER_REST_BINDER";
    public static final String KEY_GALLERY_ID = TribeManageGalleryPhotosFragment.class.getName() + ".KEY_GALLERY_ID";
    public static final String KEY_TRIBE_ID = TribeManageGalleryPhotosFragment.class.getName() + ".KEY_TRIBE_ID";
    private static final String CLASS_NAME = TribeManageGalleryPhotosFragment.class.getName();
    /**
     * Request code for FocusViewActivity launches, checked in onActivityResult to pick up the page
     * that screen reached.
     */
    public static final int REQUEST_NEXT_PAGE = 5010;

    @BindView(R.id.photo_empty_view)
    LinearLayout linearLayout;
    /**
     * Ids already bound to the adapters, shared by onUpdate and onAppend. It is cleared on a full
     * update and on every refresh.
     */
    private HashSet<String> hashSet = new HashSet<>();

    // Keeps only resources whose ids have not been shown yet.
    private List<Resource> deleteRepetition(List<Resource> resourceList) {

        List<Resource> list = new ArrayList<>();

        // Example: with seen ids {a} and input [a, b, b], only the first b is returned and seen
        // becomes {a, b}. Because ids are added inside the loop, duplicates within one list are
        // dropped too.
        for (int i = 0; i < resourceList.size(); i++) {
            Resource resource = resourceList.get(i);
            if (!hashSet.contains(resource.getId())) {
                list.add(resource);
                hashSet.add(resource.getId());
            }
        }

        return list;
    }

    public static TribeManageGalleryPhotosFragment newInstance(Bundle args) {
        TribeManageGalleryPhotosFragment fragment = new TribeManageGalleryPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String galleryId, String tribeId) {
        Bundle args = new Bundle();
        args.putString(KEY_GALLERY_ID, galleryId);
        args.putString(KEY_TRIBE_ID, tribeId);
        return args;
    }

    @BindView(R.id.recycler_view_linear_photo)
    RecyclerView mRecyclerViewLinearPhoto;

    @BindView(R.id.recycler_view_aspectratio_photo)
    RecyclerView mRecyclerViewAspectratioPhoto;

    private Unbinder mUnbinder;

    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private TribeManagePhotoLinearAdapter mPhotoLinearAdapter;
    private TribeManagePhotoAdapter mPhotoV2Adapter;

    private Subscription mRxBusSubscription;
    private Subscription mPageSubscriptionLinear;
    private Subscription mPageSubscriptionAspectratio;
    private EndlessOnScrollObservable mScrollListenerLinear;
    private EndlessOnScrollObservable mScrollListenerAspectratio;

    private Bundle restBundle;
    /**
     * Supplied by the caller in setRefresh or setRefreshFilter and null until then. onUpdate stops
     * its spinner when a response arrives.
     */
    SwipeRefreshLayout mRefreshLayout;
    private String galleryId;
    private String mTribeId;
    private String mEndpoint;
    /**
     * Selects which list is shown and which list's scroll-end events may load the next page. It
     * starts as the grid.
     */
    private boolean isAspectratioPhoto = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied so onSaveInstanceState can store them even when there is no saved
        // state to restore from.
        restBundle = getArguments();
        if (getArguments() != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_linear, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // A saved bundle replaces the arguments, so ids survive recreation of the view.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }
        // The order matters: the binder needs galleryId, the click listeners read mRestBinder only
        // when tapped, and subscribeObservers needs both the recyclers and the binder.
        initData();
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        galleryId = restBundle.getString(KEY_GALLERY_ID);
        mTribeId = restBundle.getString(KEY_TRIBE_ID);
    }

    /**
     * Requests 20 resources per page with two image sizes. The secondCategory filter is added to
     * or removed from this same map later.
     */
    private static RestQueryMap buildGalleryPhotosQueryMap(String galleryId) {
        final RestQueryMap restQueryMap = new RestQueryMap(
                "galleryId", galleryId,
                "imgsize", "p2,p4",
                "size", 20
        );
        return restQueryMap;
    }


    private void setupRestBinder() {
        mQueryMap = buildGalleryPhotosQueryMap(galleryId);
        // Pages are indexed and requested through a "page" query parameter. The response handlers
        // are the mRestSubscriber field, which is already set because field initializers run at
        // construction.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/set/%s/photos")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }


    private void setupRecyclerView() {

        // Routes a tap by resource type. Type 2 opens group photo detail. Type 3 opens graphic
        // detail with rejected photos hidden. Any other type opens the paging focus view over this
        // same binder in the tribe context, with REQUEST_NEXT_PAGE so its progress comes back.
        OnPhotoClickListener onPhotoClickListener = (resource, viewHolderPosition) -> {
            if (resource == null) return;
            if (2 == resource.getResourceType()) {
                GroupPhotoDetailActivity.startInstance(getContext(), resource.getId(), "tribe", mTribeId);
            } else if (3 == resource.getResourceType()) {
                Map<String, Object> params = new HashMap<>();
                params.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, mTribeId);
                params.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                params.put(GraphicDetailActivity.KEY_SHOW_REJECT_PHOTO, false);
                GraphicDetailActivity.builder()
                        .fragment(this)
                        .graphicId(resource.getId())
                        .paramsMap(params)
                        .build();
            } else {
                FocusViewActivity.builder()
                        .fragment(this)
                        .photoId(resource.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .fromType("tribe")
                        .fromResourceId(mTribeId)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }
        };
        mPhotoLinearAdapter = new TribeManagePhotoLinearAdapter(getActivity(), onPhotoClickListener);
        mRecyclerViewLinearPhoto.setAdapter(mPhotoLinearAdapter);

        Context context = getContext();
        mRecyclerViewLinearPhoto.setLayoutManager(new LinearLayoutManager(context));
        // Gap between cards in the linear list, taken from a dimension resource.
        int dpToPx = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing);
        mRecyclerViewLinearPhoto.addItemDecoration(new LinearSpacingItemDecoration(dpToPx));

        // Same routing as the linear list, except the focus view is opened in the set context with
        // galleryId as its source.
        mPhotoV2Adapter = new TribeManagePhotoAdapter(getActivity(), (resource, viewHolderPosition) -> {
            if (resource == null) return;
            if (2 == resource.getResourceType()) {
                GroupPhotoDetailActivity.startInstance(getContext(), resource.getId(), "tribe", mTribeId);
            } else if (3 == resource.getResourceType()) {
                Map<String, Object> params = new HashMap<>();
                params.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, mTribeId);
                params.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                params.put(GraphicDetailActivity.KEY_SHOW_REJECT_PHOTO, false);
                GraphicDetailActivity.builder()
                        .fragment(this)
                        .graphicId(resource.getId())
                        .paramsMap(params)
                        .build();
            } else {
                FocusViewActivity.builder()
                        .fragment(this)
                        .photoId(resource.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .fromType("set")
                        .fromResourceId(galleryId)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }
        });
        mRecyclerViewAspectratioPhoto.setAdapter(mPhotoV2Adapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mPhotoV2Adapter);
        mRecyclerViewAspectratioPhoto.setLayoutManager(layoutManager);
        mRecyclerViewAspectratioPhoto.setItemAnimator(new DefaultItemAnimator());
        // Caps grid rows at a third of the screen height, for example 640 px on a 1920 px tall
        // display.
        layoutManager.setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);
        // 4 dp gap between grid cells.
        int spacing = MeasUtils.dpToPx(4.0F, getActivity());
        mRecyclerViewAspectratioPhoto.addItemDecoration(new GreedoSpacingItemDecoration(spacing));
    }

    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> resources) {
            if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
            // A full update replaces everything, so seen ids are reset before deduplicating;
            // otherwise every item would count as repeated and be dropped.
            hashSet.clear();
            List<Resource> userFeedItems = deleteRepetition(resources);
            mPhotoLinearAdapter.bind(userFeedItems);
            mPhotoV2Adapter.bind(userFeedItems);
            // The empty view is shown when nothing remains after deduplication. INVISIBLE keeps
            // its space in the layout.
            if (userFeedItems.size() == 0) {
                linearLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                linearLayout.setVisibility(android.view.View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<Resource> newResources) {
            // Appended pages are deduplicated against everything bound since the last full update,
            // so overlapping pages don't repeat photos.
            List<Resource> appendItems = deleteRepetition(newResources);
            mPhotoLinearAdapter.bindNext(appendItems);
            mPhotoV2Adapter.bindNext(appendItems);
        }

        @Override
        public void onRemove(List<Resource> resources) {
            // Both adapters are cleared entirely; the list passed in is not used.
            mPhotoLinearAdapter.clear();
            mPhotoV2Adapter.clear();
        }
    };

    private void subscribeObservers() {

        mScrollListenerLinear = EndlessOnScrollObservable.create(mRecyclerViewLinearPhoto);
        // Both lists report scroll-end events, but only the visible one loads, so the hidden list
        // never fetches the same page a second time.
        mPageSubscriptionLinear = mScrollListenerLinear.getObservable().subscribe(integer -> {
            if (!isAspectratioPhoto) {
                mRestBinder.loadNext();
            }
        });

        mScrollListenerAspectratio = EndlessOnScrollObservable.create(mRecyclerViewAspectratioPhoto);
        mPageSubscriptionAspectratio = mScrollListenerAspectratio.getObservable().subscribe(integer -> {
            if (isAspectratioPhoto) {
                mRestBinder.loadNext();
            }
        });

        // Any posted Bundle with a secondCategoryId triggers a filtered reload using the current
        // refresh layout, which may still be null. Errors go to ActionThrowable.
        mRxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(bundle -> {
            if (bundle.containsKey("secondCategoryId")) {
                setRefreshFilter(mRefreshLayout, bundle.getString("secondCategoryId"));
            }

        }, new ActionThrowable());

        // The binder is subscribed before the first load so the first response reaches
        // mRestSubscriber.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Releases exactly what subscribeObservers created; it is called from onDestroyView.
     */
    private void unsubscribeObservers() {
        mRxBusSubscription.unsubscribe();
        mPageSubscriptionLinear.unsubscribe();
        mPageSubscriptionAspectratio.unsubscribe();
        mRestBinder.unsubscribe();
    }

    /**
     * Drops any category filter and reloads from the first page. The scroll listeners are reset so
     * scroll-end events can trigger loads again after the list shrinks.
     */
    public void setRefresh(SwipeRefreshLayout refreshLayout) {
        mQueryMap.remove("secondCategory");
        mRefreshLayout = refreshLayout;
        mScrollListenerLinear.reset();
        mScrollListenerAspectratio.reset();
        mRestBinder.refresh();
        hashSet.clear();
    }

    /**
     * A null or empty category removes the filter instead of sending an empty value.
     */
    public void setRefreshFilter(SwipeRefreshLayout refreshLayout, String secondCategory) {
        if (!TextUtils.isEmpty(secondCategory)) {
            mQueryMap.put("secondCategory", secondCategory);
        } else {
            mQueryMap.remove("secondCategory");
        }
        mRefreshLayout = refreshLayout;
        mScrollListenerLinear.reset();
        mScrollListenerAspectratio.reset();
        mRestBinder.refresh();
        hashSet.clear();
    }


    /**
     * The null checks let this run before the view and adapters exist.
     */
    public void deletePhoto(String photoId) {
        if (mPhotoV2Adapter != null)
            mPhotoV2Adapter.removeItem(photoId);
        if (mPhotoLinearAdapter != null)
            mPhotoLinearAdapter.removeItem(photoId);
    }

    /**
     * The hidden list stays laid out but INVISIBLE, which keeps its scroll state and adapter data.
     */
    public void setCategory(boolean isAspectratioPhoto) {
        this.isAspectratioPhoto = isAspectratioPhoto;
        if (isAspectratioPhoto) {
            mRecyclerViewAspectratioPhoto.setVisibility(android.view.View.VISIBLE);
            mRecyclerViewLinearPhoto.setVisibility(android.view.View.INVISIBLE);
        } else {
            mRecyclerViewAspectratioPhoto.setVisibility(android.view.View.INVISIBLE);
            mRecyclerViewLinearPhoto.setVisibility(android.view.View.VISIBLE);
        }
        setRecyclerViewScrollToPosition(isAspectratioPhoto);
    }

    /**
     * Only the newly shown list is scrolled back to its first item.
     */
    private void setRecyclerViewScrollToPosition(boolean isAspectratioPhoto) {
        if (isAspectratioPhoto) {
            if (mRecyclerViewAspectratioPhoto != null)
                mRecyclerViewAspectratioPhoto.getLayoutManager().scrollToPosition(0);
        }
        if (!isAspectratioPhoto) {
            if (mRecyclerViewLinearPhoto != null)
                mRecyclerViewLinearPhoto.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Opens the focus view at the first photo in the linear adapter, in the set context, paging
     * through the same binder. Nothing happens when that list is empty.
     */
    public void onAutoPlay() {
        if (mPhotoLinearAdapter != null && mPhotoLinearAdapter.getActivityItems().size() > 0) {
            Resource resource = mPhotoLinearAdapter.getActivityItems().get(0);
            if (resource == null) return;
            FocusViewActivity.builder()
                    .fragment(this)
                    .photoId(resource.getId())
                    .restBinderItem(mRestBinder.toItem())
                    .shouldPaginate(true)
                    .fromType("set")
                    .fromResourceId(galleryId)
                    .requestCode(REQUEST_NEXT_PAGE)
                    .build();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle is written under KEY_REST_BINDER, which onCreateView reads back after
        // recreation.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are released before unbinding so no callback touches views that have been
        // cleared.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A returned page of 1, which is also the default when the
        // extra is absent, leaves the binder's page unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_NEXT_PAGE) {
            int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            if (nextPage != 1 && mRestBinder != null) mRestBinder.setNextPage(nextPage);
        }
    }
}
