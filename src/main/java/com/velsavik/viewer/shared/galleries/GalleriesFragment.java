/*
 * Shows a scrolling, paged list of gallery resources in one of two modes: search results for a
 * keyword, or a browse list that can be re-sorted by rating or creation time. The arguments bundle
 * picks the mode. initBundle reads the category and keyword, getRestBinder then chooses the
 * endpoint and query map, and the binder's results reach onUpdateList, which replaces the
 * adapter's items, and onAppendList, which adds to them. Re-sorting from the toolbar and search()
 * both swap the binder's parameters and refresh. Both open a loading dialog held in one field,
 * which the next list result or error closes.
 */
package com.velsavik.viewer.shared.galleries;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.search.SearchActivity;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.gallery.SetAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

// 图集页
public class GalleriesFragment extends RxLazyListFragment<Resource> implements Searcher {

    /**
     * Null when no dialog is showing; presentProgressDialog and dismissProgressDialog keep at most
     * one open at a time.
     */
    private ProgressDialog mProgressDialog;

    private static final String CLASS_NAME = "GalleriesFragment";
    /**
     * The class-name prefix keeps these keys apart from other keys in the same bundle, such as the
     * base class's swipe-refresh and toolbar flags set in makeArgs.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";//页面
    /**
     * Compared with equals against mCategory; a missing or unknown category falls through to the
     * browse endpoint in getRestBinder.
     */
    public static final String VALUE_CATEGORY_SEARCH = CLASS_NAME + ".VALUE_CATEGORY_SEARCH";//搜索
    public static final String VALUE_CATEGORY_DISCOVER_GALLERY_LIST = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_GALLERY_LIST";//图集列表
    private static final String KEY_QUERY_STRING = CLASS_NAME + ".KEY_QUERY_STRING";//搜索


    private String mCategory;//页面类型
    private SetAdapter mSimpleDataItemAdapter;//适配器
    private String mQueryString;//搜索关键词

    public static GalleriesFragment newInstance(Bundle args) {
        GalleriesFragment fragment = new GalleriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Browse-list arguments: also switch on the base class's swipe-refresh layout and toolbar,
     * which the search variant below leaves unset.
     */
    public static Bundle makeArgs(String category) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return args;
    }

