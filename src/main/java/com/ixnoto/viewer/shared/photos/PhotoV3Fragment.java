/*
 * Shows a paged, justified grid of photo resources loaded from one of several server endpoints,
 * chosen by a mode string in the fragment arguments. onCreate copies the arguments into fields.
 * onCreateView binds the views, builds the adapter and layout, picks the endpoint and query map,
 * then wires scroll-driven paging and starts the first load. Server results come back through
 * mRestSubscriber, which drops resource ids already shown (tracked in hashSet) before binding or
 * appending, and picks which empty-state view to show for the mode. Refresh and search reset the
 * scroll listener, reload through the same binder and clear hashSet; the focus view can send back
 * a page number so paging continues from where it stopped.
 */
package com.ixnoto.viewer.shared.photos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.ScrollableFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivityBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements Searcher so a host can push new search text through search(); ScrollableFragment
 * supplies the scroll-event dispatch used in subscribeObservers.
 */
public class PhotoV3Fragment extends ScrollableFragment implements Searcher {

    private static final String CLASS_NAME = PhotoV3Fragment.class.getName();

    /**
     * Key under which onSaveInstanceState stores the argument bundle, which onCreateView reads
     * back on recreation.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";

    /**
     * Argument key for the mode string; its value is compared with the KEY_CATEGORY_* and
     * KEY_SEARCH_* constants below to choose the endpoint and the empty views.
     */
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    /**
     * Argument key for the value the query is built from: a category number, search text, photo id
     * or resource id, depending on the mode.
     */
    public static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";

    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";

    /**
     * Argument key for a comma-separated tag list, which only the similar-photos mode reads, after
     * getTags converts it.
     */
    public static final String KEY_KEY = CLASS_NAME + ".KEY_KEY";

    public static final String KEY_CATEGORY_RATING = CLASS_NAME + ".CATEGORY_RATING";

    public static final String KEY_CATEGORY_CREATED_DATE = CLASS_NAME + ".KEY_CATEGORY_CREATED_DATE";

    public static final String KEY_CATEGORY_POPULAR = CLASS_NAME + ".KEY_CATEGORY_POPULAR";

    public static final String KEY_CATEGORY_EDIT = CLASS_NAME + ".KEY_CATEGORY_EDIT";
    public static final String KEY_CATEGORY_RISEUP = CLASS_NAME + ".KEY_CATEGORY_RISEUP";
    public static final String KEY_CATEGORY_FRESH = CLASS_NAME + ".KEY_CATEGORY_FRESH";

    /**
     * Search mode that also shows a progress dialog and, on an empty result, the search empty
     * view.
     */
    public static final String KEY_SEARCH_PHOTOS = CLASS_NAME + ".KEY_SEARCH_PHOTOS";

    public static final String KEY_SEARCH_KEY_PHOTOS = CLASS_NAME + ".KEY_SEARCH_KEY_PHOTOS";

    public static final String KEY_CATEGORY_SIMILAR_PHOTOS = CLASS_NAME + ".KEY_CATEGORY_SIMILAR_PHOTOS";
    public static final String KEY_CATEGORY_NEARBY_PHOTOS = CLASS_NAME + ".KEY_CATEGORY_NEARBY_PHOTOS";

    private static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";
    /**
     * When KEY_FROM_TYPE holds this value, the popular mode loads from the hot-update endpoint
     * instead of the rating endpoint.
     */
    public static final String KEY_FROM_MESSAGE = CLASS_NAME + ".KEY_FROM_MESSAGE";

    private String category;

    private String categoryId;

    private String title;

    private String key;

    private Bundle restBundle;

    private String mFromType;

    private PhotosAdapter mPhotosAdapter;

    private Unbinder mUnbinder;

    private EndlessOnScrollObservable mScrollListener;

    private Subscription mPageSubscription;

    private RestBinder mRestBinder;

    private String mEndpoint;

    private RestQueryMap mQueryMap;

    private ProgressDialog mProgressDialog;

    /**
     * Request code for the focus view; the result it returns carries the page to continue from
     * (see onActivityResult).
     */
    public static final int REQUEST_NEXT_PAGE = 3910;

    @BindView(R.id.photo_empty_view)
    LinearLayout linearLayout;

