/*
 * Shows a paged grid of Resource items in a Greedo row layout, in one of two modes chosen by the
 * category argument: video search results or the photos of one tribe. getRestBinder picks the
 * endpoint and query for the mode and keeps the built binder in mRestBinder. Loaded pages arrive
 * in onUpdateList, which replaces the adapter's list, and in onAppendList, which adds to it. A
 * progress dialog opens before a video search load and closes when a full list arrives or loading
 * fails. Tapping a tile opens a screen chosen by the resource type; for plain photos, the focus
 * view reports back the next page to fetch.
 */
package com.velsavik.viewer.shared.worklist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;

import java.util.List;

public class WorkListFragment extends RxLazyListFragment<Resource> implements Searcher {



    /**
     * Keys and category values carry the class name as a prefix so they cannot clash with other
     * entries in a shared Bundle.
     */
    public static final String CLASS_NAME = WorkListFragment.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String VALUE_CATEGORY_SEARCH_VIDEO = CLASS_NAME + ".VALUE_CATEGORY_SEARCH_VIDEO";
    public static final String VALUE_CATEGORY_TRIBE_LIST_PHOTO = CLASS_NAME + ".VALUE_CATEGORY_TRIBE_LIST_PHOTO";

    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";


    private static final String KEY_QUERY_STRING = CLASS_NAME + ".KEY_QUERY_STRING";

    private String mCategory;
    private String mTribeId;

    private String mQueryString;

    private WorkListAdapter mWorkListAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Request code for the focus view launch; onActivityResult reads a next page only when this
     * code comes back with RESULT_OK.
     */
    public final static int REQUEST_NEXT_PAGE = 4010;

    public static WorkListFragment newInstance(Bundle args) {
        WorkListFragment workListFragment = new WorkListFragment();
        workListFragment.setArguments(args);
        return workListFragment;
    }