    /**
     * Search-result arguments: the keyword is read back into mQueryString, and no toolbar or
     * swipe-refresh flags are added.
     */
    public static Bundle makeArgs(String category, String queryString) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_QUERY_STRING, queryString);
        return args;
    }

    @Override
    public void onUpdateList(List<Resource> resourceList) {
        // Every path that shows the dialog then reloads the first page, so the first-page result
        // or its failure is where it closes.
        dismissProgressDialog();
        mSimpleDataItemAdapter.bind(resourceList);
    }

    @Override
    public void onAppendList(List<Resource> resourceList) {
        mSimpleDataItemAdapter.bindNext(resourceList);
    }

    @Override
    public void onErrorList(Throwable throwable) {
        // A failed load must also close the dialog, or it would stay over the error state; the
        // base class then handles the error itself.
        dismissProgressDialog();
        super.onErrorList(throwable);
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle) {
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle, TextView emptyHint) {
        super.setupEmptyView(emptyImage, emptyTitle, emptyHint);
        //  有搜索相关页面
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            emptyImage.setImageResource(R.mipmap.icon_search_set_empty);
            emptyTitle.setText(getResources().getString(R.string.meiyouzhaodaoyingji));
            emptyHint.setText(getResources().getString(R.string.huangesousuocishishi));
            // The hint is made visible only in search mode; other modes keep the visibility the
            // base setup gave it.
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Either value is null when its key is absent: a null category fails every equals check,
        // and browse-list arguments carry no keyword.
        mCategory = bundle.getString(KEY_CATEGORY);
        mQueryString = bundle.getString(KEY_QUERY_STRING);
    }

    // 图集内容工具栏
    @Override
    protected void initToolBar() {
        // Only the discover list gets the back button, title and sort/search menu; other
        // categories keep the toolbar as the base class left it.
        if (VALUE_CATEGORY_DISCOVER_GALLERY_LIST.equals(mCategory)) {
            mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
            mBinding.toolbar.setNavigationOnClickListener(v -> {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mBinding.toolbar.setTitle(getString(R.string.set));
            mBinding.toolbar.setOnMenuItemClickListener(menuItem -> {
                // 根据时间排序
                if (R.id.menu_item_time == menuItem.getItemId()) {
                    // Time sort: take the default rating-ordered map, overwrite orderby with
                    // createdTime, hand it to the binder, reload and scroll up, then mark the time
                    // item as selected.
                    presentProgressDialog();
                    RestQueryMap map = buildDiscoverGalleriesListQueryMap();
                    map.put("orderby", "createdTime");
                    mRestBinder.setParams(map);
                    setRefresh();
                    scrollToTop();
                    setupGallerySort(false);
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return true;
                } else if (R.id.menu_item_rating == menuItem.getItemId()) {
                    // Rating sort: the default map already orders by rating, so it is used
                    // unchanged.
                    presentProgressDialog();
                    RestQueryMap restQueryMap = buildDiscoverGalleriesListQueryMap();
                    mRestBinder.setParams(restQueryMap);
                    setRefresh();
                    scrollToTop();
                    setupGallerySort(true);
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return true;
                } else if (menuItem.getItemId() == R.id.menu_item_search) {
                    // Opens the search screen limited to gallery content; this fragment's own list
                    // is left as it is.
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    String type = SearchActivity.KEY_SEARCH_GALLERY;
                    intent.putExtra(SearchActivity.KEY_SEARCH_CONTENT_TYPE, type);
                    startActivity(intent);
                    PxLogUtil.addAliLog("photo-album-search");
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return true;
                } else {
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    // Returning false reports the click as not handled by this listener.
                    return false;
                }
            });
            mBinding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_sort));
            mBinding.toolbar.inflateMenu(R.menu.menu_gallery_list);

            Menu menu = mBinding.toolbar.getMenu();
            MenuItem menuItem = menu.findItem(R.id.menu_item_time);
            // The time item starts with the unselected icon because the initial query orders by
            // rating.
            menuItem.setIcon(R.drawable.icon_gallery_select_null);

            // setOptionalIconsVisible, which lets icons show inside the overflow menu, exists only
            // on the AppCompat MenuBuilder, hence the instanceof check. A failure is printed and
            // ignored, so the menu still works without icons.
            boolean isMaterialDesign = menu instanceof MenuBuilder;
            if (isMaterialDesign) {
                try {
                    ((MenuBuilder) menu).setOptionalIconsVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The chosen sort item gets button_upload_normal and the other gets icon_gallery_select_null,
     * so exactly one looks selected; for example, true marks rating and clears time.
     */
    private void setupGallerySort(boolean isRatingSort) {
        Menu menu = mBinding.toolbar.getMenu();
        MenuItem menuRatingItem = menu.findItem(R.id.menu_item_rating);
        MenuItem menuTimeItem = menu.findItem(R.id.menu_item_time);

        if (isRatingSort) {
            menuRatingItem.setIcon(R.drawable.button_upload_normal);
            menuTimeItem.setIcon(R.drawable.icon_gallery_select_null);
        } else {
            menuRatingItem.setIcon(R.drawable.icon_gallery_select_null);
            menuTimeItem.setIcon(R.drawable.button_upload_normal);
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 32 dp gap between cards is converted to pixels for the current screen density.
        rv.addItemDecoration(new LinearSpacingItemDecoration(MeasUtils.dpToPx(32.0F), false));
        // onUpdateList and onAppendList use this adapter, so list results must not arrive before
        // setupRecyclerView has run.
        mSimpleDataItemAdapter = new SetAdapter();
        rv.setAdapter(mSimpleDataItemAdapter);
    }

    // 图集列表接口
    private static RestQueryMap buildDiscoverGalleriesListQueryMap() {
        // Default browse query: only sets with a cover, ordered by rating, 20 per page, image
        // sizes p2 and p4. Each call builds a new map, so the time sort can overwrite orderby
        // without affecting later rating sorts.
        return new RestQueryMap("hasCover", 1, "orderby", "rating",
                "imgsize", "p2,p4", "size", 20);
    }


    // 构造搜索Map
    private static RestQueryMap buildSearchQueryMap(String queryString) {
        // Search uses its own keys ("key", "searchType", and "imgSize" with a capital S), also
        // with 20 per page.
        return new RestQueryMap("key", queryString,
                "searchType", "set",
                "imgSize", "p2,p4",
                "size", 20);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        String endpoint;
        RestQueryMap map;
        // Search mode opens the loading dialog as soon as the binder is built; onUpdateList or
        // onErrorList closes it.
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            presentProgressDialog();
            endpoint = "/community/searchv2/sets";
            map = buildSearchQueryMap(mQueryString);
        } else {
            endpoint = "/search/set";
            // Both branches build the same map, so every non-search category gets the
            // rating-ordered browse query.
            if (VALUE_CATEGORY_DISCOVER_GALLERY_LIST.equals(mCategory)) {
                map = buildDiscoverGalleriesListQueryMap();
            } else {
                map = buildDiscoverGalleriesListQueryMap();
            }
        }
        // Pages are indexed, and the binder sends the page number as the "page" query parameter.
        return RestBinder.builder()
                .endpoint(endpoint)
                .restSubscriber(restSubscriber)
                .params(map)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }


    private void presentProgressDialog() {
        // Any earlier dialog is closed first, so repeated sort taps or searches never leave an
        // older dialog on screen.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check makes extra calls harmless, since onUpdateList calls this on every list
        // update, including when no dialog was opened.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void search(String query) {
        // Keeps the keyword so a later getRestBinder call builds its search map from it, then
        // replaces the binder's parameters with the new search map and reloads.
        mQueryString = query;
        presentProgressDialog();
        setParamsRefresh(buildSearchQueryMap(query));

    }
}
