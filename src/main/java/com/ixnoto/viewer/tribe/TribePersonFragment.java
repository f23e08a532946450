/*
 * Shows the tribes of one user in a grid, with paging and pull-to-refresh. The user id arrives in
 * the arguments built by makeArgs and is read again from saved state on restore. onCreateView sets
 * up the grid and a personal-mode adapter, with pinning enabled only for the current user's own
 * id. It then builds a RestBinder for the paged tribe endpoint, subscribes to it and loads the
 * first page. Results come back through mRestSubscriber into the adapter, scroll events ask for
 * further pages, and setRefresh starts again from the first page. onDestroyView drops both
 * subscriptions before releasing the bound views.
 */
package com.ixnoto.viewer.tribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TribePersonFragment extends ScrollableFragment {

    private static final String CLASS_NAME = TribePersonFragment.class.getName();

    /**
     * Saved-state key for the argument bundle holding the user id, not for any binder state.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";

    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    @BindView(R.id.tv_tribe_hint)
    TextView tvTribeHint;

    private String mUserId;

    private RestBinder mRestBinder;

    private RestQueryMap mQueryMap;

    private String mEndpoint;

    private Subscription mPageSubscription;

    private EndlessOnScrollObservable mScrollListener;

    private TribeListAdapter mTribeListAdapter;

    private Unbinder mUnbinder;

    /**
     * Set only by setRefresh, so it stays null until then; onUpdate checks for null before
     * stopping the spinner.
     */
    SwipeRefreshLayout mRefreshLayout;

    private Bundle restBundle;

    /**
     * onUpdate replaces the whole list and toggles the empty view, onAppend adds a page and
     * onRemove clears the list; INVISIBLE keeps the empty view's layout space, unlike GONE.
     */
    private RestSubscriber<TribeV2> mRestSubscriber =
            new RestSubscriber<TribeV2>() {
                @Override
                public void onUpdate(List<TribeV2> results) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mTribeListAdapter.bind(results);
                    if (results.size() == 0) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAppend(List<TribeV2> results) {
                    mTribeListAdapter.bindNext(results);
                }

                @Override
                public void onRemove(List<TribeV2> results) {
                    mTribeListAdapter.clear();
                }

            };

    /**
     * Expects the bundle from makeArgs; onCreate reads KEY_USER_ID from these arguments at once.
     */
    public static TribePersonFragment newInstance(Bundle arg) {
        TribePersonFragment tribeFragment = new TribePersonFragment();
        tribeFragment.setArguments(arg);
        return tribeFragment;
    }

    public static Bundle makeArgs(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tribe_person, null);
        mUnbinder = ButterKnife.bind(this, view);
        // On restore the saved bundle replaces the arguments read in onCreate, and mUserId must be
        // set before the hint and adapter below use it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // Own profile and other users' profiles get different empty-list hints.
        if (User.isCurrentUserId(mUserId)){
            tvTribeHint.setText(R.string.you_dont_join_tribe);
        }else {
            tvTribeHint.setText(getResources().getString(R.string.haimeiyoujiarubuluo));
        }
        getActivity().setTitle("部落");
        // Order matters: the adapter must exist before the subscriber can deliver results, and the
        // binder must exist before subscribeObservers subscribes and loads.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        mUserId = restBundle.getString(KEY_USER_ID);
    }

    /**
     * queryId selects the user, imgSize asks for the p2 and p4 image sizes, and size sets 20 items
     * per page; the page number is added by the binder.
     */
    private static RestQueryMap buildQuery(String userId) {
        return new RestQueryMap(
                "queryId",
                userId,
                "imgSize",
                "p2,p4",
                "size",
                20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQuery(mUserId);
        mEndpoint = "/tribe/myTribes";
        // Indexed pagination sends the page index as the "page" parameter, and all results are
        // pushed to mRestSubscriber.
        mRestBinder = RestBinder
                .<TribeV2>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();


    }

    private void setupRecyclerView() {

        // Scroll events go to the shared hiding-toolbar listener.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView, true);

        Context context = getContext();

        // The column count comes from a resource, so it can differ between configurations.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, context.getResources().getInteger(R.integer.galleries_grid_span_count)));
        int px = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(px));

        mTribeListAdapter = new TribeListAdapter(getContext(), TribeListAdapter.TYPE_TRIBE_CARD_VIEW_LIST_MY);
        // Pinning is offered only when the shown user is the current user.
        mTribeListAdapter.setShowTop(User.isCurrentUserId(mUserId));
        mRecyclerView.setAdapter(mTribeListAdapter);

    }

    private void subscribeObservers() {
        // Each value from the scroll observable asks for the next page; the emitted integer itself
        // is unused.
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription =
                mScrollListener
                        .getObservable()
                        .subscribe(
                                new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        mRestBinder.loadNext();
                                    }
                                });

        mRestBinder.subscribe();
        // The binder is subscribed first, then the first page load starts.
        mRestBinder.load();
    }

    /**
     * Must be called only after onCreateView, because mScrollListener and mRestBinder are created
     * there. The scroll listener is reset so paging can run again, and the refreshed first page
     * arrives through onUpdate, which stops the spinner.
     */
    public void setRefresh(SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        mScrollListener.reset();
        mRestBinder.refresh();
    }

    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null argument bundle is saved, and onCreateView reads it back under the same
        // key.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are dropped before the views are unbound, because the subscriber writes to
        // llEmptyView, which unbind sets to null.
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
