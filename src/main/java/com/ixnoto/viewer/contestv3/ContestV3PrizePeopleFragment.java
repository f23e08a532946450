/*
 * Shows a paged grid of People for one contest group and data type, loaded from the prize-people
 * endpoint. The arguments built by makeArgs are read by initData into three strings, and
 * setupRestBinder turns those into the query map. The RestBinder then delivers pages to
 * mRestSubscriber, which fills the adapter and shows or hides the empty view. onCreateView must
 * create the RecyclerView adapter before the binder loads, because the subscriber writes into it.
 * Reaching the end of the list asks the binder for the next page, and onDestroyView stops both
 * streams before the bound views are released.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.people.People;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 奖项作品///人
 */
public class ContestV3PrizePeopleFragment extends BaseFragment {

    /**
     * Each argument key is prefixed with the class name, so it differs from keys with the same
     * suffix in other classes such as ContestV3PrizePhotoFragment.
     */
    public static final String KEY_CONTEST_ID = ContestV3PrizePeopleFragment.class.getName() + ".KEY_CONTEST_ID";
    public static final String KEY_CONTEST_GROUP_NAME = ContestV3PrizePeopleFragment.class.getName() + ".KEY_CONTEST_GROUP_NAME";
    public static final String KEY_DATATYPE = ContestV3PrizePeopleFragment.class.getName() + ".KEY_DATATYPE";

    /**
     * onSaveInstanceState stores the argument bundle under this key, and onCreateView reads it
     * back after the fragment is recreated.
     */
    private static final String KEY_REST_BINDER = ContestV3PrizePeopleFragment.class.getName() + ".KEY_REST_BINDER";
    private static final String CLASS_NAME = ContestV3PrizePeopleFragment.class.getName();
    private Unbinder mUnbinder;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private ContestV3PrizePeopleAdapter mContestV3PrizePeopleAdapter;

    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;

    /**
     * Holds the argument bundle or its saved copy. initData reads the three ids from it, so it
     * must not be null when initData runs.
     */
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private String mEndpoint;

    private String mContestId;
    private String mGroupName;
    private String mDataType;

    /**
     * Receives results from mRestBinder. onUpdate replaces the whole list and onAppend adds one
     * page. onRemove empties the adapter whatever items it is given.
     */
    private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
        @Override
        public void onUpdate(List<People> peopleList) {
            mContestV3PrizePeopleAdapter.bind(peopleList);
            // An empty result shows the placeholder. INVISIBLE still hides it when there are
            // items, but the view keeps its space in the layout.
            if (peopleList.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<People> peopleList) {
            mContestV3PrizePeopleAdapter.bindNext(peopleList);

        }

        @Override
        public void onRemove(List<People> peopleList) {
            mContestV3PrizePeopleAdapter.clear();
        }
    };

    public static ContestV3PrizePeopleFragment newInstance(Bundle args) {
        ContestV3PrizePeopleFragment fragment = new ContestV3PrizePeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is to make the argument bundle that fragment's newInstance can use
     */
    public static Bundle makeArgs(@NonNull String dataType,
                                  @NonNull String contestId,
                                  @NonNull String groupName) {
        // dataType comes first among the parameters but is stored last. Each value goes under its
        // own key, so only callers need to keep to the parameter order.
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_CONTEST_GROUP_NAME, groupName);
        args.putString(KEY_DATATYPE, dataType);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from makeArgs through newInstance. A fragment created without them
        // leaves restBundle null, and initData would then throw a NullPointerException.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_prize_people, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // When the fragment is recreated, the copy saved by onSaveInstanceState replaces the
        // arguments and the ids are read again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // The order matters here. mRestSubscriber writes into the adapter created first, and
        // subscribeObservers uses the binder built second, so both must exist before load runs.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }


    private void initData() {
        mContestId = restBundle.getString(KEY_CONTEST_ID);
        mGroupName = restBundle.getString(KEY_CONTEST_GROUP_NAME);
        mDataType = restBundle.getString(KEY_DATATYPE);
    }

    /**
     * Each request asks for 20 items per page and sends the three strings as contestId, groupName
     * and dataType.
     */
    private static RestQueryMap buildQueryMap(String contestId,
                                              String groupName,
                                              String dataType) {
        return new RestQueryMap(
                "contestId", contestId,
                "groupName", groupName,
                "dataType", dataType,
                "size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mContestId, mGroupName, mDataType);
        mEndpoint = "/contest/v3/data/prizes/peoples";
        // The binder uses indexed pagination, and later pages are requested through a query
        // parameter named "page".
        mRestBinder = RestBinder.<People>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        Context context = getActivity();
        // The column count comes from the galleries_grid_span_count integer resource, so it can
        // differ between device configurations.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                context,
                context.getResources().getInteger(R.integer.galleries_grid_span_count));
        mRecyclerView.setLayoutManager(layoutManager);
        // getDimensionPixelSize converts the dimension to whole pixels for the grid spacing
        // decoration.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels));
        mContestV3PrizePeopleAdapter = new ContestV3PrizePeopleAdapter(getContext());
        mRecyclerView.setAdapter(mContestV3PrizePeopleAdapter);
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // Each end-of-list event from the scroll observable requests one more page. The Integer it
        // emits is not used.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer j) {
                mRestBinder.loadNext();
            }
        });
        // The binder is subscribed first, and then load starts the first request with mQueryMap.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        // Both null checks let this run even when onCreateView never reached subscribeObservers.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * Does nothing until onCreateView has built the binder and the scroll listener. The scroll
     * listener is reset before the binder refreshes.
     */
    public void onfresh() {
        if (null != mRestBinder && null != mScrollListener) {
            mScrollListener.reset();
            mRestBinder.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the arguments are saved, not the loaded items. A recreated view therefore builds a
        // new binder and loads again from the start.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The streams are stopped before unbind sets llEmptyView and mRecyclerView to null, so a
        // late onUpdate cannot reach a cleared field.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

}
