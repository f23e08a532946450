/*
 * Shows a paged vertical list of contest prize Resources for one contest group and data type,
 * loaded from the prize-photos endpoint. The arguments built by makeArgs are read by initData into
 * three strings, and setupRestBinder turns those into the query map. The RestBinder delivers pages
 * to mRestSubscriber, which fills ContestV3PrizePhotoAdapter and shows or hides the empty view.
 * The adapter listener built in setupRecyclerView opens a detail activity chosen by resource type.
 * Single-photo viewing reports back through onActivityResult, so paging can continue from the page
 * that viewer reached.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 奖项作品///图片
 */
public class ContestV3PrizePhotoFragment extends BaseFragment {

    /**
     * Each argument key is prefixed with the class name, so it differs from the same-suffix keys
     * in ContestV3PrizePeopleFragment.
     */
    public static final String KEY_CONTEST_ID = ContestV3PrizePhotoFragment.class.getName() + ".KEY_CONTEST_ID";
    public static final String KEY_CONTEST_GROUP_NAME = ContestV3PrizePhotoFragment.class.getName() + ".KEY_CONTEST_GROUP_NAME";
    public static final String KEY_DATATYPE = ContestV3PrizePhotoFragment.class.getName() + ".KEY_DATATYPE";

    /**
     * Tags the FocusViewActivity launch so that onActivityResult can recognise its result.
     */
    private static final int REQUEST_CODE = 6610;

    /**
     * onSaveInstanceState stores the argument bundle under this key, and onCreateView reads it
     * back after the fragment is recreated.
     */
    private static final String KEY_REST_BINDER = ContestV3PrizePhotoFragment.class.getName() + ".KEY_REST_BINDER";
    private static final String CLASS_NAME = ContestV3PrizePhotoFragment.class.getName();
    private Unbinder mUnbinder;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private ContestV3PrizePhotoAdapter mContestV3PrizePhotoAdapter;

    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;

    /**
     * Holds the argument bundle or its saved copy. initData reads from it, so it must not be null
     * when initData runs.
     */
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private RestQueryMap mQueryMap;
    private String mEndpoint;

    private String mContestId;
    private String mGroupName;
    private String mDataType;

