/*
 * Shows a grid of contest users for one contest and one data type, loaded page by page from a REST
 * endpoint. onCreate reads the contest id and data type from the arguments. onCreateView binds the
 * views, builds the grid and adapter, builds a RestBinder with those two values as query
 * parameters, and starts the first load. Results arrive through mRestSubscriber, which replaces,
 * appends to or clears the adapter's list, and scrolling near the end asks the binder for the next
 * page. restBundle is saved across recreation so the id and type can be read back, and
 * onDestroyView unsubscribes before it unbinds the views.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.profile.ProfileFragment;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ContestV3PeoplesFragment extends BaseFragment {

    private static final String CLASS_NAME = ContestV3PeoplesFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";
    /**
     * These two values are compared with mDataType, which is also sent as the dataType query
     * value, so unlike the bundle keys they carry no class-name prefix.
     */
    public static final String KEY_SELECT_USER = "selectUser";
    public static final String KEY_ALL_USER = "allUser";
    public static final String KEY_DATATYPE = CLASS_NAME + ".KEY_DATATYPE";

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view_select)
    LinearLayout llEmptyViewSelect;
    @BindView(R.id.ll_empty_view_all)
    LinearLayout llEmptyViewAll;
    private Subscription mPageSubscription;

    private EndlessOnScrollObservable mScrollListener;
    private Unbinder mUnbinder;
    private RestBinder mRestBinder;
    private Bundle restBundle;
    private ContestV3PeoplesAdapter mContestV3PeoplesAdapter;
    private String mContestId;
    private String mDataType;
    private RestQueryMap mQueryMap;
    private String mEndpoint;

    /**
     * Receives page results from mRestBinder. onUpdate replaces the adapter data and updates the
     * empty views, onAppend adds a following page, and onRemove empties the adapter.
     */
    private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
        @Override
        public void onUpdate(List<People> data) {
            mContestV3PeoplesAdapter.bind(data);
            // At most one empty view shows at a time. For example, an empty list with mDataType
            // "allUser" shows llEmptyViewAll and hides llEmptyViewSelect, while any non-empty list
            // hides both; INVISIBLE still keeps their layout space.
            if (data.size() == 0 && KEY_ALL_USER.equals(mDataType)) {
                llEmptyViewAll.setVisibility(View.VISIBLE);
            } else {
                llEmptyViewAll.setVisibility(View.INVISIBLE);
            }

            if (data.size() == 0 && KEY_SELECT_USER.equals(mDataType)) {
                llEmptyViewSelect.setVisibility(View.VISIBLE);
            } else {
                llEmptyViewSelect.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAppend(List<People> data) {
            mContestV3PeoplesAdapter.bindNext(data);
        }

        @Override
        public void onRemove(List<People> data) {
            mContestV3PeoplesAdapter.clear();
        }
    };

    public static ContestV3PeoplesFragment newInstance(Bundle arguments) {
        ContestV3PeoplesFragment fragment = new ContestV3PeoplesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the arguments that newInstance expects. The empty views react only when dataType is
     * KEY_SELECT_USER or KEY_ALL_USER.
     */
    public static Bundle makeArgs(String contestId,String dataType) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID,contestId);
        args.putString(KEY_DATATYPE,dataType);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before any view exists, and initData dereferences them without
        // a null check, so the fragment needs arguments from makeArgs.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest_v3_peoples,
                container,
                false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // After recreation, the bundle saved in onSaveInstanceState replaces the arguments and the
        // id and type are read again from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // Order matters: the adapter must exist before results reach mRestSubscriber, and the
        // binder must exist before subscribeObservers uses it.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return rootView;
    }

    private void initData(){
        mContestId = restBundle.getString(KEY_CONTEST_ID);
        mDataType = restBundle.getString(KEY_DATATYPE);
    }

    private static RestQueryMap buildQueryMap(
            String contestId,String dataType)
 {
        // The page size is fixed at 20. The page number parameter is configured separately as
        // nextPageQueryParamName in setupRestBinder.
        return new RestQueryMap("contestId",contestId,
                "dataType",dataType,
                "size",20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mContestId,mDataType);
        // A new binder is built on every onCreateView, and subscribeObservers calls load on it, so
        // a recreated view requests its data again.
        mRestBinder = RestBinder.<People>builder()
                .endpoint("/contest/v3/data/users")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        Context context = getContext();
        // The span count comes from a resource integer, so it can differ per screen configuration.
        GridLayoutManager manager = new GridLayoutManager(context,
                context.getResources().getInteger(R.integer.galleries_grid_span_count));
        mRecyclerView.setLayoutManager(manager);
        int spacingPx = getResources()
                .getDimensionPixelSize(R.dimen.people_fragment_card_spacing);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingPx));
        mContestV3PeoplesAdapter = new ContestV3PeoplesAdapter(getActivity(),
                new ContestV3PeoplesAdapter.UserCardOnItemViewListener() {
                    @Override
                    public void onItemClickListener(People people) {
                        // Tapping a card opens that person's profile in a new activity, keyed by
                        // the person's id.
                        HeadlessFragmentStackActivity.startInstance(getActivity(),
                                ProfileFragment.class,
                                ProfileFragment.makeArgs(people.getId()));
                    }
                });
        mRecyclerView.setAdapter(mContestV3PeoplesAdapter);
    }

    /**
     * Public hook for a parent to reload the list. It does nothing until onCreateView has created
     * both the binder and the scroll listener, and it resets the scroll listener before asking the
     * binder to refresh.
     */
    public void onfresh() {
        if (mRestBinder != null && mScrollListener != null) {
            mScrollListener.reset();
            mRestBinder.refresh();
        }
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // The emitted offset is ignored; each emission only asks the binder for the next page.
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer offset) {
                        mRestBinder.loadNext();
                    }
                });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * The null checks cover a view that is destroyed before subscribeObservers has run.
     */
    private void unsubscribeObservers() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are dropped before unbind sets the view fields to null, so a late result
        // cannot reach llEmptyViewAll or llEmptyViewSelect after they are cleared.
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
