/*
 * Shows one tribe's galleries as a paged vertical grid and lets the user search. The arguments
 * carry the tribe id, which initBundle reads and getRestBinder sends to
 * /community/tribe/getTribeSets with 20 items per page and indexed "page" pagination. The first
 * page goes to onUpdateList, which replaces the adapter's contents, and later pages go to
 * onAppendList. search swaps in a search query through setParamsRefresh and opens a progress
 * dialog. onUpdateList or onErrorList closes that dialog. The adapter is created in
 * setupRecyclerView, so the list callbacks depend on that having run first.
 */
package com.velsavik.viewer.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.viewer.gallery.view.TribeGalleryCardView;
import com.velsavik.viewer.shared.galleries.SetActivity;

import java.util.List;

public class TribeGalleriesFragment extends RxLazyListFragment<Gallery> implements Searcher {

    private static final String CLASS_NAME = "TribeGalleriesFragment";

    private static final String KEY_QUERY_STRING;

    private static final String KEY_TRIBE_ID;

    static {
        // The keys get the class's simple name as a prefix, for example
        // "TribeGalleriesFragment.KEY_TRIBE_ID", so they cannot clash with the base class's keys
        // in the same Bundle.
        String simpleName = TribeGalleriesFragment.class.getSimpleName();
        KEY_QUERY_STRING = simpleName + ".KEY_QUERY_STRING";
        KEY_TRIBE_ID = simpleName + ".KEY_TRIBE_ID";
    }

    private SimpleDataItemAdapter<Gallery, TribeGalleryCardView> mSimpleDataItemAdapter;
    /**
     * Holds the last search key that was sent. It is null at first, and after a failed request, so
     * the next search with any non-empty key goes through.
     */
    private String mQueryString;
    /**
     * Non-null only while a dialog opened by presentProgressDialog is showing.
     */
    private ProgressDialog mProgressDialog;
    private String mTribeId;

    public static TribeGalleriesFragment newInstance(Bundle bundle) {
        TribeGalleriesFragment fragment = new TribeGalleriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Sets no query key, so with these arguments mQueryString starts as null. Both visibility
     * flags use keys from the base class.
     */
    public static Bundle makeArgsTribeGalleries(String tribeId) {
        Bundle result = new Bundle();
        result.putString(KEY_TRIBE_ID, tribeId);
        result.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        result.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return result;
    }

    @Override
    public void onUpdateList(List<Gallery> galleries) {
        // The first page of a search result arrives here, so this is where the search dialog
        // closes. bind replaces the whole list.
        dismissProgressDialog();
        mSimpleDataItemAdapter.bind(galleries);
    }

    @Override
    public void onAppendList(List<Gallery> galleries) {
        // bindNext appends the next page after the existing items. The dialog is left alone
        // because paging never opens one.
        mSimpleDataItemAdapter.bindNext(galleries);
    }

    @Override
    public void onErrorList(Throwable throwable) {
        dismissProgressDialog();
        // The failed search's key is forgotten, so searching for it again sends it again.
        mQueryString = null;
        super.onErrorList(throwable);
    }

    /**
     * The two-argument variant is left empty. Only the three-argument one below sets the image and
     * texts, after the base setup.
     */
    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle) {

    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyTitle, TextView emptyMessage) {
        super.setupEmptyView(emptyImage, emptyTitle, emptyMessage);
        emptyImage.setImageResource(R.mipmap.icon_search_set_empty);
        emptyTitle.setText(getResources().getString(R.string.meiyouzhaodaoyingji));
        emptyMessage.setText(getResources().getString(R.string.huangesousuocishishi));
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Bundle.getString returns null for a missing key, so a missing tribe id goes into the
        // request as null.
        mTribeId = savedInstanceState.getString(KEY_TRIBE_ID);
        mQueryString = savedInstanceState.getString(KEY_QUERY_STRING);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle(getResources().getString(R.string.new_set));
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Context context = getContext();

        final Resources resources = context.getResources();
        // The column count comes from an integer resource, so it can differ between device
        // configurations.
        final int span = resources.getInteger(R.integer.galleries_grid_span_count);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置布局管理器
        final int padding = getResources().getDimensionPixelSize(R.dimen.galleries_fragment_card_spacing);
        // getDimensionPixelSize rounds the dimension to whole pixels, and the decoration applies
        // it between grid cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(padding));

        // Created here rather than earlier, so onUpdateList and onAppendList must not run before
        // setupRecyclerView. A tap opens SetActivity right away with the gallery id as a string,
        // with no delay.
        mSimpleDataItemAdapter = new SimpleDataItemAdapter(TribeGalleryCardView.class, getActivity(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<Gallery>() {
            @Override
            public void onClick(Gallery gallery, int position) {
                SetActivity.startInstance(getActivity(), gallery.getId().toString(), null, null);
            }
        });
        recyclerView.setAdapter(mSimpleDataItemAdapter);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Requests up to 20 galleries per page for this tribe, with privacy "1" and the p2 and p4
        // image sizes.
        final RestQueryMap queryMap = new RestQueryMap("tribeId", mTribeId,
                "imgsize", "p2,p4",
                "privacy", "1",
                "size", 20);
        // With indexed pagination, each further page is requested by adding a "page" parameter to
        // the same query map.
        return RestBinder.builder()
                .endpoint("/community/tribe/getTribeSets")
                .restSubscriber(restSubscriber)
                .params(queryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private static RestQueryMap buildDiscoverGalleriesListQueryMap() {
        final RestQueryMap result = new RestQueryMap("hasCover", 1,
                "orderby", "rating",
                "imgsize", "p2,p4",
                "size", 20);
        return result;
    }

    /**
     * Builds the set search that search() sends for a key, 20 results per page.
     */
    private static RestQueryMap buildSearchQueryMap(String key) {
        final RestQueryMap queryMap = new RestQueryMap("key", key,
                "searchType", "set",
                "imgSize", "p2,p4",
                "size", 20);
        return queryMap;
    }

    /**
     * Each call closes any earlier dialog and creates a new one. The dialog stays up until
     * dismissProgressDialog() runs.
     */
    private void presentProgressDialog() {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check lets this run when no dialog is open, and setting the field to null lets
        // the next call skip it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    @Override
    public void search(String key) {
        // An empty key, or the same key as the current query, is ignored. A repeated search
        // therefore neither reloads nor reopens the dialog. The key is stored before the request
        // is sent, and forgotten again in onErrorList when the request fails.
        if (!TextUtils.isEmpty(key) && !key.equals(mQueryString)) {
            mQueryString = key;
            presentProgressDialog();
            // Example: search("sunset") stores the key and loads the results. A second
            // search("sunset") is ignored because the key matches mQueryString.
            final RestQueryMap queryMap = buildSearchQueryMap(key);
            setParamsRefresh(queryMap);
        }
    }
}