    /**
     * onUpdate replaces the adapter's list, onAppend adds one page, and onRemove clears the
     * adapter whatever items it is given.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> photoList) {
            mContestV3PrizePhotoAdapter.bind(photoList);
            // The placeholder is shown only when the result is empty. INVISIBLE hides it but keeps
            // its space in the layout.
            if (photoList.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<Resource> photoList) {
            mContestV3PrizePhotoAdapter.bindNext(photoList);

        }

        @Override
        public void onRemove(List<Resource> photoList) {
            mContestV3PrizePhotoAdapter.clear();
        }
    };

    public static ContestV3PrizePhotoFragment newInstance(Bundle args) {
        ContestV3PrizePhotoFragment fragment = new ContestV3PrizePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is to make the argument bundle that fragment's newInstance can use
     */
    public static Bundle makeArgs(@NonNull String dataType,
                                  @NonNull String contestId,
                                  @NonNull String groupName) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_CONTEST_GROUP_NAME, groupName);
        args.putString(KEY_DATATYPE, dataType);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without the bundle from makeArgs leaves restBundle null, and initData
        // would then throw a NullPointerException.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_prize_photo, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // When the fragment is recreated, the copy saved by onSaveInstanceState replaces the
        // arguments and the ids are read again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // The adapter must exist before load, because mRestSubscriber writes into it.
        // subscribeObservers needs the binder built by setupRestBinder.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }


    private void initData() {
        mContestId = restBundle.getString(KEY_CONTEST_ID);
        mGroupName = restBundle.getString(KEY_CONTEST_GROUP_NAME);
        mDataType = restBundle.getString(KEY_DATATYPE);
    }

    /**
     * Each request asks for 20 items per page and sends the three strings as contestId, groupName
     * and dataType.
     */
    private static RestQueryMap buildQueryMap(String contestId,
                                              String groupName,
                                              String dataType) {
        return new RestQueryMap(
                "contestId", contestId,
                "groupName", groupName,
                "dataType", dataType,
                "size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mContestId, mGroupName, mDataType);
        mEndpoint = "/contest/v3/data/prizes/photos";
        // The binder uses indexed pagination, and later pages are requested through a "page" query
        // parameter. setNextPage in onActivityResult moves this page on.
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        FragmentActivity context = getActivity();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        // getDimension already returns pixels as a float. Math.round turns a value such as 12.6
        // into 13 for the decoration's int spacing.
        float spacingInDp = getResources().getDimension(R.dimen.people_fragment_card_spacing);
        int spacingInPixels = Math.round(spacingInDp);

        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(spacingInPixels));
        mContestV3PrizePhotoAdapter = new ContestV3PrizePhotoAdapter(getContext(), new ContestV3PrizePhotoAdapter.ContestV3PrizePhotoAdapterListener() {

            // Items whose state is 1 are ignored. A resource type other than 2, 0, 4 or 3 also
            // does nothing.
            @Override
            public void onItemClickListener(int position, Resource resource) {
                //1审核失败不可以点击
                if (1 == resource.getState()) {
                    return;
                }
                int resourceType = resource.getResourceType();
                //不同资源item点击响应: 2 组图, 0 普通图片, 4 视频, 3 图文
                if (2 == resourceType) {
                    // "contest" and mContestId are passed as the source type and source id, as
                    // they are for the photo and video viewers.
                    GroupPhotoDetailActivity.startInstance(getContext(), resource.getId(), "contest", mContestId);
                } else if (0 == resourceType) {
                    // The binder's item is handed over with shouldPaginate set, and the result
                    // comes back to onActivityResult under REQUEST_CODE.
                    FocusViewActivity.builder()
                            .fragment(ContestV3PrizePhotoFragment.this)
                            .photoId(resource.getId())
                            .restBinderItem(mRestBinder.toItem())
                            .shouldPaginate(true)
                            .fromType("contest")
                            .fromResourceId(mContestId)
                            .requestCode(REQUEST_CODE)
                            .build();
                } else if (4 == resourceType) {
                    // No request code is given here, so onActivityResult handles no result from
                    // the video player.
                    VideoPlayerActivity.builder()
                            .fragment(ContestV3PrizePhotoFragment.this)
                            .category(VideoPlayerActivity.VALUE_CATEGORY_DEFUALT)
                            .fromType("contest")
                            .fromResourceId(mContestId)
                            .resource(resource)
                            .build();
                } else if (3 == resourceType) {
                    // The graphic screen receives only the resource id, with no contest source.
                    GraphicDetailActivity.builder()
                            .context(getContext())
                            .graphicId(resource.getId())
                            .build();
                }
            }

            @Override
            public void onItemGroupPhotoClickListener(int position, Resource resource) {
                // Unlike onItemClickListener, this callback and the next one open their screens
                // without checking the item's state.
                GroupPhotoDetailActivity.startInstance(getContext(), resource.getId(), "contest", mContestId);
            }

            @Override
            public void onItemGraphicClickListener(int position, Resource resource) {
                GraphicDetailActivity.builder()
                        .context(getContext())
                        .graphicId(resource.getId())
                        .build();
            }
        });
        mRecyclerView.setAdapter(mContestV3PrizePhotoAdapter);
    }

    private void subscribeObservers() {
        // Each end-of-list event requests one more page. The Integer it emits is not used.
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer j) {
                mRestBinder.loadNext();
            }
        });
        // The binder is subscribed first, and then load starts the first request with mQueryMap.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        // Both null checks let this run even when onCreateView never reached subscribeObservers.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    /**
     * Does nothing until onCreateView has built the binder and the scroll listener. The listener
     * is reset before the binder refreshes.
     */
    public void onfresh() {
        if (null != mRestBinder && null != mScrollListener) {
            mScrollListener.reset();
            mRestBinder.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the arguments are saved, so a recreated view builds a new binder and loads again
        // from the start.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before unbind keeps a late onUpdate from reaching llEmptyView after unbind
        // has set it to null.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and so are request codes other than
        // REQUEST_CODE.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE) {
            mContestV3PrizePhotoAdapter.notifyDataSetChanged();
            // A missing KEY_NEXT_PAGE extra reads as 1, which leaves the binder unchanged. A
            // returned 4, for example, calls setNextPage(4).
            int nextPage = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            if (nextPage != 1) {
                if (mRestBinder != null) {
                    mRestBinder.setNextPage(nextPage);
                }
            }
        }
    }
}
