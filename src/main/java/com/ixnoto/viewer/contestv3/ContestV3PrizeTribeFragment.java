/*
 * Shows one page of prize-winning tribes for a contest group, loaded from a paged REST endpoint
 * into ContestV3PrizeTribeAdapter. onCreate reads the arguments built by makeArgs. onCreateView
 * then builds the list, the RestBinder and the scroll subscription in that order, and starts the
 * first load. Full loads replace the list and toggle an empty view, appended pages extend it, and
 * scrolling near the end asks for the next page. onDestroyView drops the subscriptions, and the
 * argument bundle is saved so a recreated view rebuilds the same query.
 */
package com.ixnoto.viewer.contestv3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.tribev2.TribeV2;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ContestV3PrizeTribeFragment extends BaseFragment {

    /**
     * Each key is prefixed with the class name so it doesn't collide with other entries in a
     * shared Bundle.
     */
    public static final String KEY_DATATYPE = ContestV3PrizeTribeFragment.class.getName() + ".KEY_DATATYPE" ;

    @BindView(R.id.rvData)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private Unbinder mUnbinder;
    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private String mEndpoint;
    private Bundle restBundle;
    public static final String KEY_CONTEST_ID = ContestV3PrizeTribeFragment.class.getName() + ".KEY_CONTEST_ID" ;
    public static final String KEY_CONTEST_GROUP_NAME = ContestV3PrizeTribeFragment.class.getName() + ".KEY_CONTEST_GROUP_NAME" ;
    private String mContestId;
    private String mGroupName;
    private String mDataType;

    private Subscription mPageSubscription;
    private static final String CLASS_NAME  =
            ContestV3PrizeTribeFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private ContestV3PrizeTribeAdapter mContestV3PrizeTribeAdapter;
    private EndlessOnScrollObservable mScrollListener;

    public static ContestV3PrizeTribeFragment newInstance(Bundle args) {
        ContestV3PrizeTribeFragment fragment = new ContestV3PrizeTribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the three values under the KEY_ constants that initData reads back.
     */
    public static Bundle makeArgs(String type,String ContestId,String groupName) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID, ContestId);
        args.putString(KEY_CONTEST_GROUP_NAME, groupName);
        args.putString(KEY_DATATYPE, type);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, normally through newInstance, or initData fails on a null bundle.
        restBundle = getArguments();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_prize_tribe, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation, the bundle saved in onSaveInstanceState replaces the arguments, and
        // the fields are read again from it.
        if (savedInstanceState != null){
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        // The order matters: the adapter must exist before load can deliver results to
        // mRestSubscriber, and mRestBinder must be built before subscribeObservers subscribes and
        // loads.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        mContestId =  restBundle.getString(KEY_CONTEST_ID);
        mGroupName =  restBundle.getString(KEY_CONTEST_GROUP_NAME);
        mDataType =  restBundle.getString(KEY_DATATYPE);
    }

    /**
     * Values go to keys by position: the first argument under contestId, the second under
     * groupName and the third under dataType, with a page size of 20.
     */
    private static RestQueryMap buildQueryMap(String type,String ContestId,String groupName) {
        return new RestQueryMap(
                "contestId", type,
                "groupName",ContestId,
                "dataType",groupName,
                "size", 20

        );
    }

    private void setupRestBinder() {
        // Arguments are passed as contest id, group name and data type, so each query key receives
        // the field of the same name.
        mQueryMap = buildQueryMap(mContestId,mGroupName,mDataType);
        mEndpoint = "/contest/v3/data/prizes/tribes";
        // loadNext requests further pages through the page query parameter, and every result comes
        // back through mRestSubscriber.
        mRestBinder = RestBinder.<TribeV2>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int cardSpacing = getResources()
                .getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(cardSpacing));
        mContestV3PrizeTribeAdapter = new ContestV3PrizeTribeAdapter(getContext());
        mRecyclerView.setAdapter(mContestV3PrizeTribeAdapter);
    }


    /**
     * Created along with the fragment instance, but its callbacks use the adapter and the empty
     * view, which exist only after onCreateView has run setupRecyclerView.
     */
    private RestSubscriber<TribeV2> mRestSubscriber = new RestSubscriber<TribeV2>(){
        @Override
        public void onUpdate(List<TribeV2> items) {
            mContestV3PrizeTribeAdapter.bind(items);
            // An empty full result shows the empty view. Otherwise the view is made INVISIBLE,
            // which hides it but keeps its space in the layout.
            if(items.size()==0){
                llEmptyView.setVisibility(View.VISIBLE);
            }else
            {
                llEmptyView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAppend(List<TribeV2> items) {
            mContestV3PrizeTribeAdapter.bindNext(items);
        }

        @Override
        public void onRemove(List<TribeV2> items) {
            // Clears the whole list whatever items are passed in.
            mContestV3PrizeTribeAdapter.clear();
        }
    };


    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // The emitted page number only acts as a trigger; the binder decides which page to fetch
        // next.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer page) {
                mRestBinder.loadNext();
            }
        });
        // subscribe attaches mRestSubscriber before load starts the first request.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }

        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * Does nothing before the view is built, since both fields are set in onCreateView. It resets
     * the scroll listener before asking the binder to refresh.
     */
    public void onfresh(){
        if(mRestBinder != null&&mScrollListener!= null){
            mScrollListener.reset();
            mRestBinder.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the argument bundle under KEY_REST_BINDER, which onCreateView reads back after
        // recreation.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before unbind stops further REST and scroll callbacks from using the views
        // that unbind sets to null.
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
