/*
 * Builds the discover tab: a two-column grid whose header card opens nearby people, articles or
 * tribes, and a search button. Loading runs two requests side by side. The first fetches the
 * category id-to-name list and, once that succeeds, the category covers. The second fetches up to
 * six recommended contests. Swipe refresh runs both requests again, and scrolling turns
 * pull-to-refresh off except at the top of the list.
 */
package com.velsavik.viewer.discover;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverBinding;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.base.RxScrollableFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.DiscoverPhotoItemUtils;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.DiscoverGridSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.viewer.discover.view.DiscoverHeaderCardView;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.velsavik.viewer.shared.setting.SetSexFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>
 * 文件描述：发现Tab页面
 */
@SensorsDataFragmentTitle(title = "发现页")
public class DiscoverFragment extends RxScrollableFragment<FragmentDiscoverBinding> {

    private DiscoverAdapter mDiscoverAdapter;

    /**
     * Left empty; setup is done in initRecyclerView, initListener and initLoadData.
     */
    @Override
    protected void initView() {

    }

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.ivSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startSearchActivity();
            }
        }, new ActionThrowable());
    }

    private void startGraphicActivity() {
        FragmentNavigationUtils.pushFragment(getContext(), GraphicListFragment.class, GraphicListFragment.makeArgsDiscover(GraphicListFragment.VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST), false);
        PxLogUtil.addAliLog("find-article");
        PxLogUtil.addAliLog("article-preview-entrance");
    }

    private void startTribeActivity() {
        HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverTribeFragment.class, DiscoverTribeFragment.makeArgs());
        PxLogUtil.addAliLog("find-tribe");
    }

    @Override
    protected void initRecyclerView() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        //observe toolbar
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        mDiscoverAdapter = new DiscoverAdapter(getActivity(), new DiscoverHeaderCardView.DiscoverHeaderListener() {
            @Override
            public void onNearPeopleClick() {
                // Logged-out users only get a log event; no screen is opened.
                if (User.isLoginApp()) {
                    checkSex();
                    PxLogUtil.addAliLog("find-nearby-people");
                } else {
                    PxLogUtil.addAliLog("nolog_find_peoplenearby");
                }
            }

            @Override
            public void onGraphicClick() {
                startGraphicActivity();
            }

            @Override
            public void onTribeClick() {
                startTribeActivity();
            }
        });
        mBinding.recyclerView.setAdapter(mDiscoverAdapter);
        FragmentActivity mActivity = getActivity();
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
        // The adapter decides each row's width in the 2-span grid: a position that reports 2 fills
        // the whole row, and one that reports 1 takes half of it.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mDiscoverAdapter.getSpanSize(position);
            }
        });
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(mLayoutManager);
        int gridSpacing = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        // A spacing of 0 dp turns into 0 px, so only gridSpacing adds space between cards.
        int spacing = MeasUtils.dpToPx(0, mActivity);
        mBinding.recyclerView.addItemDecoration(new DiscoverGridSpacingItemDecoration(gridSpacing, spacing));
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true when the list is not at its top. Pull-to-refresh
                // is then turned off so a downward drag scrolls instead of refreshing, and a 4 dp
                // elevation gives the toolbar and search icon a shadow. Back at the top, refresh
                // is turned on again and the elevation goes back to 0.
                if (recyclerView.canScrollVertically(-1)) {
                    mBinding.swipeLayout.setEnabled(false);
                    mBinding.toolbar.setElevation(MeasUtils.dpToPx(4));
                    mBinding.ivSearch.setElevation(MeasUtils.dpToPx(4));
                } else {
                    mBinding.swipeLayout.setEnabled(true);
                    mBinding.toolbar.setElevation(MeasUtils.dpToPx(0));
                    mBinding.ivSearch.setElevation(MeasUtils.dpToPx(0));
                }
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        OnRefreshObservable.create(mBinding.swipeLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each pull runs the same two requests as the first load.
                        initCardData();
                    }
                });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        initCardData();
    }

    /**
     * The spinner is stopped by the category path only: right away on a non-"200" status or an
     * error, and otherwise inside getCategoryCover's callback. The contest request never touches
     * it.
     */
    private void initCardData() {
        //获取图集分类
        RestQueryMap categoryQueryMap = new RestQueryMap();
        RestManager.getInstance()
                .getCategoryList(categoryQueryMap)
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        // The status is compared as the string "200". A LinkedHashMap keeps the
                        // categories in server order, keyed by id with the name as value.
                        if ("200".equals(response.getString("status"))) {
                            JSONArray array = response.getJSONArray("data");
                            LinkedHashMap<String, String> discoverCategoryMap = new LinkedHashMap<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                discoverCategoryMap.put(item.getString("id"), item.getString("name"));
                            }
                            mDiscoverAdapter.setDiscoverCategoryMap(discoverCategoryMap);
                            // The same map goes to the adapter and to the app-wide holder, so
                            // other screens can read the categories.
                            App.getInstance().setDiscoverCategory(discoverCategoryMap);
                            // Covers are fetched only after a successful category list, since the
                            // adapter's category data has to be set first.
                            getCategoryCover();
                        } else {
                            mBinding.swipeLayout.setRefreshing(false);
                        }
                    }
                }, throwable -> {
                    PxNetErrorUtils.onError(throwable);
                    mBinding.swipeLayout.setRefreshing(false);
                });

        //获取活动
        RestQueryMap mParam = new RestQueryMap();
        mParam.put("listType", "app");
        mParam.put("page", 1);
        mParam.put("size", 6);
        RestManager.getInstance()
                .getDiscoverRecommendContests(mParam)
                .compose(bindToLifecycle())
                .subscribe(contestV3Result -> {
                    List<ContestV3> items = contestV3Result.getItems();
                    // An empty contest result leaves the contests from an earlier load on screen
                    // instead of clearing them.
                    if (!items.isEmpty()) {
                        mDiscoverAdapter.bind(items);
                    }
                }, throwable -> PxNetErrorUtils.onError(throwable));


    }

    private void getCategoryCover() {
        DiscoverPhotoItemUtils.getDiscoverPhotoItem(this, null, false, map -> {
            mBinding.swipeLayout.setRefreshing(false);
            // An empty cover map leaves the grid unchanged. A non-empty one sets the items,
            // rebuilds the category id list from them and then redraws the whole grid.
            if (!map.isEmpty()) {
                mDiscoverAdapter.setDiscoverItem(map);
                mDiscoverAdapter.setDiscoverCategoryIdList();
                mDiscoverAdapter.notifyDataSetChanged();
            }
            return null;
        });
    }

    private void startSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // Opens search limited to photos, unlike the contest page's search.
        intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_PHOTO);
        startActivity(intent);
        PxLogUtil.addAliLog("find-search");
    }

    /**
     * A sex value of "1" or "2" counts as set and opens nearby people in a new fragment-stack
     * activity. Any other value first pushes the screen for choosing one. When there is no current
     * user info, nothing happens.
     */
    private void checkSex() {
        UserInfo currentUserInfo = User.getCurrentUserInfo();
        if (currentUserInfo != null) {
            String sex = currentUserInfo.getSex();
            if ("1".equals(sex) || "2".equals(sex)) {
                HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverNearbyPeopleFragment.class, DiscoverNearbyPeopleFragment.makeArgs());
            } else {
                FragmentNavigationUtils.pushFragment(getContext(), SetSexFragment.class, SetSexFragment.makeArgs());
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_discover;
    }
}
