/*
 * Shows a paged grid of resources for one of three categories (liked, forwarded or video), chosen
 * by the category string in the fragment arguments. onCreate reads the category and user id from
 * those arguments. finishCreateView builds a RestBinder with that category's endpoint and query
 * map, then wires scroll-to-end and pull-to-refresh streams to it and asks for the first page.
 * Responses come back through mRestSubscriber, which fills PhotosAdapter and switches the
 * category's empty view on or off. Item clicks open group, video or focus-view screens, and the
 * focus view can return a page number that is handed back to the binder in onActivityResult.
 */
package com.ixnoto.viewer.shared.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentPhotoV4Binding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.greedo.GreedoSpacingFullItemDecoration;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PhotoV4Fragment extends DataBindingBaseFragment<FragmentPhotoV4Binding> implements ScrollableToTop {

    /**
     * Request code used when the focus view is opened; onActivityResult only reads a next page
     * from results carrying this code.
     */
    public static final int REQUEST_NEXT_PAGE = 3910;

    private static final String CLASS_NAME = PhotoV4Fragment.class.getName();
    /**
     * Key under which the argument bundle is written in onSaveInstanceState.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    /**
     * Argument key for the category; its value is compared with the KEY_CATEGORY_LIKED,
     * KEY_CATEGORY_FORWARD and KEY_CATEGORY_VIDEO strings below using equals.
     */
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    public static final String KEY_CATEGORY_LIKED = CLASS_NAME + ".KEY_CATEGORY_LIKED";
    public static final String KEY_CATEGORY_FORWARD = CLASS_NAME + ".KEY_CATEGORY_FORWARD";
    public static final String KEY_CATEGORY_VIDEO = CLASS_NAME + ".KEY_CATEGORY_VIDEO";

    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;
    private Subscription mRefreshSubscription;
    private PhotosAdapter mPhotosAdapter;
    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;

    private Bundle restBundle;
    private String category;
    private String mUserId;
    private String mEndpoint;
    /**
     * Receives the binder's results: onUpdate for a full list, onAppend for a further page,
     * onRemove for a removal.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {

        @Override
        public void onUpdate(List<Resource> resources) {
            // Stops the refresh spinner on every full update, whether it came from the first load
            // or from a pull-to-refresh.
            mBinding.swipeLayout.setRefreshing(false);
            mPhotosAdapter.bind(resources);
            // An empty result picks the empty view by category; any category other than liked or
            // forward falls through to the video empty view.
            if (resources.size() == 0) {
                if (KEY_CATEGORY_LIKED.equals(category)) {
                    mBinding.llLikeEmptyView.setVisibility(View.VISIBLE);
                } else if (KEY_CATEGORY_FORWARD.equals(category)) {
                    mBinding.llTranspondEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llVideoEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any non-empty result hides all three empty views, so a view shown by an earlier
                // empty result is cleared.
                mBinding.llLikeEmptyView.setVisibility(View.INVISIBLE);
                mBinding.llTranspondEmptyView.setVisibility(View.INVISIBLE);
                mBinding.llVideoEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<Resource> resources) {
            mPhotosAdapter.bindNext(resources);
        }

        @Override
        public void onRemove(List<Resource> resources) {
            // Clears the whole adapter whatever list is passed in.
            mPhotosAdapter.clear();
        }

    };

    public static PhotoV4Fragment newInstance(Bundle args) {
        PhotoV4Fragment fragment = new PhotoV4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries only the category, so initData leaves mUserId as an empty string.
     */
    public static Bundle makeArgs(String category) {
        Bundle result = new Bundle();
        result.putString(KEY_CATEGORY, category);
        return result;
    }

    /**
     * Used with the video category, whose query map sends the user id as the userId parameter.
     */
    public static Bundle makeArgsVideo(String category, String userId) {
        Bundle result = new Bundle();
        result.putString(KEY_CATEGORY, category);
        result.putString(KEY_USER_ID, userId);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept in restBundle so initData can read them and onSaveInstanceState
        // can write them out.
        restBundle = getArguments();
        initData();
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        // The binder must exist before subscribeObservers, which subscribes it and calls load on
        // it.
        setupRestBinder();
        subscribeObservers();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Sets a fixed title for each of the three known categories; any other category leaves the
        // title as the base class set it.
        if (KEY_CATEGORY_LIKED.equals(category)) {
            activity.setTitle("我的点赞");
        } else if (KEY_CATEGORY_FORWARD.equals(category)) {
            activity.setTitle("我的转发");
        } else if (KEY_CATEGORY_VIDEO.equals(category)) {
            activity.setTitle("视频");
        }
    }

    private void initData() {
        category = restBundle.getString(KEY_CATEGORY);
        mUserId = restBundle.getString(KEY_USER_ID, "");
    }

    private RestQueryMap buildLikedQueryMap() {
        // Pages hold 20 items; no explicit page is set, so paging relies on the binder's page
        // parameter.
        return new RestQueryMap("haveVideo", "1", "size", 20);
    }

    private RestQueryMap buildForwardQueryMap() {
        // The refresh handler rebuilds this map for the forward category, so a refresh starts
        // again from these same parameters.
        return new RestQueryMap("startTime", "-1", "haveVideo", "1", "size", 20);
    }

    private RestQueryMap buildVideoQueryMap() {
        // Unlike the other two maps, this one filters by user id and starts at an explicit page 1.
        return new RestQueryMap("userId", mUserId, "imgsize", "p2,p4", "isProfile", "true", "page", 1, "size", 20);
    }

    /**
     * Picks the endpoint and query map by category; for any other category it returns early and
     * leaves mRestBinder and mEndpoint null.
     */
    private void setupRestBinder() {
        if (KEY_CATEGORY_LIKED.equals(category)) {
            mQueryMap = buildLikedQueryMap();
            mEndpoint = "/v2/user/liked";
        } else if (KEY_CATEGORY_FORWARD.equals(category)) {
            mQueryMap = buildForwardQueryMap();
            mEndpoint = "/v2/ots/usershare";
        } else if (KEY_CATEGORY_VIDEO.equals(category)) {
            mQueryMap = buildVideoQueryMap();
            mEndpoint = "/community/v2/user/indexVideo";
        } else {
            return;
        }
        // Builds the binder with indexed pagination, using the query parameter named "page" for
        // the next page, and routes results to mRestSubscriber.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    @Override
    protected void initRecyclerView() {
        // The video category uses the PhotosAdapter(true) constructor; the others use the
        // no-argument one.
        if (KEY_CATEGORY_VIDEO.equals(category)) {
            mPhotosAdapter = new PhotosAdapter(true);
        } else {
            mPhotosAdapter = new PhotosAdapter();
        }
        mPhotosAdapter.setOnPhotoClickListener((resource, position) -> {
            // resource type 2: group photo, 4: video
            if (2 == resource.getResourceType()){
                GroupPhotoDetailActivity.startInstance(getContext(), resource.getId());
            }else  if (resource.getResourceType() == 4){
                if (resource.getVideoInfo().getTranscodedState() == 1) {
                    VideoPlayerActivity.builder()
                            .fragment(this)
                            .category(VideoPlayerActivity.VALUE_CATEGORY_PROFILE)
                            .resource(resource)
                            .build();
                }
            } else {
                // Passes the binder as an item with pagination on and REQUEST_NEXT_PAGE, so the
                // page reached there can come back through onActivityResult.
                FocusViewActivity.builder()
                        .fragment(this)
                        .photoId(resource.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }
        });
        mBinding.recyclerView.setAdapter(mPhotosAdapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mPhotosAdapter);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // Rows are capped at a third of the screen height, for example 1920 px gives 640 px.
        layoutManager.setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);
        // 8 dp is converted to pixels for the current display and used as the spacing between grid
        // items.
        int padding = MeasUtils.dpToPx(8f, getActivity());
        mBinding.recyclerView.addItemDecoration(new GreedoSpacingFullItemDecoration(padding));
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        // Each end-of-list emission loads the next page; the emitted page number is not used.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer pageNum) {
                mRestBinder.loadNext();
            }
        });
        mRefreshSubscription = OnRefreshObservable.create(mBinding.swipeLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Only the forward category resets its parameters before refreshing; the
                        // others refresh with the parameters already on the binder.
                        if (KEY_CATEGORY_FORWARD.equals(category)) {
                            mRestBinder.setParams(buildForwardQueryMap());
                        }
                        mRestBinder.refresh();
                    }
                });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Releases the two listener subscriptions and the binder subscription made in
     * subscribeObservers.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRefreshSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo_v4;
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the first item without a smooth scroll.
        mBinding.recyclerView.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions hold references to views, so they are released when the view is
        // destroyed.
        unsubscribeObservers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_PAGE) {
            // A missing extra defaults to 1, and 1 is ignored; for example a returned 5 makes
            // setNextPage(5) on the binder.
            int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            // The null check covers a category for which setupRestBinder built no binder.
            if (nextPage != 1 && mRestBinder != null) {
                mRestBinder.setNextPage(nextPage);
            }
        }
    }

}
