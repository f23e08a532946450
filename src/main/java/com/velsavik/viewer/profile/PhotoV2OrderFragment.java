/*
 * Shows a user's photos in a three-column grid where they can be dragged into a new order and
 * saved. onCreate reads the category, id and title flag from the arguments. onCreateView binds the
 * views, builds the grid and drag helper, picks an endpoint and query for the category, then
 * subscribes and loads the first page. mRestSubscriber feeds each page into PhotoV2OrderAdapter
 * and switches the empty views, while scroll events request later pages. The save menu item sends
 * the adapter's changed ids and, on status "200", posts two refresh events, sets RESULT_OK and
 * goes back; onDestroyView unsubscribes and unbinds in reverse.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.ScrollableFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.gallery.OnItemTouchListener;
import com.velsavik.viewer.gallery.SimpleItemTouchHelperCallback;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PhotoV2OrderFragment extends ScrollableFragment implements ScrollableToTop {

    /**
     * Every bundle key below is prefixed with the full class name, so it cannot clash with keys
     * other classes put in the same bundle.
     */
    static private final String CLASS_NAME = PhotoV2OrderFragment.class.getName();
    /**
     * Key under which onSaveInstanceState stores the argument bundle, and from which onCreateView
     * restores it.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";

    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";
    public static final String KEY_SET_TITLE = CLASS_NAME + ".KEY_SET_TITLE";

    /**
     * Category values compared in setupRestBinder; any category not listed here falls through to
     * the gallery branch, where categoryId is used as the gallery id.
     */
    static public final String KEY_PROFILE_ALL_PHOTOS = CLASS_NAME + ".KEY_PROFILE_ALL_PHOTOS";
    static public final String KEY_PROFILE_PUBLIC_PHOTOS = CLASS_NAME + ".KEY_PROFILE_PUBLIC_PHOTOS";
    static public final String KEY_PROFILE_V3_ALL_PHOTOS = CLASS_NAME + ".KEY_PROFILE_V3_ALL_PHOTOS";
    static public final String KEY_PROFILE_PROFILE_PHOTOS = CLASS_NAME + ".KEY_PROFILE_PROFILE_PHOTOS";
    static public final String KEY_PROFILE_PROFILE_PHOTOS_ORDER = CLASS_NAME + ".KEY_PROFILE_PROFILE_PHOTOS_ORDER";

    /**
     * Request code for FocusViewActivity; onActivityResult matches it to read back the page the
     * viewer reached.
     */
    public static final int REQUEST_NEXT_PAGE = 3010;

    private Unbinder mUnbinder;
    private Bundle restBundle;
    private String category;
    private String categoryId;
    private boolean setTitle = true;

    @BindView(R.id.layout_toolbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.top_toolbar)
    Toolbar mTopToolbar;
    @BindView(R.id.photo_empty_view)
    LinearLayout photoEmptyView;
    @BindView(R.id.photo_500px_empty_view)
    LinearLayout llLayout500px;
    @BindView(R.id.rv_container)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    /**
     * Not bound by ButterKnife: it is set only through setRefresh, so it stays null until then,
     * which is why onUpdate checks it.
     */
    SwipeRefreshLayout mRefreshLayout;
    private PhotoV2OrderAdapter mPhotoV2Adapter;

    private Subscription mPageSubscription;
    private EndlessOnScrollObservable mScrollListener;

    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private String mEndpoint;
    /**
     * Receives the binder's results: onUpdate replaces the list, onAppend adds a later page and
     * onRemove empties the adapter.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> data) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            mPhotoV2Adapter.bind(data);
            // Empty result for the profile-photos category shows llLayout500px when
            // User.is500pxUser(categoryId) is true and the normal empty view otherwise; every
            // other category shows the normal empty view.
            if (data.size() == 0) {
                if (KEY_PROFILE_PROFILE_PHOTOS.equals(category)) {
                    if (llLayout500px != null) {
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
                // With data present, both empty views are hidden.
                photoEmptyView.setVisibility(View.INVISIBLE);
                if (llLayout500px != null) {
                    llLayout500px.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onAppend(List<Resource> data) {
            mPhotoV2Adapter.bindNext(data);
        }

        @Override
        public void onRemove(List<Resource> data) {
            mPhotoV2Adapter.clear();
        }
    };
    /**
     * Throttle for drag moves: while false, onItemMove moves no data.
     */
    private boolean movable = true;

    public PhotoV2OrderFragment() {
    }

    public static PhotoV2OrderFragment newInstance(Bundle args) {
        PhotoV2OrderFragment fragment = new PhotoV2OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument form with setTitle fixed to true.
     */
    public static Bundle makeArgs(String category, String categoryId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putBoolean(KEY_SET_TITLE, true);
        return args;
    }

    public static Bundle makeArgs(String category, String categoryId, boolean setTitle) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putBoolean(KEY_SET_TITLE, setTitle);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here; on recreation onCreateView replaces them with the copy saved in
        // the instance state.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_v2_order, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // On recreation the saved bundle overrides the arguments, and initData re-reads the
        // category, id and title flag from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        if (setTitle) {
            getActivity().setTitle(getString(R.string.tupian));
        }
        // Order matters: setupRecyclerView creates the adapter that mRestSubscriber writes into,
        // setupRestBinder creates mRestBinder, and subscribeObservers needs both mRestBinder and
        // mRecyclerView.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();

        return view;
    }

    /**
     * Needs restBundle to be non-null; a missing key leaves category or categoryId null, and the
     * title flag defaults to true.
     */
    private void initData() {
        category = restBundle.getString(KEY_CATEGORY);
        categoryId = restBundle.getString(KEY_CATEGORY_ID);
        setTitle = restBundle.getBoolean(KEY_SET_TITLE, true);
    }

    /**
     * All query maps ask for 20 items per page with image sizes "p2,p4"; this one and the order
     * variant also send isOrder=true.
     */
    private static RestQueryMap buildProfileAllQueryMap() {
        RestQueryMap queryMap = new RestQueryMap(
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "isOrder", "true",
                "size", 20);
        return queryMap;
    }

    private static RestQueryMap buildProfileProfileQueryMap(String userId) {
        RestQueryMap queryMap = new RestQueryMap(
                "queriedUserId", userId,
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20);
        return queryMap;
    }

    private static RestQueryMap buildProfileProfileOrderQueryMap(String userId) {
        RestQueryMap queryMap = new RestQueryMap(
                "queriedUserId", userId,
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "isOrder", "true",
                "size", 20);
        return queryMap;
    }

    /**
     * The gallery query filters by galleryId and, unlike the profile queries, sends no
     * resourceType.
     */
    private static RestQueryMap buildGalleryPhotosQueryMap(String galleryId) {
        RestQueryMap queryMap = new RestQueryMap(
                "galleryId", galleryId,
                "imgsize", "p2,p4",
                "size", 20);
        return queryMap;
    }

    /**
     * Mapping: the all, public (adds openState=public) and v3 categories share /v2/user/myphoto;
     * profile and profile-order query /v2/user/profile for queriedUserId=categoryId, the order
     * variant adding isOrder; anything else uses /set/%s/photos.
     */
    private void setupRestBinder() {
        setupTopToolbar();
        if (KEY_PROFILE_ALL_PHOTOS.equals(category)) {
            mQueryMap = buildProfileAllQueryMap();
            mEndpoint = "/v2/user/myphoto";
        } else if (KEY_PROFILE_PUBLIC_PHOTOS.equals(category)) {
            mQueryMap = buildProfileAllQueryMap();
            mQueryMap.put("openState", "public");
            mEndpoint = "/v2/user/myphoto";
        } else if (KEY_PROFILE_V3_ALL_PHOTOS.equals(category)) {
            mQueryMap = buildProfileAllQueryMap();
            mEndpoint = "/v2/user/myphoto";
        } else if (KEY_PROFILE_PROFILE_PHOTOS.equals(category)) {
            mQueryMap = buildProfileProfileQueryMap(categoryId);
            mEndpoint = "/v2/user/profile";
        } else if (KEY_PROFILE_PROFILE_PHOTOS_ORDER.equals(category)) {
            mQueryMap = buildProfileProfileOrderQueryMap(categoryId);
            mEndpoint = "/v2/user/profile";
        } else {
            mQueryMap = buildGalleryPhotosQueryMap(categoryId);
            mEndpoint = "/set/%s/photos";
        }
        // Pages are indexed and requested through the "page" query parameter.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();

    }

    private void setupRecyclerView() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView);
        mPhotoV2Adapter = new PhotoV2OrderAdapter(getActivity());
        // Drag callbacks from SimpleItemTouchHelperCallback; swipe dismissal does nothing here.
        OnItemTouchListener onItemTouchListener = new OnItemTouchListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromPosition", fromPosition);
                bundle.putInt("toPosition", toPosition);
                // At most one moveData runs per 500 ms: e.g. a fast drag across three cells in
                // that window moves the data once, and later calls still return true until the
                // posted Runnable sets movable back to true.
                if (movable) {
                    if (mPhotoV2Adapter != null) {
                        movable = false;
                        mPhotoV2Adapter.moveData(fromPosition, toPosition);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                movable = true;
                            }
                        }, 500);
                    }
                }
                return true;
            }

            @Override
            public void onDragRelease() {
                // RecyclerView is not currently scrolling and layout is complete
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !mRecyclerView.isComputingLayout()) {
                    // A full refresh after the drag ends, run only when the list is idle and not
                    // computing layout, since notifying during layout makes RecyclerView throw.
                    mPhotoV2Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSwipeDismiss(int position) {

            }
        };

        // Before opening the viewer, the adapter's current resources are passed to update under
        // the binder's list identifier; the viewer is started with REQUEST_NEXT_PAGE so it can
        // report the page it paginated to.
        mPhotoV2Adapter.setOnPhotoClickListener((photo, position) -> {
            Jackie.chan()
                    .update(mRestBinder.getListIdentifier(), mPhotoV2Adapter.getMResources());

            FocusViewActivity.builder()
                    .fragment(this)
                    .photoId(photo.getId())
                    .restBinderItem(mRestBinder.toItem())
                    .shouldPaginate(true)
                    .requestCode(REQUEST_NEXT_PAGE)
                    .build();
        });

        // No item animator, so moves and full refreshes redraw without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mPhotoV2Adapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(onItemTouchListener);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setItemPrefetchEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 4 dp is converted to pixels for the current screen density before building the grid
        // spacing.
        int spacing = MeasUtils.dpToPx(4f, getActivity());
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spacing);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void subscribeObservers() {
        // Each value the scroll observable emits triggers loadNext; the emitted integer itself is
        // ignored.
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        });
        // Subscribing before load ensures the first page reaches mRestSubscriber.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }


    private void setupTopToolbar() {
        mAppBarLayout.setVisibility(View.VISIBLE);
        mTopToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mTopToolbar.setPadding(0, 0, MeasUtils.dpToPx(8f, getContext()), 0);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Fixed toolbar title for the reorder screen.
        mTopToolbar.setTitle("调整顺序");
        // Only the save item is handled and returns true; every click is also sent to click
        // analytics.
        mTopToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_item_save) {
                    saveOrder();
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                return false;
            }
        });
        // The save menu is inflated after the listener is set, so the item is live as soon as it
        // appears.
        mTopToolbar.inflateMenu(R.menu.menu_profile_order_save);
        mTvHint.setOnClickListener(view -> {
            mTvHint.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void saveOrder() {
        RestQueryMap map = new RestQueryMap(
                "sortIds", mPhotoV2Adapter.getChangedIds());
        RestManager.getInstance().getProfileSort(map)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject resourceSuccess) {
                        // Status is compared as the string "200"; any other value, including a
                        // missing one, shows the failure toast.
                        if ("200".equals(resourceSuccess.getString("status"))){
                            Bundle bundle = new Bundle();
                            bundle.putString("operation", "refreshProfileWorks");
                            // Two separate bundles are posted, with operation
                            // "refreshProfileWorks" and "refreshProfile", for listeners subscribed
                            // to RxBus.
                            RxBus.getInstance().post(bundle);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("operation", "refreshProfile");
                            RxBus.getInstance().post(bundle1);
                            ToastUtil.toast("保存成功");
                            // The reply can arrive after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().onBackPressed();
                            }
                        }else {
                            ToastUtil.toast("保存失败");
                        }

                    }
                }, new ActionThrowable());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for REQUEST_NEXT_PAGE is handled; e.g. an extra of 4 calls
        // setNextPage(4), while a value of 1, also the default when the extra is missing, leaves
        // the binder's page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEXT_PAGE:
                    int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
                    if (nextPage != 1 && mRestBinder != null) {
                        mRestBinder.setNextPage(nextPage);
                    }
                    break;
            }
        }
    }

    /**
     * Must run after onCreateView, since mScrollListener and mRestBinder are created there; it
     * resets the endless-scroll state before refreshing from the first page.
     */
    public void setRefresh(SwipeRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
        mScrollListener.reset();
        mRestBinder.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the argument bundle is saved; the loaded list is fetched again on recreation.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener is detached and subscriptions are ended before unbinding, since
        // unbind sets mRecyclerView and the other views to null.
        stopObservingScrollEvents(mRecyclerView);
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    /**
     * Scroll-to-top requests are accepted but do nothing.
     */
    @Override
    public void scrollToTop() {

    }
}
