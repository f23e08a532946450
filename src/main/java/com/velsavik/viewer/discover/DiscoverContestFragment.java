/*
 * Shows the contest list of the discover page as a grid that pages in more contests on scroll and
 * reloads on swipe. Each load first asks for the contests the user follows and keeps the first
 * one. Only then does it start the paged list request, so that the first page can put that contest
 * near the top. The first page also holds a placeholder card unless a config value is "close". A
 * result from the contest invite screen updates one card's user state in place.
 */
package com.velsavik.viewer.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.mobile.App;
import com.ixnoto.viewer.contestv3.ContestV3InviteActivity;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverContestBinding;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.base.RxScrollableFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.contestv3.ContestV3Result;
import com.velsavik.sdk.utils.PxLogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>
 * 文件描述：发现页 - contest
 */

public class DiscoverContestFragment extends RxScrollableFragment<FragmentDiscoverContestBinding> {

    /**
     * Handed to the adapter along with this fragment; results that carry this code are handled in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 9712;
    private DiscoverContestAdapter mDiscoverContestAdapter;
    private EndlessOnScrollObservable mScrollListener;
    /**
     * The first contest the user follows, from the latest follow request, or null when that list
     * was empty; onUpdate puts it after the placeholder and before the server page.
     */
    private ContestV3 mContestV3;

    public static DiscoverContestFragment newInstance(Bundle args) {
        DiscoverContestFragment fragment = new DiscoverContestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_discover_contest;
    }

    @Override
    protected void initView() {
        super.initView();
        // The list request asks for 20 items per page and moves through pages by index in the
        // "page" query parameter. mRestSubscriber is an instance field initializer, so it is
        // already set here even though it is declared lower in the class.
        mRestBinder = RestBinder.
                <ContestV3>builder().
                endpoint("/contest/v3/data/list").
                restSubscriber(mRestSubscriber).
                params(new RestQueryMap("listType", "app", "size", 20)).
                isIndexedPagination(true).
                forceNewResponse(true).
                nextPageQueryParamName("page").
                build();
        // Subscribing only attaches the subscriber; the first page is not fetched until
        // loadFollowContest calls load() or refresh().
        mRestBinder.subscribe();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle("活动");
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The search item returns true to consume the click; any other item returns false so it
        // can be handled elsewhere.
        mBinding.toolbar.inflateMenu(R.menu.menu_search);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_search) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    // Opens search limited to contests rather than the default content type.
                    intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_CONTEST);
                    startActivity(intent);
                    PxLogUtil.addAliLog("activity-search");
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                } else {
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return false;
                }
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        mBinding.swipeLayout.setColorSchemeColors(
                getResources().getColor(R.color.pxBlue),
                getResources().getColor(R.color.pxRed),
                getResources().getColor(R.color.pxGreen));
        Context context = getContext();
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(context, context.getResources().getInteger(R.integer.galleries_grid_span_count)));
        int gridSpacing = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridSpacing, false));
        mDiscoverContestAdapter = new DiscoverContestAdapter(getActivity(), this, REQUEST_CODE);
        mBinding.recyclerView.setAdapter(mDiscoverContestAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // up - down
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener
                .getObservable()
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each end-of-list event asks the binder for the next page, which arrives
                        // through onAppend.
                        mRestBinder.loadNext();
                    }
                }, new ActionThrowable());

        OnRefreshObservable.create(mBinding.swipeLayout)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The endless-scroll listener is reset before the reload, so paging can
                        // fire again once the list is replaced.
                        mScrollListener.reset();
                        loadFollowContest(true);
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        loadFollowContest(false);
    }

    private RestSubscriber<ContestV3> mRestSubscriber = new RestSubscriber<ContestV3>() {
        @Override
        public void onUpdate(List<ContestV3> data) {
            // Any update ends the swipe spinner, whether it came from a refresh or from the first
            // load.
            mBinding.swipeLayout.setRefreshing(false);
            // Builds a new list in fixed order: placeholder card, then followed contest, then
            // server data. For example, with the config not "close", one followed contest and a
            // 20-item page, 22 items are bound.
            List<ContestV3> contestV3s = new ArrayList<>();
            if (!"close".equals(App.getInstance().getConfigPreferences().getZhongXinCreditCard())) {
                ContestV3 citicContest = new ContestV3();
                citicContest.setCiticCreditCard(true);
                contestV3s.add(citicContest);
            }
            if (mContestV3 != null) {
                // The followed contest is tagged with the category "followactivity" so it can be
                // told apart from the same type of contest in the server list.
                mContestV3.setContestCategory("followactivity");
                contestV3s.add(mContestV3);
            }
            contestV3s.addAll(data);
            mDiscoverContestAdapter.bind(contestV3s);
        }

        @Override
        public void onAppend(List<ContestV3> data) {
            // Appended pages get no placeholder or followed contest; those belong only at the head
            // of the first page.
            mDiscoverContestAdapter.bindNext(data);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            mBinding.swipeLayout.setRefreshing(false);
        }
    };


    private RestBinder<ContestV3> mRestBinder;

    /**
     * The refresh flag picks refresh() for a pull-to-refresh and load() for the first load. The
     * follow request asks for 10 items, but only the first is kept.
     */
    private void loadFollowContest(boolean refresh) {
        RestManager.getInstance()
                .getContestV3MyFollowContestList(new RestQueryMap("page", 1, "size", "10"))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<ContestV3Result>() {
                    @Override
                    public void call(ContestV3Result contestV3Result) {
                        List<ContestV3> items = contestV3Result.getItems();
                        if (items != null && items.size() > 0) {
                            mContestV3 = items.get(0);
                        } else {
                            mContestV3 = null;
                        }
                        if (refresh) {
                            mRestBinder.refresh();
                        } else {
                            mRestBinder.load();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The list is still loaded when the follow request fails, so a failed
                        // follow request does not block the main list; mContestV3 keeps its
                        // earlier value in that case.
                        if (refresh) {
                            mRestBinder.refresh();
                        } else {
                            mRestBinder.load();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //ContestV3InviteActivity
                int position = data.getIntExtra(ContestV3InviteActivity.KEY_CONTEST_POSITION, -1);
                boolean state = data.getBooleanExtra(ContestV3InviteActivity.KEY_CONTEST_USER_STATE, false);
                // A position of -1 means the extra was missing, and then no card is changed.
                if (position != -1) {
                    mDiscoverContestAdapter.setUserContestState(position, state);
                }
            }
        }
    }
}