    /**
     * Builds arguments for the tribe photo list; no query string is stored, so initBundle reads
     * mQueryString as null.
     */
    public static Bundle makeArgs(String category,String tribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY,category);
        bundle.putString(KEY_TRIBE_ID,tribeId);
        return bundle;
    }

    /**
     * Builds arguments for video search; no tribe id is stored, so mTribeId is null and the
     * tribe-only branches are skipped.
     */
    public static Bundle makeArgsSearch(String category,String key){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY,category);
        bundle.putString(KEY_QUERY_STRING,key);
        return bundle;
    }

    @Override
    public void onUpdateList(List<Resource> list) {
        dismissProgressDialog();
        mWorkListAdapter.bind(list);
    }

    @Override
    public void onAppendList(List<Resource> list) {
        mWorkListAdapter.bindNext(list);
    }

    @Override
    public void onErrorList(Throwable throwable) {
        dismissProgressDialog();
        super.onErrorList(throwable);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mQueryString = bundle.getString(KEY_QUERY_STRING);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView titleTextView, TextView descriptionTextView) {
        super.setupEmptyView(imageView, titleTextView, descriptionTextView);

        // Only video search shows the description line; the other mode sets just the image and the
        // title.
        if (VALUE_CATEGORY_SEARCH_VIDEO.equals(mCategory)) {
            imageView.setImageResource(R.mipmap.icon_search_video_grey);
            titleTextView.setText(getResources().getString(R.string.meiyouzhaodaovideo));
            descriptionTextView.setText(getResources().getString(R.string.huangesousuocishishi));
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.empty_photos);
            titleTextView.setText(R.string.no_upload_photos);
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        Context context = getContext();
        mWorkListAdapter = new WorkListAdapter(context, new WorkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Resource resource, int position) {
                // Type 2 opens the group photo detail, 3 the graphic detail, 4 the video player
                // and 0 the focus view; a tap on any other type does nothing.
                if (2 == resource.getResourceType()) {
                    GroupPhotoDetailActivity.startInstance(getActivity(), resource.getId());
                } else if (3 == resource.getResourceType()) {
                    GraphicDetailActivity.builder()
                            .context(activity)
                            .graphicId(resource.getId())
                            .build();
                } else if (4 == resource.getResourceType()) {
                    // The player opens only when getTranscodedState() returns 1; for any other
                    // state the tap is ignored.
                    if (resource.getVideoInfo().getTranscodedState() == 1) {
                        VideoPlayerActivity.builder()
                                .activity(activity)
                                .category(VideoPlayerActivity.VALUE_CATEGORY_DEFUALT)
                                .resource(resource)
                                .build();
                    }
                } else if(resource.getResourceType() == 0) {
                    FocusViewActivity.VoidBuilder voidBuilder = FocusViewActivity.builder();

                    // The focus view gets this fragment, the current binder item and pagination
                    // turned on, so it can page through the same list and return a page index
                    // under REQUEST_NEXT_PAGE.
                    voidBuilder.fragment(WorkListFragment.this)
                            .photoId(resource.getId())
                            .restBinderItem(mRestBinder.toItem())
                            .shouldPaginate(true)
                            .requestCode(REQUEST_NEXT_PAGE);

                    // The tribe origin is added only in tribe mode and only with a non-empty tribe
                    // id.
                    if (VALUE_CATEGORY_TRIBE_LIST_PHOTO.equals(mCategory) && !TextUtils.isEmpty(mTribeId)) {
                        voidBuilder.fromType("tribe").fromResourceId(mTribeId);
                    }

                    voidBuilder.build();
                }
            }
        });
        mBinding.recyclerView.setAdapter(mWorkListAdapter);
        // The adapter is passed as the size calculator delegate, so row sizes come from its
        // aspectRatioForIndex values.
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mWorkListAdapter);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // Rows are capped at a third of the screen height, for example 640 px on a display 1920 px
        // tall.
        layoutManager.setMaxRowHeight(activity.getResources().getDisplayMetrics().heightPixels / 3);
        // The gap between tiles is 4 dp, converted to pixels.
        int margin = MeasUtils.dpToPx(4.0F,getActivity());
        mBinding.recyclerView.addItemDecoration(new GreedoSpacingItemDecoration(margin));
    }


    private static RestQueryMap buildSearchVideoQueryMap(String key) {
        // A null or empty key becomes an empty string, so the query always carries a key
        // parameter.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        return new RestQueryMap(
                "key", key,
                "resourceType", "4",
                "searchType", "video",
                "imgSize", "p2,p4",
                "avatarSize", "a1",
                "size", 20);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        String endpoint = "/community/searchv2/photos";
        RestQueryMap restQueryMap = null;
        // Any category other than the two known values falls to the last branch, which loads the
        // search endpoint with an empty key and shows no progress dialog.
        if (VALUE_CATEGORY_SEARCH_VIDEO.equals(mCategory)) {
            // The dialog is shown only for video search. onUpdateList or a failed load closes it.
            presentProgressDialog();
            restQueryMap = buildSearchVideoQueryMap(mQueryString);
        } else if (VALUE_CATEGORY_TRIBE_LIST_PHOTO.equals(mCategory)) {
           restQueryMap = new RestQueryMap(
                   "tribeId",mTribeId,
                   "tribeResourceType","photo",
                   "size",20
           );
           endpoint = "/tribe/v3/listTribeCommonPhotos";
        } else {
            restQueryMap = buildSearchVideoQueryMap("");
        }

        // Pages are requested by index through the page query parameter; the binder is stored so
        // that search and onActivityResult can change it later.
        mRestBinder = RestBinder.builder()
                .endpoint(endpoint)
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
        return mRestBinder;
    }

    private void presentProgressDialog() {
        // Closing any open dialog first means at most one is held; otherwise the earlier dialog
        // would lose its only reference and this fragment could not dismiss it.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(this.getContext());
        mProgressDialog.setMessage(activity.getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes repeated calls harmless; onUpdateList and onErrorList both
            // call this method.
            mProgressDialog = null;
        }
    }

    @Override
    public void search(String key) {
        // The key is stored before the refresh so that mQueryString matches the results now
        // loading; setParamsRefresh reloads with the new video search query.
        mQueryString = key;
        presentProgressDialog();
        setParamsRefresh(buildSearchVideoQueryMap(key));
        PxLogUtil.addAliLog("find-search-video");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_PAGE) {
            // Check if we should set the next page
            int nextPage = FocusViewActivity.getNextPageResultFromIntent(data);
            // A returned page of 1 leaves the binder's paging as it is; any other page number
            // replaces the next page to request.
            if (nextPage != 1 && mRestBinder != null) {
                mRestBinder.setNextPage(nextPage);
            }
        }
    }

    /**
     * Empty override of the two-argument form; the three-argument setupEmptyView does the setup.
     */
    @Override
    public void setupEmptyView(ImageView imageView, TextView titleTextView) {
    }

}
