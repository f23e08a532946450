/*
 * Shows a grid of cards, one for each category of photographers, and opens the matching list when
 * a card is tapped. Setup hooks from RxScrollableFragment prepare the toolbar (a search menu and a
 * back button), pull-to-refresh and the grid. initLoadData calls RestManager.getCoverList, turns
 * the response's data object into ordered cards through getDiscoverPeopleList, and binds them into
 * mSimpleDataItemAdapter. The success callback uses that adapter, so initRecyclerView must have
 * run before a response arrives. Subscriptions go through bindToLifecycle, so their callbacks stop
 * with the fragment's lifecycle.
 */
package com.velsavik.viewer.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverPeopleBinding;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxScrollableFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.discover.view.DiscoverPeopleCardView;
import com.velsavik.viewer.mark.MarkUsersFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class DiscoverPeopleFragment extends
    RxScrollableFragment<FragmentDiscoverPeopleBinding> {

    /**
     * Created in initRecyclerView and given the full card list on each successful load.
     */
    private SimpleDataItemAdapter<DiscoverPhotoItem, DiscoverPeopleCardView> mSimpleDataItemAdapter;

    public static DiscoverPeopleFragment newInstance() {
        return new DiscoverPeopleFragment();
    }

    /**
     * The bundle is stored as the fragment's arguments, but this class reads none of them, and
     * makeArgs returns a new empty Bundle.
     */
    public static DiscoverPeopleFragment newInstance(Bundle bundle) {
        DiscoverPeopleFragment fragment = new DiscoverPeopleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Registers the one shared HidingToolbarScrollListener instance, and the next line feeds
        // it the list's scroll events.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(DiscoverPeopleCardView.class,
            getActivity(),
            new SimpleDataItemAdapter.SimpleDataItemAdapterListener<DiscoverPhotoItem>() {
                @Override
                public void onClick(DiscoverPhotoItem item, int position) {
                    // The click position is ignored, so routing depends only on the item's
                    // category string.
                    onClickItem(item);
                }
            });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        // The span count comes from an integer resource, so it can vary with resource qualifiers.
        // For example, with a span count of 2 the four cards fill two rows.
        int spanCount = getContext().getResources()
            .getInteger(R.integer.galleries_grid_span_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);

        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.6 px
        // becomes 12.
        int spacing = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView
            .addItemDecoration(new GridSpacingItemDecoration(spacing, false));
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.inflateMenu(R.menu.menu_search);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                // Only the search item is handled. It opens SearchActivity set to search people,
                // logs the event and returns true to consume the click. Any other item returns
                // false so that other handlers can take it, and both paths call the tracking
                // helper.
                if (menu.getItemId() == R.id.menu_item_search) {
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    i.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE,
                        SearchActivity.KEY_SEARCH_PEOPLE);
                    startActivity(i);
                    PxLogUtil.addAliLog("photographer-search");
                    SensorsDataAutoTrackHelper.trackMenuItem(menu);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(menu);
                return false;
            }
        });
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the host activity's onBackPressed, and the click is tracked
                // afterwards.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        OnRefreshObservable.create(mBinding.swipeRefreshLayout)
            .compose(bindToLifecycle())
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer o) {
                    // Each refresh gesture triggers a full reload, and either of initLoadData's
                    // callbacks clears the spinner again.
                    initLoadData();
                }
            });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Each call sends a new RestQueryMap and refetches the whole list, so a refresh replaces
        // the cards rather than appending to them.
        RestManager.getInstance().getCoverList(new RestQueryMap())
            .compose(bindToLifecycle())
            .subscribe(new Action1<JSONObject>() {
                @Override
                public void call(JSONObject jsonObject) {
                    // This success callback clears the refresh indicator. The error callback
                    // clears it too, then hands the error to ActionThrowable.
                    mBinding.swipeRefreshLayout.setRefreshing(false);
                    // Writing the literal first means a missing status fails the check instead of
                    // throwing. When the status is not "200", the current cards stay as they are.
                    if ("200"
                        .equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        List<DiscoverPhotoItem> list = getDiscoverPeopleList(data);
                        mSimpleDataItemAdapter.bind(list);
                    }
                }
            }, new Action1<Throwable>() {
                // One ActionThrowable is created per subscription and reused for every error it
                // receives.
                private final ActionThrowable mActionThrowable = new ActionThrowable();

                @Override
                public void call(Throwable throwable) {
                    mBinding.swipeRefreshLayout.setRefreshing(false);
                    mActionThrowable.call(throwable);
                }
            });
    }

    /**
     * Card order is fixed as newUser, hotUser, recUser, then markUser, whatever order the map
     * iterates in. Other keys are parsed but dropped. data must be non-null and every value an
     * object. Empty data yields just the mark-user card.
     */
    private List<DiscoverPhotoItem> getDiscoverPeopleList(JSONObject data) {
        List<DiscoverPhotoItem> list = new ArrayList<>();
        DiscoverPhotoItem hotUser = null, newUser = null, recUser = null;
        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            // Each value is read as a JSONObject, turned back into a JSON string and parsed into a
            // DiscoverPhotoItem. For a key such as "newUser", the parsed item is kept for the
            // fixed order used below.
            JSONObject jsonObject = data.getJSONObject(next.getKey());
            String key = next.getKey();
            DiscoverPhotoItem item = JSON
                .parseObject(jsonObject.toJSONString(), DiscoverPhotoItem.class);
            // A value that parses to null is skipped, and its category then has no card.
            if (item != null) {
                if ("newUser".equals(key)) {
                    newUser = item;
                } else if ("hotUser".equals(key)) {
                    hotUser = item;
                } else if ("recUser".equals(key)) {
                    recUser = item;
                }
            }
        }
        // Titles come from string resources. The category string set here is the one that
        // onClickItem matches, so the two must stay in step.
        if (newUser != null) {
            newUser.setPeopleCategoryTitle(
                getResources().getString(R.string.discover_people_fresh_text));
            newUser.setPeopleCategorySubTitle(
                getResources().getString(R.string.discover_people_fresh_sub_text));
            newUser.setPeopleCategory("newUser");
            list.add(newUser);
        }
        if (hotUser != null) {
            hotUser.setPeopleCategoryTitle(
                getResources().getString(R.string.discover_people_hot_text));
            hotUser.setPeopleCategorySubTitle(
                getResources().getString(R.string.discover_people_hot_sub_text));
            hotUser.setPeopleCategory("hotUser");
            list.add(hotUser);
        }
        if (recUser != null) {
            recUser.setPeopleCategoryTitle(
                getResources().getString(R.string.discover_people_recommend_text));
            recUser.setPeopleCategorySubTitle(
                getResources().getString(R.string.discover_people_recommend_sub_text));
            recUser.setPeopleCategory("recUser");
            list.add(recUser);
        }
        // The mark-user card is built locally with literal title and subtitle strings rather than
        // from the response, and it is always added last.
        DiscoverPhotoItem markUserItem = new DiscoverPhotoItem();
        markUserItem.setPeopleCategoryTitle("点评人");
        markUserItem.setPeopleCategorySubTitle("最严肃的摄影点评");
        markUserItem.setPeopleCategory("markUser");
        list.add(markUserItem);
        return list;
    }

    private void onClickItem(DiscoverPhotoItem photoItem) {
        // Each category maps to the number passed to DiscoverRankListFragment.makeArgs: newUser 5,
        // hotUser 4 and recUser 6. An unknown or null category does nothing. In each branch the
        // event is logged after navigation starts.
        if ("newUser".equals(photoItem.getPeopleCategory())) {
            startDiscoverRankListFragment(5, photoItem);
            PxLogUtil.addAliLog("find-photographer-new-sharp");
        } else if ("hotUser".equals(photoItem.getPeopleCategory())) {
            startDiscoverRankListFragment(4, photoItem);
            PxLogUtil.addAliLog("find-photographer-popular");
        } else if ("recUser".equals(photoItem.getPeopleCategory())) {
            startDiscoverRankListFragment(6, photoItem);
            PxLogUtil.addAliLog("find-photographer-recommend");
        } else if ("markUser".equals(photoItem.getPeopleCategory())) {
            // Unlike the ranked categories, this card pushes MarkUsersFragment with
            // FragmentNavigationUtils instead of calling
            // HeadlessFragmentStackActivity.startInstance.
            FragmentNavigationUtils
                .pushFragment(getContext(), MarkUsersFragment.class, MarkUsersFragment.makeArgs());
            PxLogUtil.addAliLog("find-photographer-mark");
        }
    }

    private void startDiscoverRankListFragment(int category, DiscoverPhotoItem photoItem) {
        HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverRankListFragment.class,
            DiscoverRankListFragment.makeArgs(category, photoItem, true));
    }

    @Override
    public int getLayoutResId() {
        // This is the same layout that FragmentDiscoverPeopleBinding inflates and binds, so
        // mBinding's fields match its views.
        return R.layout.fragment_discover_people;
    }
}