    @BindView(R.id.ll_empty_similar_photo)
    LinearLayout llEmptySimilarPhoto;

    @BindView(R.id.ll_empty_near_by)
    LinearLayout llEmptyNearBy;

    @BindView(R.id.photos_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Not bound from the layout; it is assigned only in setRefresh, so it is null until then,
     * which is why the callbacks null-check it.
     */
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.search_empty_view)
    LinearLayout mSearchEmptyView;

    /**
     * Ids already shown in the current list; cleared on refresh and search so that reloaded pages
     * are not filtered out as duplicates.
     */
    private HashSet<String> hashSet = new HashSet<>();

    /**
     * 列表数据的 Subscriber：
     * <ul>
     * <li> onRemove：  清空 mPhotosAdapter 中的所有 data
     * <li> onUpdate： 将服务器 load 下来的重新数据通知给 mPhotoAdapter
     * <li> onAppend： 如果是分页的情况，将下一页的数据追加到 mPhotoAdapter 中
     * </ul>
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        // Replaces the adapter contents with the first page, after duplicates are removed.
        @Override
        public void onUpdate(List<Resource> resources) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            dismissProgressDialog();
            List<Resource> deleteRpetitionDatas = deleteRpetition(resources);
            mPhotosAdapter.bind(deleteRpetitionDatas);
            // Empty after duplicates are removed: only the view that fits the mode is shown. For
            // example, KEY_CATEGORY_FRESH shows linearLayout and hides the other three, while
            // KEY_SEARCH_KEY_PHOTOS shows none of them.
            if (deleteRpetitionDatas.size() == 0) {
                if (KEY_SEARCH_PHOTOS.equals(category)) {
                    mSearchEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mSearchEmptyView.setVisibility(View.INVISIBLE);
                }
                if (KEY_CATEGORY_RATING.equals(category) || KEY_CATEGORY_CREATED_DATE.equals(category) ||
                        KEY_CATEGORY_EDIT.equals(category) || KEY_CATEGORY_POPULAR.equals(category)
                        || KEY_CATEGORY_RISEUP.equals(category) || KEY_CATEGORY_FRESH.equals(category)) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.INVISIBLE);
                }
                if (KEY_CATEGORY_SIMILAR_PHOTOS.equals(category)) {
                    llEmptySimilarPhoto.setVisibility(View.VISIBLE);
                } else {
                    llEmptySimilarPhoto.setVisibility(View.INVISIBLE);
                }
                if (KEY_CATEGORY_NEARBY_PHOTOS.equals(category)) {
                    llEmptyNearBy.setVisibility(View.VISIBLE);
                } else {
                    llEmptyNearBy.setVisibility(View.INVISIBLE);
                }
            } else {
                mSearchEmptyView.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.INVISIBLE);
                llEmptySimilarPhoto.setVisibility(View.INVISIBLE);
                llEmptyNearBy.setVisibility(View.INVISIBLE);
            }
            // Marks the current load as done so the endless-scroll observable can request the next
            // page.
            mScrollListener.setLoadingFinished();
        }

        //去重
        private List<Resource> deleteRpetition(List<Resource> resources) {
            List<Resource> deleteRpetitionDatas = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                //是否是重复数据
                Resource resource = resources.get(i);
                String id = resource.getId();
                if (!hashSet.contains(id)) {
                    deleteRpetitionDatas.add(resource);
                    hashSet.add(id);
                }
            }
            return deleteRpetitionDatas;
        }

        // Adds the next page after removing duplicates; the empty views are left as onUpdate set
        // them.
        @Override
        public void onAppend(List<Resource> resources) {
            mPhotosAdapter.bindNext(deleteRpetition(resources));
            mScrollListener.setLoadingFinished();
        }

        // Empties the adapter only; hashSet is left as it is here.
        @Override
        public void onRemove(List<Resource> resources) {
            mPhotosAdapter.clear();
        }

        // Stops the pull-to-refresh spinner and closes the dialog; the list and the empty views
        // are left unchanged.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            dismissProgressDialog();
        }
    };

    public PhotoV3Fragment() {

    }

    /**
     * 传入 restBundle，取数据
     */
    public static PhotoV3Fragment newInstance(Bundle args) {
        PhotoV3Fragment fragment = new PhotoV3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mode and id only; initData then sets title and key to "" and mFromType to null.
     */
    public static Bundle makeArgs(String category, String categoryId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        return args;
    }

    public static Bundle makeArgs(String category, String categoryId, String mFromType) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_FROM_TYPE, mFromType);
        return args;
    }

    public static Bundle makeArgs(String category, String categoryId, String title, String key) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_KEY, key);
        return args;
    }


    /**
     * initData must fill category before onCreateView runs, because setupRestBinder branches on
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_v3, container, false);
        mUnbinder = ButterKnife.bind(this, v);

        // On recreation, the saved bundle (the same restBundle written in onSaveInstanceState)
        // replaces the arguments, and the fields are read again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        // setupRecyclerView comes first because subscribeObservers attaches to mRecyclerView, and
        // it also needs the mRestBinder that setupRestBinder builds.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();

        return v;
    }

    /**
     * title and key default to "" so getTags can split key; category, categoryId and mFromType
     * stay null when absent.
     */
    private void initData() {
        category = restBundle.getString(KEY_CATEGORY);
        categoryId = restBundle.getString(KEY_CATEGORY_ID);
        title = restBundle.getString(KEY_TITLE, "");
        key = restBundle.getString(KEY_KEY, "");
        mFromType = restBundle.getString(KEY_FROM_TYPE);
    }

    /**
     * Integer.valueOf throws for null or non-numeric text; the exception is swallowed, so the map
     * is then sent without a "category" entry.
     */
    private static RestQueryMap buildCategoryPhotosQueryMap(String category) {
        RestQueryMap restQueryMap = new RestQueryMap("resourceType", "0,2,4",
                "imgsize", "p2,p4", "size", 20);

        try {
            restQueryMap.put("category", Integer.valueOf(category).intValue());
        } catch (Exception e) {
        }
        return restQueryMap;
    }

    /**
     * The argument is the search text, sent as "key"; this map spells "imgSize" in camel case,
     * unlike the category map's "imgsize".
     */
    private static RestQueryMap buildSearchPhotosQueryMap(String category) {
        return new RestQueryMap("key", category, "resourceType", "0,2", "searchType", "photo",
                "imgSize", "p2,p4", "avatarSize", "a1", "size", 20);
    }

    /**
     * key is expected already converted by getTags, i.e. ";;"-separated.
     */
    private static RestQueryMap buildSimilarPhotosQueryMap(String categoryId, String title, String key) {
        return new RestQueryMap("photoId", categoryId, "title", title, "key", key,
                "imgsize", "p2,p4", "size", 20);
    }

    private static RestQueryMap buildNearbyPhotosQueryMap(String categoryId) {
        return new RestQueryMap("resourceId", categoryId,
                "imgSize", "p2,p4", "size", 20);
    }

    /**
     * 根据不同模式获取不同数据
     */
    private void setupRestBinder() {
        if (KEY_SEARCH_PHOTOS.equals(category)) {
            presentProgressDialog();
            mQueryMap = buildSearchPhotosQueryMap(categoryId);
            mEndpoint = "/community/searchv2/photos";
        } else if (KEY_SEARCH_KEY_PHOTOS.equals(category)) {
            mQueryMap = buildSearchPhotosQueryMap(categoryId);
            mEndpoint = "/community/searchv2/photos";
        } else if (KEY_CATEGORY_POPULAR.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            if (KEY_FROM_MESSAGE.equals(mFromType)) {
                mEndpoint = "/discover/hotUpDate";
            } else {
                mEndpoint = "/discover/rating";
            }
        } else if (KEY_CATEGORY_FRESH.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            mEndpoint = "/discover/created_date";
        } else if (KEY_CATEGORY_EDIT.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            mEndpoint = "/discover/recommendTime";
        } else if (KEY_CATEGORY_RISEUP.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            mEndpoint = "/discover/rankingRise";
        } else if (KEY_CATEGORY_RATING.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            mEndpoint = "/discover/rating";
        } else if (KEY_CATEGORY_CREATED_DATE.equals(category)) {
            mQueryMap = buildCategoryPhotosQueryMap(categoryId);
            mEndpoint = "/discover/created_date";
        } else if (KEY_CATEGORY_SIMILAR_PHOTOS.equals(category)){
            // Similar and nearby modes also retitle the host activity.
            getActivity().setTitle(getResources().getString(R.string.similar_photo));
            mQueryMap = buildSimilarPhotosQueryMap(categoryId, title, getTags(key));
            mEndpoint = "/tag";
        } else if (KEY_CATEGORY_NEARBY_PHOTOS.equals(category)) {
            getActivity().setTitle(getResources().getString(R.string.focus_view_near_by));
            mQueryMap = buildNearbyPhotosQueryMap(categoryId);
            mEndpoint = "/search/nearby";
        } else {
            return;
        }
        // Page-indexed pagination sending a "page" parameter; this one binder serves the first
        // load, loadNext, refresh and search.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Keeps at most the first nine comma-separated tags and joins them with ";;". Example: "a,b,c"
     * gives "a;;b;;c". An empty key splits to [""], builds ",", and yields "".
     */
    private String getTags(String key) {
        StringBuilder tag = new StringBuilder();
        String[] split = key.split(",");
        for (int i=0;i<(split.length > 9 ? 9 : split.length); i++) {
            tag.append(split[i]).append(",");
        }
        String tagString = "";
        // Drops the trailing comma appended after the last tag.
        if (tag.length() > 0) {
            tagString = tag.substring(0, tag.length() - 1);
        }
        return tagString.replace(",", ";;");
    }

    private void setupRecyclerView() {
        mPhotosAdapter = new PhotosAdapter(true);
        // Routes clicks by resource type: 2 opens the group detail, 4 the video player, and any
        // other type the focus view.
        mPhotosAdapter.setOnPhotoClickListener((resource, position) -> {
            int resourceType = resource.getResourceType();
            if (2 == resourceType) {
                GroupPhotoDetailActivity.startInstance(getActivity(), resource.getId());
            } else if (4 == resourceType) {
                VideoPlayerActivityBuilder.builder()
                        .activity(getActivity())
                        .resource(resource)
                        .build();
            }else {
                // The focus view gets the binder's state so it can keep paging; the page it
                // reached comes back through REQUEST_NEXT_PAGE.
                FocusViewActivity.builder()
                        .fragment(PhotoV3Fragment.this)
                        .photoId(resource.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }
        });
        mRecyclerView.setAdapter(mPhotosAdapter);

        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mPhotosAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows are at most one third of the screen height; on a 1920-pixel-tall screen that is 640
        // pixels.
        layoutManager
                .setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);

        // 4 dp gap between items, converted to pixels for the current display.
        int spacing = MeasUtils.dpToPx(4, getActivity());
        mRecyclerView.addItemDecoration(new GreedoSpacingItemDecoration(spacing));
    }

    private void subscribeObservers() {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mRecyclerView);

        // Each emission means the list has scrolled near its end and asks the binder for the next
        // page.
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mRestBinder.loadNext();
                    }
                });

        // The binder is subscribed before load() so that the first response reaches
        // mRestSubscriber.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * Keeps the layout so the callbacks can stop its spinner, and clears hashSet so reloaded items
     * pass duplicate removal.
     */
    public void setRefresh(SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        mScrollListener.reset();
        mRestBinder.refresh();
        hashSet.clear();
    }

    @Override
    public void search(String category) {
        categoryId = category;
        presentProgressDialog();
        mQueryMap = buildSearchPhotosQueryMap(category);
        mRestBinder.setParams(mQueryMap);
        mScrollListener.reset();
        mRestBinder.refresh();
        hashSet.clear();
        mRecyclerView.getLayoutManager().scrollToPosition(0);


    }

    /**
     * Closes any open dialog first, so only one dialog is referenced by mProgressDialog.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        // Paging and binder subscriptions are stopped and the dialog is closed before unbind()
        // sets the bound view fields to null.
        super.onDestroyView();
        unsubscribeObservers();
        dismissProgressDialog();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the extra is missing the default is 1, which changes nothing; any other page number
        // makes the binder continue paging from that page.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_PAGE) {
            int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            if (nextPage != 1 && mRestBinder != null) {
                mRestBinder.setNextPage(nextPage);
            }
        }
    }


}
