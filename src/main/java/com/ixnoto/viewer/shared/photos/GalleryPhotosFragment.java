/*
 * Shows the photos of one set, fetched page by page from the "/set/%s/photos" endpoint through a
 * RestBinder, in two RecyclerViews that hold the same items: a plain linear list and a Greedo
 * aspect-ratio grid. setCategory shows one of them and hides the other. Each page the binder
 * delivers goes through mRestSubscriber, which drops resources whose id was already seen and binds
 * the rest to both adapters, so switching lists keeps them in step. Each list has an
 * endless-scroll listener, and only the visible list's listener loads the next page. Refresh and
 * filter calls edit the shared query map, reset both listeners and reload, and a tap opens a
 * detail screen chosen by resource type.
 */
package com.ixnoto.viewer.shared.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.galleries.GalleryActivity;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.ui.emptystate.EmptyStateView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.PxGreedoSpacingItemDecoration;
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
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.velsavik.viewer.tribe.TribeManagePhotoAdapter;
import com.velsavik.viewer.tribe.TribeManagePhotoLinearAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class GalleryPhotosFragment extends BaseFragment {

    private static final String CLASS_NAME = GalleryPhotosFragment.class.getName();

    /**
     * Key for the argument bundle, saved in onSaveInstanceState and read back in onCreateView
     * after recreation.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";

    public static final String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";

    public static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";

    /**
     * Request code given only to FocusViewActivity, and matched in onActivityResult to take back
     * the page that screen reached.
     */
    private static final int REQUEST_NEXT_PAGE = 5010;

    private RestBinder mRestBinder;

    private String mTribeId;

    private RestQueryMap mQueryMap;

    /**
     * Ids bound since the last clear. deleteRepetition reads and fills this set, so a resource
     * that comes back on a later page is shown once.
     */
    private HashSet<String> hashSet = new HashSet<>();

    @BindView(R.id.photo_empty_view)
    EmptyStateView linearLayout;

    @BindView(R.id.recycler_view_linear_photo)
    RecyclerView mRecyclerViewLinearPhoto;

    @BindView(R.id.recycler_view_aspectratio_photo)
    RecyclerView mRecyclerViewAspectratioPhoto;

    /**
     * Supplied by callers of setRefresh or setRefreshFilter rather than found in the layout;
     * onUpdate stops its spinner, and it can be null until one of those calls runs.
     */
    SwipeRefreshLayout mRefreshLayout;

    private Unbinder mUnbinder;

    private Subscription mPageSubscriptionLinear;

    private Subscription mPageSubscriptionAspectratio;

    private Subscription mRxBusSubscription;

    /**
     * Which list is active: true for the grid, false for the linear list. It decides which scroll
     * listener may trigger loadNext.
     */
    private boolean isAspectratioPhoto = true;

    private EndlessOnScrollObservable mScrollListenerAspectratio;

    private EndlessOnScrollObservable mScrollListenerLinear;

    private String galleryId;

    private Bundle restBundle;

    /**
     * Once errorClearData() sets this, onUpdate and onAppend drop every incoming page; nothing in
     * this class sets it back to false.
     */
    private boolean errorClearData;

    private TribeManagePhotoLinearAdapter mPhotoLinearAdapter;

    private TribeManagePhotoAdapter mTribeManagePhotoAdapter;

    private GalleryActivity mGalleryActivity;

    private EmptyStateView.EmptyState mEmptyState = EmptyStateView.EmptyState.builder()
            .iconResId(R.mipmap.icon_set_empty)
            .messageResId(R.string.no_photos_in_set, Gravity.CENTER)
            .build();

    public GalleryPhotosFragment() {

    }

    public static GalleryPhotosFragment newInstance(Bundle bundle) {
        GalleryPhotosFragment fragment = new GalleryPhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String galleryId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GALLERY_ID, galleryId);
        return bundle;
    }

    public static Bundle makeArgs(String galleryId, String tribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GALLERY_ID, galleryId);
        bundle.putString(KEY_TRIBE_ID, tribeId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that initData and onSaveInstanceState can read the ids; the null check skips
        // initData when no arguments were given.
        restBundle = getArguments();
        if (getArguments() != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_linear, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // After recreation the saved copy replaces the arguments before the ids are read again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }
        // The order matters: setupRecyclerView creates the adapters that mRestSubscriber binds to,
        // and setupRestBinder must come before subscribeObservers, which subscribes the binder and
        // starts the first load.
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
     * Query sent with every request: the set id, the image size codes "p2,p4" passed as they are,
     * and 20 items per page.
     */
    private static RestQueryMap buildGalleryPhotosQueryMap(String gallerId) {
        return new RestQueryMap("galleryId", gallerId,
                "imgsize", "p2,p4",
                "size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildGalleryPhotosQueryMap(galleryId);
        // Pages are requested by index through the "page" parameter. The filter methods put into
        // or remove from mQueryMap and then call refresh.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint("/set/%s/photos")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * onUpdate receives a replacement first page after load or refresh, onAppend receives each
     * later page, and onRemove empties both adapters.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(@NonNull List<Resource> items) {
            if (errorClearData) {
                return;
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            // The id set is cleared before dedup so that a replaced first page is not filtered
            // against ids from the old contents; otherwise a refresh returning the same photos
            // would leave the list empty.
            hashSet.clear();
            List<Resource> items1 = deleteRepetition(items);
            mPhotoLinearAdapter.bind(items1);
            mTribeManagePhotoAdapter.bind(items1);
            // The empty-state view appears only when nothing is left after dedup; INVISIBLE keeps
            // its place in the layout.
            if (items1.size() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(@NonNull List<Resource> items) {
            if (errorClearData) {
                return;
            }
            // The id set is not cleared here. If page 1 held a, b, c and page 2 holds c, d, only d
            // is appended.
            List<Resource> items1 = deleteRepetition(items);
            mPhotoLinearAdapter.bindNext(items1);
            mTribeManagePhotoAdapter.bindNext(items1);
        }

        @Override
        public void onRemove(@NonNull List<Resource> items) {
            mPhotoLinearAdapter.clear();
            mTribeManagePhotoAdapter.clear();
        }
    };

    private void setupRecyclerView() {
        linearLayout.bind(mEmptyState);
        // One listener serves both adapters, and the position it receives is ignored.
        OnPhotoClickListener listener = (resource, position) -> workClick(resource);
        mPhotoLinearAdapter = new TribeManagePhotoLinearAdapter(getActivity(), listener);
        mRecyclerViewLinearPhoto.setAdapter(mPhotoLinearAdapter);
        Context context = getContext();
        mRecyclerViewLinearPhoto.setLayoutManager(new LinearLayoutManager(context));
        int spacing = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing);
        mRecyclerViewLinearPhoto.addItemDecoration(new LinearSpacingItemDecoration(spacing, false));

        mTribeManagePhotoAdapter = new TribeManagePhotoAdapter(getActivity(), listener);
        mRecyclerViewAspectratioPhoto.setAdapter(mTribeManagePhotoAdapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mTribeManagePhotoAdapter);
        mRecyclerViewAspectratioPhoto.setLayoutManager(layoutManager);
        mRecyclerViewAspectratioPhoto.setItemAnimator(new DefaultItemAnimator());
        // Grid rows are capped at a third of the screen height; for example, 1920 px gives 640 px.
        layoutManager.setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);
        // 4 dp is converted to pixels for the grid spacing.
        int spacing1 = MeasUtils.dpToPx(4.0F, getActivity());
        mRecyclerViewAspectratioPhoto.addItemDecoration(new PxGreedoSpacingItemDecoration(spacing1, false));
    }



    private void workClick(Resource resource) {
        if (resource == null) {
            return;
        }
        // "tribe" when a tribe id came in the arguments, otherwise "set"; every detail screen
        // receives it.
        String fromType = null;
        if (mTribeId != null) {
            fromType = "tribe";
        } else {
            fromType = "set";
        }
        // Types 2, 3 and 4 each open their own screen, and any other value falls through to
        // FocusViewActivity.
        if (2 == resource.getResourceType()) {
            GroupPhotoDetailActivity.startInstance(getContext(), resource.getId(), fromType, galleryId);
        } else if (3 == resource.getResourceType()) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, galleryId);
            paramsMap.put(GraphicDetailActivity.KEY_FROM_TYPE, fromType);
            paramsMap.put(GraphicDetailActivity.KEY_SHOW_REJECT_PHOTO, false);
            GraphicDetailActivity.builder().fragment(this).graphicId(resource.getId()).paramsMap(paramsMap).build();
        } else if (4 == resource.getResourceType()) {
            VideoPlayerActivity.builder()
                    .fragment(this)
                    .resource(resource)
                    .fromType(fromType)
                    .build();
        } else {
            // Only this branch hands over the binder's state and asks for a result, so the focus
            // screen can keep paginating and report back the page it reached.
            FocusViewActivity.builder()
                    .fragment(this)
                    .photoId(resource.getId())
                    .restBinderItem(mRestBinder.toItem())
                    .shouldPaginate(true)
                    .fromType(fromType)
                    .fromResourceId(galleryId)
                    .requestCode(REQUEST_NEXT_PAGE)
                    .build();
        }
    }

    private void subscribeObservers() {
        mScrollListenerLinear = EndlessOnScrollObservable.create(mRecyclerViewLinearPhoto);
        // The resource check means that scrolling the hidden list never loads a page; the emitted
        // Integer is ignored.
        mPageSubscriptionLinear = mScrollListenerLinear.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isAspectratioPhoto) {
                    mRestBinder.loadNext();
                }
            }
        });
        mScrollListenerAspectratio = EndlessOnScrollObservable.create(mRecyclerViewAspectratioPhoto);
        mPageSubscriptionAspectratio = mScrollListenerAspectratio.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isAspectratioPhoto) {
                    mRestBinder.loadNext();
                }
            }
        });
        // A Bundle posted on RxBus with "secondCategoryId" re-filters the list; other bundles are
        // ignored, and stream errors go to ActionThrowable.
        mRxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                if (bundle.containsKey("secondCategoryId")) {
                    setRefreshFilter(mRefreshLayout, bundle.getString("secondCategoryId"));
                }
            }
        }, new ActionThrowable());
        // The subscriber is attached before the first load is started.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Called from onDestroyView; it needs every subscription created by subscribeObservers.
     */
    private void unsubscribeObservers() {
        mRxBusSubscription.unsubscribe();
        mPageSubscriptionLinear.unsubscribe();
        mPageSubscriptionAspectratio.unsubscribe();
        mRestBinder.unsubscribe();
    }

    /**
     * Drops the category filter, resets both scroll listeners so that endless scrolling starts
     * again from the top, and reloads from the first page.
     */
    public void setRefresh(SwipeRefreshLayout refreshLayout) {
        mQueryMap.remove("secondCategory");
        mRefreshLayout = refreshLayout;
        mScrollListenerLinear.reset();
        mScrollListenerAspectratio.reset();
        mRestBinder.refresh();
        hashSet.clear();
    }

    public void setRefreshFilter(SwipeRefreshLayout refreshLayout, String category) {
        if (!TextUtils.isEmpty(category)) {
            // A null or empty category removes the filter, which has the same effect as
            // setRefresh.
            mQueryMap.put("secondCategory", category);
        } else {
            mQueryMap.remove("secondCategory");
        }
        mRefreshLayout = refreshLayout;
        mScrollListenerLinear.reset();
        mScrollListenerAspectratio.reset();
        mRestBinder.refresh();
        hashSet.clear();
    }

    public void setGalleryActivity(GalleryActivity mGalleryActivity) {
        this.mGalleryActivity = mGalleryActivity;
    }

    /**
     * Stops all later page delivery for this fragment instance.
     */
    public void errorClearData() {
        errorClearData = true;
    }

    /**
     * Keeps the first occurrence in the original order, and also removes repeats within one list:
     * a, b, a gives a, b. Each kept id is recorded in hashSet.
     */
    private List<Resource> deleteRepetition(List<Resource> mData) {
        List<Resource> resources = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            Resource resource = mData.get(i);
            if (!hashSet.contains(resource.getId())) {
                resources.add(resource);
                hashSet.add(resource.getId());
            }
        }
        return resources;
    }

    /**
     * The null checks allow this call before the view, and so the adapters, exist.
     */
    public void deletePhoto(String resourceId) {
        if (mTribeManagePhotoAdapter != null) {
            mTribeManagePhotoAdapter.removeItem(resourceId);
        }
        if (mPhotoLinearAdapter != null) {
            mPhotoLinearAdapter.removeItem(resourceId);
        }

    }

    /**
     * nameList must not be null, and the adapters must already exist; an empty list removes the
     * tags from both.
     */
    public void setTags(List<String> nameList) {
        if (nameList.isEmpty()) {
            mPhotoLinearAdapter.removeTags();
            mTribeManagePhotoAdapter.removeTags();
        } else {
            mPhotoLinearAdapter.addTags(nameList);
            mTribeManagePhotoAdapter.addTags(nameList);
        }
    }

    /**
     * The list that becomes visible is scrolled back to its first item.
     */
    public void setCategory(boolean isAspectratioPhoto) {
        this.isAspectratioPhoto = isAspectratioPhoto;
        if (isAspectratioPhoto) {
            mRecyclerViewAspectratioPhoto.setVisibility(View.VISIBLE);
            mRecyclerViewLinearPhoto.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerViewAspectratioPhoto.setVisibility(View.INVISIBLE);
            mRecyclerViewLinearPhoto.setVisibility(View.VISIBLE);
        }
        setRecyclerViewScrollToPosition(isAspectratioPhoto);
    }

    private void setRecyclerViewScrollToPosition(boolean isAspectratioPhoto) {
        if (isAspectratioPhoto) {
            if (mRecyclerViewAspectratioPhoto != null) {
                mRecyclerViewAspectratioPhoto.getLayoutManager().scrollToPosition(0);
            }
        }
        if (!isAspectratioPhoto) {
            if (mRecyclerViewLinearPhoto != null) {
                mRecyclerViewLinearPhoto.getLayoutManager().scrollToPosition(0);
            }
        }

    }

    /**
     * Always opens the first item of the linear adapter, whichever list is visible.
     */
    public void onAutoPlay() {
        if (mPhotoLinearAdapter != null) {
            int size = mPhotoLinearAdapter.getActivityItems().size();
            if (size > 0) {
                workClick(mPhotoLinearAdapter.getActivityItems().get(0));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null bundle is saved, and onCreateView reads it back.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are released with the view, and then the unbinder nulls the bound views.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra defaults to 1, and only other values move the binder; for example, 4
        // makes the next loadNext request page 4.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_PAGE) {
            int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            if (nextPage != 1) {
                if (mRestBinder != null) {
                    mRestBinder.setNextPage(nextPage);
                }
            }
        }
    }
}
