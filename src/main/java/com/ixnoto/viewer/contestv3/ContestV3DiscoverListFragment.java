/*
 * Shows a paged grid of contests, set up by the category argument either as a keyword search
 * without an app bar or as the followed-contest list under a toolbar. onCreate reads the category
 * and query from the arguments, and onCreateView reads them again from saved state when there is
 * some. It then runs setupRecyclerView, setupRestBinder and subscribeObservers in that order,
 * since the subscriptions use the binder and the result callbacks use the adapter. The RestBinder
 * pushes pages into mRestSubscriber, which fills the adapter and toggles the empty view of the
 * active mode. Reaching the end of the list loads the next page, and pull-to-refresh or search
 * reloads from the first. An activity result for REQUEST_CODE that carries a list position updates
 * that card's user state.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 专题列表页 包括关注活动，搜索
 */
public class ContestV3DiscoverListFragment extends ScrollableFragment
    implements ScrollableToTop, Searcher {
    private static final String CLASS_NAME = ContestV3DiscoverListFragment.class.getName();
    /**
     * Bundle key under which onSaveInstanceState stores the arguments with the live query;
     * onCreateView reads it back.
     */
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    /**
     * This constant and KEY_CATEGORY_SEARCH are values of the KEY_CATEGORY argument, not bundle
     * keys. category is compared against them to choose the endpoint, the toolbar, the card type
     * and the empty view.
     */
    public static final String KEY_CATEGORY_FOLLOW_ACTIVITY = CLASS_NAME + ".KEY_CATEGORY_FOLLOW_ACTIVITY";
    public static final String KEY_CATEGORY_SEARCH = CLASS_NAME + ".VALUE_CATEGORY_SEARCH";
    public static final String KEY_QUERY_STRING = CLASS_NAME + ".KEY_QUERY_STRING";

    /**
     * Passed to the list adapter with the page type, and matched in onActivityResult before the
     * result is used.
     */
    public static final int REQUEST_CODE = 3252;

    /**
     * One of the two category values; read from restBundle by initData.
     */
    private String category;
    /**
     * Search text; replaced by search() and written into the saved state.
     */
    private String mQueryString;
    private Unbinder mUnbinder;
    private RestBinder mRestBinder;
    private Subscription mRefreshSubscription;
    private Subscription mPageSubscription;

    /**
     * Parameters of the current mode; search() replaces them and pushes them into the binder.
     */
    private RestQueryMap mQueryMap;

    /**
     * Arguments bundle, or after recreation the bundle restored from KEY_REST_BINDER; initData
     * reads category and query from it.
     */
    private Bundle restBundle;
    private ContestV3ListFragmentAdapter mContestV3ListFragmentAdapter;
    private ProgressDialog mProgressDialog;
    private String mEndpoint;
    /**
     * Emits when scrolling nears the end; reset before every refresh so paging starts over with
     * the new results.
     */
    private EndlessOnScrollObservable mScrollListener;

    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.top_toolbar)
    Toolbar mTopToolbar;

    @BindView(R.id.ll_follow_activity_empty_view)
    LinearLayout llFollowActivityEmptyView;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    public static ContestV3DiscoverListFragment newInstance(Bundle args) {
        ContestV3DiscoverListFragment fragment = new ContestV3DiscoverListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The query string is used only when category is the search value.
     */
    public static Bundle makeArgs(String category, String queryString) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_QUERY_STRING, queryString);
        return args;
    }

    public ContestV3DiscoverListFragment() {
        // Required empty public constructor
    }

    /**
     * onUpdate receives a full result set and onAppend each further page. onRemove clears the
     * adapter, and onError only stops the spinner and closes the dialog.
     */
    private RestSubscriber<ContestV3> mRestSubscriber = new RestSubscriber<ContestV3>() {
        @Override
        public void onUpdate(List<ContestV3> results) {
            // The bound views become null once onDestroyView clears the bindings.
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            dismissProgressDialog();
            mContestV3ListFragmentAdapter.bind(results);
            // Example: a search returning 0 contests shows llEmptyView and keeps the follow empty
            // view INVISIBLE; the same empty result in follow mode does the reverse. INVISIBLE
            // keeps the views' space in the layout, unlike GONE.
            if (results.size() == 0 && ContestV3DiscoverListFragment.KEY_CATEGORY_SEARCH.equals(category)) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
            if (results.size() == 0 && ContestV3DiscoverListFragment.KEY_CATEGORY_FOLLOW_ACTIVITY.equals(category)) {
                llFollowActivityEmptyView.setVisibility(View.VISIBLE);
            } else {
                llFollowActivityEmptyView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAppend(List<ContestV3> newResults) {
            // A further page changes neither the empty views nor the dialog.
            mContestV3ListFragmentAdapter.bindNext(newResults);
        }

        @Override
        public void onRemove(List<ContestV3> removedResults) {
            mContestV3ListFragmentAdapter.clear();
        }

        @Override
        public void onError(Throwable throwable) {
            mRefreshLayout.setRefreshing(false);
            dismissProgressDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments, with the current query, are also what onSaveInstanceState stores under KEY_REST_BINDER.
        restBundle = this.getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_discover_list, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // On recreation the saved bundle replaces the arguments, so the last searched query, not
        // the first, is used again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        // restBundle must be non-null here; a fragment built without makeArgs has no arguments.
        category = restBundle.getString(KEY_CATEGORY);
        mQueryString = restBundle.getString(KEY_QUERY_STRING);
    }

    private RestQueryMap buildFollowActivityQueryMap() {
        // Follow mode sends only the page size, 20 contests per page.
        return new RestQueryMap(
            "size", 20
        );
    }

    // 给到后台的searchType: contest。
    private RestQueryMap buildSearchContestQueryMap(String queryString) {
        // The query string is sent as "key", with a page size of 20.
        return new RestQueryMap(
            "key", queryString,
            "searchType", "contest",
            "isFilterV3Contest", "contest",
            "imgSize", "p2,p4",
            "size", 20
        );
    }

    private void setupRestBinder() {
        // Search mode hides the app bar and shows a progress dialog until the first result or
        // error arrives. Follow mode installs the toolbar as the action bar.
        if (KEY_CATEGORY_SEARCH.equals(category)) {
            mAppBarLayout.setVisibility(View.GONE);
            presentProgressDialog();
            mQueryMap = buildSearchContestQueryMap(mQueryString);
            mEndpoint = "/community/searchv2/contests";
        } else if (KEY_CATEGORY_FOLLOW_ACTIVITY.equals(category)) {
            setupTopToolbar();
            mAppBarLayout.setVisibility(View.VISIBLE);
            mQueryMap = buildFollowActivityQueryMap();
            mEndpoint = "/contest/v3/data/myFollowContestList";
        } else {
            return;
        }
        // Pages are indexed, and the binder sends the page index in the "page" query parameter.
        mRestBinder = RestBinder.<ContestV3>builder()
            .endpoint(mEndpoint)
            .restSubscriber(mRestSubscriber)
            .params(mQueryMap)
            .isIndexedPagination(true)
            .forceNewResponse(true)
            .nextPageQueryParamName("page")
            .build();
    }

    private void setupRecyclerView() {
        // Scroll events from the list go to a listener instance shared across screens.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView);
        mRefreshLayout.setColorSchemeColors(
            getResources().getColor(R.color.pxBlue),
            getResources().getColor(R.color.pxRed),
            getResources().getColor(R.color.pxGreen));
        Context context = getContext();
        // The column count comes from resources, so it can differ by screen configuration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, context.getResources()
            .getInteger(R.integer.galleries_grid_span_count)));
        int spacing = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, false));
        // Card type: the follow list unless the category is search.
        ContestV3.ContestPageType contestPageType = ContestV3.ContestPageType.FOLLOW_LIST;
        if (KEY_CATEGORY_SEARCH.equals(category)) {
            contestPageType = ContestV3.ContestPageType.SEARCH_LIST;
        }
        mContestV3ListFragmentAdapter = new ContestV3ListFragmentAdapter(getActivity(),
            this, contestPageType, REQUEST_CODE);
        mRecyclerView.setAdapter(mContestV3ListFragmentAdapter);
    }

    /**
     * Needs mRecyclerView, mRefreshLayout and mRestBinder set, so it runs after setupRecyclerView
     * and setupRestBinder. It subscribes the binder and then requests the first page.
     */
    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        });
        mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout)
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer requestType) {
                    // The scroll observer is reset before the reload, as in search().
                    mScrollListener.reset();
                    mRestBinder.refresh();
                }
            });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Each field is checked for null, so this is harmless when setup stopped early.
     */
    private void unsubscribeObservers() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    private void setupTopToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mTopToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back press comes first, then the click is reported to the analytics helper.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTopToolbar.setTitle("关注活动");
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void search(String query) {
        // Replaces the query params, restarts paging and jumps to the top. The progress dialog
        // closes on the next full result or error.
        mQueryString = query;
        presentProgressDialog();
        mQueryMap = buildSearchContestQueryMap(query);
        mRestBinder.setParams(mQueryMap);
        mScrollListener.reset();
        mRestBinder.refresh();
        // The search jump is instant, unlike the smooth scroll of scrollToTop.
        mRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    private void presentProgressDialog() {
        // Dismissing first means at most one dialog is held and shown at a time.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that later dismiss calls from onUpdate or onError do nothing.
            mProgressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restBundle is null only when the fragment got no arguments; then nothing is saved.
        if (restBundle != null) {
            // Stores a copy of the arguments bundle carrying the live query.
            Bundle saved = new Bundle(restBundle);
            saved.putString(KEY_QUERY_STRING, mQueryString);
            outState.putBundle(KEY_REST_BINDER, saved);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions and the binder are released, and the dialog closed, before unbind sets the
        // view fields to null.
        unsubscribeObservers();
        dismissProgressDialog();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // -1 is the default when the extra is absent, and such a result is ignored.
            int position = data.getIntExtra(ContestV3InviteActivity.KEY_CONTEST_POSITION, -1);   //存为list里面的 position;
            boolean state = data.getBooleanExtra(ContestV3InviteActivity.KEY_CONTEST_USER_STATE, false);
            if (position != -1) {
                //调用提交后更改 viewholder的 topic UI
                mContestV3ListFragmentAdapter.setUserContestState(position, state);
            }
        }
    }
}
