/*
 * Shows a paged list of tribes whose REST endpoint, query and toolbar title are chosen from a
 * category string read from the fragment arguments. The base list class asks getRestBinder for a
 * binder and then reports results through onUpdateList, onAppendList and onErrorList, which feed
 * the card adapter. In the search category a progress dialog is shown while loading, and search()
 * swaps new query params into the existing binder and refreshes. In the all-tribe category a
 * toolbar button opens a sort popup, which replaces the binder params in the same way. The one
 * progress dialog field is shared by these paths, and it is dismissed on the first page, on an
 * error, or when the view is destroyed.
 */
package com.velsavik.viewer.tribev2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.tribev2.view.TribeV2CardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeV2ListFragment extends RxLazyListFragment<TribeV2> implements Searcher {

    private static final String CLASS_NAME = TribeV2ListFragment.class.getName();

    /**
     * The class-name prefix keeps these argument keys apart from the base class keys stored in the
     * same bundle.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String VALUE_CATEGORY_SEARCH = CLASS_NAME + ".VALUE_CATEGORY_SEARCH";

    public static final String VALUE_CATEGORY_DISCOVER_ALL_TRIBE = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_ALL_TRIBE";
    public static final String VALUE_CATEGORY_DISCOVER_HOT_TRIBE = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_HOT_TRIBE";
    public static final String VALUE_CATEGORY_DISCOVER_NEW_TRIBE = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_NEW_TRIBE";
    public static final String VALUE_CATEGORY_DISCOVER_RECOMMEND_TRIBE = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_RECOMMEND_TRIBE";

    public static final String KEY_QUERY_STRING = CLASS_NAME + ".KEY_QUERY_STRING";

    private String mCategory;
    private String mEndpoint;

    private ProgressDialog mProgressDialog;
    private String mQueryString;


    private SimpleDataItemAdapter<TribeV2, TribeV2CardView> mSimpleDataItemAdapter;

    public static TribeV2ListFragment newInstance(Bundle args) {
        TribeV2ListFragment fragment = new TribeV2ListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns on the swipe-refresh layout and the toolbar through base-class keys. The two-argument
     * overload below leaves both keys out, so the base class applies its own defaults for them.
     */
    public static Bundle makeArgs(String category) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return args;
    }

    public static Bundle makeArgs(String category, String queryString) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_QUERY_STRING, queryString);
        return args;
    }

    @Override
    public void onUpdateList(List<TribeV2> tribeV2List) {
        // The first page has arrived, so the dialog opened by presentProgressDialog is closed.
        // bind replaces the adapter contents, whereas bindNext in onAppendList adds to them.
        dismissProgressDialog();
        mSimpleDataItemAdapter.bind(tribeV2List);
    }

    @Override
    public void onAppendList(List<TribeV2> tribeV2List) {
        mSimpleDataItemAdapter.bindNext(tribeV2List);
    }

    @Override
    public void onErrorList(Throwable throwable) {
        // The dialog is closed before the base error handling runs, so it does not stay on screen
        // after a failed load.
        dismissProgressDialog();
        super.onErrorList(throwable);
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle, TextView emptySubtitle) {
        super.setupEmptyView(emptyImage, emptyTitle, emptySubtitle);

        // Only the search category replaces the base empty view. Every other category keeps what
        // super set up.
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            emptyImage.setImageResource(R.mipmap.icon_search_tribe_empty);
            emptyTitle.setText(getResources().getString(R.string.meiyouzhaodaobuluo));
            emptySubtitle.setText(getResources().getString(R.string.huangesousuocishishi));
            emptySubtitle.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing category leaves mCategory null. The constant-first equals checks stay
        // null-tolerant, and getRestBinder's else branch then loads the all-tribe home endpoint.
        mCategory = bundle.getString(KEY_CATEGORY);
        mQueryString = bundle.getString(KEY_QUERY_STRING);
    }

    /**
     *设置titleBar界面
     */
    @Override
    protected void initToolBar(){
        super.initToolBar();
        // The filter button is shown only for the all-tribe category, and the click handler in
        // initListener checks the same category again.
        if(VALUE_CATEGORY_DISCOVER_ALL_TRIBE.equals(mCategory)){
            mBinding.tvNext.setVisibility(View.VISIBLE);
            mBinding.tvNext.setText("筛选");

        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops any tap that comes within one second of an accepted one, so a double
        // tap opens a single popup.
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        if (VALUE_CATEGORY_DISCOVER_ALL_TRIBE.equals(mCategory)) {
                            openTribeFilter();
                            PxLogUtil.addAliLog("discover-tribe-all-all-screen");
                        }

                    }
                },new ActionThrowable());
    }


    private void openTribeFilter(){
        // Each label's index is the position that onItemClick receives, and the switch below turns
        // that index into an orderBy value.
        String[] filters = {"成员数从高到低", "活动数从高到低", "部落精选时间", "部落是否认证",};
        new StringListPopupWindow(getActivity(), mBinding.getRoot(), filters, new StringListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {

                // A fresh map holding only orderBy replaces the binder params. For the all-tribe
                // category the params started empty, so nothing else is lost.
                RestQueryMap map = new RestQueryMap();
                switch (position) {
                    case 0:

                        map.put("orderBy", "memberNum");

                        break;
                    case 1:
                        map.put("orderBy", "contestNum");

                        break;
                    case 2:
                        map.put("orderBy", "authentication");

                        break;
                    case 3:
                        map.put("orderBy", "authentication");
                        break;
                }

                mRestBinder.setParams(map);
                // The swipe-refresh spinner is turned on before setRefresh, so the reload with the
                // new params shows progress.
                mBinding.swipeRefreshLayout.setRefreshing(true);
                setRefresh();
            }
        });
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        Context context = getContext();

        // Each row is a TribeV2CardView. A tap opens the detail screen with the tribe id and
        // model, and a null model is ignored.
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(
                TribeV2CardView.class, context, new SimpleDataItemAdapter.SimpleDataItemAdapterListener<TribeV2>() {
            @Override
            public void onClick(TribeV2 model, int position) {
                if (model != null) {
                    TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(model.getId(),model));
                }
            }
        });

        recyclerView.setAdapter(mSimpleDataItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
        LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(spacing);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Used by both getRestBinder and search(), so the first search and later searches send the
     * same fields, with a page size of 20.
     */
    private static RestQueryMap buildSearchTribeQuery(String queryString) {
        RestQueryMap map = new RestQueryMap();

        map.put("key", queryString);
        map.put("searchType", "tribe");
        map.put("imgSize", "p2,p4");
        map.put("size", 20);
        return map;
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap map;
        // The category picks the endpoint and toolbar title. A null or unknown category gets the
        // same home endpoint and title as the all-tribe category. Only the search branch opens the
        // progress dialog, and it leaves the toolbar title unchanged.
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            presentProgressDialog();
            map = buildSearchTribeQuery(mQueryString);
            mEndpoint = "/community/searchv2/tribes";
        }else if (VALUE_CATEGORY_DISCOVER_HOT_TRIBE.equals(mCategory)){
            map = new RestQueryMap();
            mEndpoint = "/community/tribe/foundHotTribes";
            mBinding.toolbar.setTitle(R.string.hot_tribe);
        }else if (VALUE_CATEGORY_DISCOVER_NEW_TRIBE.equals(mCategory)){
            map = new RestQueryMap();
            mEndpoint = "/community/tribe/foundNewTribes";
            mBinding.toolbar.setTitle(R.string.new_tribe);
        }else if (VALUE_CATEGORY_DISCOVER_RECOMMEND_TRIBE.equals(mCategory)){
            map = new RestQueryMap();
            mEndpoint = "/community/tribe/foundRecommendTribes";
            mBinding.toolbar.setTitle(R.string.recommend_tribe);
        } else if(VALUE_CATEGORY_DISCOVER_ALL_TRIBE.equals(mCategory)){
            map = new RestQueryMap();
            mEndpoint = "/community/tribe/home";
            mBinding.toolbar.setTitle(R.string.all_tribe);
        } else {
            map = new RestQueryMap();
            mEndpoint = "/community/tribe/home";
            mBinding.toolbar.setTitle(R.string.all_tribe);
        }
        // Pages are requested through a query parameter named "page" with indexed pagination.
        // mEndpoint keeps the endpoint that was chosen.
        return RestBinder.builder()
                .endpoint(mEndpoint)
                .params(map)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }


    private void presentProgressDialog() {
        // Any dialog already open is closed first, so repeated calls neither stack dialogs nor
        // lose the reference to one that is still showing.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes later dismiss calls do nothing.
            mProgressDialog = null;
        }
    }

    @Override
    public void search(String query) {
        // Reuses mRestBinder instead of building a new binder, so it must run after getRestBinder
        // has created it. scrollToTop makes the new results show from their start.
        mQueryString = query;

        presentProgressDialog();
        RestQueryMap map = buildSearchTribeQuery(mQueryString);
        mRestBinder.setParams(map);
        setRefresh();
        scrollToTop();
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes, so it does not outlive its window.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle) {
    }
}
