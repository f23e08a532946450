/*
 * Shows one user's galleries as a paged grid with an optional top toolbar. The user id, name and
 * toolbar flag come from the arguments built by makeArgs. They are read in onCreate, or from saved
 * state in onCreateView, before any view setup uses them. onCreateView then sets up the toolbar,
 * the grid with its adapter, and a RestBinder for the user's sets, and starts the first load. The
 * binder reports results to mRestSubscriber, which replaces, extends or clears the adapter's list,
 * and each scroll-observable emission asks the binder for the next page.
 */
package com.ixnoto.viewer.shared.galleries;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.ScrollableFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.viewer.shared.galleries.SetActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PersonalGalleriesFragment extends ScrollableFragment {

    private static final String CLASS_NAME = PersonalGalleriesFragment.class.getName();
    /**
     * Key under which the arguments bundle itself is saved and restored when the fragment is
     * recreated.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";
    private static final String KEY_IS_VISIBILITY_TOPTOOLBAR = CLASS_NAME + ".KEY_IS_VISIBILITY_TOPTOOLBAR";
    public static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    public static final String KEY_NAME = CLASS_NAME + ".KEY_NAME";

    @BindView(R.id.recyclerview_galleries)
    RecyclerView mRecyclerView;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar_top)
    Toolbar mTopToolbar;
    @BindView(R.id.gallery_empty_view)
    LinearLayout linearLayout;
    private Unbinder mUnbinder;
    private PersonalGalleriesAdapter mPersonalGalleriesAdapter;
    private RestQueryMap mQueryMap;
    private RestBinder mRestBinder;
    private EndlessOnScrollObservable mScrollListener;
    private String mEndpoint;
    private Subscription mPageSubscription;
    /**
     * Holds its empty default until initData runs, and setupRestBinder sends whatever value it
     * holds as the queried user id.
     */
    private String mUserId = "";
    private Bundle restBundle;
    /**
     * Set only by setRefresh; until then onUpdate has no refresh indicator to stop.
     */
    private SwipeRefreshLayout mRefreshLayout;
    private String mUserName;
    private boolean isVisibilityTopToolBar;


    public static PersonalGalleriesFragment newInstance(Bundle args) {
        PersonalGalleriesFragment fragment = new PersonalGalleriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String userId, String name, boolean isVisibilityTopToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        bundle.putString(KEY_NAME, name);
        bundle.putBoolean(KEY_IS_VISIBILITY_TOPTOOLBAR, isVisibilityTopToolbar);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = this.getArguments();
        // Without arguments initData is skipped and the defaults remain: an empty user id, a null
        // name and a hidden app bar.
        if (restBundle != null) {
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_personal_galleries, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Saved state holds the same arguments bundle that onSaveInstanceState stored, so
        // re-reading it yields the values onCreate read.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // These steps depend on their order. The toolbar and grid read fields set by initData, and
        // subscribeObservers calls mRestBinder, so setupRestBinder must run before it.
        setupTopToolbar();
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        mUserId = restBundle.getString(KEY_USER_ID);
        mUserName = restBundle.getString(KEY_NAME);
        isVisibilityTopToolBar = restBundle.getBoolean(KEY_IS_VISIBILITY_TOPTOOLBAR);
    }

    /**
     * Requests 20 items per page, with image sizes p2 and p4, for the given user.
     */
    private static RestQueryMap buildQueryMap(String queriedUserId) {
        return new RestQueryMap(
                "queriedUserId", queriedUserId,
                "imgsize", "p2,p4",
                "size", 20
        );
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mUserId);
        // Pages are requested by index through a "page" query parameter. mRestSubscriber is a
        // field initialized during construction, so it is already set when this runs.
        mRestBinder = RestBinder.<PersonalGallery>builder().endpoint("/v2/user/sets")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();

    }

    private void setupRecyclerView() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView, true);
        Context context = getContext();

        // Opening a gallery passes only its id, as a string, to SetActivity; the other two
        // arguments are null.
        final PersonalGalleriesAdapter.OnPersonalGalleryClickListener listener = new PersonalGalleriesAdapter.OnPersonalGalleryClickListener() {
            @Override
            public void onGalleryClick(View view, Gallery gallery, int position) {
                SetActivity.startInstance(getActivity(), gallery.getId().toString(), null, null);
            }
        };
        mPersonalGalleriesAdapter = new PersonalGalleriesAdapter(getActivity(), mUserName, listener);
        mRecyclerView.setAdapter(mPersonalGalleriesAdapter);

        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        int gridSpanCount = context.getResources().getInteger(R.integer.galleries_grid_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(context, gridSpanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        final int padding = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(padding));
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // Every emission from the scroll observable requests the next page; the position value it
        // carries is ignored.
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer lastVisiblePosition) {
                        mRestBinder.loadNext();
                    }
                });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    private RestSubscriber<PersonalGallery> mRestSubscriber = new RestSubscriber<PersonalGallery>() {
        @Override
        public void onUpdate(List<PersonalGallery> items) {
            // Replaces the adapter's list and shows the empty view only when there are no items.
            // For example, 0 items make gallery_empty_view VISIBLE, while 3 items make it
            // INVISIBLE, so it still keeps its space.
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            mPersonalGalleriesAdapter.bind(items);
            if(items.size()==0){
                linearLayout.setVisibility(View.VISIBLE);
            }
            else{
                linearLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<PersonalGallery> items) {
            mPersonalGalleriesAdapter.bindNext(items);
        }

        @Override
        public void onRemove(List<PersonalGallery> items) {
            // Clears every gallery, whichever items were reported as removed.
            mPersonalGalleriesAdapter.clear();
        }
    };

    private void setupTopToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mTopToolbar);
        // The host activity must be an AppCompatActivity, otherwise the cast on the line above
        // throws ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
             actionBar.setDisplayShowTitleEnabled(false);
        }
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTopToolbar.setTitle(getString(R.string.set));
        if (isVisibilityTopToolBar) {
            mAppBarLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden app bar takes up no space.
            mAppBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called after onCreateView, since it uses the scroll listener and binder created
     * there. The layout is kept so that onUpdate can stop its spinner.
     */
    public void setRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        mRefreshLayout = swipeRefreshLayout;
        mScrollListener.reset();
        mRestBinder.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the arguments bundle is saved; the gallery list is loaded again when the view is
        // recreated.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll observation and subscriptions are released before unbind nulls the view
        // fields that stopObservingScrollEvents reads and onUpdate writes to.
        stopObservingScrollEvents(mRecyclerView);
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
