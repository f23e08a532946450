/*
 * Hosts the tribe discovery screen, made up of a toolbar with search and back, a pull-to-refresh
 * list, and a DiscoverTribeAdapter. initLoadData requests the discovery sections and then chains a
 * second request for all tribes. When the first result has sections, the second result is appended
 * as one extra DiscoverTribe holding only allTribes, and the combined list is bound to the
 * adapter. Each pull-to-refresh reruns initLoadData. The refresh spinner is turned on when a load
 * starts and turned off on both success and error.
 */
package com.velsavik.viewer.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverTribeBinding;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.base.RxScrollableFragment;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.tribev2.DiscoverTribe;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.PxLogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DiscoverTribeFragment extends RxScrollableFragment<FragmentDiscoverTribeBinding> {

    private DiscoverTribeAdapter mDiscoverTribeAdapter;
    /**
     * This field carries the first response's sections across the chained call. The flatMap step
     * writes it, and the final subscriber reads it and adds to it.
     */
    private List<DiscoverTribe> mDiscoverTribeList;

    public static DiscoverTribeFragment newInstance(Bundle arg) {
        final DiscoverTribeFragment fragment = new DiscoverTribeFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initListener() {
        // Every refresh event from the swipe layout reruns the full two-request load, whatever
        // integer state it carries.
        OnRefreshObservable.create(mBinding.swipeRefreshLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer state) {
                        initLoadData();
                    }
                });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_discover_tribe;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.inflateMenu(R.menu.menu_search);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The search item opens SearchActivity set to tribe search, logs the tribe-search
                // event, and returns true so the click is consumed. Other items are only tracked
                // and return false.
                if (item.getItemId() == R.id.menu_item_search) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_TRIBE);
                    startActivity(intent);
                    PxLogUtil.addAliLog("tribe-search");
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });

        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts like the system back button of the hosting activity.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        mDiscoverTribeAdapter = new DiscoverTribeAdapter(getActivity());
        // A vertical linear layout shows one section card per row.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(mDiscoverTribeAdapter);
    }

    @Override
    protected void initLoadData() {
        // The spinner is started before the request is made, and each of the two subscriber
        // branches below stops it.
        mBinding.swipeRefreshLayout.setRefreshing(true);
        RestManager.getInstance()
                .getDiscoverTribes(new RestQueryMap())
                .compose(bindToLifecycle())
                .flatMap(new Func1<ListResult<DiscoverTribe>, Observable<ListResult<TribeV2>>>() {
                    @Override
                    public Observable<ListResult<TribeV2>> call(ListResult<DiscoverTribe> discoverTribeListResult) {
                        // The second request starts only after the first one emits. A failure in
                        // either request skips the success action and goes to the error action.
                        mDiscoverTribeList = discoverTribeListResult.getData();
                        return RestManager.getInstance().getDiscoverAllTribes(new RestQueryMap());
                    }
                })
                .subscribe(new Action1<ListResult<TribeV2>>() {
                    @Override
                    public void call(ListResult<TribeV2> tribeV2ListResult) {
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        List<TribeV2> tribeV2List = tribeV2ListResult.getData();
                        // If the first response has no sections, the all-tribes result is dropped
                        // and the adapter is not rebound, so the previous content stays. For
                        // example, 3 sections become 4 rows, with all tribes as the last row.
                        if (mDiscoverTribeList != null && !mDiscoverTribeList.isEmpty()) {
                            DiscoverTribe discoverTribe = new DiscoverTribe();
                            // This row has only allTribes set, so the adapter shows it as
                            // ITEM_TYPE_ALL_TRIBE when the list is non-empty, or as a blank
                            // default row otherwise.
                            discoverTribe.setAllTribes(tribeV2List);
                            // The extra row is added into the list that the first response
                            // returned, and that same list is then handed to the adapter.
                            mDiscoverTribeList.add(discoverTribe);
                            mDiscoverTribeAdapter.bind(mDiscoverTribeList);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        // After the base action handles the error, the spinner is stopped so the
                        // refresh gesture can be used again.
                        super.call(throwable);
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
