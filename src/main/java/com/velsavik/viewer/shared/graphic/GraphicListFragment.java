/*
 * Loads graphic resources in pages and shows them in a grid. A category string in the arguments
 * Bundle picks the endpoint, the query parameters, the toolbar, the empty view and what a card
 * click does. The static makeArgs helpers build that Bundle, newInstance attaches it, and
 * initBundle copies it into fields. getRestBinder, setupRecyclerView and the other callbacks read
 * those fields later. Pages arrive through onUpdateList and onAppendList, which feed the shared
 * adapter, and search re-queries with a new query string. Draft lists also support moving items,
 * deleting them after the server confirms, and refreshing when a draft-delete operation is posted
 * on the bus.
 */
package com.velsavik.viewer.shared.graphic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.workseditor.WorksEditorFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GraphicListFragment extends RxLazyListFragment<Resource> implements Searcher {

    /**
     * Passed to the detail screen when a card opens it; onActivityResult syncs like and read
     * counts only for results that carry this code.
     */
    public static final int REQUEST_CODE = 2020;
    /**
     * Prefix for every key and category value below, so they stay distinct from other classes'
     * entries in shared Bundles.
     */
    private static final String CLASS_NAME = GraphicListFragment.class.getName();

    /**
     * Category values are compared with equals throughout; a missing or unknown category falls
     * into the default branches, which are the discover endpoint in getRestBinder and the generic
     * empty view.
     */
    public static final String VALUE_CATEGORY_PUBLISHED = CLASS_NAME + ".VALUE_CATEGORY_PUBLISHED";
    public static final String VALUE_CATEGORY_DRAFT = CLASS_NAME + ".VALUE_CATEGORY_DRAFT";
    public static final String VALUE_CATEGORY_TRIBE_GRAPHIC_LIST = CLASS_NAME + ".VALUE_CATEGORY_TRIBE_GRAPHIC_LIST";
    public static final String VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST = CLASS_NAME + ".VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST";
    public static final String VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST";
    public static final String VALUE_CATEGORY_SEARCH = CLASS_NAME + ".VALUE_CATEGORY_SEARCH";
    /**
     * Each makeArgs helper fills only the keys its category reads, so the fields for the other
     * keys stay null after initBundle.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_TRIBE_WONDERFUL_GROUP_ID = CLASS_NAME + ".KEY_TRIBE_WONDERFUL_GROUP_ID";
    private static final String KEY_TRIBE_WONDERFUL_GROUP_TITLE = CLASS_NAME + ".KEY_TRIBE_WONDERFUL_GROUP_TITLE";
    private static final String KEY_SEARCH_QUERY_STRING = CLASS_NAME + ".KEY_SEARCH_QUERY_STRING";

    /**
     * Created in setupRecyclerView; the public helpers further down check it for null because a
     * host may call them before that.
     */
    private GraphicListAdapter mGraphicAdapter;
    private String mCategory;
    private String mUserId;
    private String mTribeId;
    private String mTribeWonderfulGroupId;
    private String mTribeWonderfulGroupTitle;
    private String mQueryString;
    /**
     * Non-null only while a loading dialog is shown; dismissProgressDialog sets it back to null,
     * so a second dismiss does nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The Bundle is expected to come from one of the makeArgs helpers, because initBundle reads it
     * back by the same keys.
     */
    public static GraphicListFragment newInstance(Bundle bundle) {
        GraphicListFragment fragment = new GraphicListFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Used for the published and draft lists, where userId becomes queriedUserId and the
     * swipe-refresh flag is set; the KEY_VISIBILITY keys are inherited.
     */
    public static Bundle makeArgs(String category, String userId) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_USER_ID, userId);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);

        return bundle;
    }

    /**
     * Sets neither the swipe-refresh flag nor the toolbar flag, so those keys are absent for a
     * plain tribe list.
     */
    public static Bundle makeArgsTribe(String category, String tribeId) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TRIBE_ID, tribeId);

        return bundle;
    }

    /**
     * Turns on the toolbar because initToolBar gives this category a title, a back icon and a
     * search menu.
     */
    public static Bundle makeArgsDiscover(String category) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CATEGORY, category);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);


        return bundle;
    }

    /**
     * The query ends up in mQueryString, which buildSearchQueryMap uses for the first load.
     */
    public static Bundle makeArgsSearch(String category, String queryString) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_SEARCH_QUERY_STRING, queryString);

        return bundle;
    }

    /**
     * The group title becomes the toolbar title after HTML unescaping, and the group id is sent as
     * tribeWonderfulGroupId.
     */
    public static Bundle makeArgsVisualChinaTribe(String category, String tribeId, String wonderfulGroupId, String wonderfulGroupTitle) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TRIBE_ID, tribeId);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putString(KEY_TRIBE_WONDERFUL_GROUP_ID, wonderfulGroupId);
        bundle.putString(KEY_TRIBE_WONDERFUL_GROUP_TITLE, wonderfulGroupTitle);
        return bundle;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * state comes from the arguments Bundle.
     */
    public GraphicListFragment() {
    }

    /**
     * A first page or a refresh replaces the adapter's data and also closes any search loading
     * dialog.
     */
    @Override
    public void onUpdateList(List<Resource> data) {
        dismissProgressDialog();
        mGraphicAdapter.bind(data);
    }

    @Override
    public void onAppendList(List<Resource> data) {
        mGraphicAdapter.bindNext(data);
    }

    /**
     * Closes the dialog before the inherited error handling, so a failed load does not leave it
     * showing.
     */
    @Override
    public void onErrorList(Throwable throwable) {
        dismissProgressDialog();
        super.onErrorList(throwable);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // Keys that are absent read as null; for example, a search Bundle leaves mUserId, mTribeId
        // and both group fields null.
        mCategory = bundle.getString(KEY_CATEGORY);
        mUserId = bundle.getString(KEY_USER_ID);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mTribeWonderfulGroupId = bundle.getString(KEY_TRIBE_WONDERFUL_GROUP_ID);
        mTribeWonderfulGroupTitle = bundle.getString(KEY_TRIBE_WONDERFUL_GROUP_TITLE);
        mQueryString = bundle.getString(KEY_SEARCH_QUERY_STRING);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Only the VISUALCHINA tribe and discover categories change the toolbar; drafts set the
        // host activity's title instead, and the other categories keep the inherited setup.
        if (VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST.equals(mCategory)) {
            mBinding.toolbar.setTitle(HtmlUtil.unescapeHtml(mTribeWonderfulGroupTitle));
        } else if (VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST.equals(mCategory)) {
            mBinding.toolbar.setTitle(getResources().getString(R.string.graphic));
            mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
            mBinding.toolbar.inflateMenu(R.menu.menu_search);
            mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The search item opens the search screen in graphic mode and returns true to
                    // consume the click. Any other item returns false, and both paths report the
                    // item to the tracking helper.
                    if (item.getItemId() == R.id.menu_item_search) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, SearchActivity.KEY_SEARCH_GRAPHIC);
                        startActivity(intent);
                        PxLogUtil.addAliLog("article-search");
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return false;
                }
            });
        } else if (VALUE_CATEGORY_DRAFT.equals(mCategory)) {
            getActivity().setTitle(getResources().getString(R.string.draft));
        }
    }

    /**
     * Does nothing; all empty-state setup is done in the three-argument overload below.
     */
    @Override
    public void setupEmptyView(ImageView emptyImageView, TextView emptyTitleView) {

    }

    @Override
    public void setupEmptyView(ImageView emptyImageView,
                               TextView emptyTitleView,
                               TextView emptyContentView) {
        // The inherited setup runs first so that the branches below replace its image and text;
        // only the search branch makes the content line visible.
        super.setupEmptyView(emptyImageView, emptyTitleView, emptyContentView);
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            emptyImageView.setImageResource(R.mipmap.icon_search_graphic_empty);
            emptyTitleView.setText(getResources().getString(R.string.meiyouzhaodaotuwen));
            emptyContentView.setText(getResources().getString(R.string.huangesousuocishishi));
            emptyContentView.setVisibility(View.VISIBLE);
        } else if (VALUE_CATEGORY_DRAFT.equals(mCategory)) {
            emptyImageView.setImageResource(R.mipmap.icon_draft_empty);
            emptyTitleView.setText(R.string.you_dont_have_draft_yet);
        } else {
            emptyImageView.setImageResource(com.ixnoto.viewer.main.R.drawable.icon_gallery_empty);
            emptyTitleView.setText("暂无数据");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Only a draft list that belongs to the current user subscribes. bindToLifecycle ends the
        // subscription with the fragment, and errors go to ActionThrowable.
        if (VALUE_CATEGORY_DRAFT.equals(mCategory) && User.isCurrentUserId(mUserId)) {
            RxBus.getInstance().toObserverable(Bundle.class)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<Bundle>() {
                        @Override
                        public void call(Bundle bundle) {
                            // The bus carries Bundles for many operations, and only
                            // graphicDraftDelete triggers a refresh here.
                            if (RxBusUtil.isOperation(bundle, "graphicDraftDelete")) {
                                setRefresh(mBinding.swipeRefreshLayout);
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Drafts use adapter style 3 and every other category uses style 1.
        int style = VALUE_CATEGORY_DRAFT.equals(mCategory) ? 3 : 1;
        Context context = getActivity();

        mGraphicAdapter = new GraphicListAdapter(getActivity(), style, new GraphicListenerAdapter() {
            @Override
            public void onClickCardView(String photoId, String url, int position) {
                // A draft card opens the works editor for that id once the read-permission check
                // passes; the lambda returns null to satisfy its callback's return type.
                if (VALUE_CATEGORY_DRAFT.equals(mCategory)) {
                    PxPermissions.checkReadPermissions(getActivity(),
                            () -> {
                                HeadlessFragmentStackActivity.startInstance(getContext(), WorksEditorFragment.class,
                                        WorksEditorFragment.makeArgs(WorksUploadType.GRAPHIC, photoId));
                                return null;
                            });
                } else {
                    // Any other category opens the detail screen with REQUEST_CODE, so updated
                    // counts come back through onActivityResult.
                    GraphicDetailActivity.VoidBuilder builder = GraphicDetailActivity.builder();
                    builder.fragment(GraphicListFragment.this)
                            .graphicId(photoId)
                            .requestCode(GraphicListFragment.REQUEST_CODE);
                    // Tribe source parameters are added only when the category is one of the two
                    // tribe lists and mTribeId is non-empty.
                    if ((VALUE_CATEGORY_TRIBE_GRAPHIC_LIST.equals(mCategory) || VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST.equals(mCategory)) && !TextUtils.isEmpty(mTribeId)) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                        paramsMap.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, mTribeId);
                        builder.paramsMap(paramsMap);
                    }
                    builder.build();
                }
            }

            @Override
            public void clickUp(int position) {
                // Position 0 cannot move up; for example, position 3 swaps with 2 and the list
                // scrolls to 2.
                if (position > 0) {
                    mGraphicAdapter.onItemMove(position, position - 1);
                    mBinding.recyclerView.smoothScrollToPosition(position - 1);
                }
            }

            @Override
            public void clickDown(int position) {
                // The last index cannot move down; with 5 items, a click at position 4 is ignored
                // and one at 3 moves to 4.
                if (position < mGraphicAdapter.getMResources().size() - 1) {
                    mGraphicAdapter.onItemMove(position, position + 1);
                    mBinding.recyclerView.smoothScrollToPosition(position + 1);
                }
            }

            @Override
            public void clickDelete(Resource photo, int position) {
                // Deletion goes through a confirmation dialog instead of happening at once.
                showDialog(photo);
            }
        });

        // The column count comes from an integer resource, so it can differ between resource
        // configurations.
        int gridColumnCount = context.getResources().getInteger(R.integer.galleries_grid_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(context, gridColumnCount);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setAdapter(mGraphicAdapter);
        recyclerView.setLayoutManager(layoutManager);
        int gaps = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        // A single spacing value in pixels is applied between grid cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(gaps));
    }

    /**
     * Shared by the search branch of getRestBinder and by search(), so the first load and later
     * searches send the same keys and page size.
     */
    private static RestQueryMap buildSearchQueryMap(String query) {
        return new RestQueryMap("key", query, "searchType", "graphic", "imgSize", "p2,p4", "size", 20);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap params;
        String endpoint;

        // Published and draft lists use the same endpoint and parameters and differ only in
        // isDraft, 0 or 1.
        if (VALUE_CATEGORY_PUBLISHED.equals(mCategory)) {
            params = new RestQueryMap(
                    "queriedUserId", mUserId,
                    "resourceType", "3",
                    "imgsize", "p2,p4",
                    "openState", "all",
                    "isDraft", 0,
                    "size", 20);
            endpoint = "/v2/user/graphic";
        } else if (VALUE_CATEGORY_DRAFT.equals(mCategory)) {
            params = new RestQueryMap(
                    "queriedUserId", mUserId,
                    "resourceType", "3",
                    "imgsize", "p2,p4",
                    "openState", "all",
                    "isDraft", 1,
                    "size", 20);
            endpoint = "/v2/user/graphic";
        } else if (VALUE_CATEGORY_TRIBE_GRAPHIC_LIST.equals(mCategory)) {
            params = new RestQueryMap(
                    "tribeId", mTribeId,
                    "tribeResourceType", "graphic",
                    "size", 20);
            endpoint = "/tribe/v3/listTribeCommonPhotos";
        } else if (VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST.equals(mCategory)) {
            params = new RestQueryMap(
                    "tribeId", mTribeId,
                    "tribeWonderfulGroupId", mTribeWonderfulGroupId,
                    "size", 20);
            endpoint = "/tribe/v3/listTribeWonderfulGroupPhotos2";
        } else if (VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST.equals(mCategory)) {
            params = new RestQueryMap(
                    "resourceType", "3",
                    "imgsize", "p2,p4",
                    "size", 20);
            endpoint = "/discover/created_date";
        } else if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            // Every binder built for search shows a fresh loading dialog. Only onUpdateList or a
            // failed load dismisses it, so appended pages never close it.
            presentProgressDialog();
            params = buildSearchQueryMap(this.mQueryString);
            endpoint = "/community/searchv2/tuwen";
        } else {
            params = new RestQueryMap(
                    "resourceType", "3",
                    "imgsize", "p2,p4",
                    "size", 20);
            endpoint = "/discover/created_date";
        }

        // Every category uses index-based paging with the page parameter named page and forces a
        // new response; the page size of 20 is set in each parameter map.
        return RestBinder.builder()
                .endpoint(endpoint)
                .params(params)
                .restSubscriber(restSubscriber)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Dismisses first so that a repeated call replaces the dialog instead of stacking another;
     * search() followed by the search branch of getRestBinder still leaves one dialog.
     */
    private void presentProgressDialog() {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * Stores the query, shows the dialog and refreshes with new parameters; the dialog closes in
     * onUpdateList or onErrorList.
     */
    @Override
    public void search(String queryString) {
        this.mQueryString = queryString;
        presentProgressDialog();
        setParamsRefresh(buildSearchQueryMap(queryString));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE:
                if (data != null) {
                    // A default of -1 marks a missing extra, and either count missing skips the
                    // sync; a null adapter, meaning the view is not set up, also skips it.
                    int likeCount = data.getIntExtra(GraphicDetailActivity.KEY_LIKE_COUNT, -1);
                    int readCount = data.getIntExtra(GraphicDetailActivity.KEY_READ_COUNT, -1);
                    String photoId = data.getStringExtra(GraphicDetailActivity.KEY_GRAPHIC_ID);
                    if (likeCount == -1 || readCount == -1) return;
                    if (mGraphicAdapter == null) return;
                    mGraphicAdapter.synGraphic(photoId, likeCount, readCount);

                }
                break;
            default:
                break;
        }
    }

    /**
     * The type is passed to the adapter; type 2 disables swipe refresh, while 1 and any other
     * value enable it. Nothing happens before the adapter exists.
     */
    public void setType(int type) {
        if (mGraphicAdapter != null) {
            mGraphicAdapter.setType(type);
            if (type == 1) {
                mBinding.swipeRefreshLayout.setEnabled(true);
            } else if (type == 2) {
                mBinding.swipeRefreshLayout.setEnabled(false);
            } else {
                mBinding.swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    public void notifyDataSetChanged() {
        if (mGraphicAdapter != null) {
            mGraphicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns an empty string when no adapter exists yet, otherwise the adapter's own record of
     * changed ids.
     */
    public String getChangedIds() {
        if (mGraphicAdapter != null) {
            return mGraphicAdapter.getChangedIds();
        }
        return "";
    }

    public void resetChange() {
        if (mGraphicAdapter != null) {
            mGraphicAdapter.resetChange();
        }
    }


    /**
     * The photo's current index is deleted after the server answers.
     */
    private void showDialog(Resource photo) {
        // Only the positive button deletes; both buttons report the click to the tracking helper.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.confirm_delete_draft)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto(photo);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }

    private void deletePhoto(Resource photo) {
        RestManager restManager = RestManager.getInstance();

        // The request is keyed only by the photo id; a thrown error goes to ActionThrowable with
        // no toast.
        restManager.getPhotoDelete(new RestQueryMap("photoId", photo.getId()))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The status is compared as the string "200"; any other status leaves the
                        // list unchanged and shows the failure toast.
                        if ("200".equals(jsonObject.getString("status"))) {
                            // Removal uses the deleted item's current position. The full notify
                            // then rebinds the shifted rows.
                            mGraphicAdapter.deleteItem(mGraphicAdapter.getMResources().indexOf(photo));
                            mGraphicAdapter.notifyDataSetChanged();
                            // Posts refreshProfileGraphic on the bus so that other lists showing
                            // these graphics can reload.
                            RxBusUtil.postOperation("refreshProfileGraphic");
                            ToastUtil.toast("删除成功");
                        } else {
                            ToastUtil.toast("删除失败");
                        }
                    }
                }, new ActionThrowable());
    }
}
