/*
 * Shows a titled, paged list of strategy graphics for one photo, loaded from
 * "/community/v2/strategy/graphic/list" with the photo id set up in initBundle. The fragment is
 * also the card click listener, so clicks on cards come back to onMakeTopClick and onRemoveClick.
 * Each of these sends the photo id and the clicked id to RestManager. If the response status is
 * "200" it calls setRefresh on the swipe layout, and failures go to ActionThrowable.
 */
package com.velsavik.viewer.shared.strategy;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.strategy.StrategyItem;
import com.velsavik.viewer.shared.strategy.view.StrategyItemCardView;

import java.util.List;

import rx.functions.Action1;

public class StrategyListFragment extends RxLazyListFragment<StrategyItem> implements StrategyItemCardView.OnStrategyClickListener {
    private static final String CLASS_NAME = "com.velsavik.viewer.shared.strategy.StrategyListFragment";
    /**
     * makeArgs writes the photo id under this key and initBundle reads it back.
     */
    private static final String KEY_PHOTO_ID= StrategyListFragment.class.getName() + ".KEY_RESOURCE_ID";

    /**
     * Query name for the list request; the two action requests write the same name inline.
     */
    private static final String PARAM_KEY_PHOTO_ID = "photoId";
    private StrategyListAdapter strategyListAdapter;
    private String photoId;

    public static StrategyListFragment newInstance(Bundle bundle) {
        StrategyListFragment fragment = new StrategyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public static Bundle makeArgs(String photoId) {
        Bundle mArguments = new Bundle();
        mArguments.putString(KEY_PHOTO_ID, photoId);
        // The toolbar is visible here, so the title set in initToolBar is shown.
        mArguments.putBoolean(KEY_VISIBILITY_TOOL_BAR,true);
        mArguments.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT,true);
        return mArguments;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Used by the list request, by the adapter (sent to every card) and by both card actions.
        photoId = bundle.getString(KEY_PHOTO_ID);
    }

    @Override
    public void onUpdateList(List<StrategyItem> items) {
        strategyListAdapter.bind(items);
    }

    @Override
    public void onAppendList(List<StrategyItem> items) {
        strategyListAdapter.bindNext(items);
    }

    @Override
    public void setupEmptyView(ImageView ivEmptyView, TextView tvEmptyView) {
        // Only the text is changed; the icon and container keep the base class layout.
        tvEmptyView.setText("暂无攻略");

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle(getResources().getString(com.ixnoto.viewer.main.R.string.strategy_read));
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        FragmentActivity context = getActivity();
        // Passing this as the listener sends card clicks to onMakeTopClick and onRemoveClick.
        // photoId must already be set, because the adapter keeps the value it gets here.
        strategyListAdapter = new StrategyListAdapter(context,photoId,this);
        mBinding.recyclerView.setAdapter(strategyListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        // Adds spacing of the card_spacing7 dimension between cards.
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(com.ixnoto.viewer.main.R.dimen.fragment_card_spacing7)));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap restQueryMap = new RestQueryMap(PARAM_KEY_PHOTO_ID, photoId);
        return RestBinder.builder()
                .endpoint("/community/v2/strategy/graphic/list")
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    /**
     * Sends photoId plus the clicked id as "graphicIds". bindToLifecycle ends the subscription
     * with the fragment's lifecycle, so no result arrives after that.
     */
    @Override
    public void onMakeTopClick(String strategyId) {
        RestQueryMap queryMap = new RestQueryMap("photoId",photoId,"graphicIds",strategyId);
        RestManager.getInstance()
                .getStrategyGraphicMakeTop(
                        queryMap
                )
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String state = jsonObject.getString("status");
                        // The status is compared as the string "200", and calling equals on the
                        // literal means a missing status simply fails the test. Any other status
                        // leaves the list as it is.
                        if ("200".equals(state)){
                            setRefresh(mBinding.swipeRefreshLayout);
                        }
                    }

                },new ActionThrowable());
    }

    /**
     * Same request shape and response handling as onMakeTopClick, but sent to the remove call.
     */
    @Override
    public void onRemoveClick(String strategyId) {
        RestQueryMap queryMap = new RestQueryMap("photoId",photoId,"graphicIds",strategyId);
        RestManager.getInstance()
                .getStrategyGraphicRemove(
                        queryMap
                )
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String state = jsonObject.getString("status");
                        if ("200".equals(state)){
                            setRefresh(mBinding.swipeRefreshLayout);
                        }
                    }

                },new ActionThrowable());
    }
}
